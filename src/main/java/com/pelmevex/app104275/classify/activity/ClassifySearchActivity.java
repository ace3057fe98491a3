/*
 * Runs a classify keyword search with live suggestions and saved history. Typing non-empty text
 * fetches fuzzy suggestions from ClassifyApi for the searchFrom category and shows the result list
 * in place of the history list; clearing the text swaps them back. Three actions save the keyword
 * through SearchHistoryHelper and open ClassifyListActivity: submitting from the keyboard, tapping
 * the action text in search mode, or picking a suggestion. Tapping a history row only opens it.
 * The mode field ties the action text's label to what a tap on it does. initViews, initAdapters
 * and initListener must run in that order, because each one uses what the one before created.
 */
package com.pelmevex.app104275.classify.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.pelmevex.app104275.R;
import com.pelmevex.app104275.activity.adapter.FooterViewHolder;
import com.pelmevex.app104275.base.BaseActivity;
import com.pelmevex.app104275.classify.adapter.ClassifySearchAdapter;
import com.pelmevex.app104275.classify.adapter.ClassifySearchHistoryAdapter;
import com.pelmevex.app104275.classify.entity.FuzzySearchEntity;
import com.pelmevex.app104275.classify.entity.ClassifySearchHistoryEntity;

import com.pelmevex.app104275.config.ApiResultCallback;
import com.pelmevex.app104275.classify.util.SearchHistoryHelper;
import com.pelmevex.app104275.api.ClassifyApi;
import com.squareup.okhttp.Request;
import com.pelmevex.app104275.util.StringUtils;

import java.util.List;

public class ClassifySearchActivity extends BaseActivity {

    /**
     * 取消模式
     */
    private final int MODE_CANCEL = 1001;
    /**
     * 搜索模式
     */
    private final int MODE_SEARCH = 1000;

    /**
     * Starts in cancel mode; applyKeyword, the text watcher and onNewIntent switch it between the
     * two mode values.
     */
    public int mode = MODE_CANCEL;
    /**
     * The category id the search is scoped to, 0 when the intent has no "search_from" extra; it
     * keys both stored history and the suggestion request.
     */
    public int searchFrom;

    public RecyclerView historyList, searchResultList;
    public EditText searchInput;
    public ClassifySearchAdapter searchAdapter;
    public ClassifySearchHistoryAdapter historyAdapter;
    public TextView actionText;
    public ImageView clearButton;
    public ClassifyApi<FuzzySearchEntity>  searchRequest;
    /**
     * When true, the results intent is sent without any "home" extra.
     */
    public boolean fromSecondPage = false;
    /**
     * Kept so initListener can remove the previous watcher before adding a new one when
     * onNewIntent rebinds.
     */
    private TextWatcher inputWatcher;

    @Override
    public void initView() {

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_classify_search);
        setSlidrCanBack();

        //搜索视图绑定
        initViews();

        String keyword = null;

        if (getIntent() != null) {
            // Read before initAdapters, because the history adapter is built with searchFrom.
            searchFrom = getIntent().getIntExtra("search_from", 0);
            //是否是二级页面进入
            fromSecondPage = getIntent().getBooleanExtra("from_second", false);
            keyword = getIntent().getStringExtra("kw");
        }

        initAdapters();

        initListener();

        // Runs last because setting the input text fires the watcher just registered, and that
        // watcher uses searchAdapter.
        applyKeyword(keyword);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        //搜索视图绑定
        initViews();

        initAdapters();

        initListener();

        if (intent != null) {
            searchFrom = intent.getIntExtra("search_from", 0);
            applyKeyword(intent.getStringExtra("kw"));
        } else {
            // With no intent, the screen resets to empty input and cancel mode, as applyKeyword
            // does for an empty keyword.
            searchInput.setText("");
            clearButton.setVisibility(View.GONE);
            actionText.setText(R.string.cancel);
            mode = MODE_CANCEL;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // History reloads on every resume, so keywords saved before the results screen opened
        // appear on return.
        loadHistory();
    }

