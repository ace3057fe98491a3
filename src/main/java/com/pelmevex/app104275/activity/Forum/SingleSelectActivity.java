/*
 * Lists the options of one single-choice field so the user can pick one. The field arrives as a
 * serialized SortTypeEntity.DataBean under SINGLE_SELECT. Its options fill a MultiLevelAdapter,
 * and a tap posts the chosen content, option id and kind id as a ForumListViewState on the
 * application bus before closing, so the result goes back through the bus rather than an activity
 * result.
 */
package com.pelmevex.app104275.activity.Forum;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelmevex.app104275.MyApplication;
import com.pelmevex.app104275.R;
import com.pelmevex.app104275.activity.Forum.adapter.MultiLevelAdapter;
import com.pelmevex.app104275.base.BaseActivity;
import com.pelmevex.app104275.data.forum.ForumListViewState;
import com.pelmevex.app104275.entity.forum.MultiLevelEntity;
import com.pelmevex.app104275.entity.forum.SortTypeEntity;

import java.util.ArrayList;
import java.util.List;

public class SingleSelectActivity extends BaseActivity {
    @BindView(R.id.publish_forum_toolbar)
    Toolbar toolbar;
    @BindView(R.id.rv_select_content)
    RecyclerView rv_select_content;
    @BindView(R.id.ll_finish)
    LinearLayout ll_finish;
    @BindView(R.id.publish_forum_title)
    TextView publish_forum_title;
    @BindView(R.id.tv_forum_commit)
    TextView tv_forum_commit;
    private MultiLevelAdapter adapter;
    /**
     * The field being answered. It is sent back whole in the posted state so the receiver knows
     * which field the option belongs to.
     */
    private SortTypeEntity.DataBean selectedSortData;
    /**
     * Stays -1 when no SINGLE_SELECT extra was passed.
     */
    private int selectedKindId = -1;
    private List<MultiLevelEntity> options;

    @Override
    protected void initView() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_type_select);
        ButterKnife.bind(this);
        setSlidrCanBack();
        setSupportActionBar(toolbar);
        toolbar.setContentInsetsAbsolute(0, 0);
        tv_forum_commit.setVisibility(View.GONE);
        publish_forum_title.setText(getResources().getString(
                R.string.publish_single_select));
        options = new ArrayList<>();
        // Without the extra, the list stays empty and no tap can occur.
        selectedSortData = (SortTypeEntity.DataBean)getIntent().getSerializableExtra("SINGLE_SELECT");
        if (selectedSortData != null) {
            List<MultiLevelEntity> select = selectedSortData.getSelect();
            // Only a non-empty select list is copied; otherwise the screen shows no rows.
            if (select != null && select.size() > 0) {
                options.addAll(select);
            }
            selectedKindId = selectedSortData.getKindid();
        }
        adapter = new MultiLevelAdapter(this, options);
        LinearLayoutManager manager = new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false);
        rv_select_content.setLayoutManager(manager);
        rv_select_content.setAdapter(adapter);
        adapter.setOnItemClickListener(new MultiLevelAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                // For example, tapping the second row posts that option's content as the token and
                // its option id, with caption "single_select" marking the event's kind and the
                // field's kind id carried in the position slot.
                ForumListViewState forumListState = new ForumListViewState();
                forumListState.setCaption("single_select");
                forumListState.setToken(options.get(position).getContent());
                forumListState.setOptionId(options.get(position).getOptionid());
                forumListState.setPosition(selectedKindId);
                forumListState.setSortType(selectedSortData);
                MyApplication.getBus().post(forumListState);
                finish();
            }
        });
        // The close button and back both just finish, which posts nothing, so the caller keeps its
        // previous value.
        ll_finish.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                finish();
            }
        });
    }


    @Override public void onBackPressed() {
        finish();
    }

    @Override protected void onDestroy() {
        super.onDestroy();
    }
}
