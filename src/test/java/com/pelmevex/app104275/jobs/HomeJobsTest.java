/*
 * Robolectric tests that drive the home screen's columns, the column page, weather, special
 * topics, the Discover tab, search and QR scanning against the local backend that
 * AppDriver.backend() starts. Each test reaches its screen through openMain, openDiscover,
 * startAgain or followLink. It then reads and clicks views through recursive searches of the view
 * tree (searchText, findFirst, shown) and the scrollTo and shownPage helpers. Columns and cities
 * that the app stores through DraftService outlive one activity within a test, so startAgain and
 * the offline start read what an earlier start saved. The channel panel must be opened and put in
 * edit mode before a delete mark can be clicked.
 */
package com.pelmevex.app104275.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.pelmevex.app104275.AppDriver;
import com.pelmevex.app104275.MainTabActivity;
import com.pelmevex.app104275.MyApplication;
import com.pelmevex.app104275.R;
import com.pelmevex.app104275.activity.ColumnContainerActivity;
import com.pelmevex.app104275.activity.Forum.ForumSearchActivity;
import com.pelmevex.app104275.activity.Forum.PostActivity;
import com.pelmevex.app104275.activity.HomeSpecialTopicActivity;
import com.pelmevex.app104275.activity.LoginActivity;
import com.pelmevex.app104275.activity.Chat.JoinGroupConfirmActivity;
import com.pelmevex.app104275.activity.photo.CaptureActivity;
import com.pelmevex.app104275.activity.photo.PhotoActivity;
import com.pelmevex.app104275.activity.weather.SearchCityActivity;
import com.pelmevex.app104275.activity.weather.Weather15DayActivity;
import com.pelmevex.app104275.activity.weather.WeatherDetailActivity;
import com.pelmevex.app104275.entity.column.ColumnEditEntity;
import com.pelmevex.app104275.entity.weather.CityInfoEntity;
import com.pelmevex.app104275.service.DraftService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

