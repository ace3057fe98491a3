/*
 * Fills the five view fields of PersonBgChangeActivity from a source view, each one required to
 * exist with the expected type. unbind sets all five to null, and a second unbind throws because
 * the target has already been cleared.
 */
package com.pelmevex.app104275.activity.My;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelmevex.app104275.R;

public class PersonBgChangeActivity_ViewBinding implements Unbinder {
    private PersonBgChangeActivity target;

    public PersonBgChangeActivity_ViewBinding(PersonBgChangeActivity target, View source) {
        this.target = target;

        // Fails with the quoted field description if the view is missing or has another type.
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", ViewPager.class);
        target.rl_finish = Utils.findRequiredViewAsType(source, R.id.rl_finish, "field 'rl_finish'", RelativeLayout.class);
        target.rl_change = Utils.findRequiredViewAsType(source, R.id.rl_change, "field 'rl_change'", RelativeLayout.class);
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'toolbar'", Toolbar.class);
    }

    @Override
    public void unbind() {
        PersonBgChangeActivity target = this.target;
        // The target is set to null on the first unbind, so a repeated call fails here instead of
        // clearing the fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.viewPager = null;
        target.rl_finish = null;
        target.rl_change = null;
        target.tv_title = null;
        target.toolbar = null;
    }
}
