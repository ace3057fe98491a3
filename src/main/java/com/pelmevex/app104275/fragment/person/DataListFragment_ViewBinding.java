/*
 * Butter Knife binding for DataListFragment: the constructor fills sv_content and ll_content from
 * views found by id under source, and the kept target is what unbind later works on.
 */
package com.pelmevex.app104275.fragment.person;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelmevex.app104275.R;

/**
 * Fills the fragment's view fields from the inflated root; unbind clears them again, once only.
 */
public class DataListFragment_ViewBinding implements Unbinder {

    private DataListFragment target;

    public DataListFragment_ViewBinding(DataListFragment target, View source) {
        this.target = target;
        // findRequiredViewAsType throws when the id is missing under source or the view is not the
        // given class, and the quoted field name goes into that error.
        target.sv_content = Utils.findRequiredViewAsType(source, R.id.sv_content, "field 'sv_content'", ScrollView.class);
        target.ll_content = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'll_content'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        DataListFragment target = this.target;
        // target is nulled by the first unbind, so a second call fails here instead of clearing
        // fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.sv_content = null;
        target.ll_content = null;
    }
}
