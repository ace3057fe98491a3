/*
 * Robolectric end-to-end tests that drive the app's chat features through its real screens against
 * an in-process backend and the chat SDK client. Each test then checks both the server's state and
 * the SDK's local data. Every test first calls AppDriver.backend() and may seed extra data into
 * server.state() before logging in. It then reaches the chat tab through openChatTab, whose waits
 * must pass before menu, row or conversations are used. The helpers chain: menu taps popup
 * entries, follow or followWhenStarted turn started intents into running activities, and row finds
 * list rows by their shown text. The tests hold references to server-state JSON objects and wait
 * on them, relying on the server changing those same objects.
 */
package com.pelmevex.app104275.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.pelmevex.app104275.AppDriver.picture;
import static com.pelmevex.app104275.AppDriver.texts;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import backend.BackendServer;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.pelmevex.app104275.AppDriver;
import com.pelmevex.app104275.MainTabActivity;
import com.pelmevex.app104275.MyApplication;
import com.pelmevex.app104275.R;
import com.pelmevex.app104275.activity.Chat.AddGroupCheckActivity;
import com.pelmevex.app104275.activity.Chat.ApplyAddGroupActivity;
import com.pelmevex.app104275.activity.Chat.ChatActivity;
import com.pelmevex.app104275.activity.Chat.ChatDetailActivity;
import com.pelmevex.app104275.activity.Chat.ChatRecentlyActivity;
import com.pelmevex.app104275.activity.Chat.ChatSysMessageActivity;
import com.pelmevex.app104275.activity.Chat.GroupAnnouncementActivity;
import com.pelmevex.app104275.activity.Chat.GroupAnnouncementEditActivity;
import com.pelmevex.app104275.activity.Chat.GroupDetailActivity;
import com.pelmevex.app104275.activity.Chat.GroupEditInfoActivity;
import com.pelmevex.app104275.activity.Chat.GroupInformActivity;
import com.pelmevex.app104275.activity.Chat.GroupMemberAddActivity;
import com.pelmevex.app104275.activity.Chat.GroupMemberDeleteActivity;
import com.pelmevex.app104275.activity.Chat.GroupMembersActivity;
import com.pelmevex.app104275.activity.Chat.GroupsPendActivity;
import com.pelmevex.app104275.activity.Chat.JoinGroupConfirmActivity;
import com.pelmevex.app104275.activity.Chat.MessageCommentActivity;
import com.pelmevex.app104275.activity.Chat.MyGroupActivity;
import com.pelmevex.app104275.activity.Chat.NewGroupActivity;
import com.pelmevex.app104275.activity.Chat.PickAtUserActivity;
import com.pelmevex.app104275.activity.My.CropImageActivity;
import com.pelmevex.app104275.activity.My.PersonHomeActivity;
import com.pelmevex.app104275.activity.Pai.PaiDetailActivity;
import com.pelmevex.app104275.activity.ReportActivity;
import com.pelmevex.app104275.activity.SettingActivity;
import com.pelmevex.app104275.activity.Setting.SettingEMChatActivity;
import com.pelmevex.app104275.activity.photo.PhotoActivity;
import com.pelmevex.app104275.fragment.ChatFragment;
import com.pelmevex.app104275.fragment.chat.ConversationFragment;
import com.pelmevex.app104275.service.UpLoadService;
import com.pelmevex.app104275.util.UserSession;
import com.pelmevex.app104275.wedgit.ConfirmDialog;
import com.pelmevex.app104275.wedgit.ConfirmDialog2;
import com.pelmevex.app104275.wedgit.dialog.AvatarChoiceDialog;
import com.pelmevex.app104275.wedgit.dialog.ShareChatDialog;
import com.pelmevex.app104275.wedgit.share.ShareMenuDialog;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Robolectric simulates activities, dialogs, popup windows and the queues of started activities
 * and services in the JVM, and every shadowOf call below reads that simulated state.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatJobsTest {

    /** The program from its start to the main screen, with the chat tab chosen and the chat service logged in. */
    private static MainTabActivity openChatTab() {
        MainTabActivity main = AppDriver.openApp();
        // The tab is opened only after the chat SDK reports a login, so later calls that use the
        // SDK's current user, such as receive, have one.
        AppDriver.waitFor(() -> EMClient.getInstance().isLoggedInBefore());
        main.findViewById(R.id.ll_chat).performClick();
        // The "+" button is found only once the chat tab's view is in place; menu() clicks it, so
        // this wait is what lets menu() run right after this helper returns.
        AppDriver.waitFor(() -> main.findViewById(R.id.imv_chat_setting) != null);
        return main;
    }

    /** What the chat service delivers: a text from another user to the logged-in one. */
    private static void receive(String from, String fromName, String text) {
        // The message is built as incoming: its sender is the given id, its recipient is the
        // logged-in user, and the "from" attribute carries the display name.
        EMMessage message = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
        message.setFrom(from);
        message.setTo(EMClient.getInstance().getCurrentUser());
        message.addBody(new EMTextMessageBody(text));
        message.setAttribute("from", fromName);
        // Saving into the SDK's local store adds the message to the conversation with that sender,
        // which the conversation list and unread badge then read.
        EMClient.getInstance().chatManager().saveMessage(message);
    }

    /** Taps an entry of the chat tab's "+" menu. */
    private static void menu(MainTabActivity main, int entry) {
        main.findViewById(R.id.imv_chat_setting).performClick();
        // The latest popup window is the one the click above just opened, so the entry id is
        // looked up inside that popup's content, not in the activity.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(entry).performClick();
    }

    /** The chat tab's conversation list. */
    private static RecyclerView conversations(MainTabActivity main) {
        // Searches the activity's top-level fragments for the chat tab, then that tab's child
        // fragments for the conversation page.
        for (Fragment tab : main.getSupportFragmentManager().getFragments()) {
            if (tab instanceof ChatFragment) {
                for (Fragment page : tab.getChildFragmentManager().getFragments()) {
                    if (page instanceof ConversationFragment) {
                        return page.getView().findViewById(R.id.recyclerView);
                    }
                }
            }
        }
        // Reached when the chat tab or its conversation page is not attached yet, which fails the
        // test.
        throw new AssertionError("no conversation list");
    }

    /** Waits until the app starts an activity (after its server answered), then shows it. */
    private static <T extends Activity> T followWhenStarted(Class<T> type) {
        // Peeking leaves the started intent in the queue for AppDriver.follow to take.
        AppDriver.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return AppDriver.follow(type);
    }

    /** The row of a list that shows the text, once the list shows it. */
    private static View row(ViewGroup list, String text) {
        // Only children that are currently laid out are searched, so a row scrolled out of view is
        // never found; shareIntoAChat scrolls first for this reason.
        AppDriver.waitFor(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                if (AppDriver.texts(list.getChildAt(i)).contains(text)) {
                    return true;
                }
            }
            return false;
        });
        // Scans again to return the view, because the wait only reports whether a match exists;
        // the first matching child in order wins.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppDriver.texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        // Thrown when the row was present during the wait but gone by this scan.
        throw new AssertionError(text);
    }

    /** Runs the upload service the app started, as the system would. */
    private static void runUploadService() {
        // Taking the next started service removes it from the queue, and the class check makes
        // sure it is the upload service and not some other queued service.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(UpLoadService.class.getName(), intent.getComponent().getClassName());
        // Robolectric does not run started services by itself, so the service is built here and
        // given onCreate and then onStartCommand with flags 0 and start id 1.
        Robolectric.buildService(UpLoadService.class, intent).create().startCommand(0, 1);
    }

    /** The chat of the seed group g1 (社区交流群), opened from my groups. */
    private static ChatActivity openGroupChat(MainTabActivity main) {
        menu(main, R.id.ll_chat_group);
        MyGroupActivity mine = AppDriver.follow(MyGroupActivity.class);
        // Relies on the seed group's row showing this name in the list of my groups.
        row(mine.findViewById(R.id.recyclerView), "社区交流群").performClick();
        return AppDriver.follow(ChatActivity.class);
    }

    /** The settings screen of the group g1, from its chat. */
    private static GroupDetailActivity openGroupSettings(MainTabActivity main) {
        ChatActivity chat = openGroupChat(main);
        chat.findViewById(R.id.tv_chat_detail).performClick();
        GroupDetailActivity detail = AppDriver.follow(GroupDetailActivity.class);
        // The group's name appears only once the screen has filled in, so callers click on a
        // loaded screen.
        AppDriver.waitFor(() -> texts(detail).contains("社区交流群"));
        return detail;
    }

    /**
     * Linear scan of the server's groups by exact name. It returns null when there is none, which
     * createGroupThroughReview uses as "not created yet". If names repeat, the first group in
     * all() order is returned.
     */
    private static JSONObject group(BackendServer server, String name) {
        for (JSONObject g : server.state().groups.all()) {
            if (name.equals(g.getString("name"))) {
                return g;
            }
        }
        return null;
    }

    @Test
    public void chatTabListsConversationsAndUnreadBadge() {
        AppDriver.backend();
        AppDriver.loginAs("admin", "admin123");
        MainTabActivity main = openChatTab();
        AppDriver.waitFor(() -> texts(main).contains("小白"));   // the contacts page: whom I follow
        // Injected only after the contacts page shows, so the new conversation arrives on a tab
        // that is already showing.
        receive("2", "小白", "晚上一起吃饭吗");
        AppDriver.waitFor(() -> texts(main).contains("晚上一起吃饭吗"));
        TextView badge = main.findViewById(R.id.unread_msg_number_4);
        assertEquals(View.VISIBLE, badge.getVisibility());
        // One unread incoming message gives the badge text "1".
        assertEquals("1", badge.getText().toString());
    }

    @Test
    public void reTappingTheChatTabBringsTheContactsBackToTheTop() throws Exception {
        BackendServer server = AppDriver.backend();
        // Thirty followed users make the contacts list longer than one screen, so scrolling to its
        // end moves the first visible row away from position 0.
        for (int i = 1; i <= 30; i++) {
            JSONObject neighbour = server.state().users.add(JSONObject.parseObject("{\"username\":\"邻居" + i + "\"}"));
            // Adds each new uid to the follows of user 1, the account logged in below.
            server.state().users.get(1).getJSONArray("follows").add(neighbour.getIntValue("uid"));
        }
        AppDriver.loginAs("admin", "admin123");
        MainTabActivity main = openChatTab();
        AppDriver.press(main.getWindow().getDecorView(), "通讯录");
        RecyclerView contacts = main.findViewById(R.id.listview);
        // More than 30 rows are needed: the 30 added users plus at least one other row.
        AppDriver.waitFor(() -> contacts.getAdapter().getItemCount() > 30);
        contacts.scrollToPosition(contacts.getAdapter().getItemCount() - 1);
        // Lets the scroll and layout run before the tab is tapped again.
        AppDriver.advance(100);
        Thread.sleep(1000); // the tab ignores a second tap within a second
        // A second tap on the already chosen chat tab should scroll the contacts list back to its
        // first row.
        main.findViewById(R.id.ll_chat).performClick();
        AppDriver.advance(2000);
        assertEquals(0, ((LinearLayoutManager) contacts.getLayoutManager()).findFirstVisibleItemPosition());
    }

    @Test
    public void theLetterBarShowsOverTheOpaqueSearchRow() {
        AppDriver.backend();
        AppDriver.loginAs("admin", "admin123");
        MainTabActivity main = openChatTab();
        AppDriver.press(main.getWindow().getDecorView(), "通讯录");
        RecyclerView contacts = main.findViewById(R.id.listview);
        AppDriver.waitFor(() -> contacts.getAdapter().getItemCount() > 1);
        // The list is drawn into an offscreen bitmap so its pixels can be read.
        Bitmap shown = Bitmap.createBitmap(contacts.getWidth(), contacts.getHeight(), Bitmap.Config.ARGB_8888);
        contacts.draw(new Canvas(shown));
        // The test takes the first laid-out child to be the search row.
        View search = contacts.getChildAt(0);
        int darkest = 255;
        // Scans a strip 24 times the integer part of the density wide at the right edge. For
        // example, density 1.5 casts to 1 and gives a 24 px strip, while density 2.0 gives 48 px.
        for (int x = contacts.getWidth() - 24 * (int) main.getResources().getDisplayMetrics().density; x < contacts.getWidth(); x++) {
            for (int y = search.getTop() + 3; y < search.getBottom() - 3; y++) {   // inside its round corners
                // Keeps the lowest red channel seen. The start value of 255 means an all-white
                // strip fails the assertion below.
                darkest = Math.min(darkest, Color.red(shown.getPixel(x, y)));
            }
        }
        assertTrue("darkest red " + darkest, darkest < 0xB0);   // the bar's letters (#666666) over it
    }

    @Test
    public void chatWithAPerson() throws Exception {
        BackendServer server = AppDriver.backend();
        AppDriver.loginAs("admin", "admin123");
        MainTabActivity main = openChatTab();
        row(main.findViewById(R.id.listview), "小白").performClick();   // the contacts page
        PersonHomeActivity home = AppDriver.follow(PersonHomeActivity.class);
        AppDriver.waitFor(() -> texts(home).contains("小白"));
        home.findViewById(R.id.tv_chat_operation).performClick();
        ChatActivity chat = AppDriver.follow(ChatActivity.class);
        ((EditText) chat.findViewById(R.id.et_content)).setText("你好，周末有空吗");
        // The status check comes straight after the click, with no wait, so sending must finish
        // before performClick returns.
        chat.findViewById(R.id.tv_send).performClick();
        // A one-to-one conversation is keyed by the other user's id, the same "2" that receive
        // uses as the sender.
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation("2");
        assertEquals(EMMessage.Status.SUCCESS, conversation.getLastMessage().status());
        receive("2", "小白", "有空，去爬山");
        AppDriver.waitFor(() -> texts(chat).contains("你好，周末有空吗") && texts(chat).contains("有空，去爬山"));

        // a picture from the album
        chat.findViewById(R.id.tv_send_photo).performClick();
        // The next started activity must be the album picker; the result for it is faked below.
        Intent pick = AppDriver.nextStarted();
        assertEquals(PhotoActivity.class.getName(), pick.getComponent().getClassName());
        // The picture is put into the app-wide selection list before the result arrives, because
        // the result carries no data (null) and the chat reads the selection from there.
        MyApplication.getmSeletedImg().add(picture(chat, "walk.png", 60));
        shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, null);
        assertEquals(EMMessage.Type.IMAGE, conversation.getLastMessage().getType());
        assertEquals(EMMessage.Status.SUCCESS, conversation.getLastMessage().status());

        // the chat's settings: report, blacklist, clear history
        chat.findViewById(R.id.tv_chat_detail).performClick();
        ChatDetailActivity detail = AppDriver.follow(ChatDetailActivity.class);
        detail.findViewById(R.id.rel_jubao).performClick();
        // The report screen receives the other user's numeric id, 2, as the "user_id" extra.
        Intent report = AppDriver.nextStarted();
        assertEquals(ReportActivity.class.getName(), report.getComponent().getClassName());
        assertEquals(2, report.getIntExtra("user_id", 0));
        detail.findViewById(R.id.rel_black).performClick();
        // Blacklisting shows up in two places: the SDK's local blacklist and user 1's "blacklist"
        // array on the server.
        AppDriver.waitFor(() -> EMClient.getInstance().contactManager().getBlackListUsernames().contains("2"));
        assertTrue(server.state().users.get(1).getJSONArray("blacklist").contains(2));
        detail.findViewById(R.id.rel_clear).performClick();
        ((ConfirmDialog) ShadowDialog.getLatestDialog()).getConfirmButton().performClick();
        // Clearing the history removes the whole conversation, so the SDK returns null for it.
        assertNull(EMClient.getInstance().chatManager().getConversation("2"));
    }

    @Test
    public void systemNotifications() {
        BackendServer server = AppDriver.backend();
        AppDriver.loginAs("admin", "admin123");
        MainTabActivity main = openChatTab();
        // The conversation list holds a "系统通知" row that opens the system notice screen.
        row(conversations(main), "系统通知").performClick();
        ChatSysMessageActivity notices = AppDriver.follow(ChatSysMessageActivity.class);
        notices.findViewById(R.id.ll_chat_comment).performClick();
        MessageCommentActivity comments = AppDriver.follow(MessageCommentActivity.class);
        // Waits for the seed comment notice to load before clearing.
        AppDriver.waitFor(() -> texts(comments).contains("沙发！"));
        comments.findViewById(R.id.tv_clean).performClick();
        ((ConfirmDialog) ShadowDialog.getLatestDialog()).getConfirmButton().performClick();
        // Passes once the server holds no notices at all for uid 1.
        AppDriver.waitFor(() -> server.state().notices.where(n -> n.getIntValue("uid") == 1).isEmpty());
    }

    @Test
    public void createGroupThroughReview() throws Exception {
        BackendServer server = AppDriver.backend();
        AppDriver.loginAs("admin", "admin123");
        MainTabActivity main = openChatTab();
        menu(main, R.id.ll_create_group);
        // The form is started only after a server answer, hence followWhenStarted rather than
        // follow.
        NewGroupActivity form = followWhenStarted(NewGroupActivity.class);
        ((EditText) form.findViewById(R.id.et_group_name)).setText("周末爬山群");
        ((EditText) form.findViewById(R.id.et_group_description)).setText("每周六早上出发");
        form.findViewById(R.id.simpleDraweeView).performClick();
        ((AvatarChoiceDialog) ShadowDialog.getLatestDialog()).getAlbumButton().performClick();
        Intent album = AppDriver.nextStarted();
        MyApplication.getmSeletedImg().add(picture(form, "cover.png", 60));
        shadowOf(form).receiveResult(album, Activity.RESULT_OK, null);
        // After the album result, the form starts cropping. The test runs the crop screen itself
        // and then hands the form that crop's result.
        Intent cropping = AppDriver.nextStarted();
        CropImageActivity crop = AppDriver.start(CropImageActivity.class, cropping);
        crop.findViewById(R.id.btn_ok).performClick();
        shadowOf(form).receiveResult(cropping, Activity.RESULT_OK, null);
        form.findViewById(R.id.btn_commit).performClick();
        // Committing starts the upload service, which must be run here for the group to reach the
        // server.
        runUploadService();
        // Passes once the group exists on the server and the form has finished.
        AppDriver.waitFor(() -> group(server, "周末爬山群") != null && form.isFinishing());
        JSONObject created = group(server, "周末爬山群");
        // A new group is stored with status 3, the same value the resubmission below waits for.
        assertEquals(3, created.getIntValue("status"));

        // refused, edited and sent again, then passed: the group chat opens from my groups
        server.state().reviewGroup(created.getIntValue("gid"), false, "群描述太简单");
        menu(main, R.id.ll_chat_group);
        MyGroupActivity mine = AppDriver.follow(MyGroupActivity.class);
        row(mine.findViewById(R.id.recyclerView), "周末爬山群").performClick();
        // A group that is not passed opens the pending screen from my groups, not a chat.
        GroupsPendActivity pending = AppDriver.follow(GroupsPendActivity.class);
        AppDriver.waitFor(() -> texts(pending).contains("群描述太简单"));
        pending.findViewById(R.id.btn_recommit).performClick();
        ((ConfirmDialog) ShadowDialog.getLatestDialog()).getConfirmButton().performClick();
        runUploadService();
        // Resubmitting sends the group back to status 3 and closes the pending screen.
        AppDriver.waitFor(() -> created.getIntValue("status") == 3 && pending.isFinishing());
        server.state().reviewGroup(created.getIntValue("gid"), true, "");
        String eid = created.getString("eid");
        // Once passed, the SDK group with the server-given eid is owned by user "1".
        assertEquals("1", EMClient.getInstance().groupManager().getGroup(eid).getOwner());
    }

    @Test
    public void manageGroup() {
        BackendServer server = AppDriver.backend();
        // User 1 follows user 3, so user 3 is offered on the add-member screen.
        server.state().users.get(1).getJSONArray("follows").add(3);
        AppDriver.loginAs("admin", "admin123");
        GroupDetailActivity detail = openGroupSettings(openChatTab());

        detail.findViewById(R.id.rl_group_notice).performClick();
        GroupAnnouncementActivity notice = AppDriver.follow(GroupAnnouncementActivity.class);
        notice.findViewById(R.id.btn_edit).performClick();
        GroupAnnouncementEditActivity edit = AppDriver.follow(GroupAnnouncementEditActivity.class);
        ((EditText) edit.findViewById(R.id.et_notice)).setText("周六晚上聚餐");
        edit.findViewById(R.id.btn_commit).performClick();
        ((ConfirmDialog) ShadowDialog.getLatestDialog()).getConfirmButton().performClick();
        JSONObject g1 = server.state().groups.get(1);
        // The new notice must reach both the server's group 1 and the settings screen.
        AppDriver.waitFor(() -> "周六晚上聚餐".equals(g1.getString("notice")) && texts(detail).contains("周六晚上聚餐"));

        // invite 老王 from the people I follow
        RecyclerView members = detail.findViewById(R.id.recyclerView);
        AppDriver.waitFor(() -> members.getChildCount() == 4);   // admin, 小白, add, remove
        // Index 2 is the "add" tile, by the order given in the comment above.
        members.getChildAt(2).performClick();
        GroupMemberAddActivity add = AppDriver.follow(GroupMemberAddActivity.class);
        row(add.findViewById(R.id.listview), "老王").performClick();
        add.findViewById(R.id.tv_add).performClick();
        // After adding, the tiles are admin, 小白, 老王, add and remove, so there are 5.
        AppDriver.waitFor(() -> g1.getJSONArray("members").contains(3) && members.getChildCount() == 5);
        assertTrue(EMClient.getInstance().groupManager().getGroup("g1").getMembers().contains("3"));

        // remove 小白
        members.getChildAt(4).performClick();
        GroupMemberDeleteActivity remove = AppDriver.follow(GroupMemberDeleteActivity.class);
        row(remove.findViewById(R.id.listview), "小白").performClick();
        remove.findViewById(R.id.tv_add).performClick();
        ((ConfirmDialog) ShadowDialog.getLatestDialog()).getConfirmButton().performClick();
        AppDriver.waitFor(() -> !g1.getJSONArray("members").contains(2));
        // Removal must reach the SDK's local group as well as the server.
        assertTrue(!EMClient.getInstance().groupManager().getGroup("g1").getMembers().contains("2"));

        // no longer searchable, then dissolved
        detail.findViewById(R.id.btn_can_search).performClick();
        // A can_search value of 0 on the server means the toggle took effect.
        AppDriver.waitFor(() -> g1.getIntValue("can_search") == 0);
        detail.findViewById(R.id.btn_exit_group).performClick();
        ((ConfirmDialog2) ShadowDialog.getLatestDialog()).getConfirmButton().performClick();
        // The owner's exit dissolves the group: the server sets status 4 and the SDK no longer has
        // it.
        AppDriver.waitFor(() -> g1.getIntValue("status") == 4);
        assertNull(EMClient.getInstance().groupManager().getGroup("g1"));
    }

    @Test
    public void joinGroupFromItsLink() throws Exception {
        BackendServer server = AppDriver.backend();
        AppDriver.loginAs("老王", "laowang123");
        // A view intent with the group link, aimed at the confirm screen by class name, so the
        // test starts it directly.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("pelmevex://group?gid=1"))
                .setClassName(RuntimeEnvironment.getApplication(), JoinGroupConfirmActivity.class.getName());
        JoinGroupConfirmActivity confirm = AppDriver.start(JoinGroupConfirmActivity.class, link);
        AppDriver.waitFor(() -> texts(confirm).contains("社区交流群"));
        confirm.findViewById(R.id.btn_join).performClick();
        // The apply screen opens only after the server answers the join click.
        ApplyAddGroupActivity apply = followWhenStarted(ApplyAddGroupActivity.class);
        ((EditText) apply.findViewById(R.id.et_reason)).setText("我住在附近");
        apply.findViewById(R.id.btn_commit).performClick();
        // Exactly one application stored means the reason was sent once.
        AppDriver.waitFor(() -> server.state().groupApplies.all().size() == 1);

        // the owner agrees in the group notices
        SettingActivity settings = AppDriver.start(SettingActivity.class, new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class));
        // Logs out through settings so that the group owner can log in next in the same run.
        settings.findViewById(R.id.rl_setting_login_or_logout).performClick();
        ((ConfirmDialog) ShadowDialog.getLatestDialog()).getConfirmButton().performClick();
        AppDriver.waitFor(() -> !UserSession.getInstance().isLoggedIn());
        AppDriver.loginAs("admin", "admin123");
        row(conversations(openChatTab()), "系统通知").performClick();
        ChatSysMessageActivity notices = AppDriver.follow(ChatSysMessageActivity.class);
        notices.findViewById(R.id.ll_chat_notice).performClick();
        GroupInformActivity inform = AppDriver.follow(GroupInformActivity.class);
        // The owner finds the application by the reason text typed above.
        row(inform.findViewById(R.id.rv_content), "我住在附近").performClick();
        AddGroupCheckActivity check = AppDriver.follow(AddGroupCheckActivity.class);
        AppDriver.waitFor(() -> texts(check).contains("老王"));
        check.findViewById(R.id.btn_agree).performClick();
        ((ConfirmDialog) ShadowDialog.getLatestDialog()).getConfirmButton().performClick();
        AppDriver.waitFor(() -> server.state().groups.get(1).getJSONArray("members").contains(3));
        // Asks the SDK for the group from the server, so the check does not rest on the local
        // copy.
        assertTrue(EMClient.getInstance().groupManager().getGroupFromServer("g1").getMembers().contains("3"));
    }

    @Test
    public void myGroups() {
        AppDriver.backend();
        AppDriver.loginAs("小白", "xiaobai123");
        // The seed user 2 is a member of g1, so my groups lists it for this account too.
        ChatActivity chat = openGroupChat(openChatTab());
        ((EditText) chat.findViewById(R.id.et_content)).setText("大家好");
        chat.findViewById(R.id.tv_send).performClick();
        // A group conversation is keyed by the group's eid "g1".
        assertEquals(EMMessage.Status.SUCCESS, EMClient.getInstance().chatManager().getConversation("g1").getLastMessage().status());
    }

    @Test
    public void mentionAGroupMember() {
        AppDriver.backend();
        AppDriver.loginAs("admin", "admin123");
        ChatActivity chat = openGroupChat(openChatTab());
        EditText input = chat.findViewById(R.id.et_content);
        input.append("晚上好");
        // Typing "@" makes the chat start the member picker; the wait covers that start.
        input.append("@");
        AppDriver.waitFor(() -> shadowOf(chat).peekNextStartedActivity() != null);
        Intent picking = shadowOf(chat).getNextStartedActivity();
        PickAtUserActivity pick = AppDriver.start(PickAtUserActivity.class, picking);
        row(pick.findViewById(R.id.listView), "小白").performClick();
        // The picker's own result code and intent are handed back to the chat, as the system would
        // do.
        shadowOf(chat).receiveResult(picking, shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
        // The chosen name is placed after the typed "@" and followed by one space.
        assertEquals("晚上好@小白 ", input.getText().toString());
    }

    @Test
    public void shareIntoAChat() {
        AppDriver.backend();
        AppDriver.loginAs("admin", "admin123");
        // Opening the chat tab waits for the SDK login that sending the share needs.
        openChatTab();
        // The incoming message creates a conversation with user 2, which the recent-chats picker
        // can then list.
        receive("2", "小白", "在吗");
        PaiDetailActivity post = AppDriver.start(PaiDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PaiDetailActivity.class).putExtra("id", "1"));
        AppDriver.waitFor(() -> texts(post).contains("今天的晚霞"));
        post.findViewById(R.id.rl_share).performClick();
        RecyclerView targets = ((ShareMenuDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.recyclerView);
        // Scrolling to the last share target lays out its row, since row only sees laid-out
        // children.
        targets.scrollToPosition(targets.getAdapter().getItemCount() - 1);
        row(targets, "站内好友").performClick();
        ChatRecentlyActivity pick = followWhenStarted(ChatRecentlyActivity.class);
        row(pick.findViewById(R.id.recyclerView), "小白").performClick();
        // The share card is a dialog fragment; the wait covers its being added before the first
        // fragment is taken.
        AppDriver.waitFor(() -> !pick.getSupportFragmentManager().getFragments().isEmpty());
        ShareChatDialog card = (ShareChatDialog) pick.getSupportFragmentManager().getFragments().get(0);
        card.getView().findViewById(R.id.tv_send).performClick();
        EMMessage shared = EMClient.getInstance().chatManager().getConversation("2").getLastMessage();
        // The shared message carries the post's title in its "share_title" attribute.
        assertTrue(shared.getStringAttribute("share_title", "").contains("今天的晚霞"));
    }

    @Test
    public void chatNotificationSettings() {
        BackendServer server = AppDriver.backend();
        AppDriver.loginAs("admin", "admin123");
        MainTabActivity main = openChatTab();
        menu(main, R.id.ll_chat_setting);
        SettingEMChatActivity settings = AppDriver.follow(SettingEMChatActivity.class);
        // The group-message alert setting is found by its row text, and its toggle is clicked.
        View groupAlerts = row(settings.findViewById(R.id.recyclerView_emchat), "群消息提醒");
        groupAlerts.findViewById(R.id.toggle_ignore).performClick();
        // Passes once user 1 has an "alerts" array whose entry at index 1 has is_ignore set to 1.
        AppDriver.waitFor(() -> server.state().users.get(1).getJSONArray("alerts") != null
                && server.state().users.get(1).getJSONArray("alerts").getJSONObject(1).getIntValue("is_ignore") == 1);
    }

    // ---- rules and error paths the jobs rest on ----

    @Test
    public void newGroupFormRefusesAnEmptyName() {
        AppDriver.backend();
        AppDriver.loginAs("admin", "admin123");
        MainTabActivity main = openChatTab();
        menu(main, R.id.ll_create_group);
        NewGroupActivity form = followWhenStarted(NewGroupActivity.class);
        ((EditText) form.findViewById(R.id.et_group_description)).setText("每周六早上出发");
        form.findViewById(R.id.btn_commit).performClick();
        // The empty name is refused on the device with a toast.
        assertEquals("请输入群名称", ShadowToast.getTextOfLatestToast());
        // No upload service is queued, so nothing was sent.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
    }

    @Test
    public void aMemberLeavesTheGroupWhereTheOwnerWouldDissolveIt() throws Exception {
        BackendServer server = AppDriver.backend();
        AppDriver.loginAs("小白", "xiaobai123");
        GroupDetailActivity detail = openGroupSettings(openChatTab());
        // For a member who is not the owner, the exit button reads "删除并退出" and the searchable
        // switch is hidden.
        assertEquals("删除并退出", ((TextView) detail.findViewById(R.id.btn_exit_group)).getText().toString());
        assertEquals(View.GONE, detail.findViewById(R.id.ll_can_search).getVisibility());
        detail.findViewById(R.id.btn_exit_group).performClick();
        ((ConfirmDialog2) ShadowDialog.getLatestDialog()).getConfirmButton().performClick();
        JSONObject g1 = server.state().groups.get(1);
        AppDriver.waitFor(() -> !g1.getJSONArray("members").contains(2));
        // Leaving does not dissolve the group: its status stays 1 on the server.
        assertEquals(1, g1.getIntValue("status"));
        assertTrue(!EMClient.getInstance().groupManager().getGroupFromServer("g1").getMembers().contains("2"));
    }

    @Test
    public void aGroupUnderReviewCanBeGivenUp() {
        BackendServer server = AppDriver.backend();
        // Seeds a second group owned by user 1 with status 3; the server's add assigns its gid.
        JSONObject pending = server.state().groups.add(JSONObject.parseObject(
                "{\"name\":\"读书会\",\"cover\":\"static/group-1.png\",\"desc\":\"每月一本\",\"owner\":1,"
                        + "\"members\":[1],\"status\":3,\"max_num\":200}"));
        // Its eid follows the seed group's pattern, so gid 2 gives "g2".
        pending.put("eid", "g" + pending.getIntValue("gid"));
        AppDriver.loginAs("admin", "admin123");
        MainTabActivity main = openChatTab();
        menu(main, R.id.ll_chat_group);
        MyGroupActivity mine = AppDriver.follow(MyGroupActivity.class);
        View row = row(mine.findViewById(R.id.recyclerView), "读书会");
        // A group with status 3 is marked "审核中" in my groups.
        assertTrue(AppDriver.texts(row).contains("审核中"));
        row.performClick();
        GroupsPendActivity review = AppDriver.follow(GroupsPendActivity.class);
        // The give-up button becomes visible only after the screen has loaded.
        AppDriver.waitFor(() -> review.findViewById(R.id.btn_recreate).getVisibility() == View.VISIBLE);
        review.findViewById(R.id.btn_recreate).performClick();
        ((ConfirmDialog) ShadowDialog.getLatestDialog()).getConfirmButton().performClick();
        // Giving up sets the server status to 4 and closes the review screen.
        AppDriver.waitFor(() -> pending.getIntValue("status") == 4 && review.isFinishing());
        assertNull(EMClient.getInstance().groupManager().getGroup(pending.getString("eid")));
    }

    @Test
    public void aMemberFollowingTheGroupLinkGoesStraightToTheChat() {
        AppDriver.backend();
        AppDriver.loginAs("小白", "xiaobai123");
        openChatTab();
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("pelmevex://group?gid=1"))
                .setClassName(RuntimeEnvironment.getApplication(), JoinGroupConfirmActivity.class.getName());
        JoinGroupConfirmActivity confirm = AppDriver.start(JoinGroupConfirmActivity.class, link);
        // The seed group shows "共2人", its two seed members.
        AppDriver.waitFor(() -> texts(confirm).contains("共2人"));
        confirm.findViewById(R.id.btn_join).performClick();
        // A user who is already a member goes straight from the join button to the group chat,
        // with no application step.
        ChatActivity chat = followWhenStarted(ChatActivity.class);
        assertTrue(texts(chat).contains("社区交流群"));
    }

    @Test
    public void editedGroupInfoReachesTheServer() {
        BackendServer server = AppDriver.backend();
        AppDriver.loginAs("admin", "admin123");
        GroupDetailActivity detail = openGroupSettings(openChatTab());
        AppDriver.waitFor(() -> detail.findViewById(R.id.btn_edit).getVisibility() == View.VISIBLE);
        detail.findViewById(R.id.btn_edit).performClick();
        GroupEditInfoActivity edit = AppDriver.follow(GroupEditInfoActivity.class);
        edit.findViewById(R.id.simpleDraweeView).performClick(); // a new avatar is picked, then given up
        ((AvatarChoiceDialog) ShadowDialog.getLatestDialog()).getAlbumButton().performClick();
        // Cancelling the album pick leaves the old avatar, and the commit below still goes through
        // the upload service.
        shadowOf(edit).receiveResult(AppDriver.nextStarted(), Activity.RESULT_CANCELED, null);
        ((EditText) edit.findViewById(R.id.et_group_name)).setText("社区交流二群");
        edit.findViewById(R.id.btn_commit).performClick();
        runUploadService();
        AppDriver.waitFor(() -> "社区交流二群".equals(server.state().groups.get(1).getString("name")) && edit.isFinishing());
        // The new name must reach the SDK's local copy of the group too.
        assertEquals("社区交流二群", EMClient.getInstance().groupManager().getGroup("g1").getGroupName());
    }

    @Test
    public void theMembersOfABigGroupAreSearchedByName() {
        BackendServer server = AppDriver.backend();
        JSONObject g1 = server.state().groups.get(1);
        // Eight added members plus the two seed members make 10, enough to show the "more members"
        // button.
        for (int i = 1; i <= 8; i++) {
            JSONObject neighbour = server.state().users.add(JSONObject.parseObject("{\"username\":\"邻居" + i + "\"}"));
            g1.getJSONArray("members").add(neighbour.getIntValue("uid"));
        }
        AppDriver.loginAs("admin", "admin123");
        GroupDetailActivity detail = openGroupSettings(openChatTab());
        AppDriver.waitFor(() -> detail.findViewById(R.id.fl_member_more).getVisibility() == View.VISIBLE);   // 10 members
        detail.findViewById(R.id.fl_member_more).performClick();
        GroupMembersActivity members = AppDriver.follow(GroupMembersActivity.class);
        ((EditText) members.findViewById(R.id.edit_contacts_name)).setText("邻居3");
        // Gives the filter time to run after the text change.
        AppDriver.advance(1000);
        RecyclerView found = members.findViewById(R.id.recyclerView);
        row(found, "邻居3");
        // Names 邻居1 to 邻居8 hold exactly one match for "邻居3", so the list has one item.
        assertEquals(1, found.getAdapter().getItemCount());
    }
}
