/*
 * Binds the publish fragment's rv_content RecyclerView: the constructor looks it up in the given
 * root view, and unbind clears both that field and the held fragment.
 */
package com.pelmevex.app104275.fragment.forum;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelmevex.app104275.R;

public class ForumPlatePublishFragment_ViewBinding implements Unbinder {
    private ForumPlatePublishFragment target;

    public ForumPlatePublishFragment_ViewBinding(ForumPlatePublishFragment target, View source) {
        this.target = target;

        // Required lookup by id and type; the library throws if the view is absent or has a
        // different type.
        target.rv_content = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'rv_content'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        ForumPlatePublishFragment target = this.target;
        // A second unbind throws, because the first one nulls target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rv_content = null;
    }
}
