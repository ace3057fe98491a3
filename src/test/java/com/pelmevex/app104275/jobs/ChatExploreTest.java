package com.pelmevex.app104275.jobs;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;

import com.hyphenate.chat.EMClient;
import com.pelmevex.app104275.AppDriver;
import com.pelmevex.app104275.MainTabActivity;
import com.pelmevex.app104275.R;
import com.pelmevex.app104275.activity.StartActivity;
import com.pelmevex.app104275.activity.Chat.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class ChatExploreTest {

    private static MainTabActivity openChatTab() {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA);
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), StartActivity.class.getName());
        AppDriver.start(StartActivity.class, launcher);
        AppDriver.advance(4000);
        MainTabActivity main = AppDriver.follow(MainTabActivity.class);
        AppDriver.waitFor(() -> true);
        main.findViewById(R.id.ll_chat).performClick();
        AppDriver.waitFor(() -> EMClient.getInstance().isLoggedInBefore());
        return main;
    }

    static void show(String tag, Activity a) {
        AppDriver.waitFor(() -> true);
        AppDriver.advance(500);
        System.out.println("=== " + tag + " " + a.getClass().getSimpleName() + "\n" + AppDriver.texts(a.getWindow().getDecorView()));
    }

    static View menu(MainTabActivity main, int id) {
        main.findViewById(R.id.imv_chat_setting).performClick();
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return p.getContentView().findViewById(id);
    }

    @Test
    public void probe() {
        ShadowLog.stream = System.out;
        AppDriver.backend();
        AppDriver.loginAs("admin", "admin123");
        MainTabActivity main = openChatTab();
        AppDriver.advance(3000);
        View lv = main.findViewById(R.id.listview);
        RecyclerView r = (RecyclerView) lv;
        System.out.println("PROBE " + r + " count=" + r.getAdapter().getItemCount() + " children=" + r.getChildCount() + " h=" + r.getHeight());
        for (int i = 0; i < r.getChildCount(); i++) System.out.println("PROBE child " + r.getChildAt(i) + " " + AppDriver.texts(r.getChildAt(i)));
        System.out.println("PROBE entity " + com.pelmevex.app104275.MyApplication.getInstance().getContactsDataEntity());
    }

    @Test
    public void sys() {
        ShadowLog.stream = System.out;
        AppDriver.backend();
        AppDriver.loginAs("admin", "admin123");
        MainTabActivity main = openChatTab();
        AppDriver.advance(1000);
        RecyclerView rv = (RecyclerView) main.findViewById(R.id.viewPager).findViewById(R.id.recyclerView);
        System.out.println("rv " + rv + " " + (rv == null ? 0 : rv.getChildCount()));
        AppDriver.nextStarted();
        ChatSysMessageActivity sys = AppDriver.start(ChatSysMessageActivity.class, new Intent(main, ChatSysMessageActivity.class));
        show("sys", sys);
        int[] ids = {R.id.ll_chat_at, R.id.ll_chat_comment, R.id.ll_chat_zan, R.id.ll_chat_notice, R.id.ll_chat_fans, R.id.ll_love_notice, R.id.ll_today_hot};
        for (int id : ids) {
            try {
                sys.findViewById(id).performClick();
                Intent i = AppDriver.nextStarted();
                System.out.println("started " + i);
                Class c = Class.forName(i.getComponent().getClassName());
                Activity a = (Activity) AppDriver.start(c, i);
                show("sub", a);
            } catch (Throwable t) {
                t.printStackTrace(System.out);
            }
        }
    }

    @Test
    public void groups() {
        ShadowLog.stream = System.out;
        AppDriver.backend();
        AppDriver.loginAs("admin", "admin123");
        MainTabActivity main = openChatTab();
        menu(main, R.id.ll_chat_group).performClick();
        MyGroupActivity my = AppDriver.follow(MyGroupActivity.class);
        show("my", my);
        RecyclerView rv = (RecyclerView) my.findViewById(R.id.recyclerView);
        for (int i = 0; i < rv.getChildCount(); i++) {
            System.out.println("row " + i + " " + AppDriver.texts(rv.getChildAt(i)));
        }
        rv.getChildAt(rv.getChildCount() - 1).performClick();
        Intent in = AppDriver.nextStarted();
        System.out.println("started " + in);
        // group chat
        Intent ci = new Intent(my, ChatActivity.class).putExtra("chatType", 2).putExtra("uid", "g1").putExtra("nickname", "社区交流群");
        ChatActivity chat = AppDriver.start(ChatActivity.class, ci);
        ((android.widget.EditText) chat.findViewById(R.id.et_content)).setText("大家好");
        chat.findViewById(R.id.tv_send).performClick();
        show("chat", chat);
        chat.findViewById(R.id.tv_chat_detail).performClick();
        GroupDetailActivity d = AppDriver.follow(GroupDetailActivity.class);
        show("detail", d);
        int[] ids = {R.id.rl_group_notice, R.id.ll_group_qr, R.id.btn_edit, R.id.fl_member_more};
        for (int id : ids) {
            try {
                d.findViewById(id).performClick();
                Intent i = AppDriver.nextStarted();
                System.out.println("started " + i);
                if (i == null) continue;
                Class c = Class.forName(i.getComponent().getClassName());
                Activity a = (Activity) AppDriver.start(c, i);
                show("sub", a);
            } catch (Throwable t) {
                t.printStackTrace(System.out);
            }
        }
        RecyclerView mem = (RecyclerView) d.findViewById(R.id.recyclerView);
        for (int i = 0; i < mem.getChildCount(); i++) {
            System.out.println("mem " + i + " " + AppDriver.texts(mem.getChildAt(i)));
        }
        try {
            mem.getChildAt(mem.getChildCount() - 1).performClick();
            Intent i = AppDriver.nextStarted();
            System.out.println("started " + i);
            Activity a = (Activity) AppDriver.start((Class) Class.forName(i.getComponent().getClassName()), i);
            show("sub", a);
            mem.getChildAt(mem.getChildCount() - 2).performClick();
            i = AppDriver.nextStarted();
            System.out.println("started " + i);
            a = (Activity) AppDriver.start((Class) Class.forName(i.getComponent().getClassName()), i);
            show("sub", a);
        } catch (Throwable t) {
            t.printStackTrace(System.out);
        }
    }

    @Test
    public void create() {
        ShadowLog.stream = System.out;
        AppDriver.backend();
        AppDriver.loginAs("admin", "admin123");
        MainTabActivity main = openChatTab();
        menu(main, R.id.ll_create_group).performClick();
        AppDriver.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        NewGroupActivity ng = AppDriver.follow(NewGroupActivity.class);
        show("new", ng);
        ng.findViewById(R.id.btn_commit).performClick();
        System.out.println("toast " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void join() {
        ShadowLog.stream = System.out;
        AppDriver.backend();
        AppDriver.loginAs("老王", "laowang123");
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("pelmevex://group?gid=1"));
        link.setClassName(RuntimeEnvironment.getApplication(), JoinGroupConfirmActivity.class.getName());
        JoinGroupConfirmActivity j = AppDriver.start(JoinGroupConfirmActivity.class, link);
        show("join", j);
        j.findViewById(R.id.btn_join).performClick();
        AppDriver.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        ApplyAddGroupActivity ap = AppDriver.follow(ApplyAddGroupActivity.class);
        show("apply", ap);
    }

    @Test
    public void settings() {
        ShadowLog.stream = System.out;
        AppDriver.backend();
        AppDriver.loginAs("admin", "admin123");
        MainTabActivity main = openChatTab();
        menu(main, R.id.ll_chat_setting).performClick();
        Activity s = AppDriver.follow(com.pelmevex.app104275.activity.Setting.SettingEMChatActivity.class);
        show("set", s);
    }
}