/**
 * The home jobs: the home columns and their channel panel, one column as its own page,
 * the weather, a special topic, the Discover tab, search and the QR scan.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

    // ---- home columns and the channel list ----

    @Test
    public void editedChannelListIsShownAndKeptForTheNextStart() {
        // Every test calls AppDriver.backend() first; the returned BackendServer is kept only
        // where a test reads or changes the server.
        AppDriver.backend();
        MainTabActivity main = openMain();
        View home = main.findViewById(R.id.fl_maintab);
        // Waiting for the first column's content means the columns have loaded, so the tab titles
        // read next are those of the server's columns.
        AppDriver.waitFor(() -> AppDriver.texts(home).contains("欢迎来到社区"));
        assertEquals("[推荐, 拍拍]", tabTitles(main).toString());
        // Selecting the second tab switches the shown column, and the wait checks that this
        // column's own thread text appears.
        tabLayout(main).getTabAt(1).select();
        AppDriver.waitFor(() -> AppDriver.texts(home).contains("今天的晚霞"));

        // openChannels clicks the cross button and returns the popup's content view; the later
        // clicks on panel act inside that popup.
        View panel = openChannels(main);
        // the column of a type this version has no page for (col_type 10) is not offered
        assertFalse(AppDriver.texts(panel).contains("短视频"));
        // Edit mode has to be on before clickDelete, which asserts that the delete mark next to
        // the name is visible.
        main.findViewById(R.id.btn_edit).performClick();
        AppDriver.waitFor(() -> true);
        // Once "拍拍" is removed, clicking "本地生活" and then "拍拍" adds them back in click order, which
        // is the order asserted after the panel closes.
        clickDelete(panel, "拍拍");
        clickText(panel, "本地生活");
        clickText(panel, "拍拍");
        // A second click on the cross button closes the panel, and the tabs are rebuilt from the
        // edited list.
        main.findViewById(R.id.crossButton).performClick();
        AppDriver.waitFor(() -> true);

        // The expected order is the fixed first tab followed by the two picks in the order they
        // were clicked: [推荐, 本地生活, 拍拍].
        assertEquals("[推荐, 本地生活, 拍拍]", tabTitles(main).toString());
        tabLayout(main).getTabAt(1).select();
        AppDriver.waitFor(() -> AppDriver.texts(home).contains("新开的公园很漂亮"));
        // The saved recommended columns hold only the user's picks; the fixed first tab "推荐" is
        // not among them.
        assertEquals("[本地生活, 拍拍]", names(DraftService.getRecommendColumns()).toString());

        // the next start keeps the user's order over the server's
        assertEquals("[推荐, 本地生活, 拍拍]", tabTitles(startAgain()).toString());
    }

    @Test
    public void removedChannelStaysRemovedThoughTheServerRecommendsIt() {
        AppDriver.backend();
        MainTabActivity main = openMain();
        // The edit starts only after both server columns are shown as tabs, so the deletion
        // applies to a loaded list.
        AppDriver.waitFor(() -> tabTitles(main).size() == 2);
        View panel = openChannels(main);
        main.findViewById(R.id.btn_edit).performClick();
        AppDriver.waitFor(() -> true);
        clickDelete(panel, "拍拍");
        main.findViewById(R.id.crossButton).performClick();
        AppDriver.waitFor(() -> true);
        // With "拍拍" deleted, only the fixed first tab remains.
        assertEquals("[推荐]", tabTitles(main).toString());

        // A fresh start still shows one tab, so the saved choice wins over the columns the server
        // sends again.
        assertEquals("[推荐]", tabTitles(startAgain()).toString());
    }

    @Test
    public void withoutTheServerTheSavedColumnsAreShown() {
        // The server is kept so it can be stopped after the first start has saved its columns.
        BackendServer server = AppDriver.backend();
        MainTabActivity main = openMain();
        AppDriver.waitFor(() -> AppDriver.texts(main.findViewById(R.id.fl_maintab)).contains("欢迎来到社区"));
        // After stopping, the next start cannot fetch columns, so anything it shows must come from
        // what the first start saved.
        server.stop();
        // The finally block calls AppDriver.backend() again even when an assertion fails, so a
        // backend is running when the test ends.
        try {
            MainTabActivity offline = AppDriver.start(MainTabActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainTabActivity.class));
            // Two tabs appear with no server: the columns come from the first start's saved data.
            AppDriver.waitFor(() -> tabTitles(offline).size() == 2);
            assertEquals("[推荐, 拍拍]", tabTitles(offline).toString());
        } finally {
            AppDriver.backend();
        }
    }

    // ---- one column as its own page, through its VIEW link ----

    @Test
    public void columnLinkOpensTheColumnAsItsOwnPage() {
        AppDriver.backend();
        // Logging in first matters here: the guest case below shows that this page sends a guest
        // to the login screen.
        AppDriver.loginAs("admin", "admin123");
        // The link's query carries colType, colId and colName; followLink also asserts that the
        // manifest's filter resolves this link to ColumnContainerActivity.
        ColumnContainerActivity page = followLink("pelmevex://column?colType=3&colId=3&colName=本地生活", ColumnContainerActivity.class);
        AppDriver.waitFor(() -> AppDriver.texts(page.getWindow().getDecorView()).contains("周末去哪儿吃？"));
        String texts = AppDriver.texts(page.getWindow().getDecorView());
        assertTrue(texts.contains("本地生活"));
        assertTrue(texts.contains("新开的公园很漂亮"));
        // The first column's text must be absent, so the page shows column 3 alone and not the
        // home tabs.
        assertFalse(texts.contains("欢迎来到社区"));
    }

    @Test
    public void aColumnPageThatFailedIsAskedForAgainByTheFootersRetry() {
        BackendServer server = AppDriver.backend();
        JSONObject broken = null;
        // Adds 25 threads with the second argument set to i * 60 and keeps the 15th, whose data is
        // broken while the second page loads.
        for (int i = 1; i <= 25; i++) {
            JSONObject t = ForumJobsTest.addThread(server, "列表帖" + i, i * 60);
            if (i == 15) {
                broken = t;
            }
        }
        AppDriver.loginAs("admin", "admin123");
        ColumnContainerActivity page = followLink("pelmevex://column?colType=1&colId=1&colName=推荐", ColumnContainerActivity.class);
        RecyclerView list = shown(page.getWindow().getDecorView(), R.id.recyclerView);
        // The first page gives 10 rows, plus 1 for the footer row that the list adds after them.
        AppDriver.waitFor(() -> list.getAdapter().getItemCount() == 10 + 1);
        // page 2 fails once (a server error)
        int tid = broken.getIntValue("tid");
        // A non-numeric tid in the kept thread makes the server fail while it serves that thread's
        // page.
        broken.put("tid", "x");
        // Scrolling to position 10, the footer, makes the list ask for the next page, which now
        // fails and turns the footer into the retry text.
        list.smoothScrollToPosition(10);
        AppDriver.waitFor(() -> searchText(list, "加载失败，点击重试") != null);
        // The numeric tid is restored before the retry, so the second request for page 2 succeeds.
        broken.put("tid", tid);
        clickText(list, "加载失败，点击重试");
        // After the retry, 20 rows plus the footer show that page 2 was fetched once more and
        // appended.
        AppDriver.waitFor(() -> list.getAdapter().getItemCount() == 20 + 1);
    }

    @Test
    public void columnLinkAsksAGuestToLogIn() {
        AppDriver.backend();
        ColumnContainerActivity page = followLink("pelmevex://column?colType=3&colId=3&colName=本地生活", ColumnContainerActivity.class);
        // A guest's column page finishes at once, and the next started activity must be
        // LoginActivity.
        assertTrue(page.isFinishing());
        AppDriver.follow(LoginActivity.class);
    }

    // ---- weather ----

    @Test
    public void weatherCardShowsTheForecastsOfItsCity() {
        AppDriver.backend();
        // openDiscover returns only once the Discover modules are shown, so the list below holds
        // the weather card.
        MainTabActivity main = openDiscover();
        RecyclerView list = shown(main.getWindow().getDecorView(), R.id.recyclerView);
        // scrollTo moves the list down 100 px at a time until the weather card becomes shown.
        View card = scrollTo(list, R.id.ll_weather);
        // The card joins the condition and the temperature in one text.
        assertEquals("多云 12℃", ((TextView) card.findViewById(R.id.tv_weather)).getText().toString());
        card.performClick();

        WeatherDetailActivity detail = AppDriver.follow(WeatherDetailActivity.class);
        // The header city is filled in only once the forecast has loaded, so the text reads below
        // are complete.
        AppDriver.waitFor(() -> "上海".contentEquals(((TextView) detail.findViewById(R.id.tv_header_city)).getText()));
        String texts = AppDriver.texts(detail.getWindow().getDecorView());
        // AppDriver.texts joins texts with newlines, so this checks three texts that follow one
        // another: condition, wind direction, wind force.
        assertTrue(texts.contains("多云\n东北风\n3级"));
        assertTrue(texts.contains("8~13"));
        assertTrue(texts.contains("建议穿薄外套"));
        // countHours counts the ":00" hour labels; 12 of them are expected.
        assertEquals(12, countHours(detail));

        detail.findViewById(R.id.tv_see_15_day).performClick();
        Weather15DayActivity days = AppDriver.follow(Weather15DayActivity.class);
        // Split on "~" gives one piece more than there are ranges, so 16 pieces means 15 day
        // ranges, e.g. "8~13\n9~14" gives 3 pieces for 2 ranges.
        AppDriver.waitFor(() -> AppDriver.texts(days.getWindow().getDecorView()).split("~").length == 16);
    }

    @Test
    public void cityIsFoundSavedAndItsWeatherOpened() {
        AppDriver.backend();
        Application app = RuntimeEnvironment.getApplication();
        SearchCityActivity search = AppDriver.start(SearchCityActivity.class, new Intent(app, SearchCityActivity.class));
        EditText input = search.findViewById(R.id.et_input_city);
        input.requestFocus();
        // A single space is typed to check that blank input is dropped.
        input.setText(" ");
        AppDriver.waitFor(() -> true);
        // a typed space is dropped by the input: nothing is looked up
        assertEquals("", input.getText().toString());

        View results = search.findViewById(R.id.rv_city);
        // A name that matches no city shows the not-found message in the result list.
        input.setText("火星");
        AppDriver.waitFor(() -> AppDriver.texts(results).contains("没有找到该城市"));
        // A partial name "杭" is enough to list "杭州".
        input.setText("杭");
        AppDriver.waitFor(() -> AppDriver.texts(results).contains("杭州"));
        // Clicking a result both saves the city through DraftService and starts the detail screen
        // with a city_name extra.
        clickText(results, "杭州");
        List<CityInfoEntity> saved = DraftService.getSavedCities();
        assertEquals(1, saved.size());
        assertEquals("101210101", saved.get(0).getCity_id());
        Intent opened = AppDriver.nextStarted();
        assertEquals("杭州", opened.getStringExtra("city_name"));

        // The detail screen is started with the very intent the search started, so it loads the
        // city chosen above.
        WeatherDetailActivity detail = AppDriver.start(WeatherDetailActivity.class, opened);
        AppDriver.waitFor(() -> "14".contentEquals(((TextView) detail.findViewById(R.id.tv_header_temperature)).getText()));
        // A second city is saved straight away, so the city list below holds two rows.
        CityInfoEntity beijing = new CityInfoEntity();
        beijing.setCity_id("101010100");
        beijing.setCity_name("北京");
        beijing.save();
        detail.findViewById(R.id.iv_add_city).performClick();
        SearchCityActivity cities = AppDriver.follow(SearchCityActivity.class);
        View rows = cities.findViewById(R.id.rv_content);
        AppDriver.waitFor(() -> AppDriver.texts(rows).contains("杭州") && AppDriver.texts(rows).contains("北京"));
        // Each row's delete view is found two parents above the city's label; after each click the
        // test waits for that row to disappear.
        for (String city : new String[]{"杭州", "北京"}) {
            ((View) AppDriver.find(rows, city).getParent().getParent()).findViewById(R.id.tv_delete).performClick();
            AppDriver.waitFor(() -> !AppDriver.texts(rows).contains(city));
        }
        // Deleting in the list also removes both cities from the store.
        assertTrue(DraftService.getSavedCities().isEmpty());
    }

    @Test
    public void cityWithoutWeatherShowsTheFailure() {
        AppDriver.backend();
        // The backend has no weather for "拉萨", so loading fails.
        WeatherDetailActivity detail = AppDriver.start(WeatherDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WeatherDetailActivity.class).putExtra("city_name", "拉萨"));
        AppDriver.waitFor(() -> AppDriver.texts(detail.getWindow().getDecorView()).contains("加载失败(1)"));
        // After a failed load the 15-day link gets no click listener.
        assertFalse(detail.findViewById(R.id.tv_see_15_day).hasOnClickListeners());
    }

    // ---- a special topic ----

    @Test
    public void topicLinkShowsTheTopicAndTheThreadsOfEachTag() {
        AppDriver.backend();
        // The link's sid picks the topic, and followLink asserts that the manifest's filter maps
        // this link to HomeSpecialTopicActivity.
        HomeSpecialTopicActivity topic = followLink("pelmevex://zhuanti/?sid=1", HomeSpecialTopicActivity.class);
        View root = topic.getWindow().getDecorView();
        AppDriver.waitFor(() -> AppDriver.texts(root).contains("欢迎来到社区"));
        String texts = AppDriver.texts(root);
        assertTrue(texts.contains("新人指南"));
        assertTrue(texts.contains("第一次来？从这里开始"));
        // The first tag's tab must not show the thread of the second tag.
        assertFalse(texts.contains("周末去哪儿吃？"));

        TabLayout tabs = topic.findViewById(R.id.tabLayout);
        // The second tab is the tag "生活"; selecting it loads that tag's threads.
        assertEquals("生活", tabs.getTabAt(1).getText().toString());
        tabs.getTabAt(1).select();
        AppDriver.waitFor(() -> AppDriver.texts(root).contains("周末去哪儿吃？"));
        assertTrue(AppDriver.texts(root).contains("新开的公园很漂亮"));
    }

    // ---- the Discover tab ----

    @Test
    public void discoverModulesOpenTheirLinksAndLogAdClicks() {
        BackendServer server = AppDriver.backend();
        MainTabActivity main = openDiscover();
        View root = main.getWindow().getDecorView();
        String texts = AppDriver.texts(root);
        // The four module entries appear in this order, joined by newlines.
        assertTrue(texts.contains("全部版块\n今日热门\n交友\n红包"));

        // the first banner (the carousel turns only as time passes)
        assertEquals("欢迎来到社区", ((TextView) shown(root, R.id.tv_ad_title)).getText().toString());
        // Clicks the content of the pager page now in view, which is the first banner.
        shownPage(shown(root, R.id.viewpager)).performClick();
        Intent opened = AppDriver.nextStarted();
        assertEquals(PostActivity.class.getName(), opened.getComponent().getClassName());
        // The banner's link opens PostActivity with tid "1", passed as a string extra.
        assertEquals("1", opened.getStringExtra("tid"));
        // The ad click is reported to the server separately from the navigation, so the test waits
        // for the first report of kind "advert".
        AppDriver.waitFor(() -> server.state().reports.first(r -> "advert".equals(r.getString("kind"))) != null);
        JSONObject log = server.state().reports.first(r -> "advert".equals(r.getString("kind")));
        assertEquals(1, log.getIntValue("id"));
        // The report carries the banner id 1 and the source value 23 as the server received them.
        assertEquals(23, log.getIntValue("source"));

        RecyclerView list = shown(root, R.id.recyclerView);
        // Scrolls until the follow button of the user module is shown, so its heading "活跃用户" is in
        // the list text.
        scrollTo(list, R.id.tv_follow);
        assertTrue(AppDriver.texts(list).contains("活跃用户"));
        clickText(root, "全部版块");
        // The all-sections entry starts the activity with the class name given as a string.
        assertEquals("com.pelmevex.app104275.activity.Forum.Forum_AllActivity", AppDriver.nextStarted().getComponent().getClassName());
    }

    // ---- search ----

    @Test
    public void searchFromTheTabShowsTheSitesResultsAndKeepsTheKeyword() {
        AppDriver.backend();
        MainTabActivity main = openDiscover();
        // shown picks the visible search bar, since other tabs keep copies with the same id.
        shown(main.getWindow().getDecorView(), R.id.rl_search).performClick();
        ForumSearchActivity search = AppDriver.follow(ForumSearchActivity.class);
        // The search field is the first EditText inside the search bar.
        EditText input = findFirst(search.findViewById(R.id.search_forum_Bar), EditText.class);

        // Searching with an empty field shows a toast and keeps the empty-history view visible.
        clickText(search.findViewById(R.id.search_forum_Bar), "搜索");
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, search.findViewById(R.id.rl_no_history_data).getVisibility());

        input.setText("周末");
        clickText(search.findViewById(R.id.search_forum_Bar), "搜索");
        // Results are loaded into a WebView; the test takes its last loaded URL and fetches that
        // page directly with get.
        String url = Shadows.shadowOf((android.webkit.WebView) search.findViewById(R.id.system_webview)).getLastLoadedUrl();
        String page = get(url);
        assertTrue(page.contains("周末去哪儿吃？"));
        assertFalse(page.contains("欢迎来到社区"));

        // A new search screen lists the saved keyword above the clear-history entry.
        ForumSearchActivity again = AppDriver.start(ForumSearchActivity.class, new Intent(search, ForumSearchActivity.class));
        assertTrue(AppDriver.texts(again.findViewById(R.id.recyclerView_search)).contains("周末\n清除搜索历史"));
    }

    // ---- scan a QR code ----

    @Test
    public void groupCodePickedFromTheAlbumOpensTheGroup() throws Exception {
        BackendServer server = AppDriver.backend();
        Application app = RuntimeEnvironment.getApplication();
        // Camera permission is granted up front so the scan button can open CaptureActivity.
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        MainTabActivity main = openDiscover();
        shown(main.getWindow().getDecorView(), R.id.scan_btn).performClick();
        CaptureActivity capture = AppDriver.follow(CaptureActivity.class);

        capture.findViewById(R.id.tv_album).performClick();
        // save downloads the QR picture the server makes for group 1, and pickFromAlbum hands it
        // to the capture screen as the album's choice.
        pickFromAlbum(capture, save(server.baseUrl() + "qr/group?gid=1", "group-code.png"));
        Intent opened = AppDriver.nextStarted();
        assertEquals(JoinGroupConfirmActivity.class.getName(), opened.getComponent().getClassName());
        // The decoded code opens the join screen with the int extra gid 1, and the capture screen
        // finishes.
        assertEquals(1, opened.getIntExtra("gid", 0));
        assertTrue(capture.isFinishing());
        JoinGroupConfirmActivity join = AppDriver.start(JoinGroupConfirmActivity.class, opened);
        // The join screen loads the group's name from the server.
        AppDriver.waitFor(() -> AppDriver.texts(join.getWindow().getDecorView()).contains("社区交流群"));
    }

    @Test
    public void pictureWithoutACodeIsReported() throws Exception {
        BackendServer server = AppDriver.backend();
        Application app = RuntimeEnvironment.getApplication();
        CaptureActivity capture = AppDriver.start(CaptureActivity.class, new Intent(app, CaptureActivity.class));
        capture.findViewById(R.id.tv_album).performClick();
        // A banner picture contains no code, so a toast reports it and the capture screen stays
        // open.
        pickFromAlbum(capture, save(server.baseUrl() + "static/banner-1.png", "banner.png"));
        assertEquals("未发现二维码", ShadowToast.getTextOfLatestToast());
        assertFalse(capture.isFinishing());
    }

    // ---- the program's way to the screens ----

    /** The program from its start to the main screen (home tab). */
    private static MainTabActivity openMain() {
        // openApp runs the program from its start to the main screen.
        return AppDriver.openApp();
    }

    /** The main screen with the Discover tab chosen once its modules are shown. */
    private static MainTabActivity openDiscover() {
        MainTabActivity main = openMain();
        // the site settings (search on) have come with the start; the app turns search on 2.5 s later
        AppDriver.advance(2500);
        // ll_discovery is the Discover tab button; the wait for "全部版块" confirms the modules have
        // been drawn.
        main.findViewById(R.id.ll_discovery).performClick();
        AppDriver.waitFor(() -> AppDriver.texts(main.findViewById(R.id.fl_maintab)).contains("全部版块"));
        return main;
    }

    /** The main screen once more (the next start) with its home columns shown. */
    private static MainTabActivity startAgain() {
        // A plain intent starts a new main screen, which must build its tabs from the columns
        // saved so far.
        MainTabActivity again = AppDriver.start(MainTabActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainTabActivity.class));
        AppDriver.waitFor(() -> AppDriver.texts(again.findViewById(R.id.fl_maintab)).contains("欢迎来到社区"));
        return again;
    }

    /** The channel panel the cross button opens. */
    private static View openChannels(MainTabActivity main) {
        main.findViewById(R.id.crossButton).performClick();
        // The latest popup window comes from Robolectric's shadow application, and the asserts
        // check that the cross button showed it.
        PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(popup);
        assertTrue(popup.isShowing());
        return popup.getContentView();
    }

    /** A VIEW link as the system delivers it: to the activity whose filter takes it. */
    private static <T extends Activity> T followLink(String link, Class<T> type) {
        Application app = RuntimeEnvironment.getApplication();
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        // resolveActivity checks that the manifest's intent filters send this link to the expected
        // activity; setClassName then makes the start explicit.
        assertEquals(type.getName(), app.getPackageManager().resolveActivity(view, 0).activityInfo.name);
        view.setClassName(app, type.getName());
        return AppDriver.start(type, view);
    }

    /** Answers the album request as PhotoActivity does: the chosen picture, RESULT_OK. */
    private static void pickFromAlbum(CaptureActivity capture, File picture) {
        // The album click started PhotoActivity for a result; this request is taken from the
        // shadow activity.
        org.robolectric.shadows.ShadowActivity.IntentForResult request = Shadows.shadowOf(capture).getNextStartedActivityForResult();
        assertEquals(PhotoActivity.class.getName(), request.intent.getComponent().getClassName());
        // The picture path goes into the list from MyApplication.getmSeletedImg() before the
        // result is delivered; the result intent itself is empty.
        MyApplication.getmSeletedImg().add(picture.getAbsolutePath());
        Shadows.shadowOf(capture).receiveResult(request.intent, Activity.RESULT_OK, new Intent());
    }

    /**
     * Downloads the URL into a file named name in the app's external files directory and replaces
     * any file of that name; try-with-resources closes both streams.
     */
    private static File save(String url, String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), name);
        try (InputStream in = new URL(url).openStream(); FileOutputStream out = new FileOutputStream(file)) {
            in.transferTo(out);
        }
        return file;
    }

    /**
     * Reads the whole response as UTF-8; any failure becomes an AssertionError, so callers need no
     * throws clause.
     */
    private static String get(String url) {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    // ---- reading and touching the views ----

    private static TabLayout tabLayout(MainTabActivity main) {
        return main.findViewById(R.id.tabLayout);
    }

    /**
     * String.valueOf turns a tab without text into "null" rather than failing.
     */
    private static List<String> tabTitles(MainTabActivity main) {
        List<String> titles = new ArrayList<>();
        TabLayout tabs = tabLayout(main);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            titles.add(String.valueOf(tabs.getTabAt(i).getText()));
        }
        return titles;
    }

    /**
     * Maps the saved columns to their names, keeping list order, so the comparison with the
     * expected names can use toString.
     */
    private static List<String> names(List<ColumnEditEntity> columns) {
        List<String> names = new ArrayList<>();
        for (ColumnEditEntity column : columns) {
            names.add(column.getCol_name());
        }
        return names;
    }

    /** The delete mark of the channel named name (shown in edit mode). */
    private static void clickDelete(View panel, String name) {
        // The label and its delete mark share a parent in the channel item, so the mark is found
        // from the label's parent.
        TextView label = findText(panel, name);
        View delete = ((View) label.getParent()).findViewById(R.id.iv_delete);
        assertEquals(View.VISIBLE, delete.getVisibility());
        delete.performClick();
        AppDriver.waitFor(() -> true);
    }

    /** Clicks the visible text (or the clickable view holding it). */
    private static void clickText(View root, String text) {
        View view = findText(root, text);
        // Climbs from the text to the nearest ancestor with a click listener; if none has one, the
        // climb stops at the top view, which is then clicked.
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        AppDriver.waitFor(() -> true);
    }

    /**
     * The error message lists every text under root to show what was on screen.
     */
    private static TextView findText(View root, String text) {
        TextView found = searchText(root, text);
        if (found == null) {
            throw new AssertionError("no visible \"" + text + "\" in\n" + AppDriver.texts(root));
        }
        return found;
    }

    /**
     * Searches depth-first for an exact text match; a view that is not VISIBLE returns null, so
     * its whole subtree is skipped.
     */
    private static TextView searchText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = searchText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T findFirst(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return (T) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = findFirst(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The shown view with this id (tabs keep hidden copies of the same layout ids). */
    @SuppressWarnings("unchecked")
    private static <T extends View> T shown(View root, int id) {
        // isShown also checks the ancestors' visibility, so copies with the same id inside hidden
        // tabs are passed over.
        if (root.getId() == id && root.isShown()) {
            return (T) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = shown(((ViewGroup) root).getChildAt(i), id);
                if (found != null) {
                    return (T) found;
                }
            }
        }
        return null;
    }

    /** Scrolls the list down as a finger would until a view with this id is shown. */
    private static View scrollTo(RecyclerView list, int id) {
        // At most 20 steps of 100 px, that is 2000 px, before the test fails with the list's
        // texts.
        for (int i = 0; i < 20; i++) {
            View found = shown(list, id);
            if (found != null) {
                return found;
            }
            list.scrollBy(0, 100);
            AppDriver.waitFor(() -> true);
        }
        throw new AssertionError("not found while scrolling:\n" + AppDriver.texts(list));
    }

    /** The page of a view pager now in view. */
    private static View shownPage(ViewGroup pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            // The page in view is the one whose left edge equals the pager's scroll offset; its
            // first child is the clickable content.
            if (page.getLeft() == pager.getScrollX()) {
                return ((ViewGroup) page).getChildAt(0);
            }
        }
        throw new AssertionError("no page in view");
    }

    private static int countHours(WeatherDetailActivity detail) {
        // Pieces of a split on ":00", minus one, give the count, e.g. "08:00 12\n09:00 13" gives 3
        // pieces, so 2 hours.
        return AppDriver.texts(detail.findViewById(R.id.weather24HourView)).split(":00").length - 1;
    }
}
