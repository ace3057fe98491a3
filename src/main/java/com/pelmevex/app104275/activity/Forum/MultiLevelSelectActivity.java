/*
 * Lets the user drill down through a tree of options passed in the intent as a
 * SortTypeEntity.DataBean, then posts the final leaf choice on the app bus. Each tap pushes a copy
 * of the current list onto levelStack under the new level and appends the tapped name and id. A
 * node with children replaces the list in place, while a leaf builds the result and closes. Back
 * pops one level by restoring the saved list, so levelStack, level, selectedNames and selectedIds
 * must stay in step.
 */
package com.pelmevex.app104275.activity.Forum;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.SparseArray;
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

public class MultiLevelSelectActivity extends BaseActivity {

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
  private SortTypeEntity.DataBean selectedData;
  /**
   * Copied from the DataBean and sent back with the result; it is -1 until initData runs.
   */
  private int kindId = -1;
  private List<MultiLevelEntity> currentItems;
  /**
   * Depth of the visible list: 0 is the top level, and levelStack holds an entry for each level
   * from 1 up to this value.
   */
  private int level = 0;
  //栈保存源始数据 每个栈对应一个层级
  private SparseArray<List<MultiLevelEntity>> levelStack;
  //保留当前显示的名称，当回退的时候要会到上个层级
  private List<String> selectedNames;
  /**
   * Parallel to selectedNames: entry i is the option id picked at depth i+1.
   */
  private List<String> selectedIds;

  @Override protected void initView() {

  }

  @Override protected void initData(Bundle savedInstanceState) {
    setContentView(R.layout.activity_type_select);
    selectedNames = new ArrayList<>();
    selectedIds = new ArrayList<>();
    levelStack = new SparseArray<>();
    ButterKnife.bind(this);
    setSupportActionBar(toolbar);
    setSlidrCanBack();
    toolbar.setContentInsetsAbsolute(0, 0);
    tv_forum_commit.setVisibility(View.GONE);
    publish_forum_title.setText(getResources().getString(R.string.publish_select));
    // Must run after ButterKnife.bind, since it uses ll_finish and rv_select_content.
    clearCurrentActivity();
  }

  private void clearCurrentActivity() {
    ll_finish.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        finish();
      }
    });
    // The adapter holds this same list, so the later clear and addAll calls followed by
    // notifyDataSetChanged change what is shown without a new adapter.
    currentItems = new ArrayList<>();
    selectedData =
        (SortTypeEntity.DataBean) getIntent().getSerializableExtra("MU_LEV_SELECT");
    if (null != selectedData) {
      List<MultiLevelEntity> temp = selectedData.getSelect();
      if (null != temp && temp.size() > 0) {
        currentItems.addAll(temp);
      }
    }

    kindId = selectedData.getKindid();
    LinearLayoutManager manager = new LinearLayoutManager(this);
    rv_select_content.setLayoutManager(manager);
    adapter = new MultiLevelAdapter(MultiLevelSelectActivity.this, currentItems);
    rv_select_content.setAdapter(adapter);
    adapter.setOnItemClickListener(new MultiLevelAdapter.OnItemClickListener() {
      @Override public void onItemClick(View view, int position) {
        final MultiLevelEntity selectEntity = currentItems.get(position);
        List<MultiLevelEntity> temp = new ArrayList<MultiLevelEntity>();
        // Copies each entry's fields into a new MultiLevelEntity so the snapshot keeps its own
        // select flags; the children list is shared by reference, not copied.
        for (int i = 0; i < currentItems.size(); i++) {
          MultiLevelEntity item = currentItems.get(i);
          MultiLevelEntity entity = new MultiLevelEntity();
          entity.setSelect(item.isSelect());
          entity.setContent(item.getContent());
          entity.setFoptionid(item.getFoptionid());
          entity.setOptionid(item.getOptionid());
          entity.setChildren(item.getChildren());
          temp.add(entity);
        }
        //将源数据缓存到栈中 对应数据的层级
        level++;
        // put overwrites any entry left at this level by an earlier branch, since going back never
        // removes stack entries.
        levelStack.put(level, temp);
        selectedIds.add(String.valueOf(selectEntity.getOptionid()));
        selectedNames.add(selectEntity.getContent());
        if (null != selectEntity.getChildren() && selectEntity.getChildren().size() > 0) {
          currentItems.clear();
          currentItems.addAll(selectEntity.getChildren());
          adapter.notifyDataSetChanged();
        } else {
          ForumListViewState state = new ForumListViewState();
          state.setCaption("mu_lev_select");
          // Example: tapping "A" (id 3) and then leaf "B" (id 7) gives token "A B" and optionId
          // "7"; only the last id is sent.
          String token = "";
          String foruIds = "";
          for (int i = 0; i < selectedNames.size(); i++) {
            if (i == selectedNames.size() - 1) {
              token = token + selectedNames.get(i);
              foruIds = selectedIds.get(i);
            } else {
              token = token + selectedNames.get(i) + " ";
            }
          }
          state.setToken(token);
          state.setOptionId(foruIds);
          state.setKindId(kindId);
          state.setDataBean(selectedData);
          //当前选的的节点进行上报
          MyApplication.getBus().post(state);
          finish();
        }
      }
    });
  }

  @Override public void onBackPressed() {
    loadGlobalAd();
  }

  private void loadGlobalAd() {
    if (level >= 1) {
      // The list shown before the last drill-down; if it were null or empty, the back press would
      // do nothing at all.
      List<MultiLevelEntity> temp = levelStack.get(level);
      if (null!=temp && temp.size() > 0) {
        level--;
        currentItems.clear();
        currentItems.addAll(temp);
        adapter.notifyDataSetChanged();
        List<String>  cacheNames = new ArrayList<>();
        //移除回退层级中的已选名称
        for(int i=0;i<selectedNames.size();i++){
          String selectEntity = selectedNames.get(i);
          for(int j=0;j<temp.size();j++){
            if(selectEntity.equals(temp.get(j).getContent())){
              cacheNames.add(selectEntity);
            }
          }
        }
        // Only the name picked from the restored list is dropped, which is the last one.
        selectedNames.remove(selectedNames.size() - 1);
        //已选ID与已选名称保持一致
        while (selectedIds.size() > selectedNames.size()) {
          // Drops ids from the end until both lists are the same length, so three ids and two
          // names leaves two ids.
          selectedIds.remove(selectedIds.size() - 1);
        }
      }
    } else {
      // At the top level, back closes the screen with no result posted.
      finish();
    }
  }
}
