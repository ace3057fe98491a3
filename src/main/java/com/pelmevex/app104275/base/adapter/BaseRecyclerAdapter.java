/*
 * Generic RecyclerView adapter that places data rows after an optional single header view and
 * before at most one trailing row, which is either a load-more row or a footer view; an empty view
 * can stand in for an empty list. getItemCount and getItemViewType decide where these extra rows
 * fall. createViewHolderByType builds a holder for each view type. onBindViewHolder fills data
 * rows through the subclass's convert, subtracting the header count to index the data list.
 * Binding the load-more row fires OnLoadMoreListener, then stays quiet until resetLoadMore or
 * addData clears the loading flag. Item views can also get click listeners, entry animations and
 * drag listeners.
 */
package com.pelmevex.app104275.base.adapter;

import android.animation.Animator;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.pelmevex.app104275.R;
import com.pelmevex.app104275.base.adapter.animation.DefaultItemAnimation;
import com.pelmevex.app104275.base.adapter.animation.ItemAnimation;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected static final String TAG = "b";

    /**
     * 加载布局id
     */
    protected int layoutResId;

    /**
     * 数据源
     */
    protected List<T> data;

    //loadmore
    /**
     * 是否支持加载更多
     */
    private boolean isLoadMoreEnabled = false;
    /**
     * 是否正在加载更多
     */
    private boolean isLoadingMore = false;

    //view
    protected LayoutInflater inflater;
    protected Context context;
    private View headerView;
    private View footerView;
    private View customLayoutView;
    private View emptyView;
    private View loadingView;
    private boolean isLoadMoreFailed;
    private boolean isNoMore;

    //animation
    /**
     * 是否只对首次出现的Item执行动画
     */
    private boolean isAnimateFirstOnly = true;
    /**
     * 是否开启动画
     */
    private boolean isAnimationEnabled = false;
    private Interpolator interpolator = new LinearInterpolator();
    private int animationDuration = 300;
    /**
     * Highest layout position already animated; -1 lets position 0 animate first. setData resets
     * it.
     */
    private int lastAnimatedPosition = -1;
    /**
     * 默认动画器
     */
    private ItemAnimation defaultAnimator = new DefaultItemAnimation();
    private ItemAnimation customAnimator;

    //listener
    /**
     * 监听实现类
     */
    private OnLoadMoreListener loadMoreListener;
    /**
     * 加载回调阀值，默认为-1，为-1时不回调
     */
    private int loadMoreThreshold = -1;
    /**
     * 是否显示空试图
     */
    private boolean isEmptyShown;
    /**
     * Id of the child view that gets the drag listeners; 0 means the whole item view gets them.
     */
    private int childClickId = 0;
    private OnItemClickListener itemClickListener;
    private OnItemLongClickListener itemLongClickListener;

    //drag
    private android.support.v7.widget.helper.ItemTouchHelper touchHelper;
    /**
     * Chooses between longClickListener and touchListener for the child view named by
     * childClickId.
     */
    private boolean isLongClickMode = true;
    private View.OnLongClickListener longClickListener;
    private View.OnTouchListener touchListener;


    /**
     * 加载更多监听类
     */
    public interface OnLoadMoreListener {
        /**
         * 当调用loadMore回调该方法
         */
        void onLoadMore();
    }

    /**
     * 子Item点击监听类
     */
    public interface OnItemClickListener {
        /**
         * 当调用子Item点击回调该方法
         *
         * @param view     子Viewview
         * @param position 位置
         */
        void onItemClick(View view, int position);
    }

    /**
     * 子Item长按监听类
     */
    public interface OnItemLongClickListener {

        /**
         * 当调用子Item长按回调该方法
         *
         * @param view     子Viewview
         * @param position 位置
         */
        boolean onItemLongClick(View view, int position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder viewHolder = createViewHolderByType(parent, viewType);
        return viewHolder;
    }

    /**
     * 构造函数
     */
    public BaseRecyclerAdapter(int layoutResId, List<T> data) {
        // A null list becomes an empty ArrayList, so data.size() can be read. A zero layout id
        // leaves layoutResId at 0, which subclasses that override createItemViewHolder don't use.
        this.data = data == null ? new ArrayList<>() : data;
        if (layoutResId != 0) {
            this.layoutResId = layoutResId;
        }
    }

    public BaseRecyclerAdapter(List<T> data) {
        this(0, data);
    }

    /**
     * 设置数据
     * @param data
     */
    public void setData(List<T> data) {
        // Stores the list as given, so it must be non-null because getItemCount reads data.size().
        // With a load-more listener set, load-more is turned back on and the footer is dropped, so
        // the trailing row becomes the loading row again. lastAnimatedPosition is reset so rows
        // animate again from the top.
        this.data = data;
        if (loadMoreListener != null) {
            isLoadMoreEnabled = true;
            footerView = null;

        }
        lastAnimatedPosition = -1;
        notifyDataSetChanged();
    }

    public List<T> getData(){
        return data;
    }

    /**
     * 设置加载监听
     *
     * @param loadMoreListener 回调
     */
    public void setLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    /**
     * 设置加载监听
     *
     * @param loadMoreThreshold  回调阀值
     * @param isLoadMoreEnabled  是否启动
     */
    public void setLoadMoreConfig(int loadMoreThreshold,
                                  boolean isLoadMoreEnabled) {

        // A threshold of -1 keeps isLoadMoreAvailable false. Otherwise the loading row appears
        // once the list holds at least this many items.
        this.loadMoreThreshold   = loadMoreThreshold;
        this.isLoadMoreEnabled   = isLoadMoreEnabled;
    }

    /**
     * 设置是否开启加载监听
     *
     * @param isLoadMoreEnabled  是否启动
     */
    public void setLoadMoreEnabled(boolean isLoadMoreEnabled) {
        this.isLoadMoreEnabled = isLoadMoreEnabled;
    }

    /**
     * 设置子Item点击监听
     *
     * @param itemClickListener 回调
     */
    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public int getHeaderCount() {
        return headerView == null ? 0 : 1;
    }

    public int getFooterCount() {
        return footerView == null ? 0 : 1;
    }

    public int getEmptyCount() {
        return emptyView == null ? 0 : 1;
    }

    @Override
    public int getItemCount() {
        // The footer is counted only when there is no load-more row, so at most one trailing row
        // exists. For example, a header, 10 items and an available load-more row give 10 + 1 + 1 =
        // 12, with the footer left out.
        int loadMoreNum = isLoadMoreAvailable() ? 1 : 0;
        int count = data.size() + loadMoreNum + getHeaderCount() + (loadMoreNum == 1 ? 0 : getFooterCount());

        // For an empty list with an empty view set, a count of 0 becomes 1 in both branches. If a
        // header or footer is already counted, the empty slot is added only when isLoadMoreFailed
        // or isNoMore is set. For example, a header alone with isNoMore gives 2, and a header
        // alone with neither flag gives 1.
        if (data.size() == 0 && emptyView != null) {
            if (count == 0 && (!isLoadMoreFailed || !isNoMore)) {
                count += getEmptyCount();
            } else if ((isLoadMoreFailed || isNoMore)) {
                count += getEmptyCount();
            }
            if ((isLoadMoreFailed && getHeaderCount() == 1 && count == 1) || count == 0) {
                isEmptyShown = true;
                count += getEmptyCount();
            }
        }
        return count;
    }

    /**
     * When present, the header always takes position 0. The empty-state branch applies only while
     * the list is empty and isEmptyShown is set, and picks between empty and footer rows for
     * positions 0 to 2.
     */
    @Override
    public int getItemViewType(int position) {
        // 273: header, 546: loading, 819: footer, 1365: empty
        if (headerView != null && position == 0) {
            return 273;
        }
        if (data.size() == 0 && isEmptyShown && emptyView != null && position <= 2) {
            if ((isLoadMoreFailed || isNoMore) && position == 1) {
                if (headerView == null && emptyView != null && footerView != null) {
                    return 819;
                }
                if (headerView != null && emptyView != null) {
                    return 1365;
                }
            } else if (position == 0) {
                if (headerView == null) {
                    return 1365;
                }
                if (footerView != null) {
                    return 1365;
                }
            } else {
                if (position == 2 && (isNoMore || isLoadMoreFailed) && headerView != null && emptyView != null) {
                    return 819;
                }

                if ((!isNoMore || !isLoadMoreFailed) && position == 1 && footerView != null) {
                    return 819;
                }
            }
        } else {
            if (data.size() == 0 && emptyView != null && getItemCount() == (isLoadMoreFailed ? 2 : 1) && isEmptyShown) {
                return 1365;
            }
            // The row right after the last data item is the trailing row. With a header and 10
            // items that is position 11, shown as loading when load-more is enabled and as footer
            // otherwise.
            if (position == data.size() + getHeaderCount()) {
                return isLoadMoreEnabled ? 546 : 819;
            }

        }
        // Remaining positions map to data indices once the header is removed. Subclass item types
        // must therefore avoid 273, 546, 819 and 1365, which createViewHolderByType and
        // onBindViewHolder treat as special rows.
        return getItemType(position - getHeaderCount());
    }

    /**
     * The default comes from RecyclerView.Adapter and is 0, which onBindViewHolder binds with an
     * entry animation. Any other type is bound through onItemBound instead.
     */
    protected int getItemType(int position) {
        return super.getItemViewType(position);
    }

    public BaseViewHolder createViewHolderByType(ViewGroup parent, int viewType) {
        // Context and inflater are taken from the parent on each creation. inflateView depends on
        // inflater being set here, so createLayoutViewHolder works only after this has run.
        context = parent.getContext();
        this.inflater = LayoutInflater.from(context);
        BaseViewHolder holder;

        switch (viewType) {
            case 273:
                holder = new BaseViewHolder(headerView);
                break;
            case 546:
                holder = createLoadingViewHolder(parent);
                break;
            case 819:
                holder = new BaseViewHolder(footerView);
                break;
            case 1365:
                holder = new BaseViewHolder(emptyView);
                break;
            default:
                // Only data rows get the click and long-click listeners, and only the listeners
                // set before the holder is created, because reused holders don't run this again.
                holder = createItemViewHolder(parent, viewType);
                setItemListeners(holder);
                break;
        }
        return holder;
    }

    /**
     * Without a custom loading view, the bundled def_loading layout goes through
     * createLayoutViewHolder, which returns customLayoutView instead when one is set.
     */
    private BaseViewHolder createLoadingViewHolder(ViewGroup parent) {
        if (loadingView == null) {
            return createLayoutViewHolder(parent, R.layout.def_loading);
        }
        return new BaseViewHolder(loadingView);
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);

        //处理特殊的type
        int type = holder.getItemViewType();
        // Header, footer, empty and loading rows span every column under a
        // StaggeredGridLayoutManager; setFullSpan leaves other layout params alone.
        if (type == 1365 || type == 273 || type == 819 || type == 546) {
            setFullSpan(holder);
        }
    }

    protected void setFullSpan(RecyclerView.ViewHolder holder) {
        if (holder.itemView.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
            StaggeredGridLayoutManager.LayoutParams params =
                    (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
            params.setFullSpan(true);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (holder.getItemViewType()) {
            case 273:
            case 819:
            case 1365:
                return;
            case 546:
                // Binding the loading row is what requests the next page, so the request fires as
                // that row scrolls into view.
                triggerLoadMore(holder);
                break;
            case 0:
                // Data rows index the list with getLayoutPosition minus the header count; for
                // example, with a header, layout position 3 binds data.get(2).
                convert((BaseViewHolder) holder, data.get(holder.getLayoutPosition() - getHeaderCount()));
                startItemAnimation(holder);
                break;
            default:
                BaseViewHolder baseViewHolder = (BaseViewHolder) holder;
                convert(baseViewHolder, data.get(holder.getLayoutPosition() - getHeaderCount()));
                onItemBound(baseViewHolder, data.get(holder.getLayoutPosition() - getHeaderCount()));
                break;

        }

        int itemViewType = holder.getItemViewType();
        // When a touch helper is set, data rows store their holder as the view tag so the drag
        // listeners can find it. The tag goes on the child with id childClickId, or on the whole
        // item with the long-click listener when no child id is set.
        if (touchHelper != null && itemViewType != 546 && itemViewType != 273 && itemViewType != 1365
                && itemViewType != 819) {
            if (childClickId != 0) {
                View v = ((BaseViewHolder) holder).getView(childClickId);
                if (v != null) {
                    v.setTag(holder);
                    if (isLongClickMode) {
                        v.setOnLongClickListener(longClickListener);
                    } else {
                        v.setOnTouchListener(touchListener);
                    }
                }
            } else {
                holder.itemView.setTag(holder);
                holder.itemView.setOnLongClickListener(longClickListener);
            }
        }

    }

    protected abstract void convert(BaseViewHolder holder, T item);

    @Deprecated
    protected void onItemBound(BaseViewHolder holder, T item) {
    }

    protected BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return createLayoutViewHolder(parent, layoutResId);
    }

    protected BaseViewHolder createLayoutViewHolder(ViewGroup parent, int layoutId) {
        if (customLayoutView == null)
            return new BaseViewHolder(inflateView(layoutId, parent));
        else
            return new BaseViewHolder(customLayoutView);
    }

    /**
     * Setting a footer turns load-more off, so the trailing row shows the footer instead of the
     * loading row.
     */
    public void setFooterView(View view) {
        isLoadMoreEnabled = false;
        footerView = view;
        notifyDataSetChanged();
    }

    /**
     * Clears isLoadingMore so the next bind of the loading row can fire onLoadMore again; passing
     * false hides the loading row.
     */
    public void resetLoadMore(boolean isLoadMoreEnabled) {
        this.isLoadMoreEnabled = isLoadMoreEnabled;
        this.isLoadingMore = false;
        notifyDataSetChanged();
    }

    public void addData(List<T> newData,boolean isLoadMoreEnabled) {
        // Items already in the list, by equals, are skipped, so duplicates are dropped. The list
        // must be mutable. Load-more is then re-armed through resetLoadMore.
        for (T item : newData) {
            if (!data.contains(item)) {
                data.add(item);
            }
        }
        resetLoadMore(isLoadMoreEnabled);
    }

    private void triggerLoadMore(RecyclerView.ViewHolder holder) {

        // isLoadingMore blocks repeat requests while the loading row is rebound, until
        // resetLoadMore or addData clears it.
        if (isLoadMoreAvailable() && !isLoadingMore) {
            isLoadingMore = true;
            loadMoreListener.onLoadMore();
        }
    }

    private void setItemListeners(BaseViewHolder baseViewHolder) {
        if (itemClickListener != null) {
            baseViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Positions are read at click time and have the header removed, so they match
                    // indices into data.
                    itemClickListener.onItemClick(v, baseViewHolder.getLayoutPosition() - getHeaderCount());
                }
            });
        }
        if (itemLongClickListener != null) {
            baseViewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return itemLongClickListener.onItemLongClick(v, baseViewHolder.getLayoutPosition() - getHeaderCount());
                }
            });
        }
    }

    private void startItemAnimation(RecyclerView.ViewHolder holder) {
        if (isAnimationEnabled) {
            // With isAnimateFirstOnly, only rows past the last animated position animate. After
            // position 5 animates, scrolling back to 3 shows no animation while 6 does.
            // customAnimator, when set, replaces the default.
            if (!isAnimateFirstOnly || holder.getLayoutPosition() > lastAnimatedPosition) {
                ItemAnimation animation = (customAnimator != null) ? customAnimator : defaultAnimator;

                for (Animator anim : animation.getAnimators(holder.itemView)) {
                    startAnimator(anim, holder.getLayoutPosition());
                }
                lastAnimatedPosition = holder.getLayoutPosition();
            }
        }
    }

    protected void startAnimator(Animator anim, int index) {
        // Each animator gets animationDuration, 300 ms unless changed, and the shared
        // interpolator.
        anim.setDuration(animationDuration).start();
        anim.setInterpolator(interpolator);
    }

    private boolean isLoadMoreAvailable() {
        // All four conditions must hold. For example, with threshold 10 a list of 9 items shows no
        // loading row and a list of 10 does.
        return isLoadMoreEnabled && loadMoreThreshold != -1 && loadMoreListener != null&& data.size() >= loadMoreThreshold ;
    }

    protected View inflateView(int layoutResId, ViewGroup viewGroup) {
        return inflater.inflate(layoutResId, viewGroup, false);
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so a row's id changes when rows shift.
        return position;
    }

    /**
     * Empties the list in place, so it must be a mutable list, then redraws.
     */
    public void clearData() {
        data.clear();
        notifyDataSetChanged();
    }



}
