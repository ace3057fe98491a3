/*
 * Shows a vertical list backed by CustomNewFragmentAdapter, built from the context alone and
 * attached in init. lazyLoad, onVisible and onInvisible are empty, so nothing is loaded on demand
 * and visibility changes are ignored. getScrollView gives the bound RecyclerView to the
 * HeaderLazyFragment base class.
 */
package com.pelmevex.app104275.fragment.pai;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.pelmevex.app104275.R;
import com.pelmevex.app104275.base.HeaderLazyFragment;
import com.pelmevex.app104275.fragment.pai.adapter.CustomNewFragmentAdapter;

public class PaiCustomFragment_New extends HeaderLazyFragment {

  @BindView(R.id.recyclerView)
  RecyclerView recyclerView;

  @Override
  public int getLayoutId() {
    return R.layout.fragment_paicustom_new;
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

  @Override
  public void lazyLoad() {
  }

  /**
   * Builds a new layout manager and adapter on each call, so calling it again replaces the list's
   * current adapter.
   */
  private void setupRecyclerView(){
    LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL,false);
    recyclerView.setLayoutManager(layoutManager);
    CustomNewFragmentAdapter adapter = new CustomNewFragmentAdapter(context);
    recyclerView.setAdapter(adapter);
  }
}