    /**
     * 保存搜索关键词
     */
    public final void saveHistory(String keyword) {
        SearchHistoryHelper.insertHistory(searchFrom, keyword);
        // Reloads right after the insert, so the list shows the new entry without waiting for
        // onResume.
        loadHistory();
    }

    /**
     * 读取历史数据
     */
    public final void loadHistory() {
        List<ClassifySearchHistoryEntity> items = SearchHistoryHelper.queryHistory(searchFrom);
        // A null or empty query result leaves the adapter's previous data in place rather than
        // clearing it.
        if (items != null && items.size() > 0) {
            historyAdapter.setData(items);
        }
    }

    /**
     * 打开结果页
     */
    public final void openSearchResults(String keyword) {
        // Both cases open the results list (ClassifyListActivity) with category_id and kw; from the
        // home search (not fromSecondPage) it also gets the "home" flag.
        if (!fromSecondPage) {
            Intent intent = new Intent(context, ClassifyListActivity.class);
            intent.putExtra("category_id", searchFrom);
            intent.putExtra("kw", keyword);
            // Only a searchFrom of 0 sets home to true; for example, searchFrom 7 sends home
            // false.
            if (searchFrom == 0) {
                intent.putExtra("home", true);
            } else {
                intent.putExtra("home", false);
            }
            context.startActivity(intent);
        } else {
            Intent intent = new Intent(context, ClassifyListActivity.class);
            intent.putExtra("category_id", searchFrom);
            intent.putExtra("kw", keyword);
            context.startActivity(intent);
        }
    }

    /**
     * 重新搜索
     */
    public final void applyKeyword(String keyword) {
        if (!StringUtils.isEmpty(keyword)) {
            searchInput.setText(keyword);
            // Moves the cursor to the end of the keyword, e.g. to index 4 for a four-character
            // keyword.
            searchInput.setSelection(keyword.length());
            clearButton.setVisibility(View.VISIBLE);
            //取消按钮变成搜索按钮
            actionText.setText(R.string.search);
            mode = MODE_SEARCH;
            fetchSuggestions(keyword);
        } else {
            searchInput.setText("");
            clearButton.setVisibility(View.GONE);
            //搜索按钮变成取消按钮
            actionText.setText(R.string.cancel);
            mode = MODE_CANCEL;
        }
    }

    public final void initAdapters() {
        // Tapping a history row hides the keyboard and opens results without saving the keyword
        // again.
        historyAdapter = new ClassifySearchHistoryAdapter(this, searchFrom,
                new ClassifySearchHistoryAdapter.OnHistoryClickListener() {
                    @Override
                    public void onHistoryClick(String keyword) {
                        hideKeyboard();
                        openSearchResults(keyword);
                    }
                });
        historyList.setItemAnimator(new DefaultItemAnimator());
        historyList.setLayoutManager(new LinearLayoutManager(context));
        historyList.setAdapter(historyAdapter);

        searchAdapter = new ClassifySearchAdapter(this);
        searchResultList.setItemAnimator(new DefaultItemAnimator());
        searchResultList.setLayoutManager(new LinearLayoutManager(context));
        searchResultList.setAdapter(searchAdapter);
        // Hidden until a non-empty keyword arrives; fetchSuggestions makes it visible.
        searchResultList.setVisibility(View.GONE);
    }

    public final void initViews() {
        searchInput = (EditText) findViewById(R.id.et_search);
        searchInput.requestFocus();
        actionText = (TextView) findViewById(R.id.search);
        clearButton = (ImageView) findViewById(R.id.iv_delete);
        clearButton.setVisibility(View.GONE);
        searchResultList = (RecyclerView) findViewById(R.id.recyclerView_search);
        historyList = (RecyclerView) findViewById(R.id.recyclerView_history);
        // A new request object is created each time views are bound, including from onNewIntent.
        searchRequest = new ClassifyApi<>();
    }

