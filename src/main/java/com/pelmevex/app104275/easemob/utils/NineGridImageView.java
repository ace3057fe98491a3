/*
 * Lays out up to nine image URLs as SimpleDraweeView children, arranged by how many there are.
 * setImagesData must run first: it hides the view for a null or empty list, trims the list to
 * maxCount, stores rows and columns from computeGridSize, matches the child count to the list
 * using cached views, and requests layout. onLayout then reads that list, columnCount and the size
 * chosen in onMeasure to load each URL into its child and place it.
 */
package com.pelmevex.app104275.easemob.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.pelmevex.app104275.R;
import com.pelmevex.app104275.util.ImageLoader2;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * 宫格图片
 */
public class NineGridImageView extends ViewGroup {
    /**
     * Longer lists are cut to this many; zero or less disables the cut, but onLayout has cases
     * only for one to nine images.
     */
    private int maxCount = 9;
    private int defaultWidth = 200;
    private int defaultHeight = 200;
    /**
     * Pixels between cells and at the edges, read from the first styleable attribute, defaulting
     * to 8.
     */
    private int gap;

    private List<String> imageUrls;

    private int measuredWidth;
    private int measuredHeight;

    /**
     * Views kept by grid position and reused across setImagesData calls; entries are only added,
     * never removed.
     */
    private List<SimpleDraweeView> imageViewCache = new ArrayList<>();

    //行数及列数
    private int rowCount;
    /**
     * onLayout divides by columnCount, which computeGridSize makes at least 1 for any non-empty
     * list.
     */
    private int columnCount;

