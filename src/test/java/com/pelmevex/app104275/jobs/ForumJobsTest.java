/*
 * Drives the app's forum screens under Robolectric against an in-process BackendServer, as a user
 * would from the program's start. Each test first calls AppDriver.backend(), then seeds or edits
 * the server's state, logs in when the job needs a user, and acts through the screens. It then
 * checks visible texts, started intents, toasts and the records the server stored. The static
 * helpers at the bottom play the user's gestures and the outside world: the picture picker, the
 * system running the upload service, and the thread page's script calling the bridge object.
 * Thread pages are read as the HTML last handed to the web view.
 */
package com.pelmevex.app104275.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.pelmevex.app104275.AppDriver.click;
import static com.pelmevex.app104275.AppDriver.find;
import static com.pelmevex.app104275.AppDriver.text;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;

import backend.BackendServer;

import com.pelmevex.app104275.AppDriver;
import com.pelmevex.app104275.MainTabActivity;
import com.pelmevex.app104275.MyApplication;
import com.pelmevex.app104275.R;
import com.pelmevex.app104275.activity.My.SelectContactsActivity;
import com.pelmevex.app104275.activity.Chat.ChatRecentlyActivity;
import com.pelmevex.app104275.activity.Forum.ForumPlateActivity;
import com.pelmevex.app104275.activity.Forum.ForumPublishActivity;
import com.pelmevex.app104275.activity.Forum.ForumPublishSelectActivity;
import com.pelmevex.app104275.activity.Forum.Forum_AllActivity;
import com.pelmevex.app104275.activity.Forum.HomeHotActivity;
import com.pelmevex.app104275.activity.Forum.PostActivity;
import com.pelmevex.app104275.activity.Forum.PostPublicActivity;
import com.pelmevex.app104275.activity.Forum.RankListActivity;
import com.pelmevex.app104275.activity.Forum.SelectTypeActivity;
import com.pelmevex.app104275.activity.Forum.SystemPostActivity;
import com.pelmevex.app104275.activity.LoginActivity;
import com.pelmevex.app104275.activity.My.MyDraftActivity;
import com.pelmevex.app104275.activity.ReportActivity;
import com.pelmevex.app104275.activity.ViewHistoryActivity;
import com.pelmevex.app104275.activity.photo.PhotoActivity;
import com.pelmevex.app104275.classify.activity.ClassifyListActivity;
import com.pelmevex.app104275.classify.activity.ClassifySearchActivity;
import com.pelmevex.app104275.entity.webview.ShareEntity;
import com.pelmevex.app104275.fragment.ForumFragment;
import com.pelmevex.app104275.fragment.forum.ForumPlateReplyFragment;
import com.pelmevex.app104275.js.WebAppInterface;
import com.pelmevex.app104275.service.DraftService;
import com.pelmevex.app104275.service.UpLoadService;
import com.pelmevex.app104275.util.UrlOpener;
/**
 * The forum jobs, each from the program's start: the forum tab, all boards,
 * a board, reading a thread (its page is data for a web view that runs no script here: the page's calls
 * are the calls of the bridge object the screen registered), reacting, replying, publishing, rankings.
 */
@RunWith(RobolectricTestRunner.class)
public class ForumJobsTest {
    /**
     * Twelve older threads fill the list beyond its first page. The counts below show pages of ten
     * threads plus one extra adapter item. That item shows "没有更多了" once no page is left.
     */
    @Test
    public void forumTabShowsHotBoardsAndThreadListsPagesAndRefreshes() {
        BackendServer server = AppDriver.backend();
        for (int i = 1; i <= 12; i++) {
            // agoSeconds is 259200 + i * 60, so 旧帖1 is three days and one minute old and 旧帖12
            // three days and twelve minutes. The list starts with the latest reply, so 旧帖12 sorts
            // last of all.
            addThread(server, "旧帖" + i, 86400 * 3 + i * 60);
        }
        MainTabActivity main = forumTab();
        View root = main.getWindow().getDecorView();
        String shown = AppDriver.texts(root);
        // boards with the most threads first; the lists start with the latest reply
        assertTrue(shown, shown.contains("意见反馈\n本地生活\n灌水闲聊\n"));
        assertTrue(shown, shown.contains("全部版块\n最新回复\n24小时热帖\n最新发表\n新开的公园很漂亮\n老王"));
        RecyclerView list = shownList(main);
        // The first page holds ten threads plus the one extra item. Fifteen threads are listed in
        // the end: the twelve added here and three others, so page one reaches only 旧帖7.
        assertEquals(10 + 1, list.getAdapter().getItemCount());
        assertFalse(shown.contains("旧帖8"));

        // scrolled to the end: the next page comes
        list.smoothScrollToPosition(10);
        // Page two brings only five threads (旧帖8 to 旧帖12). A page shorter than ten is the last
        // one, so the list then shows that nothing more is coming.
        AppDriver.waitFor(() -> list.getAdapter().getItemCount() == 15 + 1);
        list.scrollToPosition(15);
        AppDriver.waitFor(() -> AppDriver.texts(list).contains("旧帖12\n老王") && AppDriver.texts(list).contains("没有更多了"));

        // a new thread elsewhere; pulling the tab down shows it on top
        addThread(server, "刚发的新帖", 0);
        // Both the list and the outer scroll view go back to the top. A pull-down on a
        // SwipeRefreshLayout only starts a refresh when its content cannot scroll further up.
        list.scrollToPosition(0);
        main.findViewById(R.id.sl_root).scrollTo(0, 0);
        // This gives the scrolls time to apply on the driver's clock before the gesture.
        AppDriver.advance(100);
        pullDown(main.findViewById(R.id.swiperefreshlayout));
        // The gesture alone only puts the spinner into its refreshing state. The refresh listener
        // runs later, when spinnerSettled ends the spinner's move.
        assertTrue(((SwipeRefreshLayout) main.findViewById(R.id.swiperefreshlayout)).isRefreshing());
        spinnerSettled(main.findViewById(R.id.swiperefreshlayout));
        // After a refresh the list is back to one page: ten threads and the extra item, with the
        // new thread on top.
        AppDriver.waitFor(() -> list.getAdapter().getItemCount() == 10 + 1 && AppDriver.texts(list).startsWith("刚发的新帖"));
    }

