/*
 * Builds its whole view tree in code: a centred progress bar and, in its place, a column holding
 * an icon, a message, a grey hint and a retry text. Each show method first sets the top padding
 * through applyTop, then records the state, picks which children are visible and brings the
 * overlay to the front; dismissLoadingView only resets the state and hides it. The top padding
 * does two jobs: applyBackground leaves that strip unpainted, and dispatchTouchEvent lets presses
 * in it fall through, so a toolbar underneath stays visible and usable. A single click handler
 * reads the stored state to choose between the failed and empty listeners.
 */
package com.pelmevex.app104275.wedgit;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.InsetDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelmevex.app104275.R;
import com.pelmevex.app104275.util.ScreenUtil;

/**
 * 功能：加载中 / 空数据 / 加载失败 的状态遮罩
 * <p>
 * BaseActivity 把它加在 android.R.id.content 的最上层，BaseFragment 把它叠在布局上面，列表适配器也把它
 * 当作一整行使用。它一开始是隐藏的：showLoading / showEmpty / showFailed 让它盖住内容，dismissLoadingView
 * 再把内容露出来。
 * <p>
 * The boolean these methods take says whether the overlay leaves the toolbar (one action bar
 * height) uncovered at the top; the int forms give that top space in pixels instead.
 */
public class EmptyStateView extends FrameLayout {

    /**
     * The state decides which listener a click reaches and what isShowing, isLoading and isFailed
     * report; visibility alone cannot tell these apart.
     */
    private static final int STATE_NONE = 0;
    private static final int STATE_LOADING = 1;
    private static final int STATE_EMPTY = 2;
    private static final int STATE_FAILED = 3;

    /**
     * Kept for the string, theme and dp lookups made after construction.
     */
    private Context context;
    /**
     * Fixed space at the top given to the constructor (BaseActivity passes its status bar value).
     */
    private int baseTop;
    /**
     * Extra space set with setPaddingTop, added to every state.
     */
    private int extraTop;
    private int state = STATE_NONE;

    private ProgressBar loadingBar;
    private LinearLayout messageLayout;
    private ImageView iconView;
    private TextView messageView;
    private TextView hintView;
    private TextView retryView;
    /**
     * Colour of the covered area; setBackgroundColor changes it.
     */
    private int contentColor = Color.WHITE;

    private OnClickListener failedClickListener;
    private OnClickListener emptyClickListener;

    /**
     * No top space is given here, so baseTop stays 0.
     */
    public EmptyStateView(Context context) {
        this(context, 0);
    }

    public EmptyStateView(Context context, int topOffset) {
        super(context);
        this.baseTop = topOffset;
        init(context);
    }

    /**
     * When inflated from XML, baseTop stays 0 and only setPaddingTop can add fixed space.
     */
    public EmptyStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        // Default size when the overlay is added without its own params, so it fills the parent.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // contentColor is already white here because field initialisers run before the constructor
        // body calls init.
        setBackground(new ColorDrawable(contentColor));
        // Swallows touches, so nothing underneath reacts while a state is shown.
        setClickable(true);

        // The loading child, shown alone in the loading state.
        loadingBar = new ProgressBar(context);
        LayoutParams barParams = new LayoutParams(ScreenUtil.dp2px(context, 40), ScreenUtil.dp2px(context, 40));
        barParams.gravity = Gravity.CENTER;
        addView(loadingBar, barParams);

        // Holds the icon, message, hint and retry children. It is hidden while loading, so no
        // state click can happen then.
        messageLayout = new LinearLayout(context);
        messageLayout.setOrientation(LinearLayout.VERTICAL);
        messageLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        LayoutParams messageParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        messageParams.gravity = Gravity.CENTER;
        addView(messageLayout, messageParams);

