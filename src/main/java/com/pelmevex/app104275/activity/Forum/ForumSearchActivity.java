/*
 * Switches one screen between a search-history list and a web view of results. showHistory hides
 * the web view and reloads the newest distinct keywords from the SearchHistoryItemEntity table.
 * search checks the keyword, re-saves it with the current time, and loads the configured search
 * URL with the keyword URL-encoded. The search bar's submit, clear and empty-text events drive
 * these two methods. Back first leaves fullscreen video, then steps back through web pages, and
 * only then closes the screen.
 */
package com.pelmevex.app104275.activity.Forum;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.pelmevex.app104275.R;
import com.pelmevex.app104275.activity.adapter.SelectTextViewHolder;
import com.pelmevex.app104275.base.BaseActivity;
import com.pelmevex.app104275.entity.forum.SearchHistoryItemEntity;
import com.pelmevex.app104275.entity.home.BaseSettingDataEntity;
import com.pelmevex.app104275.util.AppConfig2;
import com.pelmevex.app104275.util.UrlOpener;
import com.pelmevex.app104275.webviewvideo.VideoEnabledWebChromeClient;
import com.pelmevex.app104275.webviewvideo.VideoEnabledWebView;
import com.pelmevex.app104275.wedgit.SearchForumBar;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 搜索
 * <p>
 * Searches the site: the results are the site's search page (base settings' search_url with the
 * keyword appended) in a web view, whose links to the app's own pages open those pages. Before a
 * search the past keywords are listed (newest first, at most 10, kept in the local database); a
 * tap searches again, "清除搜索历史" forgets them.
 */
public class ForumSearchActivity extends BaseActivity {

    /**
     * Caps the keywords shown, not the rows stored; older rows stay in the table.
     */
    private static final int MAX_HISTORY = 10;

    SearchForumBar searchForumBar;
    RecyclerView recyclerView;
    VideoEnabledWebView system_webview;
    ProgressBar progressbar;
    LinearLayout ll_root;
    RelativeLayout rl_no_history_data;
    FrameLayout video_fullView;

    /**
     * Rows of HistoryAdapter, rebuilt on each showHistory call.
     */
    private final List<String> history = new ArrayList<>();
    private HistoryAdapter adapter;
    private VideoEnabledWebChromeClient chromeClient;