    /**
     * A failed page two must not move the paging on. If the failed page counted as loaded, the
     * next scroll would ask for page three and 旧帖8 to 旧帖12 would never appear.
     */
    @Test
    public void aFailedNextPageIsAskedForAgainNotSkipped() {
        BackendServer server = AppDriver.backend();
        JSONObject broken = null;
        for (int i = 1; i <= 12; i++) {
            JSONObject t = addThread(server, "旧帖" + i, 86400 * 3 + i * 60);
            // 旧帖10 falls on page two (旧帖8 to 旧帖12 with the counts of the first test), so changing
            // it changes only the answer for that page.
            if (i == 10) {
                broken = t;
            }
        }
        MainTabActivity main = forumTab();
        RecyclerView list = shownList(main);
        assertEquals(10 + 1, list.getAdapter().getItemCount());

        // page 2 fails once (a server error)
        broken.put("blocks", "x");
        list.smoothScrollToPosition(10);
        AppDriver.waitFor(() -> "网络请求失败".equals(ShadowToast.getTextOfLatestToast()));
        AppDriver.advance(500);
        // The failed load added nothing: still ten threads and the extra item.
        assertEquals(10 + 1, list.getAdapter().getItemCount());

        // the server is fine again; scrolling to the end again brings page 2, not page 3
        broken.put("blocks", new JSONArray());
        // The list is scrolled away and back so that reaching its end asks for a page once more.
        list.scrollToPosition(0);
        AppDriver.advance(100);
        list.smoothScrollToPosition(10);
        AppDriver.waitFor(() -> list.getAdapter().getItemCount() == 15 + 1);
        list.scrollToPosition(15);
        // 旧帖12 only appears if the request asked for page two again.
        AppDriver.waitFor(() -> AppDriver.texts(list).contains("旧帖12\n老王"));
    }

    /**
     * The board grid shows seven boards per page, with "全部版块" closing each page.
     */
    @Test
    public void hotBoardsComeInPagesOfSevenEachEndingWithAllBoards() {
        BackendServer server = AppDriver.backend();
        // nine boards in all: seven and "all boards" on the first page, two and "all boards" on the second
        int boards = server.state().forums.where(f -> f.getIntValue("parent") != 0).size();
        for (int fid = 20; boards < 9; fid++, boards++) {
            server.state().forums.add(JSON.parseObject(
                    "{\"fid\":" + fid + ",\"name\":\"版块" + fid + "\",\"parent\":1,\"logo\":\"static/forum-2.png\"}"));
        }
        MainTabActivity main = forumTab();
        ViewPager grid = main.findViewById(R.id.viewpager);
        AppDriver.waitFor(() -> grid.getChildCount() == 2);
        String[] first = AppDriver.texts(grid.getChildAt(0)).split("\n");
        String[] second = AppDriver.texts(grid.getChildAt(1)).split("\n");
        // Seven boards plus "全部版块" makes eight texts on page one. The two left plus "全部版块" make
        // three on page two.
        assertEquals(8, first.length);
        assertEquals("全部版块", first[7]);
        assertEquals(3, second.length);
        assertEquals("全部版块", second[2]);
        // The second page holds the two boards not on the first, so no board is shown twice.
        assertFalse(Arrays.asList(first).contains(second[0]) || Arrays.asList(first).contains(second[1]));
        // The page indicator shows because the grid has more than one page.
        assertEquals(View.VISIBLE, main.findViewById(R.id.circleIndicator).getVisibility());
    }

    /**
     * A favourite set in the all-boards list, then undone on the board's own page, must show in
     * the list again without reloading it.
     */
    @Test
    public void allBoardsFavouriteAndUnfavouriteSyncedBack() {
        BackendServer server = AppDriver.backend();
        // 小白 is uid 2 on the server, as favouriteBoards(server, 2) reads below.
        AppDriver.loginAs("小白", "xiaobai123");
        MainTabActivity main = forumTab();
        click(main.getWindow().getDecorView(), "全部版块");
        Forum_AllActivity all = AppDriver.follow(Forum_AllActivity.class);
        View root = all.getWindow().getDecorView();
        // The left column holds the groups (社区, 生活) and the right holds the first group's boards,
        // each followed by its count.
        AppDriver.waitFor(() -> AppDriver.texts(root).contains("社区\n生活\n灌水闲聊\n1\n意见反馈\n0"));

        click(root, "生活");
        RecyclerView boards = all.findViewById(R.id.child_forum_recyclerview);
        AppDriver.waitFor(() -> AppDriver.texts(boards).startsWith("本地生活\n0\n"));
        boards.getChildAt(0).findViewById(R.id.img_btn_follow).performClick();
        // 本地生活 is board 4. The follow button's request adds it to uid 2's fav_forums.
        AppDriver.waitFor(() -> favouriteBoards(server, 2).contains(4));

        // unfavoured on the board's own page: the list learns it
        click(root, "本地生活");
        ForumPlateActivity plate = AppDriver.follow(ForumPlateActivity.class);
        AppDriver.waitFor(() -> plate.findViewById(R.id.imv_collect).hasOnClickListeners());
        plate.findViewById(R.id.imv_collect).performClick();
        // The board page's collect button removes the favourite on the server.
        AppDriver.waitFor(() -> favouriteBoards(server, 2).isEmpty());
        plate.onBackPressed();
        // If the list had kept its old "favoured" state, this tap would remove the favourite
        // again. Finding board 4 back in fav_forums proves the list learned of the change.
        boards.getChildAt(0).findViewById(R.id.img_btn_follow).performClick();
        AppDriver.waitFor(() -> favouriteBoards(server, 2).contains(4));
    }

    /**
     * A board page opens on its first tab, filters by thread type from the title's popup, fails to
     * share without the share service, and sends a logged-out user to login on publish.
     */
    @Test
    public void boardPageTypesTabsShareAndPublishButton() {
        BackendServer server = AppDriver.backend();
        JSONObject help = addThread(server, "电脑开不了机", 600);
        // fid 2 is 灌水闲聊 and typeid 2 is its 求助 type, as the type popup below lists them.
        help.put("fid", 2);
        help.put("typeid", 2);
        ForumPlateActivity plate = openBoard("灌水闲聊");
        View root = plate.getWindow().getDecorView();
        assertEquals(0, ((ViewPager) plate.findViewById(R.id.viewpager)).getCurrentItem());
        // The latest-replies tab is found among the screen's fragments by its class, since its
        // list is what gets the board's threads.
        Fragment latestReplies = plate.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ForumPlateReplyFragment).findFirst().get();
        AppDriver.waitFor(() -> AppDriver.texts(latestReplies.getView()).contains("电脑开不了机"));
        AppDriver.waitFor(() -> AppDriver.texts(root).contains("欢迎来到社区"));
        assertTrue(AppDriver.texts(root).startsWith("返回\n灌水闲聊\n分享\n"));

