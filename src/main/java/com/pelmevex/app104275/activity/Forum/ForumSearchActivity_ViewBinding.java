/*
 * Fills ForumSearchActivity's view fields from an inflated layout and clears them again. The
 * constructor resolves seven ids, each with a required, type-checked lookup that throws when the
 * view is missing or has another class, so a layout change fails at binding time rather than
 * later. unbind nulls the same seven fields so the activity no longer holds its views. Because the
 * target is cleared first, a second unbind throws IllegalStateException.
 */
package com.pelmevex.app104275.activity.Forum;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelmevex.app104275.R;
import com.pelmevex.app104275.webviewvideo.VideoEnabledWebView;
import com.pelmevex.app104275.wedgit.SearchForumBar;

public class ForumSearchActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind; unbind uses it as its already-cleared flag.
   */
  private ForumSearchActivity target;

  public ForumSearchActivity_ViewBinding(ForumSearchActivity target, View source) {
    this.target = target;

    target.searchForumBar = Utils.findRequiredViewAsType(source, R.id.search_forum_Bar, "field 'searchForumBar'", SearchForumBar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView_search, "field 'recyclerView'", RecyclerView.class);
    target.system_webview = Utils.findRequiredViewAsType(source, R.id.system_webview, "field 'system_webview'", VideoEnabledWebView.class);
    target.progressbar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'progressbar'", ProgressBar.class);
    target.ll_root = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'll_root'", LinearLayout.class);
    target.rl_no_history_data = Utils.findRequiredViewAsType(source, R.id.rl_no_history_data, "field 'rl_no_history_data'", RelativeLayout.class);
    target.video_fullView = Utils.findRequiredViewAsType(source, R.id.video_fullView, "field 'video_fullView'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    ForumSearchActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchForumBar = null;
    target.recyclerView = null;
    target.system_webview = null;
    target.progressbar = null;
    target.ll_root = null;
    target.rl_no_history_data = null;
    target.video_fullView = null;
  }
}
