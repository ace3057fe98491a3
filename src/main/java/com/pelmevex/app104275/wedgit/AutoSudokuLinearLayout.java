/*
 * Shows a list of image attachments in one of four grid layouts picked by count: one image, two or
 * three, four, or five to nine. setData hides every cached layout, inflates the needed one on
 * first use, keeps it as a child with its holder in the view tag, and then binds each slot in use
 * through bindImage. bindImage sets a random placeholder, loads a resized Fresco request whose
 * address comes from toUri, marks GIFs with an icon and opens the photo viewer on click. Repeated
 * calls only toggle visibility on views already added, and items past the ninth are never bound.
 */
package com.pelmevex.app104275.wedgit;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.pelmevex.app104275.R;
import com.pelmevex.app104275.activity.photo.PhotoSeeAndSaveActivity;
import com.pelmevex.app104275.config.AppConstants;
import com.pelmevex.app104275.entity.AttachesEntity;
import com.pelmevex.app104275.util.ImageLoader2;
import com.pelmevex.app104275.util.LogUtil;
import com.pelmevex.app104275.util.PlaceholderDrawables;
import com.pelmevex.app104275.util.ScreenUtil;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.io.File;
import java.io.Serializable;
import java.util.List;
import java.util.Random;

/**
 * Child layouts are inflated lazily and never removed, so after several calls with different
 * counts up to four layouts can be children, with at most one of them visible.
 */
public class AutoSudokuLinearLayout extends LinearLayout {
    private Context context;
    /**
     * 缓存所用VIEW对象
     */
    private View oneView;//只有一张图片时使用的VIEW
    /**
     * Like oneView, each cached layout stays null until setData first needs it; after that it is
     * reused, and its holder is read back from the view tag.
     */
    private View twoOrThreeView;//有两张或三张图片时使用的VIEW
    private View fourView;//有四张图片时使用的VIEW
    private View fiveToNineView;//有五~九张图片时使用的VIEW

    public AutoSudokuLinearLayout(Context context) {
        super(context);
        init(context);
    }

