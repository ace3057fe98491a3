/*
 * Runs the "me" and profile screens of the app under Robolectric against a local backend, checking
 * both what the screens show and what the backend's in-memory state records. Each test logs in
 * through AppDriver, opens a screen either directly by intent or by a tap on the main screen's
 * drawer, then takes over each activity the app starts with AppDriver.follow or AppDriver.start.
 * Assertions read views through the text helpers and read or edit server.state() (users, reports,
 * collections, friendMessages). The helpers at the end search view trees for rows, texts, lists,
 * fragments and dialogs, looping in AppDriver.waitFor until the app has done its asynchronous
 * work. setUp fetches the backend and settles the popup-ad settings before every test.
 */
package com.pelmevex.app104275.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.pelmevex.app104275.AppDriver.picture;
import static com.pelmevex.app104275.AppDriver.slowClick;
import static com.pelmevex.app104275.AppDriver.text;
import static com.pelmevex.app104275.AppDriver.texts;
import static com.pelmevex.app104275.AppDriver.type;

import android.app.Activity;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.activeandroid.query.Select;
import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.view.SimpleDraweeView;
import com.pelmevex.app104275.AppDriver;
import com.pelmevex.app104275.MainTabActivity;
import com.pelmevex.app104275.MyApplication;
import com.pelmevex.app104275.R;
import com.pelmevex.app104275.activity.Chat.ChatActivity;
import com.pelmevex.app104275.activity.Chat.ChatDetailActivity;
import com.pelmevex.app104275.activity.Chat.GroupDetailActivity;
import com.pelmevex.app104275.activity.Chat.MyGroupActivity;
import com.pelmevex.app104275.activity.Forum.PostActivity;
import com.pelmevex.app104275.activity.Forum.SystemPostActivity;
import com.pelmevex.app104275.activity.My.BindPhoneActivity;
import com.pelmevex.app104275.activity.My.CropImageActivity;
import com.pelmevex.app104275.activity.My.MyCollectionActivity;
import com.pelmevex.app104275.activity.My.MyDraftActivity;
import com.pelmevex.app104275.activity.My.PersonBgActivity;
import com.pelmevex.app104275.activity.My.PersonBgChangeActivity;
import com.pelmevex.app104275.activity.My.PersonDetailActivity;
import com.pelmevex.app104275.activity.My.PersonHomeActivity;
import com.pelmevex.app104275.activity.My.PopularityListActivity;
import com.pelmevex.app104275.activity.My.SetBakNameActivity;
import com.pelmevex.app104275.activity.My.SignatureActivity;
import com.pelmevex.app104275.activity.My.VerifyBindPhoneActivity;
import com.pelmevex.app104275.activity.My.myFriends.MyFansFragment;
import com.pelmevex.app104275.activity.My.myFriends.MyFollowsFragment;
import com.pelmevex.app104275.activity.My.myFriends.MyFriendActivity;
import com.pelmevex.app104275.activity.My.myforums.MyForumActivity;
import com.pelmevex.app104275.activity.My.mypai.MyPaiActivity;
import com.pelmevex.app104275.activity.My.mypai.MyPublishPaiFragment;
import com.pelmevex.app104275.activity.My.mypai.MyReplyPaiFragment;
import com.pelmevex.app104275.activity.My.privateMessage.MyPrivateMsgActivity;
import com.pelmevex.app104275.activity.My.privateMessage.MyPrivateMsgHistoryActivity;
import com.pelmevex.app104275.activity.Pai.PaiDetailActivity;
import com.pelmevex.app104275.activity.Pai.PaiPublishActivity;
import com.pelmevex.app104275.activity.ReportActivity;
import com.pelmevex.app104275.activity.SettingActivity;
import com.pelmevex.app104275.activity.ViewHistoryActivity;
import com.pelmevex.app104275.activity.WebviewActivity;
import com.pelmevex.app104275.activity.photo.PhotoActivity;
import com.pelmevex.app104275.activity.photo.PhotoSeeAndSaveActivity;
import com.pelmevex.app104275.data.RefreshUserInfoEvent;
import com.pelmevex.app104275.entity.ViewHistoryItemEntity;
import com.pelmevex.app104275.entity.my.MyDraftEntity;
import com.pelmevex.app104275.fragment.person.AlbumFragment;
import com.pelmevex.app104275.fragment.person.DynamicFragment;
import com.pelmevex.app104275.service.DraftService;
import com.pelmevex.app104275.service.UpLoadService;
import com.pelmevex.app104275.util.AppConfig;
import com.pelmevex.app104275.util.UserSession;
import com.pelmevex.app104275.webviewlibrary.SystemWebviewActivity;
import com.pelmevex.app104275.wedgit.ConfirmDialog;
import com.pelmevex.app104275.wedgit.GenderDialog;
import com.pelmevex.app104275.wedgit.dialog.AvatarChoiceDialog;
import com.pelmevex.app104275.wedgit.dialog.NicknameDialog;
import com.pelmevex.app104275.wedgit.dialog.gift.GiftDialog;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/**
 * Me and profiles: a user's home page, my profile, follows and fans, my threads / pai /
 * collections / drafts / history, private messages, reports and the gold / level / sign-in pages,
 * each from the place the program opens it, against the backend replacement.
 * Seed: admin (uid 1) follows 小白 (2); 小白 and 老王 (3) follow admin.
 */
@RunWith(RobolectricTestRunner.class)
public class MeJobsTest {

