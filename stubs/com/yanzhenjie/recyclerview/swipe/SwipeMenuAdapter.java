/*
 * Stand-in for SwipeRecyclerView 1.0's SwipeMenuAdapter (com.yanzhenjie:recyclerview-swipe 1.0
 * API, not served). A RecyclerView.Adapter whose rows get swipe menus: the subclass makes a row's
 * content view in onCreateContentView; when the adapter sits in a SwipeMenuRecyclerView whose
 * SwipeMenuCreator gives that view type any menu buttons, the content is wrapped in a swipeable
 * row holding the menus, and that row is what onCompatCreateViewHolder receives (find the content
 * views inside it).
 */
package com.yanzhenjie.recyclerview.swipe;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

public abstract class SwipeMenuAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    @Override
    public final VH onCreateViewHolder(ViewGroup parent, int viewType) {
        View contentView = onCreateContentView(parent, viewType);
        if (parent instanceof SwipeMenuRecyclerView) {
            SwipeMenuCreator creator = ((SwipeMenuRecyclerView) parent).getSwipeMenuCreator();
            if (creator != null) {
                SwipeMenu leftMenu = new SwipeMenu(SwipeMenuRecyclerView.LEFT_DIRECTION, viewType);
                SwipeMenu rightMenu = new SwipeMenu(SwipeMenuRecyclerView.RIGHT_DIRECTION, viewType);
                creator.onCreateMenu(leftMenu, rightMenu, viewType);
                if (leftMenu.hasMenuItems() || rightMenu.hasMenuItems()) {
                    return onCompatCreateViewHolder(new SwipeMenuLayout(parent.getContext(), contentView,
                            leftMenu, rightMenu), viewType);
                }
            }
        }
        return onCompatCreateViewHolder(contentView, viewType);
    }

    public abstract View onCreateContentView(ViewGroup parent, int viewType);

    public abstract VH onCompatCreateViewHolder(View realContentView, int viewType);
}
