/*
 * Connects PaiFriendFragment to its layout: the constructor fills the toolbar, both button
 * containers, the tab strip and the pager, and unbind sets the same five fields back to null.
 */
package com.pelmevex.app104275.fragment.pai;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelmevex.app104275.R;
import com.pelmevex.app104275.wedgit.PagerSlidingTabStrip;

/**
 * Fills the fragment's view fields from the inflated root; unbind clears them again, once only.
 */
public class PaiFriendFragment_ViewBinding implements Unbinder {

    private PaiFriendFragment target;

    public PaiFriendFragment_ViewBinding(PaiFriendFragment target, View source) {
        this.target = target;
        // Each lookup fails with a message naming its field if the id is missing or of another
        // type, so a layout lacking any of these five views cannot be bound.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'toolbar'", Toolbar.class);
        target.rl_finish = Utils.findRequiredViewAsType(source, R.id.rl_finish, "field 'rl_finish'", RelativeLayout.class);
        target.rl_edit = Utils.findRequiredViewAsType(source, R.id.rl_edit, "field 'rl_edit'", RelativeLayout.class);
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", PagerSlidingTabStrip.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", ViewPager.class);
    }

    @Override
    public void unbind() {
        PaiFriendFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing every field means the fragment no longer refers to any of these views.
        target.toolbar = null;
        target.rl_finish = null;
        target.rl_edit = null;
        target.tabLayout = null;
        target.viewPager = null;
    }
}
