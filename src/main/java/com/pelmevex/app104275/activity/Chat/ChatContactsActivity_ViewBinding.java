package com.pelmevex.app104275.activity.Chat;

import android.view.View;

import butterknife.Unbinder;

/**
 * ChatContactsActivity looks its views up itself (loadGlobalAd) and declares no bound fields, so
 * there is nothing to bind here.
 */
public class ChatContactsActivity_ViewBinding implements Unbinder {
  private ChatContactsActivity target;

  public ChatContactsActivity_ViewBinding(ChatContactsActivity target, View source) {
    this.target = target;
  }

  @Override
  public void unbind() {
    ChatContactsActivity target = this.target;
    // Unbinding twice is an error, since the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
  }
}
