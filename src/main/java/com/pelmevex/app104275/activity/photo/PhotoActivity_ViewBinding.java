/*
 * Looks up the five views PhotoActivity needs and assigns them to its fields, then clears them
 * again. The constructor finds each id under the given root view and casts it to the field's type,
 * failing at once if a view is missing. unbind() nulls the same fields and the stored target, so
 * it can run only once.
 */
package com.pelmevex.app104275.activity.photo;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelmevex.app104275.R;

public class PhotoActivity_ViewBinding  implements Unbinder {
    private PhotoActivity target;

    public PhotoActivity_ViewBinding(PhotoActivity photoActivity, View view) {
        this.target = photoActivity;
        photoActivity.toolbar = Utils.findRequiredViewAsType(view, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        photoActivity.btn_commit = Utils.findRequiredViewAsType(view, R.id.btn_commit, "field 'btn_commit'", Button.class);
        photoActivity.rl_finish = Utils.findRequiredViewAsType(view, R.id.rl_finish, "field 'rl_finish'", RelativeLayout.class);
        photoActivity.tv_yulan = Utils.findRequiredViewAsType(view, R.id.tv_yulan, "field 'tv_yulan'", TextView.class);
        photoActivity.tv_title = Utils.findRequiredViewAsType(view, R.id.tv_title, "field 'tv_title'", TextView.class);
    }

    @Override
    public void unbind() {
        PhotoActivity photoActivity = this.target;
        if (photoActivity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target first makes any later unbind() call throw the IllegalStateException
        // above, and it drops the reference to the activity.
        this.target = null;
        photoActivity.toolbar = null;
        photoActivity.btn_commit = null;
        photoActivity.rl_finish = null;
        photoActivity.tv_yulan = null;
        photoActivity.tv_title = null;
    }
}
