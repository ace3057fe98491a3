package com.pelmevex.app104275.jobs;

import static org.junit.Assert.*;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import backend.BackendServer;
import com.pelmevex.app104275.AppDriver;
import com.pelmevex.app104275.MainTabActivity;
import com.pelmevex.app104275.R;
import com.pelmevex.app104275.activity.StartActivity;
import com.pelmevex.app104275.activity.Forum.*;
import com.pelmevex.app104275.fragment.ForumFragment;

@RunWith(RobolectricTestRunner.class)
public class ForumJobsTest {
    static MainTabActivity forumTab() {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), StartActivity.class.getName());
        AppDriver.start(StartActivity.class, launcher);
        AppDriver.advance(4000);
        MainTabActivity main = AppDriver.follow(MainTabActivity.class);
        main.findViewById(R.id.ll_forum).performClick();
        AppDriver.waitFor(() -> AppDriver.texts(main.getWindow().getDecorView()).contains("欢迎来到社区"));
        return main;
    }

    static View find(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) return null;
        if (root instanceof android.widget.TextView && text.equals(((android.widget.TextView) root).getText().toString().trim())) return root;
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) { View v = find(g.getChildAt(i), text); if (v != null) return v; }
        }
        return null;
    }
    static void click(View root, String text) {
        View v = find(root, text);
        assertNotNull("no view shows " + text, v);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
    }

    static void dump(String tag) {
        while (true) { Intent i = AppDriver.nextStarted(); if (i == null) break; System.out.println("[" + tag + " started] " + i + " " + (i.getExtras() == null ? "" : i.getExtras().toString())); }
    }
    static void settle() throws Exception { AppDriver.waitFor(() -> true); Thread.sleep(400); AppDriver.waitFor(() -> true); }

    /** A thread added to the server (as another user posted it), last active {@code agoSeconds} ago. */
    static void addThread(BackendServer server, String subject, long agoSeconds) {
        com.alibaba.fastjson.JSONObject t = new com.alibaba.fastjson.JSONObject();
        t.put("fid", 3);
        t.put("authorid", 3);
        t.put("subject", subject);
        t.put("dateline", System.currentTimeMillis() / 1000 - agoSeconds);
        t.put("blocks", new com.alibaba.fastjson.JSONArray());
        server.state().threads.add(t);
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
        throw new AssertionError("no forum list in view");
    }

    /** A finger pulling the view down by 300 dp and letting go. */
    static void pullDown(View view) {
        float density = view.getResources().getDisplayMetrics().density;
        long t = android.os.SystemClock.uptimeMillis();
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + i * 16, android.view.MotionEvent.ACTION_MOVE, 100, 10 + i * 30 * density, 0));
        }
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 200, android.view.MotionEvent.ACTION_UP, 100, 10 + 300 * density, 0));
    }

    /**
     * The end of the spinner's move to its refreshing place: it calls the screen's refresh listener. The
     * move is a view animation, which runs only in frames a screen draws, and Robolectric draws none.
     */
    static void spinnerSettled(View swipeRefreshLayout) {
        try {
            java.lang.reflect.Field f = android.support.v4.widget.SwipeRefreshLayout.class.getDeclaredField("mRefreshListener");
            f.setAccessible(true);
            ((android.view.animation.Animation.AnimationListener) f.get(swipeRefreshLayout)).onAnimationEnd(null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void j20_forumTabShowsHotBoardsAndThreadListsPagesAndRefreshes() {
        BackendServer server = AppDriver.backend();
        for (int i = 1; i <= 12; i++) {
            addThread(server, "旧帖" + i, 86400 * 3 + i * 60);
        }
        MainTabActivity main = forumTab();
        View root = main.getWindow().getDecorView();
        String shown = AppDriver.texts(root);
        assertTrue(shown, shown.contains("意见反馈\n本地生活\n灌水闲聊\n全部版块\n最新回复\n24小时热帖\n最新发表\n新开的公园很漂亮\n老王"));
        RecyclerView list = shownList(main);
        assertEquals(10 + 1, list.getAdapter().getItemCount());
        assertFalse(shown.contains("旧帖8"));

        // scrolled to the end: the next page comes
        list.smoothScrollToPosition(10);
        AppDriver.waitFor(() -> list.getAdapter().getItemCount() == 15 + 1);
        list.scrollToPosition(15);
        AppDriver.waitFor(() -> AppDriver.texts(list).contains("旧帖12\n老王") && AppDriver.texts(list).contains("已全部加载"));

        // a new thread elsewhere; pulling the tab down shows it on top
        addThread(server, "刚发的新帖", 0);
        list.scrollToPosition(0);
        main.findViewById(R.id.sl_root).scrollTo(0, 0);
        AppDriver.advance(100);
        pullDown(main.findViewById(R.id.swiperefreshlayout));
        assertTrue(((android.support.v4.widget.SwipeRefreshLayout) main.findViewById(R.id.swiperefreshlayout)).isRefreshing());
        spinnerSettled(main.findViewById(R.id.swiperefreshlayout));
        AppDriver.waitFor(() -> list.getAdapter().getItemCount() == 10 + 1 && AppDriver.texts(list).startsWith("刚发的新帖"));
    }

    static com.alibaba.fastjson.JSONArray favouriteBoards(BackendServer server, int uid) {
        return server.state().users.get(uid).getJSONArray("fav_forums");
    }

    @Test
    public void j21_allBoardsFavouriteAndUnfavouriteSyncedBack() {
        BackendServer server = AppDriver.backend();
        AppDriver.loginAs("小白", "xiaobai123");
        MainTabActivity main = forumTab();
        click(main.getWindow().getDecorView(), "全部版块");
        Forum_AllActivity all = AppDriver.follow(Forum_AllActivity.class);
        View root = all.getWindow().getDecorView();
        AppDriver.waitFor(() -> AppDriver.texts(root).contains("社区\n生活\n灌水闲聊\n1\n意见反馈\n0"));

        click(root, "生活");
        RecyclerView boards = all.findViewById(R.id.child_forum_recyclerview);
        AppDriver.waitFor(() -> AppDriver.texts(boards).equals("本地生活\n0\n"));
        boards.getChildAt(0).findViewById(R.id.img_btn_follow).performClick();
        AppDriver.waitFor(() -> favouriteBoards(server, 2).contains(4));

        // unfavoured on the board's own page: the list learns it
        click(root, "本地生活");
        ForumPlateActivity plate = AppDriver.follow(ForumPlateActivity.class);
        AppDriver.waitFor(() -> plate.findViewById(R.id.imv_collect).hasOnClickListeners());
        plate.findViewById(R.id.imv_collect).performClick();
        AppDriver.waitFor(() -> favouriteBoards(server, 2).isEmpty());
        plate.onBackPressed();
        boards.getChildAt(0).findViewById(R.id.img_btn_follow).performClick();
        AppDriver.waitFor(() -> favouriteBoards(server, 2).contains(4));
    }

    @Test
    public void explore3() throws Exception {
        BackendServer server = AppDriver.backend();
        AppDriver.loginAs("小白", "xiaobai123");
        Intent in = new Intent(RuntimeEnvironment.getApplication(), PostActivity.class).putExtra("tid", "1");
        AppDriver.start(PostActivity.class, in);
        settle();
        SystemPostActivity sp = AppDriver.follow(SystemPostActivity.class);
        settle();
        View d = sp.getWindow().getDecorView();
        System.out.println("[sp] " + AppDriver.texts(d).replace('\n', '|'));
        sp.findViewById(R.id.rl_forum_detail_like).performClick();
        AppDriver.advance(2000); settle();
        System.out.println("[like] " + server.state().threads.get(1) + " " + AppDriver.texts(d).replace('\n', '|'));
        sp.findViewById(R.id.rl_collect).performClick();
        settle();
        System.out.println("[collect] " + server.state().collections.all() + " toast " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        android.webkit.WebView wv = sp.findViewById(R.id.webview);
        com.pelmevex.app104275.js.WebAppInterface js = (com.pelmevex.app104275.js.WebAppInterface) Shadows.shadowOf(wv).getJavascriptInterface("QFNew");
        js.followUser("{\"followStatus\":0,\"callbackName\":\"cb\"}");
        settle();
        System.out.println("[follow] " + server.state().users.get(2) + " toast " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        js.report("{\"userId\":1,\"replyId\":0}");
        settle();
        dump("report");
        js.rewardList("{\"userId\":1,\"userName\":\"admin\",\"header\":\"x\"}");
        settle();
        dump("reward");
        sp.findViewById(R.id.icon_share).performClick();
        settle();
        android.app.Dialog dlg = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        System.out.println("[share] " + dlg + " " + AppDriver.texts(dlg.getWindow().getDecorView()).replace('\n', '|'));
        click(dlg.getWindow().getDecorView(), "微信");
        settle();
        System.out.println("[share wx] toast " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        sp.findViewById(R.id.icon_share).performClick();
        settle();
        dlg = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        click(dlg.getWindow().getDecorView(), "站内好友");
        settle();
        dump("chat");
        sp.findViewById(R.id.img_write_comment).performClick();
        settle();
        dump("reply");
    }

    @Test
    public void explore2() throws Exception {
        BackendServer server = AppDriver.backend();
        MainTabActivity main = forumTab();
        View decor = main.getWindow().getDecorView();
        click(decor, "全部版块");
        Forum_AllActivity all = AppDriver.follow(Forum_AllActivity.class);
        AppDriver.waitFor(() -> true); Thread.sleep(500); AppDriver.waitFor(() -> true);
        System.out.println("[all] " + AppDriver.texts(all.getWindow().getDecorView()));
        RecyclerView pr = all.findViewById(R.id.parent_fourm_recyclerview), cr = all.findViewById(R.id.child_forum_recyclerview);
        System.out.println("[allrv] " + pr.getAdapter().getItemCount() + " " + pr.getHeight() + " " + cr.getAdapter().getItemCount() + " " + cr.getHeight()+ " " + cr.getWidth() + " children " + pr.getChildCount() + " " + cr.getChildCount() + " " + cr.isLayoutRequested() + " " + all.getWindow().getDecorView().isLayoutRequested());
        AppDriver.advance(100);
        System.out.println("[all2] " + AppDriver.texts(all.getWindow().getDecorView()));
        System.out.println("[all3] " + pr.getVisibility() + " " + ((View)pr.getParent()).getVisibility() + " " + pr.getChildAt(0).getVisibility() + " " + AppDriver.texts(pr.getChildAt(0)) + "|" + AppDriver.texts(cr.getChildAt(0)));
        for (View v = pr; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) System.out.println("  up " + v.getClass().getSimpleName() + " " + v.getVisibility() + " " + System.identityHashCode(v) + " " + ((v instanceof android.view.ViewGroup) ? ((android.view.ViewGroup) v).getChildCount() : -1));
        System.out.println("  decor " + System.identityHashCode(all.getWindow().getDecorView()));
        click(decor, "灌水闲聊");
        ForumPlateActivity plate = AppDriver.follow(ForumPlateActivity.class);
        AppDriver.waitFor(() -> true); Thread.sleep(500); AppDriver.waitFor(() -> true);
        System.out.println("[plate] " + AppDriver.texts(plate.getWindow().getDecorView()));
    }

    @Test
    public void explore() throws Exception {
        BackendServer server = AppDriver.backend();
        MainTabActivity main = forumTab();
        View decor = main.getWindow().getDecorView();
        // thread row
        RecyclerView rv = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof ForumFragment) {
                for (Fragment g : f.getChildFragmentManager().getFragments()) {
                    if (g.getUserVisibleHint()) rv = g.getView().findViewById(R.id.rv_content);
                }
            }
        }
        System.out.println("[rv] " + rv.getChildCount());
        rv.getChildAt(0).performClick();
        while (true) { Intent i = AppDriver.nextStarted(); System.out.println("[started] " + i); if (i == null) break; 
          if (i.getComponent().getClassName().endsWith("PostActivity")) {
            PostActivity p = AppDriver.start(PostActivity.class, i);
            AppDriver.waitFor(() -> true);
            Intent j = AppDriver.nextStarted();
            System.out.println("[post->] " + j);
            SystemPostActivity sp = AppDriver.start(SystemPostActivity.class, j);
            AppDriver.waitFor(() -> true);
            Thread.sleep(1500);
            AppDriver.waitFor(() -> true);
            System.out.println("[sp] " + AppDriver.texts(sp.getWindow().getDecorView()));
            android.webkit.WebView wv = sp.findViewById(R.id.webview);
            org.robolectric.shadows.ShadowWebView sw = Shadows.shadowOf(wv);
            System.out.println("[wv] " + sw.getLastLoadedUrl() + " / " + (sw.getLastLoadDataWithBaseURL() == null ? null : sw.getLastLoadDataWithBaseURL().baseUrl + " " + sw.getLastLoadDataWithBaseURL().data));
            System.out.println("[bottom] " + sp.findViewById(R.id.ll_bottom).getVisibility() + " " + ((android.widget.TextView) sp.findViewById(R.id.tv_reply_num)).getText());
            System.out.println("[js] " + sw.getJavascriptInterface("QFNew") + " " + sw.getJavascriptInterface("QFNewPost"));
          }
        }
    }
}
