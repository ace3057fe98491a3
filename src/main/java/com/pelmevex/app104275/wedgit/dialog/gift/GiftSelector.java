/*
 * Keeps one selected gift and a page number, and reports changes to selection listeners keyed by
 * gift id and to one page listener. select toggles: choosing the selected gift again sends
 * onDeselected to every listener, and choosing another sends onSelected to every listener so each
 * decides by gid. Every select sets the page back to 1.
 */
package com.pelmevex.app104275.wedgit.dialog.gift;

import android.util.SparseArray;

import com.pelmevex.app104275.entity.gift.GiftDialogEntity;

public class GiftSelector {
    public interface SelectionListener {
        void onSelected(GiftDialogEntity entity);

        void onDeselected();
    }

    public interface PageListener {
        void onPageChanged(int currentPage);

        void onEdgeReached();
    }

    private static GiftSelector instance;
    private GiftDialogEntity selected;
    /**
     * Null stands for no selection.
     */
    public static final GiftDialogEntity EMPTY_GIFT = null;
    /**
     * One listener per gid; registering the same gid again replaces the previous one.
     */
    private SparseArray<SelectionListener> listeners;
    private PageListener pageListener;
    private int page;

    public static GiftSelector getInstance() {
        if (instance == null) {
            synchronized (GiftSelector.class) {
                if (instance == null) {
                    instance = new GiftSelector();
                }
            }
        }
        return instance;
    }

    public GiftSelector() {
        page = 1;
        listeners = new SparseArray<>();
    }

    public void select(GiftDialogEntity entity) {
        if (entity == null) return;
        // Listeners run before selected changes, so getSelected inside a callback still returns
        // the previous gift.
        if (entity.equals(selected)) {

            for (int i = 0; i < listeners.size(); i++) {
                listeners.get(listeners.keyAt(i)).onDeselected();
            }

            selected = EMPTY_GIFT;
        } else {


            for (int i = 0; i < listeners.size(); i++) {
                listeners.get(listeners.keyAt(i)).onSelected(entity);
            }

            selected = entity;
        }
        setPage(1);
    }

    public GiftDialogEntity getSelected() {
        return selected;
    }

    public void nextPage() {
        // Page starts at 1, and the decrement below stops at 1, so this branch increments unless
        // setPage stored a negative value; only then does the edge callback fire.
        if (page >= 0) {
            page++;
            setPage(page);
        } else {
            if (pageListener != null) {
                pageListener.onEdgeReached();
            }
        }
    }

    public void previousPage() {
        // Will not go below page 1; at page 1 it reports the edge instead.
        if (page > 1) {
            page--;
            setPage(page);
        } else {
            if (pageListener != null) {
                pageListener.onEdgeReached();
            }
        }
    }

    /**
     * Stores the value without bounds and notifies the page listener if one is set.
     */
    public void setPage(int page) {
        this.page = page;
        if (pageListener != null) {
            pageListener.onPageChanged(this.page);
        }
    }

    public int getPage() {
        return page;
    }


    public void registerListener(int gid, SelectionListener listener) {
        listeners.put(gid, listener);
    }


    public void setPageListener(PageListener pageListener) {
        this.pageListener = pageListener;
    }

    /**
     * The page listener is kept; only selection, page and gift listeners are cleared.
     */
    public void reset() {
        selected = null;
        page = 1;
        listeners.clear();
    }
}
