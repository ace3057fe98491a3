/*
 * Fills PersonBgActivity's recyclerView and toolbar fields from a source view and routes clicks on
 * rl_finish, through a debouncing listener, to target.onClick. unbind clears the fields and the
 * listener, and a second unbind throws.
 */
package com.pelmevex.app104275.activity.My;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelmevex.app104275.R;

public class PersonBgActivity_ViewBinding implements Unbinder {
    private PersonBgActivity target;

    /**
     * Kept so that unbind can remove the click listener it set.
     */
    private View finishView;

    public PersonBgActivity_ViewBinding(final PersonBgActivity target, View source) {
        this.target = target;

        View view;
        // A required lookup: it fails, naming the quoted field, if the view is missing or has
        // another type.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'toolbar'", Toolbar.class);
        view = Utils.findRequiredView(source, R.id.rl_finish, "method 'onClick'");
        finishView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        PersonBgActivity target = this.target;
        // The target is cleared on the first unbind, so a repeated call fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.toolbar = null;

        finishView.setOnClickListener(null);
        finishView = null;
    }
}
