/*
 * Shows one page of emoji of a given type in a seven-column NoScrollGridView and posts each tap on
 * the application bus. Items come from DisplayRules by type. loadPageItems runs in the argument
 * constructor, or in onCreateView when the system has recreated the fragment with only its
 * arguments. A tap sends a ForumListViewState with the caption "type_emoji", the grid, the whole
 * item list and the tapped position.
 */
package com.pelmevex.app104275.fragment.forum;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;

import com.pelmevex.app104275.MainTabActivity;
import com.pelmevex.app104275.MyApplication;
import com.pelmevex.app104275.R;
import com.pelmevex.app104275.data.forum.ForumListViewState;
import com.pelmevex.app104275.emoji.adapter.EmojiGridAdapter;
import com.pelmevex.app104275.emoji.entity.EmojiItem;
import com.pelmevex.app104275.wedgit.NoScrollGridView;
import com.pelmevex.app104275.emoji.util.DisplayRules;

import java.util.ArrayList;
import java.util.List;

public class EmojiClickGridFragment
  extends Fragment
{
  private NoScrollGridView gridView;
  private List<EmojiItem> emojiList;
  private EmojiGridAdapter adapter;
  
  public EmojiClickGridFragment() {}
  
  /**
   * Page and type are kept in the arguments, from which a fragment the system recreates through
   * the no-argument constructor loads its items again.
   */
  @SuppressLint({"ValidFragment"})
  public EmojiClickGridFragment(int page, int emojiType)
  {
    Bundle args = new Bundle();
    args.putInt("page", page);
    args.putInt("emojiType", emojiType);
    setArguments(args);
    loadPageItems(page, emojiType);
  }
  
  /**
   * Fills emojiList for one page of a type. In paged mode a page holds 20 items plus a trailing
   * delete item. For example, 50 items on page 2 take indexes 40 to 49, because min(60, 50) is 50,
   * and the delete item makes 11 entries.
   */
  private void loadPageItems(int page, int emojiType)
  {
    this.emojiList = new ArrayList();
    int itemLength;
    // When EMOJI_TAB_CONTENT exceeds 1, the whole list for the type is used, with no paging and no
    // delete item.
    if (MainTabActivity.EMOJI_TAB_CONTENT > 1)
    {
      this.emojiList = DisplayRules.getAllByType(emojiType);
    }
    else
    {
      List<EmojiItem> originList = DisplayRules.getAllByType(emojiType);
      int totalSize = originList.size();
      itemLength = Math.min((page + 1) * 20, totalSize);
      for (int i = page * 20; i < itemLength; i++) {
        this.emojiList.add(originList.get(i));
      }
      this.emojiList.add(new EmojiItem(R.mipmap.del_on, 1, "delete:"));
    }
  }
  
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    super.onCreateView(inflater, container, savedInstanceState);
    // A fragment recreated by the system has only its arguments and a null list, so the items are
    // reloaded from those arguments here.
    if (this.emojiList == null && getArguments() != null) {
      loadPageItems(getArguments().getInt("page"), getArguments().getInt("emojiType"));
    }
    this.gridView = new NoScrollGridView(getActivity());
    this.gridView.setNumColumns(7);
    // The adapter gets the full screen width, which getScreenWidth reads from the attached
    // activity.
    this.adapter = new EmojiGridAdapter(getActivity(), this.emojiList, getScreenWidth());
    this.gridView.setAdapter(this.adapter);
    this.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener()
    {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id)
      {
        ForumListViewState state = new ForumListViewState();
        state.setCaption("type_emoji");
        state.setAdapterView(parent);
        state.setItems(EmojiClickGridFragment.this.emojiList);
        // The tapped position travels in the columns field, so a receiver can index the posted
        // item list with it.
        state.setColumns(position);
        MyApplication.getBus().post(state);
      }
    });
    // A transparent selector drawable replaces the grid's default press highlight.
    this.gridView.setSelector(ContextCompat.getDrawable(MyApplication.getInstance(), R.color.transparent));
    return this.gridView;
  }
  
  public int getScreenWidth()
  {
    // Needs an attached activity, because it reads the width in pixels of the activity's default
    // display.
    WindowManager wm = getActivity().getWindowManager();
    DisplayMetrics outMetrics = new DisplayMetrics();
    wm.getDefaultDisplay().getMetrics(outMetrics);
    return outMetrics.widthPixels;
  }
}