    /**
     * The backend for the running test, set in setUp and set again when a test stops it, so that
     * user() and report() read the state of the backend in use.
     */
    private BackendServer server;
    /**
     * Robolectric's application context, used to build intents and, through shadowOf, to read
     * started services and the latest popup window.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // AppDriver.backend() runs before every test; the tests seed and read users by uid, as the
        // class comment lists them.
        server = AppDriver.backend();
        // today's popup ad has been seen (it would come over the screens at any moment)
        AppConfig.getInstance().setGlobalAdShown(true);
        // Stores the run's own day as the last open date, in the yyyy-MM-dd form, next to the
        // shown flag set above.
        AppConfig.getInstance().setLastOpenDate(new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date()));
    }

    // ---- a user's home page ----

    @Test
    public void aFollowedUsersPageTakesARemark() {
        // From here on admin, uid 1, follows uid 2, so uid 2's page is a followed user's page.
        AppDriver.loginAs("admin", "admin123");
        // Opened by intent with the uid as a string extra; openHome only returns once a username
        // is on screen.
        PersonHomeActivity home = openHome("2");
        assertEquals("喜欢拍照和美食", text(home, R.id.tv_sign));
        // No remark has been stored yet, so the remark line stays hidden, and the unfollow control
        // shows because the follow exists.
        assertEquals(View.GONE, home.findViewById(R.id.tv_bak_name).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.ll_unfollow_operation).getVisibility());

        // the remark, from the share menu: an emptied name cannot be saved
        home.findViewById(R.id.rl_person_share).performClick();
        // The share menu is the latest dialog; dialog() hands back its decor view so entries can
        // be found by id.
        View menu = dialog();
        // The remark entry is offered here because the user is followed.
        assertEquals(View.VISIBLE, menu.findViewById(R.id.ll_bak_name).getVisibility());
        menu.findViewById(R.id.ll_bak_name).performClick();
        SetBakNameActivity remark = AppDriver.follow(SetBakNameActivity.class);
        assertEquals("小白", text(remark, R.id.et_bak_name));
        // Clearing the field must disable the finish button, so an empty remark can never be sent.
        type(remark, R.id.et_bak_name, "");
        assertFalse(remark.findViewById(R.id.tv_finish).isEnabled());
        // The padded input "  小白同学 " is expected to be stored trimmed, as "小白同学".
        type(remark, R.id.et_bak_name, "  小白同学 ");
        remark.findViewById(R.id.tv_finish).performClick();
        // The server is only read once the remark screen has finished, which happens after the
        // save.
        AppDriver.waitFor(remark::isFinishing);
        // Remarks are kept on the viewer's record, under "memo", keyed by the other user's uid as
        // a string.
        assertEquals("小白同学", user(1).getJSONObject("memo").getString("2"));
        // The open home page picks up the new remark, with its prefix, without being reopened.
        assertEquals("备注：小白同学", text(home, R.id.tv_bak_name));
    }

    @Test
    public void blacklistingDropsTheFollowAndLocksThePageUntilRemoved() {
        AppDriver.loginAs("admin", "admin123");
        PersonHomeActivity home = openHome("2");
        home.findViewById(R.id.rl_person_share).performClick();
        // Adds to the blacklist from the share menu; the confirmation names the user before
        // anything is sent.
        dialog().findViewById(R.id.ll_pull_into_blacklist).performClick();
        ConfirmDialog confirm = (ConfirmDialog) ShadowDialog.getLatestDialog();
        assertTrue(AppDriver.texts(confirm.getWindow().getDecorView()).contains("确定将小白加入黑名单"));
        confirm.getConfirmButton().performClick();
        // The blacklist banner only shows after the backend has answered, so the server checks
        // below wait for it.
        AppDriver.waitFor(() -> home.findViewById(R.id.ll_blacklist).getVisibility() == View.VISIBLE);
        // A single action must both add uid 2 to admin's blacklist and drop the follow.
        assertTrue(user(1).getJSONArray("blacklist").contains(2));
        assertFalse(user(1).getJSONArray("follows").contains(2));
        assertEquals(home.getString(R.string.put_in_blacklist), text(home, R.id.tv_black_msg));
        // With the follow gone, the page offers the follow button again.
        assertEquals(View.VISIBLE, home.findViewById(R.id.ll_follow_operation).getVisibility());
        assertEquals("拉进黑名单成功", ShadowToast.getTextOfLatestToast());

        home.findViewById(R.id.rl_person_share).performClick();
        View menu = dialog();
        // Once a user is blacklisted, the menu hides the add entry and offers removal in its
        // place.
        assertEquals(View.GONE, menu.findViewById(R.id.ll_pull_into_blacklist).getVisibility());
        menu.findViewById(R.id.ll_pull_out_blacklist).performClick();
        // Removal needs no confirmation; the banner hides once the server has answered.
        AppDriver.waitFor(() -> home.findViewById(R.id.ll_blacklist).getVisibility() == View.GONE);
        assertFalse(user(1).getJSONArray("blacklist").contains(2));
    }

    @Test
    public void aUserWhoBlacklistedMeRefusesMyFollowAndShowsWhy() {
        // The seed record is edited before login, so the page opened below sees that uid 3 has
        // blacklisted uid 1.
        user(3).getJSONArray("blacklist").add(1);
        AppDriver.loginAs("admin", "admin123");
        PersonHomeActivity home = openHome("3");
        // The banner text here is the "you are on their blacklist" string, not the one shown when
        // the viewer blacklists someone.
        assertEquals(home.getString(R.string.in_blacklist), text(home, R.id.tv_black_msg));
        home.findViewById(R.id.ll_follow_operation).performClick();
        // The refusal toast is checked straight after the tap, before any waiting.
        assertEquals("对方拒绝了你的关注", ShadowToast.getTextOfLatestToast());
        // Lets any request the tap might have sent reach the server, so the check below cannot
        // pass early.
        AppDriver.waitForServer();
        assertFalse(user(1).getJSONArray("follows").contains(3));
    }

    @Test
    public void sayingHiSendsThePickedGreeting() {
        AppDriver.loginAs("admin", "admin123");
        PersonHomeActivity home = openHome("3");
        home.findViewById(R.id.ll_sayhi).performClick();
        // The null and isShowing checks come before dialog(), which would fail on a missing
        // dialog; the wait ends only once the greeting list is filled.
        AppDriver.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && AppDriver.texts(dialog()).contains("看了你的动态，交个朋友吧"));
        // findList returns the first ListView of the dialog's tree in depth-first order.
        ListView greetings = findList(dialog());
        // Taps position 1, the second greeting, which must be the text checked below.
        greetings.performItemClick(greetings.getChildAt(1), 1, 1);
        AppDriver.waitFor(() -> "打招呼成功".equals(ShadowToast.getTextOfLatestToast()));
        // Picks the first stored friend message addressed to uid 3, so it is the greeting just
        // sent.
        JSONObject hi = server.state().friendMessages.first(m -> m.getIntValue("to_uid") == 3);
        assertEquals(1, hi.getIntValue("from_uid"));
        assertEquals("看了你的动态，交个朋友吧", hi.getString("content"));
    }

    @Test
    public void myOwnPageChangesItsCoverAndShowsANewSignature() {
        AppDriver.loginAs("admin", "admin123");
        MainTabActivity main = main();
        // Opens the logged-in user's own home page from the drawer, not by uid.
        slowClick(main.findViewById(R.id.tv_user_homepage));
        PersonHomeActivity home = AppDriver.follow(PersonHomeActivity.class);
        AppDriver.waitFor(() -> "admin".equals(text(home, R.id.tv_username)));
        // An own page shows the edit entry and hides say-hi.
        assertEquals(View.VISIBLE, home.findViewById(R.id.ll_userinfo_edit).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.ll_sayhi).getVisibility());

        home.findViewById(R.id.sdv_header).performClick();
        PersonBgActivity covers = AppDriver.follow(PersonBgActivity.class);
        RecyclerView grid = covers.findViewById(R.id.recyclerView);
        // The grid is measured and laid out by hand so that it has child views to click.
        layout(grid);
        // Child index 2 is the third cover; the change screen titles it "3/12", and cover_id 3 is
        // expected on the server and in the session.
        grid.getChildAt(2).performClick();
        PersonBgChangeActivity change = AppDriver.follow(PersonBgChangeActivity.class);
        assertEquals("3/12", text(change, R.id.tv_title));
        change.findViewById(R.id.rl_change).performClick();
        AppDriver.waitFor(change::isFinishing);
        assertEquals(3, user(1).getIntValue("cover_id"));
        assertEquals(3, UserSession.getInstance().getCurrentUser().getCover());
        // The header image must now load the local resource of cover 3; the controller's string
        // form is searched for that resource URI.
        assertTrue(String.valueOf(((SimpleDraweeView) home.findViewById(R.id.sdv_header)).getController())
                .contains("res:///" + R.mipmap.bg_webp_3));

        home.findViewById(R.id.tv_sign).performClick();
        SignatureActivity signature = AppDriver.follow(SignatureActivity.class);
        type(signature, R.id.edit_signature, "今天也要开心");
        signature.findViewById(R.id.btn_save).performClick();
        AppDriver.waitFor(signature::isFinishing);
        // The signature is stored on the server and shown on the open home page without a reload.
        assertEquals("今天也要开心", user(1).getString("sign"));
        assertEquals("今天也要开心", text(home, R.id.tv_sign));
    }

    @Test
    public void aProfileRefreshKeepsTheFirstPostsDateHeading() {
        AppDriver.loginAs("admin", "admin123");
        PersonHomeActivity home = openHome("2");
        // The dynamics tab is found among the activity's fragments by type.
        ListView dynamics = fragment(home, DynamicFragment.class).getView().findViewById(R.id.lv_dynamics);
        // rowOf waits until that post is in the list, so the snapshot below is taken of a loaded
        // list.
        rowOf(dynamics, "今天的晚霞");
        // Snapshot of every text of the list, headings included, to compare after the refresh.
        String before = AppDriver.texts(dynamics);
        // The refresh event goes through the app's bus, the way the app asks profile screens to
        // reload.
        MyApplication.getBus().post(new RefreshUserInfoEvent());
        AppDriver.waitForServer();
        // the pager makes the tab's view again on a reload
        ListView reloaded = fragment(home, DynamicFragment.class).getView().findViewById(R.id.lv_dynamics);
        rowOf(reloaded, "今天的晚霞");
        // Identical texts mean the reload kept every heading, including the one over the first
        // post.
        assertEquals(before, AppDriver.texts(reloaded));
    }

    @Test
    public void theDynamicsAndAlbumTabsOpenTheUsersPostsAndPhotos() {
        AppDriver.loginAs("admin", "admin123");
        PersonHomeActivity home = openHome("2");
        ListView dynamics = fragment(home, DynamicFragment.class)
                .getView().findViewById(R.id.lv_dynamics);
        rowOf(dynamics, "今天的晚霞");
        // The second post in the list opens the thread screen with tid "2".
        rowOf(dynamics, "周末去哪儿吃？").performClick();
        assertEquals("2", AppDriver.follow(PostActivity.class).getIntent().getStringExtra("tid"));

        ViewPager pager = home.findViewById(R.id.view_pager);
        // Index 1 of the pager is the album tab.
        pager.setCurrentItem(1);
        Fragment album = fragment(home, AlbumFragment.class);
        // Each attempt lays the album list out again, since its photo row only appears once the
        // list has data and has been laid out.
        AppDriver.waitFor(() -> {
            ListView list = album.getView().findViewById(R.id.lv_album);
            layout(list);
            return list.findViewById(R.id.albumLayout) != null;
        });
        ViewGroup photos = album.getView().findViewById(R.id.albumLayout);
        // The first photo opens the viewer, whose caption holds the post's text.
        photos.getChildAt(0).performClick();
        PhotoSeeAndSaveActivity photo = AppDriver.follow(PhotoSeeAndSaveActivity.class);
        AppDriver.waitFor(() -> text(photo, R.id.tv_content).contains("今天的晚霞"));
        photo.findViewById(R.id.tv_content).performClick();
        // Tapping the caption opens the pai behind the photo, id "1".
        assertEquals("1", AppDriver.follow(PaiDetailActivity.class).getIntent().getStringExtra("id"));
    }

    @Test
    public void thePopularityRankingListsTheGiversAndLeadsToTheGiftDialog() {
        // Logged in as 老王 (uid 3), a third user viewing uid 2's page.
        AppDriver.loginAs("老王", "laowang123");
        PersonHomeActivity home = openHome("2");
        home.findViewById(R.id.tv_list).performClick();
        // The ranking is started from the intent the home page asked for, so its result can be
        // handed back to that same request.
        Intent rankingIntent = AppDriver.nextStarted();
        PopularityListActivity ranking =
                AppDriver.start(PopularityListActivity.class, rankingIntent);
        // The ranking lists admin as a giver and "未上榜" for the viewer, who has no place on it.
        waitForTexts(ranking, "admin", "未上榜");
        ranking.findViewById(R.id.btn_send_gift).performClick();
        // Returns the ranking's result to the home page as Android would when the ranking closes;
        // the home page answers by showing the gift dialog.
        shadowOf(home).receiveResult(rankingIntent, shadowOf(ranking).getResultCode(), shadowOf(ranking).getResultIntent());
        // GiftDialog is a fragment dialog, so it is looked for in the fragment manager rather than
        // through ShadowDialog.
        AppDriver.waitFor(() -> home.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof GiftDialog));
    }

    // ---- my profile ----

    @Test
    public void myProfileTakesNicknameGenderBirthdayAndAvatar() throws Exception {
        AppDriver.loginAs("admin", "admin123");
        MainTabActivity main = main();
        // The drawer's user info block opens the profile details.
        main.findViewById(R.id.ll_left_userinfo).performClick();
        PersonDetailActivity profile = AppDriver.follow(PersonDetailActivity.class);
        // The seeded signature being shown means the profile data has arrived.
        AppDriver.waitFor(() -> "社区管理员".equals(text(profile, R.id.tv_signature)));

        // nickname: an empty one is refused by the dialog
        profile.findViewById(R.id.nickname_view).performClick();
        NicknameDialog nickname = (NicknameDialog) ShadowDialog.getLatestDialog();
        // Confirming with nothing typed must give a toast and leave the dialog open.
        nickname.getConfirmView().performClick();
        assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(nickname.isShowing());
        nickname.getEditText().setText("社区小管家");
        nickname.getConfirmView().performClick();
        AppDriver.waitFor(() -> "社区小管家".equals(text(profile, R.id.tv_nickname)));
        // Only the nickname changes; the login name stays "admin".
        assertEquals("社区小管家", user(1).getString("nickname"));
        assertEquals("admin", user(1).getString("username"));

        // gender
        profile.findViewById(R.id.gender_view).performClick();
        ((GenderDialog) ShadowDialog.getLatestDialog()).getSecondItem().performClick();
        // The second gender item maps to gender 2 on the server and to the sex_two string on
        // screen.
        AppDriver.waitFor(() -> profile.getString(R.string.sex_two).equals(text(profile, R.id.tv_gender)));
        assertEquals(2, user(1).getIntValue("gender"));

        // birthday
        profile.findViewById(R.id.birthday_view).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The picker opens on the stored birth year, 1990.
        assertEquals(1990, picker.getDatePicker().getYear());
        // DatePicker months count from zero, so (1991, 1, 3) is 3 February 1991 and reads
        // "1991/02/03".
        picker.getDatePicker().updateDate(1991, 1, 3);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.waitFor(() -> "1991/02/03".equals(text(profile, R.id.tv_birthday)));
        assertEquals("1991/02/03", user(1).getString("birthday"));

        // avatar: a picture from the album, cropped, uploaded by the upload service
        profile.findViewById(R.id.avatar_view).performClick();
        ((AvatarChoiceDialog) ShadowDialog.getLatestDialog()).getAlbumButton().performClick();
        // The album button starts the photo picker; its intent is taken so a result can be
        // returned to it.
        Intent pick = AppDriver.nextStarted();
        assertEquals(PhotoActivity.class.getName(), pick.getComponent().getClassName());
        // The result carries no data, so the picture is placed in the application's selected-image
        // list first, where the profile screen takes it from.
        MyApplication.getmSeletedImg().add(picture(profile, "me.png", 120));
        shadowOf(profile).receiveResult(pick, Activity.RESULT_OK, null);
        Intent cropIntent = AppDriver.nextStarted();
        // The crop screen is started from the intent the profile screen asked for, and its OK
        // result goes back to that request.
        CropImageActivity crop = AppDriver.start(CropImageActivity.class, cropIntent);
        crop.findViewById(R.id.btn_ok).performClick();
        shadowOf(profile).receiveResult(cropIntent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        // Cropping hands the image to the upload service; type 4 is the value this avatar upload
        // is expected to carry.
        Intent upload = shadowOf(app).getNextStartedService();
        assertEquals(4, upload.getIntExtra("type", 0));
        // Robolectric runs the intent service's work directly on the test thread through
        // handleIntent.
        Robolectric.buildIntentService(UpLoadService.class, upload).create().handleIntent();
        AppDriver.waitFor(() -> "上传头像成功".equals(ShadowToast.getTextOfLatestToast()));
        // The server stores the upload's key, not a full address; the session's face URL is the
        // backend base followed by that key.
        String avatar = user(1).getString("avatar"); // the key of the upload
        assertTrue(avatar, avatar.endsWith(".jpg"));
        assertEquals("http://127.0.0.1:18275/" + avatar, UserSession.getInstance().getFaceUrl());

        // the bound phone is verified before it can be changed
        profile.findViewById(R.id.phone_view).performClick();
        // The phone row first starts the verify screen rather than the bind screen.
        assertEquals(VerifyBindPhoneActivity.class.getName(), AppDriver.nextStarted().getComponent().getClassName());
    }

    // ---- follows and fans ----

    @Test
    public void aFanIsFollowedBackFromMyFriendsAndUnfollowedOnTheirPage() {
        AppDriver.loginAs("admin", "admin123");
        MainTabActivity main = main();
        // The fans count opens the friends screen, which holds the follows and fans tabs.
        main.findViewById(R.id.tv_fans).performClick();
        MyFriendActivity friends = AppDriver.follow(MyFriendActivity.class);
        View follows = fragment(friends, MyFollowsFragment.class).getView();
        View fans = fragment(friends, MyFansFragment.class).getView();
        // Both tabs load separately, so the wait covers both lists.
        AppDriver.waitFor(() -> AppDriver.texts(follows).contains("小白") && AppDriver.texts(fans).contains("老王"));
        assertFalse(AppDriver.texts(follows).contains("老王"));
        // Follows here carry no remark text, since no remark has been set.
        assertFalse(AppDriver.texts(follows).contains("备注"));

        View row = rowOf(fans.findViewById(R.id.recyclerView), "老王");
        // Follows the fan back; waitForServer lets the request land before the server check.
        row.findViewById(R.id.follow_participate).performClick();
        AppDriver.waitForServer();
        assertTrue(user(1).getJSONArray("follows").contains(3));
        row.findViewById(R.id.follow_participate).performClick(); // followed now: the button opens the chat
        assertEquals(ChatActivity.class.getName(),
                AppDriver.nextStarted().getComponent().getClassName());

        row.performClick();
        // Tapping the row, outside its button, opens that user's home page.
        PersonHomeActivity home = AppDriver.follow(PersonHomeActivity.class);
        AppDriver.waitFor(() -> "老王".equals(text(home, R.id.tv_username)));
        home.findViewById(R.id.ll_unfollow_operation).performClick();
        // Unfollowing asks through a popup over the button; a tap on its content view confirms.
        shadowOf(app).getLatestPopupWindow().getContentView().performClick(); // the popup over the button
        AppDriver.waitFor(() -> home.findViewById(R.id.ll_follow_operation).getVisibility() == View.VISIBLE);
        assertFalse(user(1).getJSONArray("follows").contains(3));
        // Following again from the page shows the unfollow control and restores the follow on the
        // server.
        home.findViewById(R.id.ll_follow_operation).performClick();
        AppDriver.waitFor(() -> home.findViewById(R.id.ll_unfollow_operation).getVisibility() == View.VISIBLE);
        assertTrue(user(1).getJSONArray("follows").contains(3));
    }

    // ---- my threads, my pai, collections, drafts, history ----

    @Test
    public void myThreadsAndMyPaiListWhatIPostedAndReplied() {
        AppDriver.loginAs("admin", "admin123");
        MainTabActivity main = main();
        main.findViewById(R.id.tv_myforum).performClick();
        MyForumActivity forums = AppDriver.follow(MyForumActivity.class);
        // The threads screen shows admin's thread and the empty-replies text.
        waitForTexts(forums, "欢迎来到社区", "还没有回过贴");
        // Finished so that the next drawer tap is followed to the new screen.
        forums.finish();

        main.findViewById(R.id.tv_local_circle).performClick();
        MyPaiActivity pai = AppDriver.follow(MyPaiActivity.class);
        // The published and replied tabs are separate fragments with a list each.
        rowOf(list(pai, MyPublishPaiFragment.class), "社区活动现场");
        rowOf(list(pai, MyReplyPaiFragment.class), "好美！");
    }

    @Test
    public void aCollectionIsDeletedFromMyCollections() {
        // 小白 is the user with a collected thread.
        AppDriver.loginAs("小白", "xiaobai123");
        MainTabActivity main = main();
        main.findViewById(R.id.tv_collect).performClick();
        MyCollectionActivity mine = AppDriver.follow(MyCollectionActivity.class);
        View row = rowOf(mine.findViewById(R.id.listView), "欢迎来到社区");
        // Looks for a TextView reading exactly "删除" inside the row, which removes the collection.
        withText(row, "删除", true).performClick();
        // Waits for the server to drop the collection, then for the list to lose the row.
        AppDriver.waitFor(() -> server.state().collections.all().isEmpty());
        AppDriver.waitFor(() -> !texts(mine).contains("欢迎来到社区"));
    }

    @Test
    public void aPaiLeftUnsentIsKeptAsADraftAndCleared() {
        AppDriver.loginAs("admin", "admin123");
        MainTabActivity main = main();
        main.findViewById(R.id.tv_local_circle).performClick();
        MyPaiActivity pai = AppDriver.follow(MyPaiActivity.class);
        RecyclerView mine = list(pai, MyPublishPaiFragment.class);
        // Waits until the list has loaded before the helper taps its first row.
        rowOf(mine, "社区活动现场");
        keepNewPaiAsDraft(mine, "还没想好发什么");
        // Drafts are kept on the device per uid; one draft is expected for uid 1.
        List<MyDraftEntity> drafts = DraftService.getDrafts("1");
        assertEquals(1, drafts.size());

        slowClick(main.findViewById(R.id.ll_draft));
        // The draft box is built here through a controller, so the test can pause and resume it
        // later.
        ActivityController<MyDraftActivity> box = Robolectric.buildActivity(MyDraftActivity.class, AppDriver.nextStarted()).setup();
        MyDraftActivity draftBox = box.get();
        waitForTexts(draftBox, "还没想好发什么");
        draftBox.findViewById(R.id.tv_clean).performClick();
        ((ConfirmDialog) ShadowDialog.getLatestDialog()).getConfirmButton().performClick();
        // Confirming the clean removes the stored drafts at once, with no wait.
        assertTrue(DraftService.getDrafts("1").isEmpty());
        // An empty box shows its hint text.
        assertTrue(texts(draftBox).contains("取消发送或发送失败的内容可以被存为草稿"));

        // a draft kept after that brings the list and its clean button back
        keepNewPaiAsDraft(mine, "换个说法再发");
        // Pausing and resuming makes the box read the drafts again and pick up the new one.
        box.pause().resume();
        // The new draft shows, the empty hint is gone and the clean button is back.
        waitForTexts(draftBox, "换个说法再发");
        assertFalse(texts(draftBox).contains("取消发送或发送失败的内容可以被存为草稿"));
        assertEquals(View.VISIBLE, draftBox.findViewById(R.id.tv_clean).getVisibility());
    }

    /** Starts a new pai from my pai list, writes the text and keeps it as a draft on leaving. */
    private static void keepNewPaiAsDraft(RecyclerView mine, String text) {
        // Requires the list to be laid out with its first row present; callers make sure of that
        // with rowOf.
        mine.getChildAt(0).findViewById(R.id.squareupfour).performClick(); // the first row: "today", a new post
        PaiPublishActivity publish = AppDriver.follow(PaiPublishActivity.class);
        AppDriver.waitFor(() -> true);
        // Takes every pending start request, so the caller's next nextStarted() only sees screens
        // opened after this helper.
        while (AppDriver.nextStarted() != null) {
            // the publish screen's own start (photo picker)
        }
        type(publish, R.id.paiPublish_et_input, text);
        // Leaving with text asks whether to keep it; confirming stores the draft.
        publish.findViewById(R.id.btn_back).performClick();
        ((ConfirmDialog) ShadowDialog.getLatestDialog()).getConfirmButton().performClick();
    }

