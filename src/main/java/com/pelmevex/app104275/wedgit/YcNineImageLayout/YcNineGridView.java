/*
 * Lays out up to nine image views from an entity's attachments as a grid. The attachments are
 * cached in images, so measuring, layout and the viewer intent all read the same list. setEntity
 * rebuilds the children and requests layout; onMeasure sizes the cells from the width, and
 * onLayout places each child by its index using the size measured for it. Tapping an image, unless
 * isAd is 1, opens PhotoSeeAndSaveActivity with the list and that image's index.
 */
package com.pelmevex.app104275.wedgit.YcNineImageLayout;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelmevex.app104275.activity.photo.PhotoSeeAndSaveActivity;
import com.pelmevex.app104275.entity.AttachesEntity;
import com.pelmevex.app104275.entity.infoflowmodule.InfoFlowPaiEntity;
import com.pelmevex.app104275.util.ScreenUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 功能：动态的九宫格图片
 * <p>
 * Up to nine images of the entity: one image shows alone at its own width / height ratio (at most
 * two thirds of the width wide, or square in the detail style); four show 2 x 2; others three per
 * row. A tap opens the image viewer at that image. Ad entries (isAd 1) open the entity's direct
 * link instead, through the caller's click on the row.
 */
public class YcNineGridView extends ViewGroup {

    private static final int MAX_COUNT = 9;

    private final int gap;
    private final List<AttachesEntity> images = new ArrayList<>();
    private boolean detailStyle;
    private int isAd;

    public YcNineGridView(Context context) {
        this(context, null);
    }

    public YcNineGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gap = ScreenUtil.dp2px(context, 4);
    }

    /**
     * @param detailStyle 详情页样式（单张图片显示为正方形）
     * @param isAd        1 = 广告，点图片不进入看图
     */
    public void setEntity(InfoFlowPaiEntity entity, boolean detailStyle, int isAd) {
        this.detailStyle = detailStyle;
        this.isAd = isAd;
        images.clear();
        removeAllViews();
        if (entity.getAttaches() != null) {
            // Attachments past the ninth are dropped; a null list leaves images empty and the view
            // GONE.
            for (int i = 0; i < entity.getAttaches().size() && i < MAX_COUNT; i++) {
                images.add(entity.getAttaches().get(i));
            }
        }
        for (int i = 0; i < images.size(); i++) {
            // position is copied to a final local so that each click listener keeps its own index.
            final int position = i;
            SimpleDraweeView imageView = new SimpleDraweeView(getContext());
            imageView.setImageURI(images.get(i).getUrl());
            if (isAd != 1) {
                imageView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openViewer(position);
                    }
                });
            }
            addView(imageView);
        }
        setVisibility(images.isEmpty() ? GONE : VISIBLE);
        requestLayout();
    }

    private void openViewer(int position) {
        Intent intent = new Intent(getContext(), PhotoSeeAndSaveActivity.class);
        // A fresh ArrayList copy is sent, so later changes to images do not change the intent's
        // list.
        intent.putExtra(PhotoSeeAndSaveActivity.PHOTO_LIST, (Serializable) new ArrayList<>(images));
        intent.putExtra(PhotoSeeAndSaveActivity.POSITION, position);
        getContext().startActivity(intent);
    }

    private int columns() {
        // Four images use two columns (2 x 2), and every other count uses three. The cell size
        // stays one third of the width either way, so a 2 x 2 grid fills only two thirds of it.
        return images.size() == 4 ? 2 : 3;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int count = getChildCount();
        int height = 0;
        if (count == 1) {
            AttachesEntity image = images.get(0);
            // The single image is two thirds of the inner width wide. Its height follows the
            // image's ratio, capped at the full width, except in detail style or when the sizes
            // are missing, where it is square. Example: a width of 300 px gives w 200, and a 400 x
            // 800 image gives h 400, which is capped to 300.
            int w = width * 2 / 3;
            int h = w;
            if (!detailStyle && image.getWidth() > 0 && image.getHeight() > 0) {
                h = (int) (w * (float) image.getHeight() / image.getWidth());
                h = Math.min(h, width);
            }
            getChildAt(0).measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
            height = h;
        } else if (count > 1) {
            // Three cells and two gaps fill the width: a 300 px width with a 12 px gap gives 92 px
            // cells. Rows round up, so seven images give (7 + 2) / 3 = 3 rows and a height of 3 *
            // 92 + 2 * 12 = 300.
            int cell = (width - gap * 2) / 3;
            int spec = MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY);
            for (int i = 0; i < count; i++) {
                getChildAt(i).measure(spec, spec);
            }
            int rows = (count + columns() - 1) / columns();
            height = rows * cell + (rows - 1) * gap;
        }
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height + getPaddingTop() + getPaddingBottom());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        int columns = columns();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            int cellWidth = child.getMeasuredWidth();
            int cellHeight = child.getMeasuredHeight();
            // Column and row come from i % columns and i / columns, so with four images index 2
            // starts the second row.
            int left = getPaddingLeft() + (i % columns) * (cellWidth + gap);
            int top = getPaddingTop() + (i / columns) * (cellHeight + gap);
            child.layout(left, top, left + cellWidth, top + cellHeight);
        }
    }
}
