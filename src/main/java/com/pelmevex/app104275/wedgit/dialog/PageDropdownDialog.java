/*
 * Builds a grid of page buttons that drops down under a toolbar and reports which page was chosen.
 * showPages fills the grid, places the window below the anchor and shows it. The show and dismiss
 * listeners registered in the constructor forward to the PageDropdownListener, so every way of
 * closing, including a page tap or a touch outside, reaches onHide. The listener field is read at
 * event time, so setListener may be called before or after showPages.
 */
package com.pelmevex.app104275.wedgit.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.GridLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.pelmevex.app104275.R;
import com.pelmevex.app104275.util.ScreenUtil;

/**
 * 功能：帖子详情的分页下拉框，从标题栏下面展开，列出所有页码，当前页高亮
 * <p>
 * The listener hears onShow / onHide as the box opens and closes (the screen darkens its content
 * with the show / hide animations given here) and onPageSelected with the 1-based page picked.
 */
public class PageDropdownDialog extends Dialog {

    /**
     * Cells per row; showPages divides the usable screen width by this to get each column's width.
     */
    private static final int COLUMNS = 4;

    private Context context;
    private GridLayout grid;
    private PageDropdownListener listener;

    public interface PageDropdownListener {
        void onShow();

        void onHide();

        void onPageSelected(int position);
    }

    public PageDropdownDialog(Context context) {
        super(context, R.style.DialogTheme);
        this.context = context;
        ScrollView scrollView = new ScrollView(context);
        scrollView.setBackgroundColor(Color.WHITE);
        grid = new GridLayout(context);
        grid.setColumnCount(COLUMNS);
        // 10dp on each side; showPages subtracts the total 20dp from the screen width to match.
        int pad = ScreenUtil.dp2px(context, 10);
        grid.setPadding(pad, pad, pad, pad);
        scrollView.addView(grid);
        setContentView(scrollView);
        setCanceledOnTouchOutside(true);
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                if (listener != null) {
                    listener.onShow();
                }
            }
        });
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (listener != null) {
                    listener.onHide();
                }
            }
        });
    }

    public void setListener(PageDropdownListener listener) {
        this.listener = listener;
    }

    /**
     * 显示 1…totalPages 页，currentPage 高亮，位置在 anchor（标题栏）下方
     */
    public void showPages(int totalPages, int currentPage, Toolbar anchor) {
        // Clears the cells from the previous call, so reopening with a different page count does
        // not stack them.
        grid.removeAllViews();
        // Example: if the screen is 1080px wide and dp2px gives 60 for 20dp and 12 for 4dp, each
        // column is (1080 - 60) / 4 = 255px and each cell is 255 - 24 = 231px wide, leaving room
        // for its margin on both sides.
        int cellWidth = (ScreenUtil.getScreenWidth(context) - ScreenUtil.dp2px(context, 20)) / COLUMNS;
        int margin = ScreenUtil.dp2px(context, 4);
        // Pages are 1-based. With totalPages of zero or less no cell is added and an empty box is
        // still shown, and a currentPage outside 1..totalPages highlights nothing.
        for (int page = 1; page <= totalPages; page++) {
            // Copied to a final local so each click listener captures its own page number.
            final int position = page;
            TextView pageView = new TextView(context);
            pageView.setText("第" + page + "页");
            pageView.setGravity(Gravity.CENTER);
            pageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            GradientDrawable background = new GradientDrawable();
            background.setCornerRadius(ScreenUtil.dp2px(context, 3));
            if (page == currentPage) {
                background.setColor(Color.parseColor("#15BFFF"));
                pageView.setTextColor(Color.WHITE);
            } else {
                background.setStroke(1, Color.parseColor("#DDDDDD"));
                pageView.setTextColor(Color.parseColor("#666666"));
            }
            pageView.setBackground(background);
            pageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closes the box first, which also reaches onHide through the dismiss
                    // listener.
                    dismiss();
                    if (listener != null) {
                        listener.onPageSelected(position);
                    }
                }
            });
            GridLayout.LayoutParams params = new GridLayout.LayoutParams();
            params.width = cellWidth - margin * 2;
            params.height = ScreenUtil.dp2px(context, 32);
            params.setMargins(margin, margin, margin, margin);
            grid.addView(pageView, params);
        }
        Window window = getWindow();
        if (window != null) {
            // Replaces the window's background with a transparent one so only the white scroll
            // view shows.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.TOP);
            WindowManager.LayoutParams lp = window.getAttributes();
            int[] location = new int[2];
            anchor.getLocationOnScreen(location);
            // Window gravity is TOP, so y is an offset from the top. The anchor's screen top plus
            // its height is used so the box opens below the toolbar.
            lp.y = location[1] + anchor.getHeight();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            // No system dimming behind the box.
            lp.dimAmount = 0f;
            window.setAttributes(lp);
        }
        show();
    }

    /**
     * Fades in over 200ms; a new instance is returned on each call.
     */
    public Animation getShowAnimation(Context context) {
        AlphaAnimation animation = new AlphaAnimation(0f, 1f);
        animation.setDuration(200);
        return animation;
    }

    /**
     * Mirror of getShowAnimation, fading out over 200ms.
     */
    public Animation getHideAnimation(Context context) {
        AlphaAnimation animation = new AlphaAnimation(1f, 0f);
        animation.setDuration(200);
        return animation;
    }
}
