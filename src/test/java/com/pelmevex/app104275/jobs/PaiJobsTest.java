/*
 * Drives the app's pai screens end to end under Robolectric, against a BackendServer whose state
 * each test reads and edits directly. Most tests start the backend with AppDriver.backend(), log
 * in, open the pai tab through openPaiTab and paiFragment, and then click views found by id or by
 * shown text. Screens that a click starts are picked up with AppDriver.follow or
 * AppDriver.nextStarted. When a screen returns a result, the test starts it by hand and passes its
 * result back with receiveResult. Started services are run by hand, since the test holds their
 * intents itself. Shared helpers find list rows (row), set a device location (locationFix) and
 * open the nearby and meet pages. announced checks, apart from any screen, how list adapters
 * report rows added page by page.
 */
package com.pelmevex.app104275.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.pelmevex.app104275.AppDriver.find;
import static com.pelmevex.app104275.AppDriver.press;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Supplier;

import backend.BackendServer;
import com.activeandroid.query.Select;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pelmevex.app104275.AppDriver;
import com.pelmevex.app104275.MainTabActivity;
import com.pelmevex.app104275.R;
import com.pelmevex.app104275.activity.Chat.ChatActivity;
import com.pelmevex.app104275.activity.Chat.RadarActivity;
import com.pelmevex.app104275.activity.My.DeclarationActivity;
import com.pelmevex.app104275.activity.My.EditPersonInfoActivity;
import com.pelmevex.app104275.activity.My.MyDraftActivity;
import com.pelmevex.app104275.activity.My.MyMeetActivity;
import com.pelmevex.app104275.activity.My.SelectContactsActivity;
import com.pelmevex.app104275.activity.Pai.New_Pai_WeekorMonthHotWithChooseActivity;
import com.pelmevex.app104275.activity.Pai.PaiDetailActivity;
import com.pelmevex.app104275.activity.Pai.PaiFriendActivity;
import com.pelmevex.app104275.activity.Pai.PaiFriendMeetActivity;
import com.pelmevex.app104275.activity.Pai.PaiFriendPairActivity;
import com.pelmevex.app104275.activity.Pai.PaiLikeListActivity;
import com.pelmevex.app104275.activity.Pai.PaiNearActivity;
import com.pelmevex.app104275.activity.Pai.PaiPublishActivity;
import com.pelmevex.app104275.activity.Pai.PaiPublishChoosePoiActivity;
import com.pelmevex.app104275.activity.Pai.PaiSubscribeActivity;
import com.pelmevex.app104275.activity.Pai.PaiTagActivity;
import com.pelmevex.app104275.activity.Pai.PaiTopicActivity;
import com.pelmevex.app104275.activity.Pai.Pai_NewForumSquareActivity;
import com.pelmevex.app104275.activity.Pai.Pai_Publish_ChooseTopicActivity;
import com.pelmevex.app104275.activity.photo.PhotoActivity;
import com.pelmevex.app104275.entity.pai.Pai_PublishEntity;
import com.pelmevex.app104275.activity.Chat.adapter.MessageAtAdapter;
import com.pelmevex.app104275.activity.Chat.adapter.WalletDetailAdapter;
import com.pelmevex.app104275.activity.My.adapter.BlackListAdapter;
import com.pelmevex.app104275.activity.Pai.adapter.PaiParticipateAdapter;
import com.pelmevex.app104275.activity.Pai.adapter.PoiChooseAdapter;
import com.pelmevex.app104275.activity.adapter.PrivateMsgHistoryAdapter;
import com.pelmevex.app104275.entity.chat.ChatMessageEntity;
import com.pelmevex.app104275.entity.chat.WalletEntity;
import com.pelmevex.app104275.entity.my.BlackListEntity;
import com.pelmevex.app104275.entity.my.RequestPrivateMsgContentEntity;
import com.pelmevex.app104275.entity.pai.PaiLocationPoiEntity;
import com.pelmevex.app104275.entity.pai.PaiNewTopicEntity;
import com.pelmevex.app104275.entity.pai.PaiParticipateActivityEntity;
import com.pelmevex.app104275.entity.pai.PaiSearchTopicEntity;
import com.pelmevex.app104275.entity.pai.PaiTotalActiveEntity;
import com.pelmevex.app104275.fragment.pai.adapter.PaiNewTopicAdapter;
import com.pelmevex.app104275.fragment.pai.adapter.PaiSearchTopicAdapter;
import com.pelmevex.app104275.fragment.pai.adapter.PaiTotalActiveAdapter;
import com.pelmevex.app104275.wedgit.PasteEditText;
import com.pelmevex.app104275.fragment.PaiFragment;
import com.pelmevex.app104275.fragment.my.MyMeetFragment;
import com.pelmevex.app104275.fragment.pai.PaiFriendDynamicFragment;
import com.pelmevex.app104275.fragment.pai.PaiLastedDynamicFragment;
import com.pelmevex.app104275.fragment.pai.PaiNearDynamicFragment;
import com.pelmevex.app104275.fragment.pai.PaiNearPersonFragment;
import com.pelmevex.app104275.fragment.pai.Pai_Topic_NewFragment;
import com.pelmevex.app104275.service.DraftService;
import com.pelmevex.app104275.service.UpLoadService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Runs under RobolectricTestRunner, so Android framework classes are shadowed; every shadowOf call
 * below, and the reading of dialogs and toasts, depends on this runner.
 */
@RunWith(RobolectricTestRunner.class)
public class PaiJobsTest {

    /** The program from its start to the main screen, with the pai tab chosen. */
    static MainTabActivity openPaiTab() {
        // openApp yields the main tab activity. Each caller has already set up the backend and,
        // where needed, logged in, because this helper does neither.
        MainTabActivity main = AppDriver.openApp();
        // Switches to the pai tab by clicking its tab view, so that MainTabActivity attaches the
        // PaiFragment that paiFragment looks for.
        main.findViewById(R.id.ll_pai).performClick();
        // The condition is true at once, so this call matters only for whatever waitFor does
        // before it checks its condition.
        AppDriver.waitFor(() -> true);
        return main;
    }

