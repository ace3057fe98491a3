/*
 * Runs the topic picker. Typing is debounced through a message handler: empty text brings back the
 * default list, and other text starts a keyword search. Both paths feed show, which refills three
 * parallel lists read by the inner adapter. Each answer is checked against the current box text
 * when it arrives, so an answer for text the user has since changed is dropped.
 */
package com.pelmevex.app104275.activity.Pai;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelmevex.app104275.R;
import com.pelmevex.app104275.activity.adapter.UserRowViewHolder;
import com.pelmevex.app104275.api.ForumApi2;
import com.pelmevex.app104275.base.BaseActivity;
import com.pelmevex.app104275.config.ApiResultCallback;
import com.pelmevex.app104275.entity.pai.PaiSearchTopicEntity;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择话题
 * <p>
 * Topics to add to a pai post: the usual ones (side/post-topic-list), or those matching what is
 * typed (side/post-search-topic), where the typed text itself is offered as a new topic when no
 * topic has exactly that name. The choice goes back as "pai_name" ("#name#") with RESULT_OK.
 */
public class Pai_Publish_ChooseTopicActivity extends BaseActivity {

    @BindView(R.id.tool_bar)
    Toolbar toolbar;
    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * names, descriptions and icons are parallel: index i of each describes the same row, so show
     * always clears and fills all three together.
     */
    private final List<String> names = new ArrayList<>();
    private final List<String> descriptions = new ArrayList<>();
    private final List<String> icons = new ArrayList<>();
    private TopicAdapter adapter;
    private ForumApi2<PaiSearchTopicEntity> listRequest;
    private ForumApi2<PaiSearchTopicEntity> searchRequest;

    /**
     * Debounce target: the delayed message reads the box when it fires, not when it was queued, so
     * only the text left after the last pause is searched.
     */
    private final Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            search(etSearch.getText().toString().trim());
            return true;
        }
    });

    @Override
    protected void initView() {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_pai_choose_topic);
        ButterKnife.bind(this);
        setSlidrCanBack();
        setupToolbar(toolbar, "选择话题");
        listRequest = new ForumApi2<>();
        searchRequest = new ForumApi2<>();
        adapter = new TopicAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Cancelling any queued search first makes each keystroke restart the 400 ms wait.
                // Typing "c", "ca", "cat" with less than 400 ms between keys ends in one search
                // for "cat".
                handler.removeMessages(0);
                // Clearing the box reloads the default list at once. The pending search was
                // cancelled just above, so it cannot overwrite that list.
                if (TextUtils.isEmpty(s.toString().trim())) {
                    loadTopics();
                } else {
                    handler.sendEmptyMessageDelayed(0, 400);
                }
            }
        });
        loadingView.showLoading(false);
        loadTopics();
    }

    private void loadTopics() {
        listRequest.getPostTopicList(1, new ApiResultCallback<PaiSearchTopicEntity>() {
            @Override
            public void onSuccess(PaiSearchTopicEntity response) {
                super.onSuccess(response);
                loadingView.dismissLoadingView();
                // If the user typed while the list was loading, this result is dropped so it does
                // not replace the search results.
                if (TextUtils.isEmpty(etSearch.getText().toString().trim())) {
                    show(response, null);
                }
            }

            @Override
            public void onError(Request request, Exception e, int errorCode) {
                super.onError(request, e, errorCode);
                loadingView.showFailed(errorCode);
                // The retry listener shows the spinner again and repeats the same page-1 request.
                loadingView.setOnFailedClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadingView.showLoading(false);
                        loadTopics();
                    }
                });
            }
        });
    }

    private void search(final String keyword) {
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        searchRequest.searchPostTopic(keyword, 1, new ApiResultCallback<PaiSearchTopicEntity>() {
            @Override
            public void onSuccess(PaiSearchTopicEntity response) {
                super.onSuccess(response);
                // A slow reply for "ca" arriving after the box reads "cat" is ignored. There is no
                // onError here, so a failed search leaves the previous rows in place.
                if (keyword.equals(etSearch.getText().toString().trim())) {
                    show(response, keyword);
                }
            }
        });
    }

    /**
     * Lists the topics answered; a keyword not among them is offered first as a new topic.
     */
    private void show(PaiSearchTopicEntity response, String keyword) {
        names.clear();
        descriptions.clear();
        icons.clear();
        boolean exact = false;
        // A non-zero ret or missing data yields no server rows, but a typed keyword is still
        // offered alone.
        if (response.getRet() == 0 && response.getData() != null) {
            for (PaiSearchTopicEntity.DataEntity topic : response.getData()) {
                names.add(topic.getName());
                descriptions.add(topic.getNum_str());
                icons.add(topic.getIcon());
                // keyword is null for the default list, so equals never matches there. With
                // keyword "cat", results "cats" and "cat" set exact; "cats" alone leaves it false.
                exact |= topic.getName() != null && topic.getName().equals(keyword);
            }
        }
        if (!TextUtils.isEmpty(keyword) && !exact) {
            names.add(0, keyword);
            descriptions.add(0, "新话题");
            icons.add(0, null);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * The caller gets the name wrapped in hash signs, e.g. "cat" becomes "#cat#".
     */
    private void choose(String name) {
        Intent data = new Intent();
        data.putExtra("pai_name", "#" + name + "#");
        setResult(RESULT_OK, data);
        hideKeyboard();
        finish();
    }

    /**
     * Back finishes without setResult, so the caller receives RESULT_CANCELED and no pai_name.
     */
    @Override
    public void onBackPressed() {
        hideKeyboard();
        finish();
    }

    private class TopicAdapter extends RecyclerView.Adapter<UserRowViewHolder> {

        @Override
        public UserRowViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return UserRowViewHolder.create(parent);
        }

        @Override
        public void onBindViewHolder(UserRowViewHolder holder, final int position) {
            // Rows show the name in hash signs, while choose receives the bare name and adds them
            // itself.
            holder.bindUser(icons.get(position), "#" + names.get(position) + "#");
            holder.setContent(descriptions.get(position));
            holder.rlRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    choose(names.get(position));
                }
            });
        }

        @Override
        public int getItemCount() {
            return names.size();
        }
    }
}
