/*
 * Builds a plain seven-column GridView of emoji for one page of one type, with the same paging
 * rules as in loadPageItems below. Page and type are kept in the arguments. The argument
 * constructor loads the items at once, while onCreateView loads them only when a recreated
 * instance still lacks them. The adapter receives the screen width along with the item list.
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
import android.widget.GridView;

import com.pelmevex.app104275.MainTabActivity;
import com.pelmevex.app104275.MyApplication;
import com.pelmevex.app104275.R;
import com.pelmevex.app104275.emoji.adapter.EmojiGridAdapter;
import com.pelmevex.app104275.emoji.entity.EmojiItem;
import com.pelmevex.app104275.emoji.util.DisplayRules;

import java.util.ArrayList;
import java.util.List;

public class EmojiGridFragment
  extends Fragment
{
  private GridView gridView;
  private List<EmojiItem> emojiList;
  private EmojiGridAdapter adapter;
  
  public EmojiGridFragment() {}
  
  /**
   * Items are loaded by this constructor. Page and type are kept in the arguments, from which a
   * fragment the system recreates through the no-argument constructor loads them again.
   */
  @SuppressLint({"ValidFragment"})
  public EmojiGridFragment(int page, int emojiType)
  {
    Bundle args = new Bundle();
    args.putInt("page", page);
    args.putInt("emojiType", emojiType);
    setArguments(args);
    loadPageItems(page, emojiType);
  }
  
  /**
   * Paged mode copies indexes page*20 up to the smaller of (page+1)*20 and the list size, then
   * appends the delete item. For example, page 0 of an 8-item type copies indexes 0 to 7 and ends
   * with 9 entries.
   */
  private void loadPageItems(int page, int emojiType)
  {
    this.emojiList = new ArrayList();
    int itemLength;
    // With EMOJI_TAB_CONTENT above 1, the full list for the type is shown unpaged and gets no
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
    // A recreated instance starts with a null list, so the items are rebuilt from the saved page
    // and type.
    if (this.emojiList == null && getArguments() != null) {
      loadPageItems(getArguments().getInt("page"), getArguments().getInt("emojiType"));
    }
    // The grid is created in code, not inflated, and is returned as the fragment's whole view.
    this.gridView = new GridView(getActivity());
    this.gridView.setNumColumns(7);
    this.adapter = new EmojiGridAdapter(getActivity(), this.emojiList, getScreenWidth());
    this.gridView.setAdapter(this.adapter);
    this.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener()
    {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {}
    });
    this.gridView.setSelector(ContextCompat.getDrawable(MyApplication.getInstance(), R.color.transparent));
    return this.gridView;
  }
  
  public int getScreenWidth()
  {
    // Requires the fragment to be attached, because it reads the pixel width of the activity's
    // default display.
    WindowManager wm = getActivity().getWindowManager();
    DisplayMetrics outMetrics = new DisplayMetrics();
    wm.getDefaultDisplay().getMetrics(outMetrics);
    return outMetrics.widthPixels;
  }
}
