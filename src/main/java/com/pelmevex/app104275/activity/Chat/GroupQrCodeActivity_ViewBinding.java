/*
 * Binds GroupQrCodeActivity's @BindView fields to views found under a source view, and clears them
 * again on unbind.
 */
package com.pelmevex.app104275.activity.Chat;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelmevex.app104275.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class GroupQrCodeActivity_ViewBinding implements Unbinder {
    /**
     * Holds the activity until unbind; it is set to null there, which marks the bindings as
     * cleared.
     */
    private GroupQrCodeActivity activity;

    /**
     * Each lookup fails with an exception if the id is missing under source or the view is not of
     * the expected type, and the quoted field name is used in that message.
     */
    public GroupQrCodeActivity_ViewBinding(GroupQrCodeActivity activity, View source) {
        this.activity = activity;
        activity.imvFinish = Utils.findRequiredViewAsType(source, R.id.imv_finish, "field 'imvFinish'", ImageView.class);
        activity.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        activity.toolBar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'toolBar'", Toolbar.class);
        activity.sdvGroup = Utils.findRequiredViewAsType(source, R.id.sdv_group, "field 'sdvGroup'", SimpleDraweeView.class);
        activity.tvGroupName = Utils.findRequiredViewAsType(source, R.id.tv_group_name, "field 'tvGroupName'", TextView.class);
        activity.tvGroupDesc = Utils.findRequiredViewAsType(source, R.id.tv_group_desc, "field 'tvGroupDesc'", TextView.class);
        activity.tvSave = Utils.findRequiredViewAsType(source, R.id.tv_save, "field 'tvSave'", TextView.class);
        activity.tvShare = Utils.findRequiredViewAsType(source, R.id.tv_share, "field 'tvShare'", TextView.class);
        activity.rlButton = Utils.findRequiredViewAsType(source, R.id.rl_button, "field 'rlButton'", RelativeLayout.class);
        activity.tvHello = Utils.findRequiredViewAsType(source, R.id.tv_hello, "field 'tvHello'", TextView.class);
    }

    @Override
    public void unbind() {
        // Copies the field to a local first so it can be set to null before the activity's fields
        // are cleared.
        GroupQrCodeActivity activity = this.activity;
        if(activity != null) {
            this.activity = null;
            activity.imvFinish = null;
            activity.tvName = null;
            activity.toolBar = null;
            activity.sdvGroup = null;
            activity.tvGroupName = null;
            activity.tvGroupDesc = null;
            activity.tvSave = null;
            activity.tvShare = null;
            activity.rlButton = null;
            activity.tvHello = null;
        }else {
            // A second unbind finds the activity already null and throws instead of clearing
            // again.
            throw new IllegalStateException("Bindings already cleared.");
        }
    }
}
