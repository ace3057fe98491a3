/*
 * Shows a vertical list backed by CustomFriendFragmentAdapter, built from the context alone and
 * attached in init. lazyLoad, onVisible and onInvisible are empty, so the fragment makes no
 * requests and does not react to becoming visible. getScrollView hands the bound RecyclerView to
 * the HeaderLazyFragment base class.
 */
package com.pelmevex.app104275.fragment.pai;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.pelmevex.app104275.R;
import com.pelmevex.app104275.base.HeaderLazyFragment;
import com.pelmevex.app104275.fragment.pai.adapter.CustomFriendFragmentAdapter;

public class PaiCustomFragment_Friend extends HeaderLazyFragment {

  @BindView(R.id.recyclerView)
  RecyclerView recyclerView;

  @Override
  public int getLayoutId() {
    return R.layout.fragment_paicustom_friend;
  }
  @Override
  public void lazyLoad() {

  }
  @Override
  protected void init() {
    setupRecyclerView();
  }
  @Override
  public View getScrollView() {
    return recyclerView;
  }
  @Override
  public void onVisible() {

  }
  @Override
  public void onInvisible() {

  }

  /**
   * Builds a new layout manager and adapter on each call, so calling it again replaces the list's
   * current adapter.
   */
  private void setupRecyclerView(){
    LinearLayoutManager rLayoutManager = new LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL,false);
    recyclerView.setLayoutManager(rLayoutManager);
    CustomFriendFragmentAdapter adapter = new CustomFriendFragmentAdapter(context);
    recyclerView.setAdapter(adapter);
  }
}
