/*
 * Shows a flat list of options from a SortTypeEntity.DataBean and lets the user tick several, then
 * posts the ticked names and ids on the app bus and closes. Names passed in the SELECTED extra are
 * pre-ticked by matching option content, and they enable the publish text. The activity listens on
 * the bus while alive, and each mu_select event re-evaluates whether publish is enabled.
 * Registration happens in initData and is undone in onDestroy.
 */
package com.pelmevex.app104275.activity.Forum;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelmevex.app104275.MyApplication;
import com.pelmevex.app104275.R;
import com.pelmevex.app104275.activity.Forum.adapter.MultipleSelectAdapter;
import com.pelmevex.app104275.base.BaseActivity;
import com.pelmevex.app104275.data.forum.ForumListViewState;
import com.pelmevex.app104275.entity.forum.MultiLevelEntity;
import com.pelmevex.app104275.entity.forum.SortTypeEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 多选
 */

public class MultipleSelectActivity extends BaseActivity {

  @BindView(R.id.publish_forum_toolbar)
  Toolbar toolbar;

  @BindView(R.id.rv_content)
  RecyclerView rv_content;

  /**
   * Publish button: it starts dimmed and is enabled once an option is ticked or names were passed
   * in.
   */
  @BindView(R.id.tv_forum_publish) TextView tv_forum_publish;

  private MultipleSelectAdapter adapter;
  private List<MultiLevelEntity> items;
  private SortTypeEntity.DataBean selectedData;
  /**
   * Names passed in by the caller; they are used only to pre-tick options and keep publish
   * enabled, and later taps never update them.
   */
  private ArrayList<String> selectedNames;
  private int kindId = -1;
  @Override protected void initView() {

  }

  @Override protected void initData(Bundle savedInstanceState) {
    setContentView(R.layout.activity_multiple_select);
    ButterKnife.bind(this);
    setSupportActionBar(toolbar);
    setSlidrCanBack();
    toolbar.setContentInsetsAbsolute(0, 0);
    // Registered here and unregistered in onDestroy, so onEvent is called only while the screen
    // exists.
    MyApplication.getBus().register(this);
    // withAlpha(120) out of 255 dims the text to roughly half opacity for the disabled look.
    tv_forum_publish.setTextColor(tv_forum_publish.getTextColors().withAlpha(120));
    items = new ArrayList<>();
    Intent intent = getIntent();
    selectedData = (SortTypeEntity.DataBean) intent.getSerializableExtra("MU_SELECT");
    selectedNames = intent.getStringArrayListExtra("SELECTED");
    if( null!=selectedData){
      List<MultiLevelEntity> temp = selectedData.getSelect();
      if(null!=temp && temp.size()>0){

        if(null!=selectedNames&& selectedNames.size()>0){
          tv_forum_publish.setEnabled(true);
          tv_forum_publish.setTextColor(getResources().getColor(R.color.color_two_tab));
          for(int i=0;i<selectedNames.size();i++){
            String temName = selectedNames.get(i);
            for(int j=0;j<temp.size();j++){
              MultiLevelEntity entity = temp.get(j);
              // Matching is by displayed content, so every option whose text equals a passed name
              // is ticked, duplicates included.
              if(temName.equals(entity.getContent())){
                entity.setSelect(true);
              }
            }
          }
        }
        items.addAll(temp);
      }

    }
    kindId = selectedData.getKindid();
    adapter = new MultipleSelectAdapter(MultipleSelectActivity.this,items);
    LinearLayoutManager manager = new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
    rv_content.setLayoutManager(manager);
    rv_content.setAdapter(adapter);
  }

  public void onEvent(ForumListViewState event) {
    if ("mu_select".equals(event.getCaption())) {
      // Net result: enabled if any item is ticked; otherwise enabled only when names were passed
      // in; otherwise disabled and dimmed. With no items, nothing changes.
      for(int i=0;i<items.size();i++){
        if(items.get(i).isSelect()){
          tv_forum_publish.setEnabled(true);
          tv_forum_publish.setTextColor(getResources().getColor(R.color.color_two_tab));
          return;
        }else{
          if(null!=selectedNames&& selectedNames.size()>0){
            tv_forum_publish.setEnabled(true);
            tv_forum_publish.setTextColor(getResources().getColor(R.color.color_two_tab));
          }else{
            tv_forum_publish.setEnabled(false);
            // The colour is set first and then dimmed, so the disabled state keeps the same hue at
            // alpha 120.
            tv_forum_publish.setTextColor(getResources().getColor(R.color.color_two_tab));
            tv_forum_publish.setTextColor(tv_forum_publish.getTextColors().withAlpha(120));
          }
        }
      }
    }
  }

  @OnClick
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.rl_finish:
        finish();
        break;
      case R.id.tv_forum_publish:
        // Posts the ticked options as the result and closes the screen.
        clearCurrentActivity();
        break;
      default:
        break;
    }
  }

  private void clearCurrentActivity() {
    // Collects the names and ids of ticked items in list order, so index i of each list refers to
    // the same option.
    List<String> selectedName = new ArrayList<>();
    List<String> selectedIds = new ArrayList<>();
    for(int i=0;i<items.size();i++){
      MultiLevelEntity entity = items.get(i);
      if(entity.isSelect()){
        selectedName.add(entity.getContent());
        selectedIds.add(entity.getOptionid());
      }
    }
    ForumListViewState state = new ForumListViewState();
    // Example: with "A" (id 1) and "C" (id 3) ticked, the event carries names [A, C] and ids [1,
    // 3]; with none ticked, both lists are empty.
    state.setCaption("mu_commite");
    state.setNames(selectedName);
    state.setOptionIds(selectedIds);
    state.setKindId(kindId);
    state.setDataBean(selectedData);
    MyApplication.getBus().post(state);
    finish();
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    MyApplication.getBus().unregister(this);
  }
  @Override
  public void onBackPressed() {
    finish();
  }
}
