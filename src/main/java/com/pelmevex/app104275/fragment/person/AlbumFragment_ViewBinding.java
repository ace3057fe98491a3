/*
 * Butter Knife binding for AlbumFragment: it fills the lv_album ListView field from the root view,
 * and unbind resets the field to null.
 */
package com.pelmevex.app104275.fragment.person;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelmevex.app104275.R;

/**
 * Fills the fragment's view fields from the inflated root; unbind clears them again, once only.
 */
public class AlbumFragment_ViewBinding implements Unbinder {

    private AlbumFragment target;

    public AlbumFragment_ViewBinding(AlbumFragment target, View source) {
        this.target = target;
        // Throws if R.id.lv_album is missing from the layout or is not a ListView.
        target.lv_album = Utils.findRequiredViewAsType(source, R.id.lv_album, "field 'lv_album'", ListView.class);
    }

    @Override
    public void unbind() {
        AlbumFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is nulled before the field, so a repeated unbind throws instead of clearing
        // again.
        this.target = null;

        target.lv_album = null;
    }
}
