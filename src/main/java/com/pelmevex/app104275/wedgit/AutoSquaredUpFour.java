package com.pelmevex.app104275.wedgit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelmevex.app104275.entity.my.PaiImageEntity;
import com.pelmevex.app104275.util.ScreenUtil;

import java.util.List;

/**
 * 功能：最多四张图片拼成一个正方形（我的动态列表）
 * <p>
 * One image fills the square; two sit side by side; three put the first on the left half and the
 * other two stacked on the right; four make a 2 x 2 grid. Further images are not shown. A tap
 * anywhere goes to the click listener of the whole view.
 */
public class AutoSquaredUpFour extends ViewGroup {

    private int gap;

    public AutoSquaredUpFour(Context context) {
        super(context);
        init(context);
    }

    public AutoSquaredUpFour(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        gap = ScreenUtil.dp2px(context, 2);
    }

    public void setDatas(List<PaiImageEntity> images) {
        removeAllViews();
        if (images == null) {
            return;
        }
        int count = Math.min(images.size(), 4);
        for (int i = 0; i < count; i++) {
            SimpleDraweeView imageView = new SimpleDraweeView(getContext());
            String url = images.get(i).getUrl();
            // a bare number is the id of one of the app's own images (MyPublishPaiFragment's "publish" tile)
            imageView.setImageURI(url != null && url.matches("\\d+") ? "res:///" + url : url);
            imageView.setClickable(false);
            addView(imageView);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = MeasureSpec.getSize(widthMeasureSpec);
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            size = MeasureSpec.getSize(heightMeasureSpec);
        }
        int half = (size - gap) / 2;
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            int w = count == 1 ? size : half;
            int h = (count == 1 || count == 2 || (count == 3 && i == 0)) ? size : half;
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int size = r - l;
        int half = (size - gap) / 2;
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            int left;
            int top;
            if (count == 1) {
                left = 0;
                top = 0;
            } else if (count == 2) {
                left = i == 0 ? 0 : half + gap;
                top = 0;
            } else if (count == 3) {
                left = i == 0 ? 0 : half + gap;
                top = i == 2 ? half + gap : 0;
            } else {
                left = (i % 2) * (half + gap);
                top = (i / 2) * (half + gap);
            }
            android.view.View child = getChildAt(i);
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
    }
}