    @Test
    public void aReadThreadIsInTheBrowsingHistoryUntilCleared() {
        AppDriver.loginAs("admin", "admin123");
        // Thread 3 is opened by intent with its tid as a string.
        AppDriver.start(PostActivity.class, new Intent(app, PostActivity.class).putExtra("tid", "3"));
        AppDriver.waitForServer();   // the post screen waits for the site settings when none are loaded yet
        // The post screen hands over to the system post screen, which shows this thread.
        SystemPostActivity thread =
                AppDriver.follow(SystemPostActivity.class);
        // Reading the thread writes one row to the local history table.
        AppDriver.waitFor(() -> new Select().from(ViewHistoryItemEntity.class).count() == 1);
        thread.finish();

        MainTabActivity main = main();
        main.findViewById(R.id.tv_setting).performClick();
        SettingActivity settings = AppDriver.follow(SettingActivity.class);
        settings.findViewById(R.id.setting_read_history).performClick();
        ViewHistoryActivity history = AppDriver.follow(ViewHistoryActivity.class);
        // The history row's container, not the row itself, opens the thread again with tid "3".
        rowOf(history.findViewById(R.id.recyclerView), "新开的公园很漂亮").findViewById(R.id.container).performClick();
        assertEquals("3", AppDriver.follow(PostActivity.class).getIntent().getStringExtra("tid"));

        // Clearing asks for confirmation; after it the table is empty and the empty hint shows.
        history.findViewById(R.id.rl_clear_msg).performClick();
        ((ConfirmDialog) ShadowDialog.getLatestDialog()).getConfirmButton().performClick();
        assertEquals(0, new Select().from(ViewHistoryItemEntity.class).count());
        waitForTexts(history, "浏览的内容，以后都会藏在这里哦~");
    }

