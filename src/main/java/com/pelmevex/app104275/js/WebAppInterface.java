/*
 * Turns calls from page script into typed bus events for the screen hosting the web view. Most
 * bridge methods parse their JSON string with parse, then post adds the view's tag, converts the
 * object into the given event class with fastjson, and posts the event to MyApplication's bus
 * through the main-thread handler. Calls that pass only a function name wrap it as
 * {"functionName": ...} so the screen can answer later through FunctionCallback. login and
 * jumpBindMobile act directly on the session instead, opening the login or phone-binding screen.
 */
package com.pelmevex.app104275.js;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.pelmevex.app104275.MyApplication;
import com.pelmevex.app104275.activity.LoginActivity;
import com.pelmevex.app104275.activity.My.BindPhoneActivity;
import com.pelmevex.app104275.data.RewardJumpEvent;
import com.pelmevex.app104275.data.SortOptionEvent;
import com.pelmevex.app104275.data.forum.ClosePageEvent;
import com.pelmevex.app104275.data.forum.CommentThreadEvent;
import com.pelmevex.app104275.data.forum.CurrentPageEvent;
import com.pelmevex.app104275.data.forum.FollowUserEvent;
import com.pelmevex.app104275.data.forum.ReplyCommentEvent;
import com.pelmevex.app104275.data.forum.ReportEvent;
import com.pelmevex.app104275.data.forum.RewardListEvent;
import com.pelmevex.app104275.data.forum.ThreadLikeEvent;
import com.pelmevex.app104275.data.forum.TotalPageEvent;
import com.pelmevex.app104275.data.js.ForumPublishCallbackEvent;
import com.pelmevex.app104275.data.js.IdCallbackEvent;
import com.pelmevex.app104275.data.js.JumpBindMobileEvent;
import com.pelmevex.app104275.data.js.JumpNewWebviewEvent;
import com.pelmevex.app104275.data.js.MenuStateEvent;
import com.pelmevex.app104275.data.js.OpenShareDialogEvent;
import com.pelmevex.app104275.data.js.OpenShareEvent;
import com.pelmevex.app104275.data.js.PageStateEvent;
import com.pelmevex.app104275.data.js.PaiPublishCallbackEvent;
import com.pelmevex.app104275.data.js.RefreshEvent;
import com.pelmevex.app104275.data.js.SetOutOpenEvent;
import com.pelmevex.app104275.data.js.SetSharableEvent;
import com.pelmevex.app104275.data.js.SetShareInfoEvent;
import com.pelmevex.app104275.util.LogUtil;
import com.pelmevex.app104275.util.StringUtils;
import com.pelmevex.app104275.util.UserSession;

/**
 * The page bridge of the thread screen (window.QFNew / window.QFH5). Each call takes the page's
 * arguments as a JSON object (field names as in the events) and is handed to the screen as a bus
 * event carrying the web view's tag, on the main thread. Callbacks go back through
 * FunctionCallback ({@code functionName(status, data)}).
 */
public class WebAppInterface {

    private static final String TAG = "WebAppInterface";