        // the board's thread types: only 求助 threads
        plate.findViewById(R.id.tv_forum_name).performClick();
        PopupWindow types = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals("全部\n闲聊\n求助\n", AppDriver.texts(types.getContentView()));
        click(types.getContentView(), "求助");
        // The seed thread 欢迎来到社区 is not a 求助 thread, so its leaving shows the filter reached the
        // server.
        AppDriver.waitFor(() -> !AppDriver.texts(root).contains("欢迎来到社区"));
        // The title now shows the chosen type instead of the board's name.
        assertTrue(AppDriver.texts(root).contains("返回\n求助\n分享\n最新回复\n最新发布\n精华热帖\n"));
        assertTrue(AppDriver.texts(root).contains("电脑开不了机"));

        // share: the share service is not there
        plate.findViewById(R.id.icon_share).performClick();
        Dialog share = ShadowDialog.getLatestDialog();
        AppDriver.waitFor(() -> AppDriver.texts(share.getWindow().getDecorView()).contains("微信"));
        click(share.getWindow().getDecorView(), "微信");
        AppDriver.waitFor(() -> "分享失败".equals(ShadowToast.getTextOfLatestToast()));

        // publishing needs a login first
        plate.findViewById(R.id.iv_publish).performClick();
        assertEquals(LoginActivity.class.getName(), AppDriver.nextStarted().getComponent().getClassName());
    }

    /**
     * The thread 欢迎来到社区 (tid 1) has one seed reply, 沙发！, plus ten added. Eleven replies split into
     * two pages.
     */
    @Test
    public void readThreadPagesSavesPhotoAndHistory() {
        BackendServer server = AppDriver.backend();
        addReplies(server, 1, 10);
        MainTabActivity main = forumTab();
        click(main.getWindow().getDecorView(), "欢迎来到社区");
        // PostActivity is a step that opens the thread screen; followWhenStarted waits until it
        // has started SystemPostActivity.
        AppDriver.follow(PostActivity.class);
        SystemPostActivity post = followWhenStarted(SystemPostActivity.class);
        AppDriver.waitFor(() -> page(post).contains("沙发！"));
        assertTrue(page(post).contains("<h2>欢迎来到社区</h2>"));
        // 11 = the seed reply plus the ten added by addReplies.
        assertEquals("11", text(post, R.id.tv_reply_num));
        assertEquals("1/2", text(post, R.id.tv_page));

        // the page, loaded, tells its totals through the bridge
        WebView web = post.findViewById(R.id.webview);
        // This fires the web view client's page-finished callbacks, which the screen needs before
        // the page's script can report its totals.
        Shadows.shadowOf(web).performSuccessfulPageLoadClientCallbacks();
        ((WebAppInterface) Shadows.shadowOf(web).getJavascriptInterface("QFNew"))
                .setTotalPage("{\"totalPages\":2,\"likeCount\":1}");
        // The like count shown comes from the likeCount the page passed through setTotalPage, not
        // from the first load.
        AppDriver.waitFor(() -> "1".equals(text(post, R.id.post_zan_num)));

        // page 2
        post.findViewById(R.id.tv_page).performClick();
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "第2页");
        AppDriver.waitFor(() -> page(post).contains("第10条回复") && page(post).contains("第 2/2 页"));
        // Page two holds the later replies, so the earliest one (沙发！) is gone.
        assertFalse(page(post).contains("沙发！"));

        // a long press on a picture saves it
        String picture = server.baseUrl() + "static/thread-1.png";
        // The hit test result is what the long-press listener reads to learn that an image was
        // pressed, and its address.
        Shadows.shadowOf(web).setHitTestResult(ShadowWebView.createHitTestResult(
                WebView.HitTestResult.IMAGE_TYPE, picture));
        longPress(web);
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "保存图片");
        AppDriver.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("图片已保存到"));

        // the thread is in the reading history
        ViewHistoryActivity history = AppDriver.start(
                ViewHistoryActivity.class, new Intent());
        AppDriver.waitFor(() -> AppDriver.texts(history.getWindow().getDecorView()).contains("欢迎来到社区"));
    }

    /**
     * With two pages, the jump dialog refuses 3 with a toast and stays open, then accepts 2.
     */
    @Test
    public void pageJumpRefusesAPageTheThreadHasNot() {
        BackendServer server = AppDriver.backend();
        addReplies(server, 1, 10);
        SystemPostActivity post = openThread("欢迎来到社区", 0);
        post.findViewById(R.id.icon_share).performClick();
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        AppDriver.waitFor(() -> AppDriver.texts(sheet).contains("跳页"));
        click(sheet, "跳页");
        AppDriver.waitFor(() -> true);
        Dialog jump = ShadowDialog.getLatestDialog();
        // The note shows the current page over the total, which openThread passed in from the
        // page's own "第 1/2 页".
        assertEquals("当前1/2页", ((TextView) jump.findViewById(R.id.tv_input_note)).getText().toString());
        ((EditText) jump.findViewById(R.id.et_input_content)).setText("3");
        jump.findViewById(R.id.btn_input_ok).performClick();
        assertEquals("请输入正确的页数", lastToast());
        // A refused page leaves the dialog open for another try.
        assertTrue(jump.isShowing());
        ((EditText) jump.findViewById(R.id.et_input_content)).setText("2");
        jump.findViewById(R.id.btn_input_ok).performClick();
        AppDriver.waitFor(() -> page(post).contains("第 2/2 页"));
    }

    /**
     * Each reaction must reach the server as user 2 on thread 3, whose author is uid 3 (老王).
     */
    @Test
    public void likeCollectFollowShareReportAndTipAThread() {
        BackendServer server = AppDriver.backend();
        AppDriver.loginAs("小白", "xiaobai123");
        SystemPostActivity post = openThread("新开的公园很漂亮", 1);
        // threads.get(3) is thread 3, 新开的公园很漂亮. Its likes start as [1], as
        // loggedOutReactionsAskForLoginFirst checks.
        JSONObject thread = server.state().threads.get(3);

        post.findViewById(R.id.rl_forum_detail_like).performClick();
        AppDriver.waitFor(() -> thread.getJSONArray("likes").contains(2));
        // The count goes from the 1 given to openThread to 2.
        AppDriver.waitFor(() -> "2".equals(text(post, R.id.post_zan_num)));

        post.findViewById(R.id.rl_collect).performClick();
        AppDriver.waitFor(() -> "收藏成功".equals(lastToast()));
        // Exactly one collection record for user 2 and thread 3.
        assertEquals(1, server.state().collections.where(c -> c.getIntValue("uid") == 2 && c.getIntValue("tid") == 3).size());

        // the page's follow button
        bridge(post).followUser("{\"followStatus\":0,\"callbackName\":\"followed\"}");
        // followStatus 0 asks to follow the page's author. The server then lists uid 3 in user 2's
        // follows.
        AppDriver.waitFor(() -> "关注用户成功".equals(lastToast()));
        assertTrue(server.state().users.get(2).getJSONArray("follows").contains(3));

        // share: the WeChat stand-in fails; "站内好友" picks a chat with the thread
        post.findViewById(R.id.icon_share).performClick();
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        AppDriver.waitFor(() -> AppDriver.texts(sheet).contains("微信"));
        click(sheet, "微信");
        AppDriver.waitFor(() -> "分享失败".equals(lastToast()));
        post.findViewById(R.id.icon_share).performClick();
        // The list is looked up in the sheet taken at the first open, so this relies on the screen
        // showing the same share dialog again.
        RecyclerView targets = sheet.findViewById(R.id.share_recyclerView);
        // The last targets are laid out only after scrolling, and 站内好友 is at the end.
        targets.scrollToPosition(targets.getAdapter().getItemCount() - 1);
        AppDriver.waitFor(() -> AppDriver.texts(sheet).contains("站内好友"));
        click(sheet, "站内好友");
        AppDriver.waitFor(() -> true);
        Intent chat = AppDriver.nextStarted();
        assertEquals(ChatRecentlyActivity.class.getName(), chat.getComponent().getClassName());
        // The chat picker is handed the thread as a ShareEntity, with its subject as title.
        assertEquals("新开的公园很漂亮", ((ShareEntity) chat.getSerializableExtra("entity")).getTitle());

        // the page's report link
        bridge(post).report("{\"userId\":3,\"replyId\":0}");
        AppDriver.waitFor(() -> true);
        ReportActivity report = AppDriver.follow(ReportActivity.class);
        ((EditText) report.findViewById(R.id.edit_report_reason)).setText("广告");
        report.findViewById(R.id.rl_commit).performClick();
        // The report screen finishes once the server has taken the report, so the stored reason
        // can be read afterwards.
        AppDriver.waitFor(report::isFinishing);
        assertEquals("广告", server.state().reports.all().get(0).getString("reason"));

        // the page's tip list opens the rankings of the thread
        bridge(post).rewardList("{\"userId\":3,\"userName\":\"老王\",\"header\":\"\"}");
        AppDriver.waitFor(() -> true);
        // The reward list opens the rankings for the thread the screen shows, tid 3.
        assertEquals(3, AppDriver.follow(RankListActivity.class).getIntent().getIntExtra("tid", 0));
    }

    /**
     * Without a login, liking, writing a reply and reporting each start LoginActivity. Nothing is
     * sent and the like count stays.
     */
    @Test
    public void loggedOutReactionsAskForLoginFirst() {
        BackendServer server = AppDriver.backend();
        SystemPostActivity post = openThread("新开的公园很漂亮", 1);
        post.findViewById(R.id.rl_forum_detail_like).performClick();
        assertEquals(LoginActivity.class.getName(), AppDriver.nextStarted().getComponent().getClassName());
        post.findViewById(R.id.img_write_comment).performClick();
        assertEquals(LoginActivity.class.getName(), AppDriver.nextStarted().getComponent().getClassName());
        bridge(post).report("{\"userId\":3,\"replyId\":0}");
        AppDriver.waitFor(() -> true);
        assertEquals(LoginActivity.class.getName(), AppDriver.nextStarted().getComponent().getClassName());
        AppDriver.advance(1000);
        // The seed's single like from uid 1 is unchanged after a second has passed.
        assertEquals("[1]", server.state().threads.get(3).getJSONArray("likes").toJSONString());
        assertEquals("1", text(post, R.id.post_zan_num));
    }

    @Test
    public void theReplysEmojiPanelKeepsItsFacesWhenTheScreenIsRecreated() {
        AppDriver.backend();
        AppDriver.loginAs("小白", "xiaobai123");
        openThread("新开的公园很漂亮", 1).findViewById(R.id.img_write_comment).performClick();
        // Cell count more than one means the emoji pages were rebuilt after the screen was
        // recreated, not lost.
        assertTrue(AppDriver.emojiCellsAfterRecreate(PostPublicActivity.class, R.id.img_face, R.id.emoji_viewpager) > 1);
    }

    /**
     * A reply of two parts: text with an emoji code, then a picture. The upload service sends it
     * as two blocks.
     */
    @Test
    public void replyWithTextEmojiAndPicture() throws Exception {
        BackendServer server = AppDriver.backend();
        AppDriver.loginAs("小白", "xiaobai123");
        SystemPostActivity post = openThread("新开的公园很漂亮", 1);
        post.findViewById(R.id.img_write_comment).performClick();
        PostPublicActivity reply = AppDriver.follow(PostPublicActivity.class);
        // The editor starts with one part, and its text box must be laid out before typing.
        AppDriver.waitFor(() -> ((RecyclerView) reply.findViewById(R.id.rv_add_content)).getChildCount() == 1);
        type(part(reply, 0), "真美");

        // an emoji from the emoji panel
        reply.findViewById(R.id.img_face).performClick();
        AppDriver.waitFor(() -> ((ViewPager) reply.findViewById(R.id.emoji_viewpager)).getChildCount() > 0);
        GridView emojis = (GridView) ((ViewPager) reply.findViewById(R.id.emoji_viewpager)).getChildAt(0);
        emojis.performItemClick(emojis.getChildAt(0), 0, 0);
        // The emoji goes in at the cursor as a code starting "[s:". type() left the cursor after
        // 真美, so it lands behind that text.
        AppDriver.waitFor(() -> part(reply, 0).getText().toString().startsWith("真美[s:"));

        // a second part with a picture
        reply.findViewById(R.id.tv_add_image_text).performClick();
        AppDriver.waitFor(() -> ((RecyclerView) reply.findViewById(R.id.rv_add_content)).getChildCount() == 2);
        // Each part has its own photo row. The second part's row is the one the picture goes into.
        RecyclerView tiles = ((RecyclerView) reply.findViewById(R.id.rv_add_content)).getChildAt(1).findViewById(R.id.rv_photos);
        AppDriver.waitFor(() -> tiles.getChildCount() > 0);
        // The only tile in an empty photo row is the add tile. Its dialog offers 发布图片, which opens
        // the picker.
        View addTile = tiles.findViewById(R.id.item_image);
        addTile.performClick();
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "发布图片");
        pickPicture(reply, pictureOnPhone("park.png"));

        reply.findViewById(R.id.tv_forum_publish).performClick();
        // Publishing starts UpLoadService, and the reply only reaches the server when that service
        // runs.
        runUploadService();
        AppDriver.waitFor(() -> server.state().posts.first(p -> p.getIntValue("tid") == 3) != null);
        JSONArray blocks = server.state().posts.first(p -> p.getIntValue("tid") == 3).getJSONArray("blocks");
        // The text block keeps the emoji as a code with a number: for example 真美[s:12].
        assertTrue(blocks.getJSONObject(0).getString("text"), blocks.getJSONObject(0).getString("text").matches("真美\\[s:\\d+\\]"));
        // 40 is the width of the 40×30 bitmap pictureOnPhone wrote, so the picture's size went up
        // with it.
        assertEquals(40, blocks.getJSONObject(1).getJSONArray("images").getJSONObject(0).getIntValue("width"));
        AppDriver.waitFor(reply::isFinishing);
        // the thread screen counts the reply and hands it to the page
        AppDriver.waitFor(() -> "1".equals(text(post, R.id.tv_reply_num)));
    }

    /**
     * A blank reply is stopped in the editor: a toast, the editor stays open and nothing is sent.
     */
    @Test
    public void replyWithoutTextIsNotSent() throws Exception {
        BackendServer server = AppDriver.backend();
        AppDriver.loginAs("小白", "xiaobai123");
        SystemPostActivity post = openThread("新开的公园很漂亮", 1);
        post.findViewById(R.id.img_write_comment).performClick();
        PostPublicActivity reply = AppDriver.follow(PostPublicActivity.class);
        AppDriver.waitFor(() -> ((RecyclerView) reply.findViewById(R.id.rv_add_content)).getChildCount() == 1);
        // A single space counts as empty.
        type(part(reply, 0), " ");
        reply.findViewById(R.id.tv_forum_publish).performClick();
        assertEquals("评论内容不能为空！", lastToast());
        AppDriver.advance(1000);
        assertFalse(reply.isFinishing());
        assertNull(server.state().posts.first(p -> p.getIntValue("tid") == 3));
    }

    /**
     * A thread published from the forum tab: board and type chosen, a mention in each of two
     * parts, and a picture. Each mentioned user gets a notice naming the thread.
     */
    @Test
    public void publishThreadInChosenBoardWithTypeTitleTextAndPicture() throws Exception {
        BackendServer server = AppDriver.backend();
        // The server gives the new user a uid. Adding it to 小白's follows (user 2) puts bob in the
        // contact picker.
        JSONObject bob = server.state().users.add(JSONObject.parseObject("{\"username\":\"bob\"}"));
        server.state().users.get(2).getJSONArray("follows").add(bob.getIntValue("uid"));
        AppDriver.loginAs("小白", "xiaobai123");
        MainTabActivity main = forumTab();
        main.findViewById(R.id.imv_publish).performClick();
        ForumPublishActivity publish = AppDriver.follow(ForumPublishActivity.class);

        // the board: 灌水闲聊, and its type 求助
        publish.findViewById(R.id.publish_forum_title).performClick();
        ForumPublishSelectActivity boards = AppDriver.follow(ForumPublishSelectActivity.class);
        View boardList = boards.getWindow().getDecorView();
        AppDriver.waitFor(() -> AppDriver.texts(boardList).contains("灌水闲聊"));
        click(boardList, "灌水闲聊");
        // Choosing a board fills the form's board title and loads that board's types below it.
        AppDriver.waitFor(() -> "灌水闲聊".equals(text(publish, R.id.publish_forum_title)));
        View form = publish.getWindow().getDecorView();
        AppDriver.waitFor(() -> AppDriver.texts(form).contains("求助"));
        click(form, "求助");

        type(publish.findViewById(R.id.forum_publish_et_title), "电脑蓝屏怎么办");
        AppDriver.waitFor(() -> ((RecyclerView) publish.findViewById(R.id.rv_add_content)).getChildCount() == 1);
        type(part(publish, 0), "一开机就蓝屏");
        publish.findViewById(R.id.img_at).performClick();
        View contacts = AppDriver.follow(SelectContactsActivity.class).getWindow().getDecorView();
        // admin is uid 1, as the notice check below reads it.
        AppDriver.waitFor(() -> AppDriver.find(contacts, "admin") != null);
        AppDriver.press(contacts, "admin");
        // The mention was written into the part's box. The rest is typed after it, so the text
        // must keep the mention plus the new words.
        type(part(publish, 0), part(publish, 0).getText() + "，急");
        publish.findViewById(R.id.ll_add_imgtxt).performClick();
        AppDriver.waitFor(() -> ((RecyclerView) publish.findViewById(R.id.rv_add_content)).getChildCount() == 2);
        // the second part: a mention, then a picture straight away
        publish.findViewById(R.id.img_at).performClick();
        View others = AppDriver.follow(SelectContactsActivity.class).getWindow().getDecorView();
        AbsListView list = others.findViewById(R.id.ilv_content);
        // The contact list has five entries. Selecting the last lays out the row for bob, who is
        // the last added.
        AppDriver.waitFor(() -> list.getCount() == 5);
        list.setSelection(4);
        AppDriver.waitFor(() -> AppDriver.find(others, "bob") != null);
        AppDriver.press(others, "bob");
        RecyclerView tiles = ((RecyclerView) publish.findViewById(R.id.rv_add_content)).getChildAt(1).findViewById(R.id.rv_photos);
        AppDriver.waitFor(() -> tiles.findViewById(R.id.item_image) != null);
        // The add tile of the second part's photo row, as in replyWithTextEmojiAndPicture.
        tiles.findViewById(R.id.item_image).performClick();
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "发布图片");
        pickPicture(publish, pictureOnPhone("screen.png"));

        publish.findViewById(R.id.tv_forum_publish).performClick();
        runUploadService();
        AppDriver.waitFor(() -> server.state().threads.first(t -> "电脑蓝屏怎么办".equals(t.getString("subject"))) != null);
        JSONObject thread = server.state().threads.first(t -> "电脑蓝屏怎么办".equals(t.getString("subject")));
        assertEquals(2, thread.getIntValue("fid"));
        assertEquals(2, thread.getIntValue("typeid"));
        // the mentioned user shows as "@admin" in the text and is told
        String text = thread.getJSONArray("blocks").getJSONObject(0).getString("text");
        // The mention is sent as plain "@admin". No "[at" markup of the editor may reach the
        // stored text.
        assertTrue(text, text.contains("@admin") && text.contains("一开机就蓝屏") && !text.contains("[at"));
        // Notice type 1 is stored for each mentioned user, with the new thread's tid as target.
        assertEquals(thread.getIntValue("tid"), server.state().notices.first(n -> n.getIntValue("uid") == 1 && n.getIntValue("type") == 1).getIntValue("target_id"));
        assertEquals(thread.getIntValue("tid"), server.state().notices.first(n -> n.getIntValue("uid") == bob.getIntValue("uid") && n.getIntValue("type") == 1).getIntValue("target_id"));
        // the board page opens with the thread being sent on top
        ForumPlateActivity plate = AppDriver.follow(ForumPlateActivity.class);
        AppDriver.waitFor(() -> AppDriver.texts(plate.getWindow().getDecorView()).contains("电脑蓝屏怎么办"));
    }

    /**
     * Board 二手闲置 (fid 5) has one kind of classified info. Its 物品 field is required, and the post
     * is refused until it is filled.
     */
    @Test
    public void classifiedBoardAsksItsFieldsAndSendsThem() {
        BackendServer server = AppDriver.backend();
        AppDriver.loginAs("小白", "xiaobai123");
        ForumPlateActivity plate = openBoard("二手闲置");
        plate.findViewById(R.id.iv_publish).performClick();
        // the board's one kind of classified info is taken at once
        AppDriver.follow(SelectTypeActivity.class);
        ForumPublishActivity publish = followWhenStarted(ForumPublishActivity.class);
        View fields = publish.findViewById(R.id.ll_classify_info);
        AppDriver.waitFor(() -> AppDriver.texts(fields).contains("物品"));
        type(publish.findViewById(R.id.forum_publish_et_title), "出一辆自行车");
        AppDriver.waitFor(() -> ((RecyclerView) publish.findViewById(R.id.rv_add_content)).getChildCount() == 1);
        type(part(publish, 0), "九成新");

        publish.findViewById(R.id.tv_forum_publish).performClick();
        // The toast names the missing field, and no upload service was started.
        assertTrue(lastToast(), lastToast().startsWith("物品"));
        assertNull(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());

        type(fields.findViewById(R.id.et_num_content), "自行车");
        publish.findViewById(R.id.tv_forum_publish).performClick();
        runUploadService();
        AppDriver.waitFor(() -> server.state().threads.first(t -> "出一辆自行车".equals(t.getString("subject"))) != null);
        JSONObject thread = server.state().threads.first(t -> "出一辆自行车".equals(t.getString("subject")));
        assertEquals(5, thread.getIntValue("fid"));
        // sortid 1 is the kind of classified info taken, and typeoption holds the field values
        // sent.
        assertEquals(1, thread.getIntValue("sortid"));
        assertTrue(thread.getString("typeoption"), thread.getString("typeoption").contains("自行车"));
    }

    /**
     * Ten newer threads without the word fill the first page of results. The list must fetch
     * further pages until it finds a match.
     */
    @Test
    public void aClassifiedSearchGoesOnToPagesWithAMatch() {
        BackendServer server = AppDriver.backend();
        for (int i = 1; i <= 10; i++) {
            // agoSeconds i puts these ten ahead of the hour-old 出一辆自行车 thread.
            addThread(server, "反馈" + i, i);
        }
        addThread(server, "出一辆自行车", 3600);
        ClassifySearchActivity search = AppDriver.start(ClassifySearchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ClassifySearchActivity.class).putExtra("search_from", 3));
        type(search.findViewById(R.id.et_search), "自行车");
        search.findViewById(R.id.search).performClick();
        ClassifyListActivity list = AppDriver.follow(ClassifyListActivity.class);
        // the first page has no title with the word: the next one is fetched at once
        AppDriver.waitFor(() -> AppDriver.texts(list).contains("出一辆自行车"));
    }

    /**
     * When a web page starts publishing, SelectTypeActivity must pass its extras on to the editor,
     * even when it skips the choice because there is one type.
     */
    @Test
    public void aWebPagesPublishKeepsItsCallbackWhenTheOneTypeIsTaken() {
        AppDriver.backend();
        AppDriver.loginAs("小白", "xiaobai123");
        AppDriver.start(SelectTypeActivity.class, new Intent(RuntimeEnvironment.getApplication(), SelectTypeActivity.class)
                .putExtra("fid", "5").putExtra("fname", "二手闲置").putExtra("webview_publish_forum", true)
                .putExtra("tag", "3").putExtra("functionName", "afterPublish"));
        ForumPublishActivity publish = followWhenStarted(ForumPublishActivity.class);
        assertTrue(publish.getIntent().getBooleanExtra("webview_publish_forum", false));
        assertEquals("3", publish.getIntent().getStringExtra("tag"));
        assertEquals("afterPublish", publish.getIntent().getStringExtra("functionName"));
    }

    /**
     * The editor is only created, not started or drawn. Back must still finish it.
     */
    @Test
    public void backBeforeTheEditorIsDrawnClosesIt() {
        AppDriver.backend();
        AppDriver.loginAs("小白", "xiaobai123");
        ForumPublishActivity publish = Robolectric.buildActivity(ForumPublishActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ForumPublishActivity.class)).create().get();
        publish.onBackPressed();
        assertTrue(publish.isFinishing());
    }

    /**
     * A thread with a title but a blank body is refused before any service starts, and the editor
     * stays open.
     */
    @Test
    public void emptyThreadIsNotSent() {
        AppDriver.backend();
        AppDriver.loginAs("小白", "xiaobai123");
        ForumPublishActivity publish = boardEditor("本地生活");
        type(publish.findViewById(R.id.forum_publish_et_title), "只有标题");
        type(part(publish, 0), "  ");
        publish.findViewById(R.id.tv_forum_publish).performClick();
        assertEquals("帖子内容不能为空！", lastToast());
        assertNull(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
        assertFalse(publish.isFinishing());
    }

    /**
     * A thread the server refuses stays in the user's drafts and is listed in MyDraftActivity.
     */
    @Test
    public void refusedThreadStaysAsFailedDraft() {
        BackendServer server = AppDriver.backend();
        AppDriver.loginAs("小白", "xiaobai123");
        ForumPublishActivity publish = boardEditor("本地生活");
        // Board 4 (本地生活) is closed after the editor opened, so the app only learns of it when the
        // upload is refused.
        server.state().forums.get(4).put("closed", 1);
        type(publish.findViewById(R.id.forum_publish_et_title), "周末市集");
        type(part(publish, 0), "周六上午有市集");
        publish.findViewById(R.id.tv_forum_publish).performClick();
        runUploadService();
        // This lets the refused upload's handling finish before the drafts are read.
        AppDriver.advance(1500);
        // Drafts are kept per user; "2" is 小白's uid.
        AppDriver.waitFor(() -> DraftService.getDrafts("2").size() == 1);
        assertNull(server.state().threads.first(t -> "周末市集".equals(t.getString("subject"))));
        MyDraftActivity drafts = AppDriver.start(MyDraftActivity.class, new Intent());
        AppDriver.waitFor(() -> AppDriver.texts(drafts.getWindow().getDecorView()).contains("周末市集"));
    }

    /**
     * The rankings of thread 2 sum each user's paid gifts. "Tip" on that screen goes back to the
     * thread page, and an app link opens today's hot topics.
     */
    @Test
    public void threadRankingsAndTodayHot() {
        BackendServer server = AppDriver.backend();
        // thread 2's gifts; the seed's gift of 20 from admin to user 2 is none of them
        int[][] gifts = {{3, 5}, {1, 12}, {2, 20}, {3, 10}, {3, 2}, {1, 6}};
        for (int[] g : gifts) {
            server.state().giftLogs.add(JSON.parseObject(
                    "{\"uid\":" + g[0] + ",\"to_uid\":2,\"target\":\"thread\",\"target_id\":2,\"cost\":" + g[1] + ",\"paid\":1}"));
        }
        // a cash gift sent with WeChat, whose order stays unpaid, is in no ranking
        server.state().giftLogs.add(JSON.parseObject(
                "{\"uid\":3,\"to_uid\":2,\"target\":\"thread\",\"target_id\":2,\"cost\":50,\"paid\":0}"));
        AppDriver.loginAs("小白", "xiaobai123");
        SystemPostActivity post = openThread("周末去哪儿吃？", 0);
        bridge(post).rewardList("{\"userId\":3,\"userName\":\"老王\",\"header\":\"\"}");
        AppDriver.waitFor(() -> true);
        RankListActivity ranks = AppDriver.follow(RankListActivity.class);
        View root = ranks.getWindow().getDecorView();
        // Totals are shown with two decimals: 20 shows as 20.00.
        AppDriver.waitFor(() -> "20.00".equals(text(ranks, R.id.tv_no1_follow)));
        assertEquals("小白", text(ranks, R.id.tv_no1_title));
        assertEquals("admin", text(ranks, R.id.tv_no2_title));
        assertEquals("18.00", text(ranks, R.id.tv_no2_follow));
        assertEquals("老王", text(ranks, R.id.tv_no3_title));
        assertEquals("17.00", text(ranks, R.id.tv_no3_follow));

        // "tip" goes back to the thread page, which starts its tip
        ranks.findViewById(R.id.tv_reward).performClick();
        // The thread page's tip is started by loading this javascript: URL into its web view.
        AppDriver.waitFor(() -> "javascript:client_reward_jump()".equals(Shadows.shadowOf(
                (WebView) post.findViewById(R.id.webview)).getLastLoadedUrl()));

        // today's hot topics: the daily-topic conversation, opened from an app link
        EMMessage hot = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
        // A message from this sender is what the today-hot screen reads. Saving it in the chat
        // library's store makes it that screen's data.
        hot.setFrom("qianfan_daily_topic");
        hot.setTo("2");
        hot.addBody(new EMTextMessageBody("今日热议：新开的公园"));
        EMClient.getInstance().chatManager().saveMessage(hot);
        // The link's scheme is the app's app_name_pinyin string. The host todayhot picks
        // HomeHotActivity.
        UrlOpener.openAppLink(post, Uri.parse(post.getString(R.string.app_name_pinyin) + "://todayhot/"));
        HomeHotActivity today = AppDriver.follow(HomeHotActivity.class);
        AppDriver.waitFor(() -> AppDriver.texts(today.getWindow().getDecorView()).contains("今日热议：新开的公园"));
        // Opening the screen marks the conversation as read.
        assertEquals(0, EMClient.getInstance().chatManager().getConversation("qianfan_daily_topic").getUnreadMsgCount());
    }

    // ---- how a user and the outside world act in these tests ----

    /** The app started from the launcher as a user starts it, the main screen on its forum tab. */
    static MainTabActivity forumTab() {
        MainTabActivity main = AppDriver.openApp();
        main.findViewById(R.id.ll_forum).performClick();
        AppDriver.waitFor(() -> AppDriver.texts(main.getWindow().getDecorView()).contains("欢迎来到社区"));
        // the hot boards and the list in view have come (the lists of the other tabs may come first)
        AppDriver.waitFor(() -> AppDriver.texts(main.getWindow().getDecorView()).contains("全部版块")
                && shownList(main).getAdapter().getItemCount() > 1);
        return main;
    }

    /** The screen the app starts once it is ready (after an answer or a delay). */
    static <T extends Activity> T followWhenStarted(Class<T> type) {
        AppDriver.waitFor(() -> Shadows.shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return AppDriver.follow(type);
    }

    /** A thread added to the server (as another user posted it), last active {@code agoSeconds} ago. */
    static JSONObject addThread(BackendServer server, String subject, long agoSeconds) {
        JSONObject t = new JSONObject();
        t.put("fid", 3);
        t.put("authorid", 3);
        t.put("subject", subject);
        t.put("dateline", System.currentTimeMillis() / 1000 - agoSeconds);
        t.put("blocks", new JSONArray());
        return server.state().threads.add(t);
    }

    /** The thread list of the forum tab's page in view. */
    static RecyclerView shownList(MainTabActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof ForumFragment) {
                for (Fragment g : f.getChildFragmentManager().getFragments()) {
                    if (g.getUserVisibleHint()) {
                        return g.getView().findViewById(R.id.rv_content);
                    }
                }
            }
        }
        // An AssertionError makes the test fail with a message if no list is found.
        throw new AssertionError("no forum list in view");
    }

    /** A finger pulling the view down by 300 dp and letting go. */
    static void pullDown(View view) {
        float density = view.getResources().getDisplayMetrics().density;
        long t = SystemClock.uptimeMillis();
        // All events share the down time t, so the view sees them as one gesture.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, 100, 10 + i * 30 * density, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 100, 10 + 300 * density, 0));
    }

    /**
     * The end of the spinner's move to its refreshing place: it calls the screen's refresh listener. The
     * move is a view animation, which runs only in frames a screen draws, and Robolectric draws none.
     */
    static void spinnerSettled(View swipeRefreshLayout) {
        try {
            // The listener is a private field of the support library's SwipeRefreshLayout, reached
            // by reflection. Calling its end callback does what the animation's end would.
            Field f = SwipeRefreshLayout.class.getDeclaredField("mRefreshListener");
            f.setAccessible(true);
            ((Animation.AnimationListener) f.get(swipeRefreshLayout)).onAnimationEnd(null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The boards a user favoured, on the server. */
    static JSONArray favouriteBoards(BackendServer server, int uid) {
        return server.state().users.get(uid).getJSONArray("fav_forums");
    }

    /** Replies added to a thread on the server (as other users wrote them). */
    static void addReplies(BackendServer server, int tid, int count) {
        for (int i = 0; i < count; i++) {
            JSONObject p = new JSONObject();
            p.put("tid", tid);
            p.put("authorid", 3);
            p.put("dateline", System.currentTimeMillis() / 1000 - 600 + i);
            p.put("blocks", JSON.parseArray("[{\"text\":\"第" + (i + 1) + "条回复\",\"images\":[]}]"));
            server.state().posts.add(p);
        }
    }

    /** The page the thread screen's web view was given. */
    static String page(SystemPostActivity post) {
        ShadowWebView.LoadDataWithBaseURL data =
                Shadows.shadowOf((WebView) post.findViewById(R.id.webview)).getLastLoadDataWithBaseURL();
        return data == null ? "" : data.data;
    }

    /**
     * A long press on a web view, as its own listener hears it (WebView.performLongClick goes to the
     * browser engine, which Robolectric does not have).
     */
    static void longPress(View view) {
        try {
            Field info = View.class.getDeclaredField("mListenerInfo");
            info.setAccessible(true);
            Object listeners = info.get(view);
            Field longClick = listeners.getClass().getDeclaredField("mOnLongClickListener");
            longClick.setAccessible(true);
            ((View.OnLongClickListener) longClick.get(listeners)).onLongClick(view);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The thread screen of a thread row in the forum tab, its page loaded and telling its totals as the page's script does. */
    static SystemPostActivity openThread(String subject, int likes) {
        MainTabActivity main = forumTab();
        click(main.getWindow().getDecorView(), subject);
        AppDriver.follow(PostActivity.class);
        SystemPostActivity post = followWhenStarted(SystemPostActivity.class);
        AppDriver.waitFor(() -> page(post).contains(subject));
        WebView web = post.findViewById(R.id.webview);
        Shadows.shadowOf(web).performSuccessfulPageLoadClientCallbacks();
        Matcher pages = Pattern.compile("第 1/(\\d+) 页").matcher(page(post));
        assertTrue(pages.find());
        bridge(post).setTotalPage("{\"totalPages\":" + pages.group(1) + ",\"likeCount\":" + likes + "}");
        AppDriver.waitFor(() -> true);
        return post;
    }

    /** The page's bridge object (window.QFNew) the thread screen registered. */
    static WebAppInterface bridge(SystemPostActivity post) {
        return (WebAppInterface) Shadows.shadowOf(
                (WebView) post.findViewById(R.id.webview)).getJavascriptInterface("QFNew");
    }

    /** The text of the last toast, "null" when none was shown. */
    static String lastToast() {
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    /** A picture on the phone (a PNG file), as "file://" path the way the picker hands it over. */
    static String pictureOnPhone(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), name);
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return "file://" + file.getAbsolutePath();
    }

    /**
     * The picture picker (PhotoActivity, opened for a result) answers with the picture chosen: it puts
     * it into the app's chosen list and returns BACK_POSITION.
     */
    static void pickPicture(Activity asker, String picture) {
        Intent picker = AppDriver.nextStarted();
        assertEquals(PhotoActivity.class.getName(), picker.getComponent().getClassName());
        // The chosen list is shared app state. Clearing it first leaves just this picture in it.
        MyApplication.getmSeletedImg().clear();
        MyApplication.getmSeletedImg().add(picture);
        Shadows.shadowOf(asker).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putExtra("BACK_POSITION", picker.getIntExtra("ADD_POSITION", -1)));
        AppDriver.waitFor(() -> true);
    }

    /** Runs the upload service the way the system would for the intent the app sent it. */
    static void runUploadService() {
        Intent intent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(UpLoadService.class.getName(), intent.getComponent().getClassName());
        Robolectric.buildIntentService(UpLoadService.class, intent).create().handleIntent();
    }

    /** Typing into a text box: the text, the cursor after it. */
    static void type(EditText box, String text) {
        box.requestFocus();
        box.setText(text);
        box.setSelection(text.length());
    }

    /** The text box of part {@code index} of an image-text editor. */
    static EditText part(Activity editor, int index) {
        RecyclerView parts = editor.findViewById(R.id.rv_add_content);
        return parts.getChildAt(index).findViewById(R.id.et_content);
    }

    /** The page of a board tile of the forum tab, the board's data loaded. */
    static ForumPlateActivity openBoard(String board) {
        MainTabActivity main = forumTab();
        click(main.getWindow().getDecorView(), board);
        ForumPlateActivity plate = AppDriver.follow(ForumPlateActivity.class);
        AppDriver.waitFor(() -> plate.findViewById(R.id.imv_collect).hasOnClickListeners());
        return plate;
    }

    /** The thread editor of a board page's publish button. */
    static ForumPublishActivity boardEditor(String board) {
        ForumPlateActivity plate = openBoard(board);
        plate.findViewById(R.id.iv_publish).performClick();
        ForumPublishActivity publish = AppDriver.follow(ForumPublishActivity.class);
        AppDriver.waitFor(() -> ((RecyclerView) publish.findViewById(R.id.rv_add_content)).getChildCount() == 1);
        return publish;
    }
}