    // ---- private messages ----

    @Test
    public void aPrivateMessageConversationOpensFromTheList() {
        AppDriver.loginAs("admin", "admin123");
        MainTabActivity main = main();
        main.findViewById(R.id.tv_private_msg).performClick();
        MyPrivateMsgActivity list = AppDriver.follow(MyPrivateMsgActivity.class);
        // The list shows the latest message of the conversation with 小白.
        waitForTexts(list, "点版块右下角的发帖按钮就可以啦");
        rowOf(list.findViewById(R.id.recyclerView), "小白").performClick();
        MyPrivateMsgHistoryActivity talk = AppDriver.follow(MyPrivateMsgHistoryActivity.class);
        waitForTexts(talk, "管理员你好，请问怎么发帖？");
        String all = texts(talk);
        // Messages run oldest first: the question comes before the answer.
        assertTrue(all.indexOf("管理员你好") < all.indexOf("点版块右下角"));
        // The "没有更多了" text shows that no older messages remain.
        waitForTexts(talk, "没有更多了");
    }

    @Test
    public void aFailedFirstLoadOfPrivateMessagesOffersARetry() {
        AppDriver.loginAs("admin", "admin123");
        MainTabActivity main = main();
        // Stopped before the list is opened, so its first load fails.
        server.stop();
        try {
            main.findViewById(R.id.tv_private_msg).performClick();
            MyPrivateMsgActivity list = AppDriver.follow(MyPrivateMsgActivity.class);
            // The failed-load text followed by "(" is what is looked for; a plain loading text
            // would not match.
            AppDriver.waitFor(() -> texts(list).contains(list.getString(R.string.loading_failed) + "("));
        } finally {
            // Runs even when the wait fails, so the field again holds a running backend.
            server = AppDriver.backend();
        }
    }