    /**
     * The calling activity, used to start the login and phone-binding screens.
     */
    protected final Activity activity;
    /**
     * The view whose tag marks every event and which receives login's callback.
     */
    protected final WebView webView;
    /**
     * Copied into setShareInfo's event only; WapAppInterface passes false.
     */
    private final boolean fromNewJs;
    protected final String threadId;
    /**
     * Bridge methods run on a thread other than the main one, so session checks, screen starts and
     * bus posts are moved onto the main thread through this handler.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public WebAppInterface(Activity activity, WebView webView, boolean fromNewJs, String threadId) {
        this.activity = activity;
        this.webView = webView;
        this.fromNewJs = fromNewJs;
        this.threadId = threadId;
    }

    @JavascriptInterface
    public void login(final String functionName) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (UserSession.getInstance().isLoggedIn()) {
                    JSONObject user = new JSONObject();
                    user.put("uid", UserSession.getInstance().getUid());
                    user.put("username", UserSession.getInstance().getUsername());
                    FunctionCallback.callBack(webView, 1, user.toJSONString(), functionName);
                } else {
                    activity.startActivity(new Intent(activity, LoginActivity.class));
                }
            }
        });
    }

    /**
     * The page needs a bound phone: with one the page hears success, otherwise binding opens.
     */
    @JavascriptInterface
    public void jumpBindMobile(final String functionName) {
        // Reads the session on the bridge thread; only a logged-in user with a non-empty phone
        // produces an event with success true.
        if (UserSession.getInstance().isLoggedIn() && !StringUtils.isEmpty(UserSession.getInstance().getPhone())) {
            JSONObject args = new JSONObject();
            args.put("success", true);
            args.put("functionName", functionName);
            post(JumpBindMobileEvent.class, args);
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Neither branch here answers the page: a logged-in user without a phone goes
                    // to binding, anyone else to login.
                    activity.startActivity(new Intent(activity, UserSession.getInstance().isLoggedIn() ? BindPhoneActivity.class : LoginActivity.class));
                }
            });
        }
    }

    @JavascriptInterface
    public void setTotalPage(String json) {
        post(TotalPageEvent.class, json);
    }

    @JavascriptInterface
    public void setCurrentPage(String json) {
        post(CurrentPageEvent.class, json);
    }

    @JavascriptInterface
    public void setPageState(String json) {
        post(PageStateEvent.class, json);
    }

    @JavascriptInterface
    public void threadLike(String functionName) {
        post(ThreadLikeEvent.class, withFunction(functionName));
    }

    @JavascriptInterface
    public void followUser(String json) {
        post(FollowUserEvent.class, json);
    }

    @JavascriptInterface
    public void report(String json) {
        post(ReportEvent.class, json);
    }

    @JavascriptInterface
    public void commentThread() {
        post(CommentThreadEvent.class, new JSONObject());
    }

    @JavascriptInterface
    public void replyComment(String json) {
        post(ReplyCommentEvent.class, json);
    }

    @JavascriptInterface
    public void rewardList(String json) {
        post(RewardListEvent.class, json);
    }

    @JavascriptInterface
    public void rewardJump(String json) {
        post(RewardJumpEvent.class, json);
    }

    @JavascriptInterface
    public void refresh() {
        post(RefreshEvent.class, new JSONObject());
    }

    @JavascriptInterface
    public void openShare(String json) {
        post(OpenShareEvent.class, json);
    }

    @JavascriptInterface
    public void openShareDialog() {
        post(OpenShareDialogEvent.class, new JSONObject());
    }

    @JavascriptInterface
    public void setShareInfo(String json) {
        JSONObject args = parse(json);
        args.put("fromNewJs", fromNewJs);
        post(SetShareInfoEvent.class, args);
    }

    @JavascriptInterface
    public void setMenuState(String json) {
        post(MenuStateEvent.class, json);
    }

    @JavascriptInterface
    public void setSharable(String json) {
        post(SetSharableEvent.class, json);
    }

    @JavascriptInterface
    public void setOutOpen(String json) {
        post(SetOutOpenEvent.class, json);
    }

    @JavascriptInterface
    public void closePage(String json) {
        post(ClosePageEvent.class, json);
    }

    @JavascriptInterface
    public void sortOption(String json) {
        post(SortOptionEvent.class, json);
    }

    @JavascriptInterface
    public void idCallback(String json) {
        post(IdCallbackEvent.class, json);
    }

    @JavascriptInterface
    public void jumpNewWebview(String json) {
        post(JumpNewWebviewEvent.class, json);
    }

    @JavascriptInterface
    public void publishPai(String functionName) {
        post(PaiPublishCallbackEvent.class, withFunction(functionName));
    }

    @JavascriptInterface
    public void publishForum(String functionName) {
        post(ForumPublishCallbackEvent.class, withFunction(functionName));
    }

    private JSONObject withFunction(String functionName) {
        JSONObject args = new JSONObject();
        args.put("functionName", functionName);
        return args;
    }

    /**
     * Empty input, input that parses to null such as "null", or malformed JSON all give an empty
     * object, so the event is still posted carrying only the tag.
     */
    private JSONObject parse(String json) {
        if (StringUtils.isEmpty(json)) {
            return new JSONObject();
        }
        try {
            JSONObject object = JSON.parseObject(json);
            return object == null ? new JSONObject() : object;
        } catch (Exception e) {
            LogUtil.w(TAG, "bad arguments from page: " + json);
            return new JSONObject();
        }
    }

    /**
     * Entry for JSON arguments; parse never returns null, so the object overload always gets a map
     * to add the tag to.
     */
    protected void post(Class<?> eventClass, String json) {
        post(eventClass, parse(json));
    }

    /**
     * Builds the event from the page's arguments plus the page tag and posts it on the main thread.
     */
    protected void post(Class<?> eventClass, JSONObject args) {
        // The tag tells the screen which web view sent the call; a view without a tag gives "".
        Object tag = webView.getTag();
        args.put("tag", tag == null ? "" : tag.toString());
        final Object event;
        try {
            // Round-trips through a JSON string so fastjson fills the event class,
            // SupportNonPublicField letting it set non-public fields; a conversion failure is
            // logged and the call dropped.
            event = JSON.parseObject(args.toJSONString(), eventClass, Feature.SupportNonPublicField);
        } catch (Exception e) {
            LogUtil.w(TAG, "cannot build " + eventClass.getSimpleName() + " from " + args + ": " + e);
            return;
        }
        // The event is built on the calling thread, but the bus post itself always happens on the
        // main thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                MyApplication.getBus().post(event);
            }
        });
    }
}
