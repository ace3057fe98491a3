/*
 * Keeps a row's root view and caches each findViewById result in a SparseArray keyed by the view
 * id, so repeated lookups skip searching the view tree. The setters return the holder, so calls
 * can be chained. setImageUrl passes the URL through ImageLoader2 to a Fresco SimpleDraweeView.
 */
package com.pelmevex.app104275.base.viewholder;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelmevex.app104275.util.ImageLoader2;

/**
 * A list row holder that finds its views once and sets them by id.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {

    public final View rootView;
    private final SparseArray<View> views = new SparseArray<>();

    public BaseViewHolder(View itemView) {
        super(itemView);
        rootView = itemView;
    }

    /**
     * The cast is unchecked, so asking for the wrong view type throws ClassCastException where the
     * caller uses the result. An id that is not found is stored as null, and the next call
     * searches again.
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int id) {
        View view = views.get(id);
        if (view == null) {
            view = rootView.findViewById(id);
            views.put(id, view);
        }
        return (T) view;
    }

    public BaseViewHolder setText(int id, CharSequence text) {
        TextView view = getView(id);
        view.setText(text);
        return this;
    }

    public BaseViewHolder setImageUrl(int id, String url) {
        SimpleDraweeView view = getView(id);
        ImageLoader2.loadImage(view, Uri.parse(ImageLoader2.getImageUrl(url)));
        return this;
    }

    public BaseViewHolder setViewVisible(int id, boolean visible) {
        // GONE rather than INVISIBLE, so a hidden view takes up no space in the row.
        getView(id).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }
}