    // ---- report ----

    @Test
    public void aUserIsReportedFromTheirPageWithAReason() {
        AppDriver.loginAs("admin", "admin123");
        PersonHomeActivity home = openHome("3");
        home.findViewById(R.id.rl_person_share).performClick();
        dialog().findViewById(R.id.ll_report).performClick();
        ReportActivity report = AppDriver.follow(ReportActivity.class);
        // Opening the report screen starts nothing further.
        assertNull(AppDriver.nextStarted());

        // An empty reason is refused with a toast and nothing is filed.
        report.findViewById(R.id.rl_commit).performClick();
        assertEquals("请输入举报原因，举报原因不能为空！", ShadowToast.getTextOfLatestToast());
        AppDriver.waitFor(() -> true); // ButterKnife takes the next click once the looper has run
        type(report, R.id.edit_report_reason, "发广告");
        report.findViewById(R.id.rl_commit).performClick();
        AppDriver.waitFor(report::isFinishing);
        // The first stored report is this one, as none were filed before it.
        JSONObject filed = server.state().reports.all().get(0);
        // A user report has kind "user" and the reported uid, 3.
        assertEquals("user", filed.getString("kind"));
        assertEquals(3, filed.getIntValue("user_id"));
        assertEquals("发广告", filed.getString("reason"));
        assertEquals(report.getString(R.string.report_success_tip), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void reportsFromThePaiFeedAChatAndAGroupReachTheirPaths() {
        AppDriver.loginAs("admin", "admin123");
        MainTabActivity main = main();

        // a pai of the feed (share sheet) and a reply under it (long press)
        main.findViewById(R.id.ll_pai).performClick();
        // The feed's row for that pai is looked up in the whole window, since the feed lives in a
        // tab of the main screen.
        View post = listRow(main.getWindow().getDecorView(), "今天的晚霞");
        post.findViewById(R.id.tv_share).performClick();
        dialog().findViewById(R.id.ll_report).performClick();
        // report() files the reason and returns the server's record, matched by its reason text.
        JSONObject filed = report("盗图");
        // A pai report is kind "side" with type 1 and the pai's id, 1, as belong_id.
        assertEquals("side", filed.getString("kind"));
        assertEquals(1, filed.getIntValue("type"));
        assertEquals(1, filed.getIntValue("belong_id"));
        // The reply is found by part of its text and long-pressed for its menu.
        withText(post, "谢谢~", false).performLongClick();
        dialog().findViewById(R.id.report).performClick();
        filed = report("骂人");
        assertEquals("side", filed.getString("kind"));
        // A reply report is type 2 and carries the reply's id, 2, as extend_id.
        assertEquals(2, filed.getIntValue("type"));
        assertEquals(2, filed.getIntValue("extend_id"));

        // a chat, from its settings
        PersonHomeActivity home = openHome("2");
        // The chat with uid 2 is opened from that user's page; its detail screen holds the report
        // entry.
        home.findViewById(R.id.tv_chat_operation).performClick();
        ChatActivity chat = AppDriver.follow(ChatActivity.class);
        chat.findViewById(R.id.tv_chat_detail).performClick();
        AppDriver.follow(ChatDetailActivity.class).findViewById(R.id.rel_jubao).performClick();
        filed = report("骚扰");
        assertEquals("chat", filed.getString("kind"));
        // A chat report has kind "chat" and the other user's uid.
        assertEquals(2, filed.getIntValue("user_id"));

        // a group, from its settings
        main.findViewById(R.id.ll_chat).performClick();
        // The chat tab's settings button only exists once that tab has been built.
        AppDriver.waitFor(() -> main.findViewById(R.id.imv_chat_setting) != null);
        main.findViewById(R.id.imv_chat_setting).performClick();
        // The popup over the settings button offers the group list.
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.ll_chat_group).performClick();
        MyGroupActivity groups = AppDriver.follow(MyGroupActivity.class);
        rowOf(groups.findViewById(R.id.recyclerView), "社区交流群").performClick();
        AppDriver.follow(ChatActivity.class).findViewById(R.id.tv_chat_detail).performClick();
        GroupDetailActivity group = AppDriver.follow(GroupDetailActivity.class);
        // The group detail screen is waited on until it shows the group's name.
        waitForTexts(group, "社区交流群");
        group.findViewById(R.id.ll_report).performClick();
        filed = report("广告群");
        assertEquals("user", filed.getString("kind"));
        // A group report is kind "user" with belong_type 4 and the group's id, 1, as belong_id.
        assertEquals(4, filed.getIntValue("belong_type"));
        assertEquals(1, filed.getIntValue("belong_id"));
    }

    // ---- gold, level, sign-in, invite ----

    @Test
    public void goldLevelSignInAndInviteOpenTheirPagesInTheAppsWebView() {
        AppDriver.loginAs("admin", "admin123");
        MainTabActivity main = main();
        // Waits until the drawer shows admin's 500 coins, meaning the user data is in.
        AppDriver.waitFor(() -> "500".equals(text(main, R.id.tv_jinbi_num)));
        assertEquals("签到领金币", text(main, R.id.tv_sign_days));
        // The backend's own base address; every page below is served under it.
        String base = "http://127.0.0.1:18275/";
        // The gold, level and sign-in pages get the uid as a query; the invite page gets none.
        assertEquals(base + "wap/gold?uid=1", webPage(main, R.id.ll_jinbi));
        assertEquals(base + "wap/level?uid=1", webPage(main, R.id.ll_user_level));
        assertEquals(base + "wap/assign?uid=1", webPage(main, R.id.ll_sign));
        assertEquals(base + "wap/invite", webPage(main, R.id.tv_invite_friend));
    }

    @Test
    public void signingInNeedsABoundPhoneWhereTheSiteAsksForOne() {
        // Emptying the phone before login makes this the user the app loads.
        user(1).put("phone", "");
        AppDriver.loginAs("admin", "admin123");
        MainTabActivity main = main();
        slowClick(main.findViewById(R.id.ll_sign));
        // Tapping sign-in shows the toast and starts the phone binding screen.
        assertEquals("请先绑定手机号", ShadowToast.getTextOfLatestToast());
        assertEquals(BindPhoneActivity.class.getName(),
                AppDriver.nextStarted().getComponent().getClassName());
        // Nothing else is started, so the sign-in page is not opened.
        assertNull(AppDriver.nextStarted());
    }

    // ---- helpers ----

    /** Files the report the app opened with this reason; the server's record of it. */
    private JSONObject report(String reason) {
        // Takes over the report screen the app just started.
        ReportActivity report = AppDriver.follow(ReportActivity.class);
        type(report, R.id.edit_report_reason, reason);
        report.findViewById(R.id.rl_commit).performClick();
        AppDriver.waitFor(report::isFinishing);
        // Matching by reason keeps earlier reports of the same test from being returned.
        return server.state().reports.first(r -> reason.equals(r.getString("reason")));
    }

    /** The row (child of a list) of a view tree that shows this text, once it does. */
    private static View listRow(View root, String text) {
        // The array carries the row out of the lambda, which can only read effectively final
        // locals.
        View[] found = new View[1];
        AppDriver.waitFor(() -> {
            View shown = withText(root, text, false);
            if (shown == null) {
                return false;
            }
            View row = shown;
            // Climbs from the text view to the ancestor whose parent is a RecyclerView, which is
            // the row.
            while (!(row.getParent() instanceof RecyclerView)) {
                row = (View) row.getParent();
            }
            found[0] = row;
            return true;
        });
        return found[0];
    }

    private JSONObject user(int uid) {
        // Tests both read and edit the returned record, as the blacklist and phone set-ups do
        // before login.
        return server.state().users.get(uid);
    }

    /** A user's home page as the avatars of the lists open it, once it shows the user. */
    private PersonHomeActivity openHome(String uid) {
        // The uid is passed as a string extra, as the lists pass it.
        PersonHomeActivity home = AppDriver.start(PersonHomeActivity.class,
                new Intent(app, PersonHomeActivity.class).putExtra("uid", uid));
        // An empty username means the profile has not loaded yet.
        AppDriver.waitFor(() -> text(home, R.id.tv_username).length() > 0);
        return home;
    }

    /** The main screen (drawer included) of the logged-in user, its start requests answered. */
    private MainTabActivity main() {
        MainTabActivity main = AppDriver.start(MainTabActivity.class, new Intent(app, MainTabActivity.class));
        // Lets the start-up requests reach the backend before the screens they start are cleared.
        AppDriver.waitForServer();
        // Drains the start requests, so the caller's next nextStarted() or follow gets the screen
        // its own tap opens.
        while (AppDriver.nextStarted() != null) {
            // screens the main tab opens by itself
        }
        return main;
    }

    /** Taps a drawer row that opens a web page and returns the address the app's web view loads. */
    private String webPage(MainTabActivity main, int row) {
        // The tapped row starts a web screen that is built here from that intent.
        slowClick(main.findViewById(row));
        ActivityController<WebviewActivity> web = Robolectric.buildActivity(WebviewActivity.class,
                AppDriver.nextStarted()).setup();
        // The first web screen finishes itself after handing over to the system web view screen.
        AppDriver.waitFor(() -> web.get().isFinishing());
        // Taking it through pause, stop and destroy leaves the next follow to find the screen it
        // started.
        web.pause().stop().destroy();
        SystemWebviewActivity page = AppDriver.follow(SystemWebviewActivity.class);
        // The address is read from the shadow of the page's WebView, the last one it loaded.
        return shadowOf((android.webkit.WebView) page.findViewById(R.id.wv_system_webview)).getLastLoadedUrl();
    }

    private static View dialog() {
        // The latest dialog Robolectric saw, whether or not it is still showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog.getWindow().getDecorView();
    }

    private static Fragment fragment(FragmentActivity activity, Class<? extends Fragment> type) {
        // Returns the first fragment of the given type in the manager's order; failing the test
        // when none is there.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f;
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static ListView findList(View root) {
        // Searches depth-first, children in order; null when the tree holds no ListView.
        if (root instanceof ListView) {
            return (ListView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                ListView found = findList(((ViewGroup) root).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The view of a tree showing this text (exactly, or within a longer text). */
    private static View withText(View root, String text, boolean exact) {
        // Exact mode compares the whole text, otherwise a part is enough; the first match in
        // depth-first order is returned.
        if (root instanceof TextView && (exact ? text.equals(((TextView) root).getText().toString())
                : ((TextView) root).getText().toString().contains(text))) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text, exact);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The list of a page (fragment) of a screen. */
    private static RecyclerView list(FragmentActivity activity, Class<? extends Fragment> page) {
        // Each such page holds its list under the same recyclerView id.
        return fragment(activity, page).getView().findViewById(R.id.recyclerView);
    }

    /** The row of a list that shows this text, once it does (laid out on a tall screen). */
    private static View rowOf(ViewGroup list, String text) {
        // Holds the found row for return, as the lambda cannot assign a local.
        View[] row = new View[1];
        try {
            AppDriver.waitFor(() -> {
                // Laid out again on every try, so rows added by a late load get created.
                layout(list);
                for (int i = 0; i < list.getChildCount(); i++) {
                    if (AppDriver.texts(list.getChildAt(i)).contains(text)) {
                        row[0] = list.getChildAt(i);
                        return true;
                    }
                }
                return false;
            });
        } catch (AssertionError e) {
            // On time-out the error lists every text of the list, to show what it held instead.
            throw new AssertionError("no row " + text + " in:\n" + AppDriver.texts(list), e);
        }
        return row[0];
    }

    private static void layout(View list) {
        // A fixed 1080 by 2000 exact size, tall enough for a list to create several rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 2000);
    }

    /** Runs the app until the screen shows all these texts (its texts are printed when it does not). */
    private static void waitForTexts(Activity activity, String... wanted) {
        // The screen is read again on every try, and all wanted texts must show at the same time.
        try {
            AppDriver.waitFor(() -> {
                String all = texts(activity);
                for (String w : wanted) {
                    if (!all.contains(w)) {
                        return false;
                    }
                }
                return true;
            });
        } catch (AssertionError e) {
            // The failure message holds the screen's texts as they were at time-out.
            throw new AssertionError("screen shows:\n" + texts(activity), e);
        }
    }

}
