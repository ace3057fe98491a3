/*
 * Long-click handler that opens a ContentDialog built from the context and text given at
 * construction. Returning true marks the long press as consumed.
 */
package com.pelmevex.app104275.fragment.pai.listener;

import android.content.Context;
import android.view.View;

import com.pelmevex.app104275.wedgit.dialog.ContentDialog;

public class ContentLongClickListener implements View.OnLongClickListener {

    private Context context;
    private String content;

    public ContentLongClickListener(Context context, String content) {
        this.context = context;
        this.content = content;
    }

    @Override
    public boolean onLongClick(View v) {
        ContentDialog contentDialog = new ContentDialog(context, content);
        contentDialog.show();
        return true;
    }
}