    public AutoSudokuLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context);
    }

    public AutoSudokuLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        // random is created here because its declaration further down has no initializer;
        // bindImage also re-creates it if it is still null.
        random = new Random();
    }

    /**
     * The context argument, not the field, is used for the one-image fallback size and is passed
     * on to bindImage and the photo viewer. Inflation uses getContext() instead.
     */
    public void setData(List<AttachesEntity> infos, boolean isFileCache, Context context) {
        //数据解析
        int size = 0;
        // A null list and an empty list both give size 0, which hides the whole layout below.
        if (infos != null && infos.size() != 0) {
            size = infos.size();
        }
        if (size > 0) {
            setVisibility(VISIBLE);
        }
        // Every cached layout is hidden first because the view is reused: going from four images
        // to two must hide fourView before twoOrThreeView is shown.
        if (oneView != null) {
            oneView.setVisibility(GONE);
        }
        if (twoOrThreeView != null) {
            twoOrThreeView.setVisibility(GONE);
        }
        if (fourView != null) {
            fourView.setVisibility(GONE);
        }
        if (fiveToNineView != null) {
            fiveToNineView.setVisibility(GONE);
        }
        LogUtil.d("autosudolinearlayout", "setdata infos size===>" + size);
        if (size == 0) {//无图片
            setVisibility(GONE);
        } else if (size == 1) {//只有一张图
            OneHolder oneHolder;
            // The field must be assigned before the holder is built, because OneHolder reads
            // oneView rather than its constructor argument.
            if (oneView == null) {
                oneView = LayoutInflater.from(getContext()).inflate(R.layout.layout_autosudoku_one, null);
                addView(oneView);
                oneHolder = new OneHolder(oneView);
                oneView.setTag(oneHolder);
            } else {
                oneHolder = (OneHolder) oneView.getTag();
            }
            oneView.setVisibility(VISIBLE);

            // The image's own width and height are scaled against four bounds taken from the
            // screen size. On a 1080x1920 screen these are 768, 128, 720 and 180. The result is a
            // string split on "#" into width, then height.
            String picSizeStr = ImageLoader2.getScaledSize(
                    infos.get(0).getWidth(),
                    infos.get(0).getHeight(),
                    AppConstants.screenHeight * 2 / 5,
                    AppConstants.screenHeight / 15,
                    AppConstants.screenWidth * 2 / 3,
                    AppConstants.screenWidth / 6
            );

            int picWidth = Integer.parseInt(picSizeStr.split("#")[0]);
            int picHeight = Integer.parseInt(picSizeStr.split("#")[1]);
            // If the scaled width or height comes back as 0, the image is shown as a 200dp square
            // instead.
            if (picWidth == 0 || picHeight == 0) {
                picHeight = picWidth = ScreenUtil.dp2px(context, 200.0F);
            }
            // These RelativeLayout parameters replace whatever size the layout XML gave the image,
            // and they are set again on each call.
            oneHolder.imageOne.setLayoutParams(new RelativeLayout.LayoutParams(
                    picWidth,
                    picHeight
            ));

            bindImage(oneHolder.imageOne, oneHolder.gifIcon, infos, 0, context);

        } else if (size > 1 && size <= 3) { //两张或者三张图
            TwoOrThreeHolder twoOrThreeHolder;
            if (twoOrThreeView == null) {
                twoOrThreeView = LayoutInflater.from(getContext()).inflate(R.layout.layout_autosudoku_2or3, null);
                addView(twoOrThreeView);
                twoOrThreeHolder = new TwoOrThreeHolder(twoOrThreeView);
                twoOrThreeView.setTag(twoOrThreeHolder);
            } else {
                twoOrThreeHolder = (TwoOrThreeHolder) twoOrThreeView.getTag();
            }
            twoOrThreeView.setVisibility(VISIBLE);

            bindImage(twoOrThreeHolder.imageOne, twoOrThreeHolder.gifIconOne, infos, 0, context);
            bindImage(twoOrThreeHolder.imageTwo, twoOrThreeHolder.gifIconTwo, infos, 1, context);
            // The third slot is reset on every call because the view is reused: a two-image call
            // after a three-image call must hide it again.
            if (size == 3) {
                twoOrThreeHolder.rowThree.setVisibility(VISIBLE);
                bindImage(twoOrThreeHolder.imageThree, twoOrThreeHolder.gifIconThree, infos, 2, context);
            } else {
                //隐藏第三张图，保留占位
                twoOrThreeHolder.rowThree.setVisibility(INVISIBLE);
            }

        } else if (size == 4) {
            FourHolder fourHolder;
            if (fourView == null) {
                fourView = LayoutInflater.from(getContext()).inflate(R.layout.layout_autosudoku_four, null);
                addView(fourView);
                fourHolder = new FourHolder(fourView);
                fourView.setTag(fourHolder);
            } else {
                fourHolder = (FourHolder) fourView.getTag();
            }
            fourView.setVisibility(VISIBLE);

            bindImage(fourHolder.imageOne, fourHolder.gifIconOne, infos, 0, context);
            bindImage(fourHolder.imageTwo, fourHolder.gifIconTwo, infos, 1, context);
            bindImage(fourHolder.imageThree, fourHolder.gifIconThree, infos, 2, context);
            bindImage(fourHolder.imageFour, fourHolder.gifIconFour, infos, 3, context);

        } else if (size > 4) {
            FiveToNineHolder fiveToNineHolder;
            if (fiveToNineView == null) {
                fiveToNineView = LayoutInflater.from(getContext()).inflate(R.layout.layout_autosudoku_five2nine, null);
                addView(fiveToNineView);
                fiveToNineHolder = new FiveToNineHolder(fiveToNineView);
                fiveToNineView.setTag(fiveToNineHolder);
            } else {
                fiveToNineHolder = (FiveToNineHolder) fiveToNineView.getTag();
            }
            fiveToNineView.setVisibility(VISIBLE);

            // Rows six to nine and the third row are reset first so that leftovers from a larger
            // earlier list disappear. The checks below then reveal only what the count needs. With
            // seven items, rows six and seven and the third row show, while rows eight and nine
            // stay invisible.
            fiveToNineHolder.rowSix.setVisibility(INVISIBLE);
            fiveToNineHolder.rowSeven.setVisibility(INVISIBLE);
            fiveToNineHolder.rowEight.setVisibility(INVISIBLE);
            fiveToNineHolder.rowNine.setVisibility(INVISIBLE);
            fiveToNineHolder.threeRowLayout.setVisibility(GONE);

            bindImage(fiveToNineHolder.imageOne, fiveToNineHolder.gifIconOne, infos, 0, context);
            bindImage(fiveToNineHolder.imageTwo, fiveToNineHolder.gifIconTwo, infos, 1, context);
            bindImage(fiveToNineHolder.imageThree, fiveToNineHolder.gifIconThree, infos, 2, context);
            bindImage(fiveToNineHolder.imageFour, fiveToNineHolder.gifIconFour, infos, 3, context);
            bindImage(fiveToNineHolder.imageFive, fiveToNineHolder.gifIconFive, infos, 4, context);

            if (size >= 6) {
                fiveToNineHolder.rowSix.setVisibility(VISIBLE);
                bindImage(fiveToNineHolder.imageSix, fiveToNineHolder.gifIconSix, infos, 5, context);
            }

            if (size >= 7) {
                // The third row only becomes visible from seven items on; each of the three checks
                // sets it, so any one of them is enough.
                fiveToNineHolder.threeRowLayout.setVisibility(VISIBLE);
                fiveToNineHolder.rowSeven.setVisibility(VISIBLE);
                bindImage(fiveToNineHolder.imageSeven, fiveToNineHolder.gifIconSeven, infos, 6, context);
            }

            if (size >= 8) {
                fiveToNineHolder.threeRowLayout.setVisibility(VISIBLE);
                fiveToNineHolder.rowEight.setVisibility(VISIBLE);
                bindImage(fiveToNineHolder.imageEight, fiveToNineHolder.gifIconEight, infos, 7, context);
            }

            if (size >= 9) {
                fiveToNineHolder.threeRowLayout.setVisibility(VISIBLE);
                fiveToNineHolder.rowNine.setVisibility(VISIBLE);
                bindImage(fiveToNineHolder.imageNine, fiveToNineHolder.gifIconNine, infos, 8, context);
            }
        }
    }

    /**
     * Looks its views up in the oneView field and ignores convertView, so oneView must already
     * point at the inflated layout.
     */
    class OneHolder {
        SimpleDraweeView imageOne;
        ImageView gifIcon;

        public OneHolder(View convertView) {
            imageOne = (SimpleDraweeView) oneView.findViewById(R.id.simpleDraweeView_one);
            gifIcon = (ImageView) oneView.findViewById(R.id.img_hasgif);
        }
    }

    private class TwoOrThreeHolder {
        SimpleDraweeView imageOne;
        ImageView gifIconOne;

        SimpleDraweeView imageTwo;
        ImageView gifIconTwo;

        RelativeLayout rowThree;
        SimpleDraweeView imageThree;
        ImageView gifIconThree;

        /**
         * Like OneHolder, this reads the twoOrThreeView field rather than convertView.
         */
        public TwoOrThreeHolder(View convertView) {
            imageOne = (SimpleDraweeView) twoOrThreeView.findViewById(R.id.simpleDraweeView_one);
            gifIconOne = (ImageView) twoOrThreeView.findViewById(R.id.img_hasgif_one);

            imageTwo = (SimpleDraweeView) twoOrThreeView.findViewById(R.id.simpleDraweeView_two);
            gifIconTwo = (ImageView) twoOrThreeView.findViewById(R.id.img_hasgif_two);

            rowThree = (RelativeLayout) twoOrThreeView.findViewById(R.id.rel_three);
            // Starts invisible, but setData sets this row's visibility explicitly on every two- or
            // three-image call anyway.
            rowThree.setVisibility(INVISIBLE);

            imageThree = (SimpleDraweeView) twoOrThreeView.findViewById(R.id.simpleDraweeView_three);
            gifIconThree = (ImageView) twoOrThreeView.findViewById(R.id.img_hasgif_three);
        }
    }

    private class FourHolder {
        SimpleDraweeView imageOne;
        ImageView gifIconOne;

        SimpleDraweeView imageTwo;
        ImageView gifIconTwo;

        SimpleDraweeView imageThree;
        ImageView gifIconThree;

        SimpleDraweeView imageFour;
        ImageView gifIconFour;

        /**
         * Unlike the first two holders, this one and FiveToNineHolder look up views in the
         * convertView they are given.
         */
        public FourHolder(View convertView) {
            imageOne = (SimpleDraweeView) convertView.findViewById(R.id.simpleDraweeView_one);
            gifIconOne = (ImageView) convertView.findViewById(R.id.img_hasgif_one);

            imageTwo = (SimpleDraweeView) convertView.findViewById(R.id.simpleDraweeView_two);
            gifIconTwo = (ImageView) convertView.findViewById(R.id.img_hasgif_two);

            imageThree = (SimpleDraweeView) convertView.findViewById(R.id.simpleDraweeView_three);
            gifIconThree = (ImageView) convertView.findViewById(R.id.img_hasgif_three);

            imageFour = (SimpleDraweeView) convertView.findViewById(R.id.simpleDraweeView_four);
            gifIconFour = (ImageView) convertView.findViewById(R.id.img_hasgif_four);
        }
    }

    private class FiveToNineHolder {
        SimpleDraweeView imageOne;
        ImageView gifIconOne;
        SimpleDraweeView imageTwo;
        ImageView gifIconTwo;
        SimpleDraweeView imageThree;
        ImageView gifIconThree;

        SimpleDraweeView imageFour;
        ImageView gifIconFour;
        SimpleDraweeView imageFive;
        ImageView gifIconFive;
        SimpleDraweeView imageSix;
        ImageView gifIconSix;

        LinearLayout threeRowLayout;
        SimpleDraweeView imageSeven;
        ImageView gifIconSeven;
        SimpleDraweeView imageEight;
        ImageView gifIconEight;
        SimpleDraweeView imageNine;
        ImageView gifIconNine;

        /**
         * Slots six to nine are toggled as whole rows by setData, and threeRowLayout is shown
         * together with rows seven to nine.
         */
        RelativeLayout rowSix;
        RelativeLayout rowSeven;
        RelativeLayout rowEight;
        RelativeLayout rowNine;

        public FiveToNineHolder(View convertView) {
            imageOne = (SimpleDraweeView) convertView.findViewById(R.id.simpleDraweeView_one);
            gifIconOne = (ImageView) convertView.findViewById(R.id.img_hasgif_one);

            imageTwo = (SimpleDraweeView) convertView.findViewById(R.id.simpleDraweeView_two);
            gifIconTwo = (ImageView) convertView.findViewById(R.id.img_hasgif_two);

            imageThree = (SimpleDraweeView) convertView.findViewById(R.id.simpleDraweeView_three);
            gifIconThree = (ImageView) convertView.findViewById(R.id.img_hasgif_three);

            imageFour = (SimpleDraweeView) convertView.findViewById(R.id.simpleDraweeView_four);
            gifIconFour = (ImageView) convertView.findViewById(R.id.img_hasgif_four);

            imageFive = (SimpleDraweeView) convertView.findViewById(R.id.simpleDraweeView_five);
            gifIconFive = (ImageView) convertView.findViewById(R.id.img_hasgif_five);

            imageSix = (SimpleDraweeView) convertView.findViewById(R.id.simpleDraweeView_six);
            gifIconSix = (ImageView) convertView.findViewById(R.id.img_hasgif_six);

            imageSeven = (SimpleDraweeView) convertView.findViewById(R.id.simpleDraweeView_seven);
            gifIconSeven = (ImageView) convertView.findViewById(R.id.img_hasgif_seven);

            imageEight = (SimpleDraweeView) convertView.findViewById(R.id.simpleDraweeView_eight);
            gifIconEight = (ImageView) convertView.findViewById(R.id.img_hasgif_eight);

            imageNine = (SimpleDraweeView) convertView.findViewById(R.id.simpleDraweeView_nine);
            gifIconNine = (ImageView) convertView.findViewById(R.id.img_hasgif_nine);

            rowSix = (RelativeLayout) convertView.findViewById(R.id.rel_six);
            rowSeven = (RelativeLayout) convertView.findViewById(R.id.rel_seven);
            rowEight = (RelativeLayout) convertView.findViewById(R.id.rel_eight);
            rowNine = (RelativeLayout) convertView.findViewById(R.id.rel_nine);
            threeRowLayout = (LinearLayout) convertView.findViewById(R.id.ll_three_row);
        }
    }

    private Uri toUri(String infoUrl) {
        if (infoUrl.contains("file://")) {
            infoUrl = infoUrl.replace("file://", "");
        }
        LogUtil.d("AutoSudoLinearLayout", "file exit:" + new File(infoUrl).exists());
        LogUtil.d("AutoSudoLinearLayout", "getUriWithPath===>" + infoUrl);
        if (infoUrl.startsWith("/storage/")) {
            return Uri.parse("file://" + context.getPackageName() + "/" + ImageLoader2.getImageUrl(infoUrl));
        }
        if (infoUrl.startsWith("/data")) {
            return Uri.parse("file://" + infoUrl);
        }
        if (infoUrl.contains(".gif")) {
            return Uri.parse(infoUrl + "/format/jpg");
        }
        return Uri.parse("" + infoUrl);
    }

    private Random random;

    private void bindImage(SimpleDraweeView imageView, ImageView gifIconView, final List<AttachesEntity> photoList, final int position, final Context context) {
        // The string concatenation turns a null URL into the text "null", so no
        // NullPointerException is thrown here.
        final String imageUrl = ImageLoader2.getImageUrl("" + photoList.get(position).getUrl());

        GenericDraweeHierarchy hierarchy = imageView.getHierarchy();
        if (random == null) {
            random = new Random();
        }
        // nextInt(7) returns an index from 0 to 6, so PlaceholderDrawables.drawables must have at
        // least seven entries. The same drawable serves as both placeholder and failure image.
        Drawable drawable = PlaceholderDrawables.drawables[random.nextInt(7)];
        hierarchy.setPlaceholderImage(drawable);
        hierarchy.setFailureImage(drawable);

        // The decode is resized toward 400x400 whatever the slot size, which keeps bitmap memory
        // bounded for large photos.
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(toUri(imageUrl))
                .setResizeOptions(new ResizeOptions(400, 400))
                .build();
        // Passing the old controller lets Fresco reuse it when a recycled view is bound to a new
        // image.
        PipelineDraweeController controller = (PipelineDraweeController) Fresco.newDraweeControllerBuilder().setOldController(imageView.getController()).setImageRequest(request).build();
        imageView.setController(controller);
        // The listener is replaced on each bind and captures this list and index, so a tap opens
        // the viewer at the tapped photo.
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openPhotoViewer(photoList, position, context);
            }
        });
        // The check runs on imageUrl before toUri adds any suffix. The icon is set to GONE in the
        // other case so that a reused slot drops a previous GIF marker.
        if (imageUrl.contains(".gif")) {
            gifIconView.setVisibility(VISIBLE);
        } else {
            gifIconView.setVisibility(GONE);
        }
    }

    /**
     * The list's runtime class must implement Serializable; otherwise the cast throws
     * ClassCastException before the viewer starts.
     */
    private void openPhotoViewer(List<AttachesEntity> photoList, int position, Context context) {
        Intent intent = new Intent(context, PhotoSeeAndSaveActivity.class);
        intent.putExtra("photo_list", (Serializable) photoList);
        intent.putExtra("position", position);
        context.startActivity(intent);
    }
}