    /**
     * Returns the first PaiFragment attached to the activity's support fragment manager. get()
     * throws NoSuchElementException if none is attached, so call it only after openPaiTab.
     */
    static PaiFragment paiFragment(MainTabActivity main) {
        return (PaiFragment) main.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof PaiFragment).findFirst().get();
    }

    @Test
    public void paiFeedTopRowsAndTabs() {
        // Checks the pai feed's top blocks and its two feed tabs. The counts (one banner page, two
        // topic rows, two hot rows) are the ones the backend's seed data is expected to give.
        AppDriver.backend();
        AppDriver.loginAs("admin", "admin123");
        PaiFragment pai = paiFragment(openPaiTab());
        View root = pai.getView();
        // Waits for a seeded post's text before counting adapter items, so that the feed request
        // has finished and the counts below are not taken on empty adapters.
        AppDriver.waitFor(() -> AppDriver.texts(root).contains("今天的晚霞"));
        assertEquals(View.VISIBLE, root.findViewById(R.id.rl_ad).getVisibility());
        assertEquals(1, ((ViewPager) root.findViewById(R.id.cycleViewpager)).getAdapter().getCount());
        assertEquals(2, ((RecyclerView) root.findViewById(R.id.rv_topic)).getAdapter().getItemCount());
        assertTrue(AppDriver.texts(root.findViewById(R.id.rv_topic)).contains("#随手拍#"));
        assertEquals(2, ((RecyclerView) root.findViewById(R.id.rv_hot)).getAdapter().getItemCount());
        // The latest-posts tab lives in PaiFragment's child fragment manager, not the activity's,
        // so it is looked up there.
        Fragment latest = pai.getChildFragmentManager().getFragments().stream().filter(f -> f instanceof PaiLastedDynamicFragment).findFirst().get();
        assertTrue(AppDriver.texts(latest.getView()).contains("社区活动现场"));

        // press finds a view by its shown text and clicks it; here that is the friends tab label.
        press(root, "好友动态");
        Fragment friends = pai.getChildFragmentManager().getFragments().stream().filter(f -> f instanceof PaiFriendDynamicFragment).findFirst().get();
        AppDriver.waitFor(() -> AppDriver.texts(friends.getView()).contains("今天的晚霞"));
        // The community post shows in the latest tab but must not show in the friends tab, which
        // proves the two tabs load different lists.
        assertFalse(AppDriver.texts(friends.getView()).contains("社区活动现场"));
    }

    @Test
    public void publishPhotoPost() throws Exception {
        // Publishes a photo post through the whole path: chooser dialog, photo picker, text input,
        // upload service, and then the post and its stored picture on the server.
        BackendServer server = AppDriver.backend();
        AppDriver.loginAs("admin", "admin123");
        // Empties the fake gallery's videos, so the only item is the one picture added next; the
        // grid wait below expects exactly one child.
        MediaJobsTest.Gallery.videos = new String[0];
        MediaJobsTest.pictureInGallery("cafe.png");
        MainTabActivity main = openPaiTab();
        // A plain click on the publish button opens a chooser dialog. The other tests long-click
        // it, which goes straight to PaiPublishActivity.
        paiFragment(main).getView().findViewById(R.id.imv_pai).performClick();
        press(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "发布图片");
        PaiPublishActivity publish = AppDriver.follow(PaiPublishActivity.class);
        AppDriver.waitFor(() -> true);
        // Moves the clock on by 400 before reading the next started intent, which the test then
        // treats as the photo picker's request.
        AppDriver.advance(400);
        Intent pick = AppDriver.nextStarted();
        // Starts the picker by hand with the captured intent, so that its result code and result
        // intent can be read from its shadow afterwards.
        PhotoActivity photos = AppDriver.start(PhotoActivity.class, pick);
        RecyclerView grid = photos.findViewById(R.id.recyclerView);
        AppDriver.waitFor(() -> grid.getChildCount() == 1);
        grid.getChildAt(0).performClick();
        photos.findViewById(R.id.btn_commit).performClick();
        // Passes the picker's result back to the publish screen as if the picker had finished.
        // Without this the publish screen never gets the chosen photo.
        shadowOf(publish).receiveResult(pick, shadowOf(photos).getResultCode(), shadowOf(photos).getResultIntent());
        ((EditText) publish.findViewById(R.id.paiPublish_et_input)).setText("新开的咖啡馆 #随手拍#");
        publish.findViewById(R.id.btn_publish).performClick();
        // Publishing starts a service. Its intent is taken here and run by hand below with
        // buildIntentService(...).handleIntent(), so the upload happens at a point the test
        // chooses.
        Intent upload = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // Publishing leads to the forum square screen. The test waits for its existing post first,
        // so that the new post can later be seen arriving in row 0.
        RecyclerView latest = AppDriver.follow(Pai_NewForumSquareActivity.class).findViewById(R.id.recyclerView);
        AppDriver.waitFor(() -> AppDriver.texts(latest).contains("社区活动现场"));
        Robolectric.buildIntentService(UpLoadService.class, upload).create().handleIntent();
        // Waits until the ActiveAndroid table of pending publishes has no rows left, which this
        // test takes as the upload having finished.
        AppDriver.waitFor(() -> new Select().from(Pai_PublishEntity.class).execute().isEmpty());
        // The new post is read under key 3, the next after the seeded posts; key 2 is 社区活动现场 in
        // the other tests.
        JSONObject post = server.state().sides.get(3);
        assertEquals("新开的咖啡馆 #随手拍#", post.getString("content"));
        AppDriver.waitFor(() -> AppDriver.texts(latest.getChildAt(0)).contains("新开的咖啡馆"));
        JSONObject picture = post.getJSONArray("attaches").getJSONObject(0);
        // The width the server stored for the attached picture must be 60, the width expected from
        // cafe.png.
        assertEquals(60, picture.getIntValue("width"));
        // Requests the attachment's URL from the backend. A 200 response shows that the uploaded
        // file is served at the address stored in the post.
        HttpURLConnection uploaded = (HttpURLConnection) new URL(server.baseUrl() + picture.getString("url")).openConnection();
        assertEquals(200, uploaded.getResponseCode());
    }

    @Test
    public void theEditorsEmojiPanelKeepsItsFacesWhenTheScreenIsRecreated() {
        AppDriver.backend();
        AppDriver.loginAs("admin", "admin123");
        paiFragment(openPaiTab()).getView().findViewById(R.id.imv_pai).performLongClick();
        assertTrue(AppDriver.emojiCellsAfterRecreate(PaiPublishActivity.class, R.id.ll_face, R.id.emoji_viewPager) > 1);
    }

    @Test
    public void textPostWithTopicMentionAndPlace() {
        // Builds a text post with a face, a topic, a mention and a place, then checks the content
        // string, the coordinates and the mention notice on the server.
        BackendServer server = AppDriver.backend();
        AppDriver.loginAs("admin", "admin123");
        // Sets the location before the publish screen opens, so that the place chooser has
        // coordinates; the latitude is checked again at the end.
        locationFix(31.2310, 121.4740);
        paiFragment(openPaiTab()).getView().findViewById(R.id.imv_pai).performLongClick();
        PaiPublishActivity publish = AppDriver.follow(PaiPublishActivity.class);
        AppDriver.advance(400);
        ((EditText) publish.findViewById(R.id.paiPublish_et_input)).setText("周末去爬山");
        publish.findViewById(R.id.ll_face).performClick();
        AppDriver.advance(200);
        ViewPager emoji = publish.findViewById(R.id.emoji_viewPager);
        AppDriver.waitFor(() -> emoji.getChildCount() > 0);
        GridView faces = (GridView) emoji.getChildAt(0);
        // Clicks the first face at position 0. It shows up in the posted content as the token
        // between the typed text and the topic.
        faces.performItemClick(faces.getChildAt(0), 0, 0);

        publish.findViewById(R.id.tv_topic).performClick();
        Intent topicRequest = AppDriver.nextStarted();
        Pai_Publish_ChooseTopicActivity topics = AppDriver.start(Pai_Publish_ChooseTopicActivity.class, topicRequest);
        AppDriver.waitFor(() -> find(topics.getWindow().getDecorView(), "#随手拍#") != null);
        press(topics.getWindow().getDecorView(), "#随手拍#");
        // Passes the chosen topic back to the publish screen. The topic text is appended after the
        // face, as the content assertion below shows.
        shadowOf(publish).receiveResult(topicRequest, shadowOf(topics).getResultCode(), shadowOf(topics).getResultIntent());

        publish.findViewById(R.id.ll_at).performClick();
        SelectContactsActivity contacts = AppDriver.follow(SelectContactsActivity.class);
        AppDriver.waitFor(() -> find(contacts.getWindow().getDecorView(), "小白") != null);
        // Picking the contact is enough to add @小白 here. No result is passed back by hand, unlike
        // the topic and the place.
        press(contacts.getWindow().getDecorView(), "小白");

        publish.findViewById(R.id.tv_address).performClick();
        Intent placeRequest = AppDriver.nextStarted();
        PaiPublishChoosePoiActivity places = AppDriver.start(PaiPublishChoosePoiActivity.class, placeRequest);
        AppDriver.waitFor(() -> find(places.getWindow().getDecorView(), "人民广场") != null);
        press(places.getWindow().getDecorView(), "人民广场");
        // Passes the chosen place back. Its name becomes the post's address, and the location fix
        // supplies the latitude.
        shadowOf(publish).receiveResult(placeRequest, shadowOf(places).getResultCode(), shadowOf(places).getResultIntent());

        publish.findViewById(R.id.btn_publish).performClick();
        Intent upload = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // Runs the upload service on the captured intent, the same way as in publishPhotoPost.
        Robolectric.buildIntentService(UpLoadService.class, upload).create().handleIntent();
        AppDriver.waitFor(() -> new Select().from(Pai_PublishEntity.class).execute().isEmpty());
        JSONObject post = server.state().sides.get(3);
        // The pieces appear in the order they were added: typed text, face token, topic, mention.
        assertEquals("周末去爬山[s:1]#随手拍#@小白", post.getString("content"));
        assertEquals("人民广场", post.getString("address"));
        assertEquals(31.2310, post.getDoubleValue("lat"), 0.0001);
        // The mention must create a notice for user 2 (小白) of type 1 whose target_id is 3, the key
        // of the post just created.
        assertEquals(3, server.state().notices.first(n -> n.getIntValue("uid") == 2 && n.getIntValue("type") == 1).getIntValue("target_id"));
    }

    @Test
    public void emptyPostIsRefusedAndAFailedUploadStaysAsDraft() {
        // First checks that empty content is refused with a toast and starts no service. Then it
        // publishes with the server stopped, so the upload fails and the post is kept as a draft.
        BackendServer server = AppDriver.backend();
        AppDriver.loginAs("admin", "admin123");
        MainTabActivity main = openPaiTab();
        paiFragment(main).getView().findViewById(R.id.imv_pai).performLongClick();
        PaiPublishActivity publish = AppDriver.follow(PaiPublishActivity.class);
        AppDriver.advance(400);
        publish.findViewById(R.id.btn_publish).performClick();
        assertEquals("内容不能为空！", ShadowToast.getTextOfLatestToast());
        // No upload service may be started when the content is empty; getNextStartedService
        // returns null when none was started.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());

        ((EditText) publish.findViewById(R.id.paiPublish_et_input)).setText("断网时发的动态");
        publish.findViewById(R.id.btn_publish).performClick();
        Intent upload = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // The server is stopped after the intent is taken but before the service runs, so the
        // upload request fails.
        server.stop();
        Robolectric.buildIntentService(UpLoadService.class, upload).create().handleIntent();
        // Each check moves the clock on by 500 and then counts drafts, so the timed work of the
        // failed upload gets to run until exactly one draft exists.
        AppDriver.waitFor(() -> {
            AppDriver.advance(500);
            return DraftService.getDrafts().size() == 1;
        });
        assertEquals("断网时发的动态", DraftService.getDrafts().get(0).getContent());
        // The draft entry sits on the main tab activity, not on the publish screen.
        main.findViewById(R.id.ll_draft).performClick();
        assertTrue(AppDriver.texts(AppDriver.follow(MyDraftActivity.class).getWindow().getDecorView()).contains("断网时发的动态"));
    }

    @Test
    public void aFailedPostReopensWithItsMentions() {
        // Saves a failed publish row by hand and reopens it through the extras the editor reads
        // for failed posts. It checks that the text and the mention objects come back.
        AppDriver.backend();
        AppDriver.loginAs("admin", "admin123");
        Pai_PublishEntity failed = new Pai_PublishEntity();
        failed.setUid("1");
        failed.setAtContent("周末去爬山 @小白 ");
        failed.setAtUsersArray("[{\"mark\":\"@\",\"nickname\":\"小白\",\"userId\":\"2\"}]");
        failed.save();
        // The database id is passed as a String, built from the saved row's id; the editor looks
        // the row up with it.
        PaiPublishActivity publish = AppDriver.start(PaiPublishActivity.class, new Intent(RuntimeEnvironment.getApplication(), PaiPublishActivity.class)
                .putExtra("edit_publish_failed_pai", true).putExtra("edit_item_database_id", String.valueOf(failed.getId())));
        // The stored text ends with a space, so the shown text is trimmed before comparing.
        assertEquals("周末去爬山 @小白", AppDriver.text(publish, R.id.paiPublish_et_input).trim());
        // getObjects returns the editor's mention objects as a string, which must still hold 小白's
        // user id 2.
        String mentions = ((PasteEditText) publish.findViewById(R.id.paiPublish_et_input)).getObjects();
        assertTrue(mentions, mentions.contains("\"userId\":\"2\""));
    }

    @Test
    public void aLaterPageIsAnnouncedRowForRow() {
        // Each string lists the range insertions announced while a page of two rows and then a
        // page of three are added. "[2+3]" means the first page announced no range insertion and
        // the second was inserted at 2 with count 3, after the two existing rows.
        Context context = RuntimeEnvironment.getApplication();
        // a first page of two rows, then a second of three
        assertEquals("[2+3]", announced(new MessageAtAdapter(context, new ArrayList<>(), null), ChatMessageEntity.ChatMessageData::new, MessageAtAdapter::addData));
        assertEquals("[2+3]", announced(new WalletDetailAdapter(context, new ArrayList<>(), null), WalletEntity.WalletDetailData.WalletMessageData::new, WalletDetailAdapter::appendMessages));
        assertEquals("[2+3]", announced(new BlackListAdapter(context, null), BlackListEntity.BadMan::new, BlackListAdapter::addItems));
        assertEquals("[2+3]", announced(new PaiParticipateAdapter(context, null, 21), PaiParticipateActivityEntity.DataEntity::new, PaiParticipateAdapter::addItems));
        assertEquals("[2+3]", announced(new PaiTotalActiveAdapter(context, null), PaiTotalActiveEntity.DataEntity::new, PaiTotalActiveAdapter::appendItems));
        // the place list's head row comes first
        assertEquals("[1+2, 3+3]", announced(new PoiChooseAdapter(new ArrayList<>(), context, null, null), PaiLocationPoiEntity.ResultEntity.PoisEntity::new,
                (adapter, page) -> adapter.addPois(page, adapter.getItemCount(), "31.2", "121.4")));
        // older messages go on top
        assertEquals("[0+2, 0+3]", announced(new PrivateMsgHistoryAdapter(context, new ArrayList<>(), null), RequestPrivateMsgContentEntity.PrivateMsgContentEntity::new,
                (adapter, page) -> adapter.addMessages(page, 1)));
        // Both topic adapters announce each page, starting at 0 and then at 2, the count before
        // the second page.
        assertEquals("[0+2, 2+3]", announced(new PaiNewTopicAdapter(context, new ArrayList<>(), null), PaiNewTopicEntity.DataEntity::new,
                (adapter, page) -> adapter.insertTopics(page, adapter.getItemCount())));
        assertEquals("[0+2, 2+3]", announced(new PaiSearchTopicAdapter(context, new ArrayList<>(), null), PaiSearchTopicEntity.DataEntity::new,
                (adapter, page) -> adapter.insertTopics(page, adapter.getItemCount())));
    }

    /** The insertions (start+count) a list announces while a page of two rows and then one of three are added. */
    private static <A extends RecyclerView.Adapter<?>, T> String announced(A adapter, Supplier<T> row, BiConsumer<A, List<T>> addPage) {
        // Holds one "start+count" entry per onItemRangeInserted call. Other notifications, such as
        // a change or a full data-set change, leave no entry, so a page announced that way is
        // missing from the result.
        List<String> inserted = new ArrayList<>();
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int start, int count) {
                inserted.add(start + "+" + count);
            }
        });
        // Each page is a new ArrayList of fresh rows from the supplier, so an adapter that keeps
        // or changes the list it gets does not touch the other page.
        addPage.accept(adapter, new ArrayList<>(Arrays.asList(row.get(), row.get())));
        addPage.accept(adapter, new ArrayList<>(Arrays.asList(row.get(), row.get(), row.get())));
        // List.toString joins the entries, for example "[0+2, 2+3]" for pages at 0 and 2.
        return inserted.toString();
    }

    @Test
    public void likeReplyAndDeleteReplyInTheFeed() {
        // Likes a post, replies to another, then deletes that reply, checking the server's counts
        // each time.
        BackendServer server = AppDriver.backend();
        AppDriver.loginAs("admin", "admin123");
        View feed = paiFragment(openPaiTab()).getView();
        AppDriver.waitFor(() -> AppDriver.texts(feed).contains("今天的晚霞"));
        // row climbs from the post's text to its RecyclerView item, so the like control found is
        // the one in that post's row.
        row(feed, "社区活动现场 #社区活动#").findViewById(R.id.ll_zan_operation).performClick();
        // The post under key 2 must now list user 1, admin's id in these tests, among its likes.
        AppDriver.waitFor(() -> server.state().sides.get(2).getJSONArray("likes").contains(1));

        row(feed, "今天的晚霞 #随手拍#").findViewById(R.id.tv_pinglun).performClick();
        AppDriver.advance(300);
        // The reply button opens a dialog after a delay; the 300 advance above lets it show before
        // it is read as the latest dialog.
        Dialog box = ShadowDialog.getLatestDialog();
        ((EditText) box.findViewById(R.id.et_input)).setText("真好看");
        box.findViewById(R.id.btn_send).performClick();
        // The row is looked up again inside the condition each time, because the list may rebind
        // and replace the row views after the reply.
        AppDriver.waitFor(() -> find(row(feed, "今天的晚霞 #随手拍#"), "admin: 真好看") != null);
        // The seed holds two replies, so three means exactly one was added; the delete below
        // brings it back to two.
        assertEquals(3, server.state().sideReplies.size());

        // Long-clicking the reply line opens a menu, and 删除 is pressed in it.
        find(row(feed, "今天的晚霞 #随手拍#"), "admin: 真好看").performLongClick();
        press(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "删除");
        AppDriver.waitFor(() -> find(row(feed, "今天的晚霞 #随手拍#"), "admin: 真好看") == null);
        assertEquals(2, server.state().sideReplies.size());
    }

    @Test
    public void deleteOwnPostFromItsMenu() {
        // Confirms the delete. The server marks post 2 deleted with 1, and the feed stops showing
        // it.
        BackendServer server = AppDriver.backend();
        View feed = pressDeleteOnOwnPost();
        press(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        AppDriver.waitFor(() -> server.state().sides.get(2).getIntValue("deleted") == 1);
        AppDriver.waitFor(() -> !AppDriver.texts(feed).contains("社区活动现场"));
    }

    @Test
    public void aFailedDeleteClosesItsSpinner() {
        // The server is stopped after the delete menu but before 确定, so the delete request fails.
        // The test then needs the progress dialog to close on failure.
        BackendServer server = AppDriver.backend();
        pressDeleteOnOwnPost();
        server.stop();
        press(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        // Passes only when the latest dialog is a ProgressDialog that is no longer showing.
        AppDriver.waitFor(() -> ShadowDialog.getLatestDialog() instanceof ProgressDialog
                && !ShadowDialog.getLatestDialog().isShowing());
    }

    /** Logs in as the author of "社区活动现场", opens the pai feed and presses 删除 in the post's menu. */
    private View pressDeleteOnOwnPost() {
        // Callers must start the backend before calling this, because the helper only logs in. It
        // leaves the delete confirmation as the latest dialog for the caller to press.
        AppDriver.loginAs("admin", "admin123");
        View feed = paiFragment(openPaiTab()).getView();
        AppDriver.waitFor(() -> AppDriver.texts(feed).contains("社区活动现场"));
        // The share control opens the post's menu, which holds 删除.
        row(feed, "社区活动现场 #社区活动#").findViewById(R.id.tv_share).performClick();
        press(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "删除");
        return feed;
    }

    @Test
    public void likersAndDetailPage() {
        // Checks the like count text, the likers list and a detail page whose replies are at the
        // end of its list.
        AppDriver.backend();
        AppDriver.loginAs("admin", "admin123");
        View feed = paiFragment(openPaiTab()).getView();
        AppDriver.waitFor(() -> AppDriver.texts(feed).contains("今天的晚霞"));
        // "2赞" is the seeded like count shown on the row.
        assertTrue(AppDriver.texts(row(feed, "今天的晚霞 #随手拍#")).contains("2赞"));
        row(feed, "今天的晚霞 #随手拍#").findViewById(R.id.like_Layout).performClick();
        PaiLikeListActivity likers = AppDriver.follow(PaiLikeListActivity.class);
        AppDriver.waitFor(() -> AppDriver.texts(likers.getWindow().getDecorView()).contains("老王"));
        assertTrue(AppDriver.texts(likers.getWindow().getDecorView()).contains("admin"));

        row(feed, "今天的晚霞 #随手拍#").findViewById(R.id.expandable_text).performClick();
        PaiDetailActivity detail = AppDriver.follow(PaiDetailActivity.class);
        RecyclerView list = detail.findViewById(R.id.recyclerView);
        // Waits until the detail list has more than three items. It then scrolls to the last one,
        // because a RecyclerView binds only rows near the screen, and the reply texts are not in
        // the view tree until their rows are bound.
        AppDriver.waitFor(() -> list.getAdapter().getItemCount() > 3);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        AppDriver.waitFor(() -> AppDriver.texts(list).contains("谢谢~"));
        assertTrue(AppDriver.texts(list).contains("小白 回复 admin"));
    }

    @Test
    public void followATopicAndOpenIt() {
        // Follows a topic from the topic list, then opens it and checks that it shows its post and
        // the followed state.
        BackendServer server = AppDriver.backend();
        AppDriver.loginAs("admin", "admin123");
        paiFragment(openPaiTab()).getView().findViewById(R.id.rl_block_topic).performClick();
        PaiTopicActivity topics = AppDriver.follow(PaiTopicActivity.class);
        View list = topics.findViewById(R.id.recyclerView);
        AppDriver.waitFor(() -> AppDriver.texts(list).contains("社区活动"));
        row(list, "社区活动").findViewById(R.id.tv_follow).performClick();
        AppDriver.waitFor(() -> AppDriver.texts(row(list, "社区活动")).contains("已关注"));
        // Topic 2 must now list user 1 (admin) among its followers.
        assertTrue(server.state().topics.get(2).getJSONArray("followers").contains(1));

        // Pressing the topic's name, not its follow button, opens its tag screen.
        press(list, "社区活动");
        PaiTagActivity tag = AppDriver.follow(PaiTagActivity.class);
        AppDriver.waitFor(() -> AppDriver.texts(tag.getWindow().getDecorView()).contains("社区活动现场"));
        assertTrue(AppDriver.texts(tag.getWindow().getDecorView()).contains("已关注"));
    }

    @Test
    public void aTopicsNewestPostsComeInPages() {
        // Adds ten posts by user 3 with the topic, each one minute older than the one before (i =
        // 1 is the newest), so the topic's newest list needs a second page. No login is done in
        // this test.
        BackendServer server = AppDriver.backend();
        for (int i = 1; i <= 10; i++) {
            JSONObject side = new JSONObject();
            side.put("user_id", 3);
            side.put("content", "活动花絮" + i + " #社区活动#");
            // created is in seconds: the current time in milliseconds divided by 1000, minus 60
            // seconds for each step of i.
            side.put("created", System.currentTimeMillis() / 1000 - 60 * i);
            side.put("likes", new JSONArray());
            server.state().sides.add(side);
        }
        paiFragment(openPaiTab()).getView().findViewById(R.id.rl_block_topic).performClick();
        View topics = AppDriver.follow(PaiTopicActivity.class).findViewById(R.id.recyclerView);
        AppDriver.waitFor(() -> AppDriver.texts(topics).contains("社区活动"));
        press(topics, "社区活动");
        PaiTagActivity tag = AppDriver.follow(PaiTagActivity.class);
        // Reads the recyclerView field of the tag screen's newest-posts fragment directly.
        RecyclerView newest = tag.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof Pai_Topic_NewFragment).map(f -> ((Pai_Topic_NewFragment) f).recyclerView).findFirst().get();
        // The first page must give ten posts plus one more item, 11 in all.
        AppDriver.waitFor(() -> newest.getAdapter().getItemCount() == 10 + 1);
        // Position 10 is the last item; scrolling to it is what requests the next page.
        newest.smoothScrollToPosition(10);
        // The second page must add exactly one post, giving 12 items.
        AppDriver.waitFor(() -> newest.getAdapter().getItemCount() == 11 + 1);
    }

    @Test
    public void hotPostsOfWeekAndMonth() {
        // Adds a post ten days old (10 × 86400 seconds) with 500 hits. It must be missing from the
        // default hot list and appear once the month list (月榜) is chosen.
        BackendServer server = AppDriver.backend();
        JSONObject old = new JSONObject();
        old.put("user_id", 3);
        old.put("content", "上个月的老照片");
        old.put("created", System.currentTimeMillis() / 1000 - 10 * 86400);
        old.put("likes", new JSONArray());
        old.put("hits", 500);
        server.state().sides.add(old);
        paiFragment(openPaiTab()).getView().findViewById(R.id.rl_day_hot_top).performClick();
        View hot = AppDriver.follow(New_Pai_WeekorMonthHotWithChooseActivity.class).getWindow().getDecorView();
        AppDriver.waitFor(() -> AppDriver.texts(hot).contains("今天的晚霞"));
        assertFalse(AppDriver.texts(hot).contains("上个月的老照片"));
        press(hot, "月榜");
        AppDriver.waitFor(() -> AppDriver.texts(hot).contains("上个月的老照片"));
    }

    @Test
    public void nearbyPostsFromTheRadar() {
        // With the radar on, the nearby block leads to the radar screen, and its view-posts button
        // opens PaiNearActivity. The nearby posts there must include 今天的晚霞 and leave out 社区活动现场.
        AppDriver.backend();
        AppDriver.loginAs("admin", "admin123");
        locationFix(31.2310, 121.4740);
        paiFragment(openPaiTab()).getView().findViewById(R.id.rl_block_nearby).performClick();
        RadarActivity radar = AppDriver.follow(RadarActivity.class);
        radar.findViewById(R.id.tv_view_dynamic).performClick();
        PaiNearActivity nearby = AppDriver.follow(PaiNearActivity.class);
        View posts = nearby.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof PaiNearDynamicFragment).findFirst().get().getView();
        AppDriver.waitFor(() -> AppDriver.texts(posts).contains("今天的晚霞"));
        assertFalse(AppDriver.texts(posts).contains("社区活动现场"));
    }

    @Test
    public void activeUserRankingAndFollow() {
        // Logged in as 老王, user 3 in these tests, the test follows 小白 from the active-user
        // ranking. It then switches to the 总活跃度 list, which must include admin.
        BackendServer server = AppDriver.backend();
        AppDriver.loginAs("老王", "laowang123");
        paiFragment(openPaiTab()).getView().findViewById(R.id.rl_block_talent).performClick();
        View ranking = AppDriver.follow(PaiSubscribeActivity.class).getWindow().getDecorView();
        AppDriver.waitFor(() -> AppDriver.texts(ranking).contains("小白"));
        row(ranking, "小白").findViewById(R.id.follow_participate).performClick();
        // User 3's follows must now hold 2, 小白's id.
        AppDriver.waitFor(() -> server.state().users.get(3).getJSONArray("follows").contains(2));
        press(ranking, "总活跃度");
        AppDriver.waitFor(() -> AppDriver.texts(ranking).contains("admin"));
    }

    @Test
    public void radarFindsPeopleNearbyAndClearsMyPlace() {
        // Reports admin's location to the server, shows one nearby user on the radar, opens that
        // user, then clears the location and checks that it is gone from the server.
        BackendServer server = AppDriver.backend();
        AppDriver.loginAs("admin", "admin123");
        locationFix(31.2310, 121.4740);
        paiFragment(openPaiTab()).getView().findViewById(R.id.rl_block_nearby).performClick();
        RadarActivity radar = AppDriver.follow(RadarActivity.class);
        // The radar screen shows a dialog first, and 知道了 must be pressed before the users are
        // counted.
        AppDriver.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        press(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "知道了");
        // The radar view's second child is the group of user markers; the test expects exactly
        // one.
        ViewGroup users = (ViewGroup) ((ViewGroup) radar.findViewById(R.id.radarView)).getChildAt(1);
        AppDriver.waitFor(() -> users.getChildCount() == 1);
        // User 1 (admin) must have the fix's latitude stored on the server.
        assertEquals(31.2310, server.state().users.get(1).getDoubleValue("lat"), 0.0001);
        users.getChildAt(0).performClick();
        // The marker starts a screen with uid "2", 小白's id.
        assertEquals("2", AppDriver.nextStarted().getStringExtra("uid"));

        press(radar.getWindow().getDecorView(), "清除位置");
        press(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        // After clearing, the radar screen finishes, and admin's record on the server no longer
        // has a "lat" key.
        AppDriver.waitFor(radar::isFinishing);
        assertFalse(server.state().users.get(1).containsKey("lat"));
    }

    @Test
    public void nearbyListFilteredByGender() {
        // Filtering the nearby people list to men must show the empty-list message, since the only
        // listed user, 小白, is left out by that filter.
        PaiNearActivity nearby = openNearby();
        View people = nearbyPeople(nearby);
        nearby.findViewById(R.id.iv_filter).performClick();
        Dialog filter = ShadowDialog.getLatestDialog();
        filter.findViewById(R.id.lin_male).performClick();
        filter.findViewById(R.id.lin_confirm).performClick();
        AppDriver.waitFor(() -> AppDriver.texts(people).contains("附近咋一个人都没有呢"));
    }

    @Test
    public void aGenderPickedBeforeACancelIsAppliedOnTheNextConfirm() {
        // Picks 男, cancels, reopens the filter, and confirms at once. The confirm is clicked on
        // the same Dialog object as before, so this relies on iv_filter showing that same dialog
        // again.
        PaiNearActivity nearby = openNearby();
        View people = nearbyPeople(nearby);
        nearby.findViewById(R.id.iv_filter).performClick();
        Dialog filter = ShadowDialog.getLatestDialog();
        filter.findViewById(R.id.lin_male).performClick();
        filter.findViewById(R.id.lin_cancel).performClick();
        // the dialog is kept, and 男 still shows as picked
        nearby.findViewById(R.id.iv_filter).performClick();
        filter.findViewById(R.id.lin_confirm).performClick();
        AppDriver.waitFor(() -> AppDriver.texts(people).contains("附近咋一个人都没有呢"));
    }

    @Test
    public void recommendationsAndAMatch() {
        // With pai_friend_mode set to 0 and 小白's meet likes emptied, 小白 sees 老王 both among the
        // recommendations and on the meet screen. Liking 老王 is expected to lead to the pair screen
        // and then to a chat with uid "3".
        BackendServer server = AppDriver.backend();
        server.state().setting("base_setting").put("pai_friend_mode", 0);
        server.state().users.get(2).getJSONObject("meet").put("likes", new JSONArray());
        AppDriver.loginAs("小白", "xiaobai123");
        View pai = paiFragment(openPaiTab()).getView();
        pai.findViewById(R.id.rl_block_friend).performClick();
        View friends = AppDriver.follow(PaiFriendActivity.class).getWindow().getDecorView();
        AppDriver.waitFor(() -> AppDriver.texts(friends).contains("老王"));

        pai.findViewById(R.id.rl_block_meet).performClick();
        PaiFriendMeetActivity meet = AppDriver.follow(PaiFriendMeetActivity.class);
        AppDriver.waitFor(() -> AppDriver.texts(meet.getWindow().getDecorView()).contains("老王"));
        meet.findViewById(R.id.btn_like).performClick();
        // The like is expected to start another screen; the test waits for that before reading the
        // server.
        AppDriver.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        // User 2 (小白) must now list 3 (老王) in the meet likes.
        assertTrue(server.state().users.get(2).getJSONObject("meet").getJSONArray("likes").contains(3));
        View pair = AppDriver.follow(PaiFriendPairActivity.class).getWindow().getDecorView();
        assertTrue(AppDriver.texts(pair).contains("老王"));
        press(pair, "配对");
        assertEquals("3", AppDriver.follow(ChatActivity.class).getIntent().getStringExtra("uid"));
    }

    @Test
    public void datingProfileNeedsAPhotoThenSavesTheDeclaration() {
        // Saving the dating profile with no meet photo must be refused with a toast. After a photo
        // is added straight into the server state, the height and the declaration are saved.
        BackendServer server = AppDriver.backend();
        server.state().setting("base_setting").put("pai_friend_mode", 0);
        AppDriver.loginAs("小白", "xiaobai123");
        paiFragment(openPaiTab()).getView().findViewById(R.id.rl_block_friend).performClick();
        View friends = AppDriver.follow(PaiFriendActivity.class).getWindow().getDecorView();
        press(friends, "我的资料");
        EditPersonInfoActivity profile = AppDriver.follow(EditPersonInfoActivity.class);
        AppDriver.waitFor(() -> AppDriver.texts(profile.getWindow().getDecorView()).contains("周末一起去看展吧"));
        profile.findViewById(R.id.ll_save).performClick();
        assertEquals("交友照片没有上传哦！", ShadowToast.getTextOfLatestToast());

        JSONObject photo = new JSONObject();
        photo.put("id", 1);
        photo.put("url", "static/side-1.png");
        // The photo is added only on the server, so the profile screen is opened again to load it.
        server.state().users.get(2).getJSONObject("meet").getJSONArray("photos").add(photo);
        press(friends, "我的资料");
        EditPersonInfoActivity again = AppDriver.follow(EditPersonInfoActivity.class);
        AppDriver.waitFor(() -> AppDriver.texts(again.getWindow().getDecorView()).contains("周末一起去看展吧"));
        again.findViewById(R.id.rl_stature).performClick();
        // The picker's ListView is the first child of the first child of the dialog's content
        // view.
        ViewGroup picker = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        shadowOf((ListView) ((ViewGroup) picker.getChildAt(0)).getChildAt(0)).performItemClick(3); // 170-180cm
        // Waits for the server after choosing the height, before the declaration screen is opened.
        AppDriver.waitForServer();
        again.findViewById(R.id.rl_declaration).performClick();
        DeclarationActivity declaration = AppDriver.follow(DeclarationActivity.class);
        ((EditText) declaration.findViewById(R.id.edit_signature)).setText("周末一起爬山吧");
        declaration.findViewById(R.id.btn_save).performClick();
        AppDriver.waitFor(() -> true);
        again.findViewById(R.id.ll_save).performClick();
        Dialog saving = ShadowDialog.getLatestDialog();
        // The latest dialog after the save click is taken as the saving dialog; the server is read
        // only after it closes.
        AppDriver.waitFor(() -> !saving.isShowing());
        assertEquals("周末一起爬山吧", server.state().users.get(2).getJSONObject("meet").getString("declaration"));
        // Item 3 of the height picker is stored as "170".
        assertEquals("170", server.state().users.get(2).getJSONObject("meet").getJSONObject("info").getString("height"));
    }

    @Test
    public void whoLikesMeAndUnlike() {
        // Adds admin (1) to 小白's likes, so admin appears in 小白's I-like page and in neither of the
        // other two pages, while 老王 appears in liked-me and mutual. Unliking admin then removes 1
        // from the likes.
        BackendServer server = AppDriver.backend();
        server.state().users.get(2).getJSONObject("meet").getJSONArray("likes").add(1);
        AppDriver.loginAs("小白", "xiaobai123");
        openPaiTab().findViewById(R.id.tv_my_like).performClick();
        MyMeetActivity likes = AppDriver.follow(MyMeetActivity.class);
        View likedMe = meetPage(likes, 0);
        View iLike = meetPage(likes, 1);
        View mutual = meetPage(likes, 2);
        // All three pages are checked in one condition, so the test waits until every page has
        // loaded.
        AppDriver.waitFor(() -> AppDriver.texts(iLike).contains("admin") && AppDriver.texts(likedMe).contains("老王")
                && AppDriver.texts(mutual).contains("老王"));
        assertFalse(AppDriver.texts(likedMe).contains("admin"));
        assertFalse(AppDriver.texts(mutual).contains("admin"));

        row(iLike, "admin").findViewById(R.id.tv_unlike).performClick();
        press(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        AppDriver.waitFor(() -> !AppDriver.texts(iLike).contains("admin"));
        assertFalse(server.state().users.get(2).getJSONObject("meet").getJSONArray("likes").contains(1));
    }

    /** The page of MyMeetActivity for one list type (0 liked me, 1 I like, 2 mutual). */
    static View meetPage(MyMeetActivity activity, int type) {
        // Chooses among MyMeetFragment pages by the "type" argument each one was created with.
        // get() throws if no page has that type.
        return activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MyMeetFragment && f.getArguments().getInt("type") == type).findFirst().get().getView();
    }

    /** The phone's location: a network fix at this place, location allowed for the app. */
    /** The nearby screen (radar off) as admin opens it at a location fix, once it lists 小白. */
    private static PaiNearActivity openNearby() {
        // Turning open_radar off makes the nearby block open PaiNearActivity directly, where
        // nearbyPostsFromTheRadar goes through the radar screen. This helper also starts the
        // backend itself.
        AppDriver.backend().state().setting("base_setting").put("open_radar", 0);
        AppDriver.loginAs("admin", "admin123");
        locationFix(31.2310, 121.4740);
        paiFragment(openPaiTab()).getView().findViewById(R.id.rl_block_nearby).performClick();
        PaiNearActivity nearby = AppDriver.follow(PaiNearActivity.class);
        // Returns only after 小白 is listed, so callers can rely on the people page having loaded.
        AppDriver.waitFor(() -> AppDriver.texts(nearbyPeople(nearby)).contains("小白"));
        return nearby;
    }

    private static View nearbyPeople(PaiNearActivity nearby) {
        // Returns the view of the first PaiNearPersonFragment on the nearby screen; get() throws
        // if the screen has none.
        return nearby.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof PaiNearPersonFragment).findFirst().get().getView();
    }

    static void locationFix(double latitude, double longitude) {
        Application app = RuntimeEnvironment.getApplication();
        // Grants both location permissions first, so that code checking for them at run time sees
        // them as granted.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // Builds a network-provider fix stamped with the current time, so any check on the fix's
        // age finds it recent.
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setTime(System.currentTimeMillis());
        // Passes the fix to the shadow LocationManager, so that code asking the manager for a
        // location gets this one.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
    }

    /** The row of a feed list that shows this text. */
    static View row(View list, String text) {
        // Returns null when no view shows the text. The loop then stops at once, and callers that
        // chain findViewById on the result would get a NullPointerException.
        View view = find(list, text);
        // Climbs until the parent is a RecyclerView, so the view returned is the list's item view
        // for that row, not the inner text view.
        while (view != null && !(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }
}