        iconView = new ImageView(context);
        messageLayout.addView(iconView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        messageView = new TextView(context);
        messageView.setTextColor(Color.parseColor("#999999"));
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        messageView.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        textParams.topMargin = ScreenUtil.dp2px(context, 12);
        messageLayout.addView(messageView, textParams);

        hintView = new TextView(context);
        hintView.setTextColor(Color.parseColor("#BBBBBB"));
        hintView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        hintView.setGravity(Gravity.CENTER);
        hintView.setVisibility(GONE);
        LinearLayout.LayoutParams hintParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        hintParams.topMargin = ScreenUtil.dp2px(context, 6);
        messageLayout.addView(hintView, hintParams);

        retryView = new TextView(context);
        // Fixed retry text, visible only in the failed state.
        retryView.setText("点击重新加载");
        retryView.setTextColor(Color.parseColor("#666666"));
        retryView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        int padH = ScreenUtil.dp2px(context, 20);
        int padV = ScreenUtil.dp2px(context, 6);
        retryView.setPadding(padH, padV, padH, padV);
        LinearLayout.LayoutParams retryParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        retryParams.topMargin = ScreenUtil.dp2px(context, 12);
        messageLayout.addView(retryView, retryParams);

        // Clicks on the message area go to the listener of the state that is showing.
        OnClickListener stateClick = new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (state == STATE_FAILED && failedClickListener != null) {
                    failedClickListener.onClick(EmptyStateView.this);
                } else if (state == STATE_EMPTY && emptyClickListener != null) {
                    emptyClickListener.onClick(EmptyStateView.this);
                }
            }
        };
        // The whole column and the retry text both forward to the same handler, so a click
        // anywhere in the column retries when the state is failed.
        messageLayout.setOnClickListener(stateClick);
        retryView.setOnClickListener(stateClick);

        // Starts hidden; nothing is covered until a show method runs.
        setVisibility(GONE);
    }

    /**
     * 显示加载中
     */
    public void showLoading() {
        showLoading(false);
    }

    public void showLoading(boolean keepToolbar) {
        // A topOffset of 0 means only the base, extra and optional toolbar space.
        showLoading(keepToolbar, 0);
    }

    public void showLoading(boolean keepToolbar, int topOffset) {
        // Padding is set before the state, so the background and the touch strip match the new top
        // space.
        applyTop(keepToolbar, topOffset);
        state = STATE_LOADING;
        loadingBar.setVisibility(VISIBLE);
        messageLayout.setVisibility(GONE);
        setVisibility(VISIBLE);
        // Moves the overlay above siblings added after it, so it covers them.
        bringToFront();
    }

    /**
     * 隐藏加载中、空数据和加载失败界面，露出内容
     */
    public void dismissLoadingView() {
        // Resetting the state as well means isShowing stays false even if the visibility is later
        // set back to visible.
        state = STATE_NONE;
        setVisibility(GONE);
    }

    /**
     * 加载失败界面，code 是接口返回的 ret 或网络错误码，点击时回调 setOnFailedClickListener
     */
    public void showFailed(int code) {
        showFailed(false, code);
    }

    public void showFailed(boolean keepToolbar, int code) {
        // The message is the loading_failed text followed by the code in brackets; for example,
        // code 500 adds "(500)".
        showFailed(keepToolbar, context.getString(R.string.loading_failed) + "(" + code + ")");
    }

    public void showFailed(boolean keepToolbar, String message) {
        // The failed state never takes a pixel offset, only the toolbar choice.
        applyTop(keepToolbar, 0);
        state = STATE_FAILED;
        iconView.setVisibility(VISIBLE);
        // Uses the same icon as the default empty state.
        iconView.setImageResource(R.mipmap.icon_empty);
        messageView.setText(message);
        hintView.setVisibility(GONE);
        retryView.setVisibility(VISIBLE);
        showMessageLayout();
    }

    /**
     * 空数据界面
     */
    public void showEmpty() {
        showEmpty(false);
    }

    public void showEmpty(boolean keepToolbar) {
        // An empty message still shows the icon, with a blank line under it.
        showEmpty(keepToolbar, "");
    }

    public void showEmpty(String message) {
        showEmpty(false, message);
    }

    public void showEmpty(boolean keepToolbar, String message) {
        showEmpty(R.mipmap.icon_empty, message, keepToolbar);
    }

    public void showEmpty(int iconRes, String message) {
        showEmpty(iconRes, message, false);
    }

    public void showEmpty(int iconRes, String message, boolean keepToolbar) {
        applyTop(keepToolbar, 0);
        showEmptyState(iconRes, message);
    }

    public void showEmpty(int iconRes, String message, int topOffset) {
        // In this pixel form the toolbar space is never added, only topOffset.
        applyTop(false, topOffset);
        showEmptyState(iconRes, message);
    }

    /**
     * 空数据界面，一行标题加一行灰色提示，没有图标
     */
    public void showEmpty(String title, String hint, boolean keepToolbar) {
        applyTop(keepToolbar, 0);
        state = STATE_EMPTY;
        // No icon and no retry text; this is the only state that shows the hint line.
        iconView.setVisibility(GONE);
        messageView.setText(title);
        hintView.setText(hint);
        hintView.setVisibility(VISIBLE);
        retryView.setVisibility(GONE);
        showMessageLayout();
    }

    /**
     * Shared by the icon forms of showEmpty; the caller must set the top space first.
     */
    private void showEmptyState(int iconRes, String message) {
        state = STATE_EMPTY;
        iconView.setVisibility(VISIBLE);
        iconView.setImageResource(iconRes);
        hintView.setVisibility(GONE);
        messageView.setText(message);
        retryView.setVisibility(GONE);
        showMessageLayout();
    }

    private void showMessageLayout() {
        loadingBar.setVisibility(GONE);
        messageLayout.setVisibility(VISIBLE);
        setVisibility(VISIBLE);
        bringToFront();
    }

    public void setOnFailedClickListener(OnClickListener listener) {
        this.failedClickListener = listener;
    }

    public void setOnEmptyClickListener(OnClickListener listener) {
        this.emptyClickListener = listener;
    }

    /**
     * True while any of the three states covers the content.
     */
    public boolean isShowing() {
        return getVisibility() == VISIBLE && state != STATE_NONE;
    }

    public boolean isLoading() {
        return isShowing() && state == STATE_LOADING;
    }

    public boolean isFailed() {
        return isShowing() && state == STATE_FAILED;
    }

    /**
     * Extra space kept free at the top of every state, in pixels.
     */
    public void setPaddingTop(int top) {
        this.extraTop = top;
        // Only the fixed parts are applied now. Any toolbar space or offset from an earlier show
        // is dropped until the next show recomputes it.
        setPadding(getPaddingLeft(), baseTop + extraTop, getPaddingRight(), getPaddingBottom());
        applyBackground();
    }

    private void applyTop(boolean keepToolbar, int topOffset) {
        // For example, baseTop 50, extraTop 0, offset 0 and a 168 px action bar give 218 px of top
        // space.
        int top = baseTop + extraTop + topOffset;
        if (keepToolbar) {
            top += getToolbarHeight();
        }
        setPadding(getPaddingLeft(), top, getPaddingRight(), getPaddingBottom());
        applyBackground();
    }

    /**
     * Paints the area below the top space with the content colour; the space itself stays
     * see-through, so a toolbar underneath stays visible.
     */
    private void applyBackground() {
        int top = getPaddingTop();
        if (top > 0) {
            // The inset leaves the top strip unpainted (e.g. 218 px) and paints the rest with
            // contentColor.
            setBackground(new InsetDrawable(new ColorDrawable(contentColor), 0, top, 0, 0));
        } else {
            setBackground(new ColorDrawable(contentColor));
        }
    }

    @Override
    public void setBackgroundColor(int color) {
        // The colour is stored so that later padding changes repaint with it and not with a plain
        // fill.
        contentColor = color;
        applyBackground();
    }

    public TextView getTextEmpty() {
        return messageView;
    }

    public TextView getTextEmptyHint() {
        return hintView;
    }

    /**
     * Touches in the top space are left to the views underneath (the toolbar).
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A press above the top space returns false, so the whole gesture goes to the views below.
        // Later events of a gesture that began lower down are handled normally.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && ev.getY() < getPaddingTop()) {
            return false;
        }
        return super.dispatchTouchEvent(ev);
    }

    private int getToolbarHeight() {
        TypedArray array = context.getTheme().obtainStyledAttributes(new int[]{android.R.attr.actionBarSize});
        // Falls back to 56 dp when the theme has no action bar size; recycling returns the array
        // for reuse.
        int height = array.getDimensionPixelSize(0, ScreenUtil.dp2px(context, 56));
        array.recycle();
        return height;
    }
}