    /**
     * 显示搜索建议
     */
    public final void fetchSuggestions(final String keyword) {
        searchResultList.setVisibility(View.VISIBLE);
        historyList.setVisibility(View.GONE);
        // Shows the loading footer and drops old suggestions before the request goes out.
        searchAdapter.setFooterState(FooterViewHolder.STATE_LOADING);
        searchAdapter.clear();
        searchRequest.fuzzySearch(searchFrom, keyword, new ApiResultCallback<FuzzySearchEntity>() {
            @Override
            public void onSuccess(FuzzySearchEntity entity) {
                super.onSuccess(entity);
                // Ignores a reply whose keyword no longer matches the input, so a late reply for
                // "ab" cannot replace suggestions once the text is "abc".
                if (!keyword.equals(searchInput.getText().toString())) {
                    return;
                }

                // A ret of 0 with non-null data shows the suggestions; null data or any non-zero
                // ret shows the no-more footer.
                if (entity.getRet() == 0) {
                    if (entity.getData() != null) {
                        List<String> items = entity.getData();
                        searchAdapter.setFooterState(1107);
                        searchAdapter.setData(items, keyword);
                    } else {
                        searchAdapter.setFooterState(FooterViewHolder.STATE_NO_MORE);
                    }
                } else {
                    searchAdapter.setFooterState(FooterViewHolder.STATE_NO_MORE);
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);

            }

            @Override
            public void onError(Request call, Exception e, int id) {
                super.onError(call, e, id);
                // Uses the same staleness check as onSuccess, so a failure for an outdated keyword
                // shows no toast.
                if (!keyword.equals(searchInput.getText().toString())) {
                    return;
                }
                String errMsg = context.getResources().getString(R.string.http_request_failed);
                Toast.makeText(context, errMsg, Toast.LENGTH_SHORT).show();
                searchAdapter.setFooterState(FooterViewHolder.STATE_NO_MORE);
            }
        });
    }

    public final void initListener() {

        // Removing the old watcher keeps one edit from starting two suggestion fetches after
        // onNewIntent rebinds the same input view.
        if (inputWatcher != null) {
            searchInput.removeTextChangedListener(inputWatcher);
        }
        inputWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Empty input returns to the history list and cancel mode, with both lists
                // scrolled back to the top.
                if (StringUtils.isEmpty(s.toString())) {
                    historyList.setVisibility(View.VISIBLE);
                    searchResultList.setVisibility(View.GONE);
                    searchResultList.smoothScrollToPosition(0);
                    historyList.smoothScrollToPosition(0);
                    //搜索按钮变成取消按钮
                    actionText.setText(R.string.cancel);
                    clearButton.setVisibility(View.GONE);
                    mode = MODE_CANCEL;
                } else {
                    actionText.setText(R.string.search);
                    mode = MODE_SEARCH;
                    clearButton.setVisibility(View.VISIBLE);
                    // Runs on each edit, so every keystroke sends one request; fetchSuggestions
                    // discards replies for text the input no longer holds.
                    fetchSuggestions(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        searchInput.addTextChangedListener(inputWatcher);

        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action is handled, and empty text shows a toast and opens
                // nothing; returning false leaves the event to default handling as well.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    hideKeyboard();
                    String content = searchInput.getText().toString();
                    if (!StringUtils.isEmpty(content)) {
                        saveHistory(content);
                        openSearchResults(content);
                    } else {
                        Toast.makeText(context, "请输入搜索内容……", Toast.LENGTH_SHORT).show();
                    }
                }
                return false;
            }
        });

        actionText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In cancel mode the button closes the screen; in search mode it saves and opens
                // whatever text is in the input.
                if (mode == MODE_CANCEL) {
                    finish();
                } else if (mode == MODE_SEARCH){
                    String content = searchInput.getText().toString();
                    saveHistory(content);
                    openSearchResults(content);
                }
            }
        });

        searchAdapter.setOnItemClickListener(new ClassifySearchAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The suggestion text at the tapped position is saved and opened the same way as a
                // typed keyword.
                saveHistory(searchAdapter.getData().get(position));
                openSearchResults(searchAdapter.getData().get(position));
            }
        });

        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text runs the watcher, which switches back to the history list and
                // cancel mode.
                searchInput.setText("");
            }
        });
    }
}
