/*
 * Assigns MyFriendActivity's title, close button, tab bar and pager fields from views found by id
 * under a root view, and sets them back to null on unbind.
 */
package com.pelmevex.app104275.activity.My.myFriends;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelmevex.app104275.R;

public class MyFriendActivity_ViewBinding implements Unbinder {
    private MyFriendActivity target;

    public MyFriendActivity_ViewBinding(MyFriendActivity target, View source) {
        this.target = target;

        // Every view is required: a missing id or a view of another class makes the lookup fail
        // instead of leaving a null field.
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
        target.rl_finish = Utils.findRequiredViewAsType(source, R.id.rl_finish, "field 'rl_finish'", RelativeLayout.class);
        target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'mTabLayout'", TabLayout.class);
        target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
    }


    @Override
    public void unbind() {
        MyFriendActivity target = this.target;
        // target is cleared before the fields, so calling unbind again hits this check and throws
        // rather than running twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_title = null;
        target.rl_finish = null;
        target.mTabLayout = null;
        target.viewpager = null;
    }
}