    public NineGridImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NineGridImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.NineGridImageView);
        gap = (int) ta.getDimension(0, 8);
        ta.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        int modeHeight = MeasureSpec.getMode(heightMeasureSpec);
        int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);

        // EXACTLY uses the given size, AT_MOST the smaller of it and 200, otherwise 200; an
        // AT_MOST limit of 150 gives 150.
        if (modeWidth == MeasureSpec.EXACTLY) {
            measuredWidth = sizeWidth;
        } else if (modeWidth == MeasureSpec.AT_MOST) {
            measuredWidth = Math.min(defaultWidth, sizeWidth);
        } else {
            measuredWidth = defaultWidth;
        }

        if (modeHeight == MeasureSpec.EXACTLY) {
            measuredHeight = sizeHeight;
        } else if (modeHeight == MeasureSpec.AT_MOST) {
            measuredHeight = Math.min(defaultHeight, sizeHeight);
        } else {
            measuredHeight = defaultHeight;
        }

        setMeasuredDimension(measuredWidth, measuredHeight);
    }


    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (imageUrls == null) {
            return;
        }

        int count = imageUrls.size();

        // Child i pairs with URL i because setImagesData keeps the child count equal to the list
        // size.
        for (int i = 0; i < count; i++) {
            SimpleDraweeView childrenImageView = (SimpleDraweeView) getChildAt(i);
            ImageLoader2.loadImage(childrenImageView, Uri.parse(imageUrls.get(i)), 50);

            // Cell side: width less one gap per column plus one, split over the columns; width
            // 200, gap 8 and 3 columns give 56.
            int singleWidth = (measuredWidth - gap * (columnCount + 1)) / columnCount;

            int row = i / columnCount;;//行
            int column = i % columnCount;//列

            //计算每张图片的四个位置
            int bottomSquare = (measuredHeight + gap) / 2;
            // The four Square values lie half a gap either side of the vertical and horizontal
            // midlines; at 200 by 200 with gap 8, topSquare and leftSquare are 96 and the other
            // two are 104.
            int topSquare = (measuredHeight - gap) / 2;
            int leftSquare = (measuredWidth - gap) / 2;
            int rightSquare = (measuredWidth + gap) / 2;
            // Centres one cell vertically: two images at height 200 give a cell of 88 and a top of
            // 56.
            int top = (measuredHeight - singleWidth) / 2;
            int left = gap * (column + 1) + column * singleWidth;
            int top_i = gap * (row + 1) + row * singleWidth;
            int right = left + singleWidth;
            int bottom = top_i + singleWidth;

            switch (count) {
                case 1:
                    childrenImageView.layout(gap, gap, gap + singleWidth, gap + singleWidth);
                    break;
                case 2:
                    childrenImageView.layout(left, top, right, singleWidth + top);
                    break;
                case 3:
                    if (i == 0) {
                        // The first image also uses top as its left edge, so it is horizontally
                        // centred only in a square view; the other two share the row at
                        // bottomSquare.
                        childrenImageView.layout(top, top_i, top + singleWidth, bottom);
                    } else {
                        childrenImageView.layout(singleWidth * (i - 1) + gap * i, bottomSquare, i * singleWidth + gap * i, singleWidth + bottomSquare);
                    }
                    break;
                case 4:
                    // Four and nine images use the plain grid position from row and column.
                    childrenImageView.layout(left, top_i, right, bottom);
                    break;
                case 5:
                    if (i == 0) {
                        // Two cells meet at the centre gap above bottomSquare and three fill the
                        // row below; at 200 by 200 the pair spans 40 to 96 and 104 to 160.
                        childrenImageView.layout(leftSquare - singleWidth, leftSquare - singleWidth, leftSquare, leftSquare);
                    } else if (i == 1) {
                        childrenImageView.layout(rightSquare, leftSquare - singleWidth, rightSquare + singleWidth, leftSquare);
                    } else {
                        childrenImageView.layout(singleWidth * (i - 2) + gap * (i - 1), bottomSquare, (i - 1) * singleWidth + gap * (i - 1), singleWidth + bottomSquare);
                    }
                    break;
                case 6:
                    if (i < 3) {
                        childrenImageView.layout(singleWidth * i + gap * (i + 1), topSquare, gap * (i + 1) + (i + 1) * singleWidth, topSquare + singleWidth);
                    } else {
                        childrenImageView.layout((i - 3) * singleWidth + gap * (i - 2), bottomSquare, gap * (i - 2) + (i - 2) * singleWidth, singleWidth + bottomSquare);
                    }
                    break;
                case 7:
                    if (i == 0) {
                        // One cell on top whose left edge is the value top, then rows of three at
                        // topSquare and bottomSquare.
                        childrenImageView.layout(top, gap, top + singleWidth, gap + singleWidth);
                    } else if (i < 4) {
                        childrenImageView.layout(singleWidth * (i - 1) + gap * i, topSquare, gap * i + i * singleWidth, topSquare + singleWidth);
                    } else {//567
                        childrenImageView.layout((i - 4) * singleWidth + gap * (i - 3), bottomSquare, gap * (i - 3) + (i - 3) * singleWidth, singleWidth + bottomSquare);
                    }
                    break;
                case 8:
                    if (i == 0) {
                        // A pair meeting at the centre gap along the top edge, then a row of
                        // three, then a row of three flush with the bottom gap.
                        childrenImageView.layout(leftSquare - singleWidth, gap, leftSquare - singleWidth + singleWidth, gap + singleWidth);
                    } else if (i == 1) {
                        childrenImageView.layout(rightSquare, gap, rightSquare + singleWidth, gap + singleWidth);
                    } else if (i < 5) {
                        childrenImageView.layout(singleWidth * (i - 2) + gap * (i - 1), gap * 2 + singleWidth, gap * (i - 1) + (i - 1) * singleWidth, gap * 2 + singleWidth * 2);
                    } else {
                        childrenImageView.layout((i - 5) * singleWidth + gap * (i - 4), measuredHeight - gap - singleWidth, gap * (i - 4) + (i - 4) * singleWidth, measuredHeight - gap);
                    }
                    break;
                case 9:
                    childrenImageView.layout(left, top_i, right, bottom);
                    break;
            }

        }

    }

    public void setImagesData(List imageUrls) {
        // A null or empty list only hides the view; the earlier children and stored list stay as
        // they were.
        if (imageUrls == null || imageUrls.isEmpty()) {
            setVisibility(GONE);
            return;
        } else {
            setVisibility(VISIBLE);
        }

        if (maxCount > 0 && imageUrls.size() > maxCount) {
            imageUrls = imageUrls.subList(0, maxCount);
        }

        int[] grids = computeGridSize(imageUrls.size());
        this.rowCount = grids[0];
        this.columnCount = grids[1];

        //更新view数量
        if (this.imageUrls == null) {
            //全部add
            for (int i = 0; i < imageUrls.size(); i++) {
                SimpleDraweeView iv = getOrCreateImageView(i);
                if (iv != null) {
                    addView(iv, generateDefaultLayoutParams());
                }
            }
        } else {
            // Removes trailing children or appends more so the child count equals the new list
            // size before layout runs.
            int oldViewCount = this.imageUrls.size();
            int newViewCount = imageUrls.size();
            if (oldViewCount > newViewCount) {
                removeViews(newViewCount, oldViewCount - newViewCount);
            } else if (oldViewCount < newViewCount) {
                for (int i = oldViewCount; i < newViewCount; i++) {
                    SimpleDraweeView iv = getOrCreateImageView(i);
                    if (iv != null) {
                        addView(iv, generateDefaultLayoutParams());
                    }
                }
            }
        }

        this.imageUrls = imageUrls;
        requestLayout();
    }

    private SimpleDraweeView getOrCreateImageView(int position) {
        // Positions arrive in ascending order from no more than the cache size, so an appended
        // view lands at index position.
        if (position < imageViewCache.size()) {
            return imageViewCache.get(position);
        }

        SimpleDraweeView imageView = createImageView(getContext());
        imageViewCache.add(imageView);
        return imageView;
    }

    private SimpleDraweeView createImageView(Context context) {
        SimpleDraweeView imageView = new SimpleDraweeView(context);

        com.facebook.drawee.generic.GenericDraweeHierarchyBuilder builder = new com.facebook.drawee.generic.GenericDraweeHierarchyBuilder(getResources());
        // 300 ms fade, a flat colour for placeholder and retry, and centre crop so each image
        // fills its square cell.
        imageView.setHierarchy(builder
                .setFadeDuration(300)
                .setRetryImage(R.color.color_c3c3c3)
                .setPlaceholderImage(R.color.color_c3c3c3)
                .setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP)
                .build());
        return imageView;
    }

    /**
     * 计算行数及列数
     *
     * @return 依次为: rows,columns
     */
    protected static int[] computeGridSize(int length) {
        int[] result = new int[2];

        // 0 to 2 images give one row of that many columns, 3 or 4 a 2 by 2 grid, more give 3
        // columns with rows rounded up, so 8 gives 3 rows.
        if (length <= 2) {
            result[0] = 1;
            result[1] = length;
        } else if (length <= 4) {
            result[0] = 2;
            result[1] = 2;
        } else {
            result[0] = length / 3 + (length % 3 == 0 ? 0 : 1);
            result[1] = 3;
        }

        return result;
    }
}
