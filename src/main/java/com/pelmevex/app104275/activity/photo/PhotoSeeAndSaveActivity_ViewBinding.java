/*
 * Looks up the pager, counter, save button and caption views that PhotoSeeAndSaveActivity needs
 * and assigns them to its fields, then clears them again. The constructor finds each id under the
 * given root view and casts it to the field's type, failing at once if a view is missing. unbind()
 * nulls the same four fields and the stored target, so it can run only once.
 */
package com.pelmevex.app104275.activity.photo;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelmevex.app104275.R;
import com.pelmevex.app104275.activity.photo.photodraweeview.MultiTouchViewPager;

public class PhotoSeeAndSaveActivity_ViewBinding  implements Unbinder {
    private PhotoSeeAndSaveActivity target;

    public PhotoSeeAndSaveActivity_ViewBinding(PhotoSeeAndSaveActivity photoSeeAndSaveActivity, View view) {
        this.target = photoSeeAndSaveActivity;
        photoSeeAndSaveActivity.viewpager = Utils.findRequiredViewAsType(view, R.id.viewpager, "field 'viewpager'", MultiTouchViewPager.class);
        photoSeeAndSaveActivity.tv_num = Utils.findRequiredViewAsType(view, R.id.tv_num, "field 'tv_num'", TextView.class);
        photoSeeAndSaveActivity.btn_save = Utils.findRequiredViewAsType(view, R.id.btn_save, "field 'btn_save'", Button.class);
        photoSeeAndSaveActivity.tvContent = Utils.findRequiredViewAsType(view, R.id.tv_content, "field 'tvContent'", TextView.class);
    }

    @Override
    public void unbind() {
        PhotoSeeAndSaveActivity photoSeeAndSaveActivity = this.target;
        if (photoSeeAndSaveActivity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target first makes any later unbind() call throw the IllegalStateException
        // above, and it drops the reference to the activity.
        this.target = null;
        photoSeeAndSaveActivity.viewpager = null;
        photoSeeAndSaveActivity.tv_num = null;
        photoSeeAndSaveActivity.btn_save = null;
        photoSeeAndSaveActivity.tvContent = null;
    }

}