    @Override
    protected void initView() {
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_forum_search);
        ButterKnife.bind(this);
        setSlidrCanBack();
        adapter = new HistoryAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        system_webview.getSettings().setJavaScriptEnabled(true);
        system_webview.getSettings().setDomStorageEnabled(true);
        // After the base class's own handling, also drives the progress bar and hides it once a
        // page reaches 100.
        chromeClient = new VideoEnabledWebChromeClient(ll_root, video_fullView, progressbar, system_webview) {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                progressbar.setProgress(newProgress);
                progressbar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
            }
        };
        system_webview.setWebChromeClient(chromeClient);
        system_webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links with the app's own scheme (the app_name_pinyin string plus "://") go to
                // UrlOpener and are not loaded in the web view; returning false lets every other
                // link load in place.
                String appScheme = getString(R.string.app_name_pinyin) + "://";
                if (url.startsWith(appScheme)) {
                    UrlOpener.openUrl(ForumSearchActivity.this, url, null);
                    return true;
                }
                return false;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Shown at each page start and hidden again by onProgressChanged at 100.
                progressbar.setVisibility(View.VISIBLE);
            }
        });

        searchForumBar.setOnSearchListener(new SearchForumBar.SearchListener() {
            @Override
            public void onSearch(String text) {
                // Trimmed, so "  abc " is searched and stored as "abc"; input of only spaces
                // becomes empty and gets the prompt in search.
                search(text.trim());
            }

            @Override
            public void onClear() {
                showHistory();
            }

            @Override
            public void onTextChanged(String text) {
                // Emptying the box by typing returns to the history, the same as the clear button.
                if (TextUtils.isEmpty(text)) {
                    showHistory();
                }
            }
        });
        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        showHistory();
    }

    private void showHistory() {
        system_webview.setVisibility(View.GONE);
        progressbar.setVisibility(View.GONE);
        history.clear();
        // Newest first by time; duplicates are skipped and the first 10 distinct keywords are
        // kept. For rows a (time 3), b (2), a (1), the list is [a, b].
        List<SearchHistoryItemEntity> items = new Select().from(SearchHistoryItemEntity.class).orderBy("time desc").execute();
        for (SearchHistoryItemEntity item : items) {
            if (history.size() < MAX_HISTORY && !history.contains(item.getKeyword())) {
                history.add(item.getKeyword());
            }
        }
        adapter.notifyDataSetChanged();
        // With no history the list is hidden and the empty-state layout is shown instead.
        recyclerView.setVisibility(history.isEmpty() ? View.GONE : View.VISIBLE);
        rl_no_history_data.setVisibility(history.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void search(String keyword) {
        if (TextUtils.isEmpty(keyword)) {
            Toast.makeText(this, "请输入搜索内容", Toast.LENGTH_SHORT).show();
            return;
        }
        BaseSettingDataEntity settings = AppConfig2.getInstance().getBaseSettingData();
        // Without base settings or a search_url, nothing is searched or stored.
        if (settings == null || TextUtils.isEmpty(settings.getSearch_url())) {
            Toast.makeText(this, "暂不支持搜索", Toast.LENGTH_SHORT).show();
            return;
        }
        // Old rows with the same keyword are removed before it is saved with the current time, so
        // repeating a search moves it to the top instead of duplicating it.
        new Delete().from(SearchHistoryItemEntity.class).where("keyword = ?", keyword).execute();
        SearchHistoryItemEntity item = new SearchHistoryItemEntity();
        item.setKeyword(keyword);
        item.setTime(System.currentTimeMillis());
        item.save();

        hideKeyboard();
        // A search started from a history row puts that keyword in the box; this is skipped when
        // the box already holds it.
        if (!keyword.equals(searchForumBar.getSearchText())) {
            searchForumBar.getSearchEdit().setText(keyword);
        }
        recyclerView.setVisibility(View.GONE);
        rl_no_history_data.setVisibility(View.GONE);
        system_webview.setVisibility(View.VISIBLE);
        // search_url is used as a prefix: the encoded keyword is appended with no separator.
        system_webview.loadUrl(settings.getSearch_url() + encode(keyword));
    }

    private static String encode(String keyword) {
        try {
            // Form encoding: "a b&c" becomes "a+b%26c", and non-ASCII text becomes its UTF-8 bytes
            // in %XX form.
            return URLEncoder.encode(keyword, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Falls back to the raw keyword if the charset is not supported.
            return keyword;
        }
    }

    @Override
    public void onBackPressed() {
        // Order matters: fullscreen video closes first, then the web back history is used, and
        // only then does the screen finish.
        if (chromeClient != null && chromeClient.isVideoFullscreen()) {
            chromeClient.onHideCustomView();
            return;
        }
        // Web history is used only while results are shown; from the history list, Back closes the
        // screen.
        if (system_webview.getVisibility() == View.VISIBLE && system_webview.canGoBack()) {
            system_webview.goBack();
            return;
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Destroyed after super.onDestroy to release the web view's resources.
        system_webview.destroy();
    }

    /**
     * Past keywords, then "清除搜索历史".
     */
    private class HistoryAdapter extends RecyclerView.Adapter<SelectTextViewHolder> {

        @Override
        public SelectTextViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return SelectTextViewHolder.create(parent);
        }

        @Override
        public void onBindViewHolder(SelectTextViewHolder holder, final int position) {
            // The row one past the last keyword is the clear-history row.
            if (position == history.size()) {
                holder.tvContent.setText("清除搜索历史");
                holder.tvExtra.setText("");
                holder.rlRoot.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Deletes every stored keyword; showHistory then empties the list and
                        // shows the empty state.
                        new Delete().from(SearchHistoryItemEntity.class).execute();
                        showHistory();
                    }
                });
                return;
            }
            holder.tvContent.setText(history.get(position));
            holder.tvExtra.setText("");
            holder.rlRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the keyword by the bound position at click time; search then re-saves
                    // it as the newest.
                    search(history.get(position));
                }
            });
        }

        @Override
        public int getItemCount() {
            // Adds one extra row for clearing, but returns no rows at all when there is no
            // history, so the clear row never appears alone.
            return history.isEmpty() ? 0 : history.size() + 1;
        }
    }
}
