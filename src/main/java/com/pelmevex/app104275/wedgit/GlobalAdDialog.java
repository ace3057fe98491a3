package com.pelmevex.app104275.wedgit;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelmevex.app104275.R;
import com.pelmevex.app104275.util.ScreenUtil;

/**
 * 功能：全局广告弹窗：一张广告图片和下面的关闭按钮
 * <p>
 * The picture keeps the ad's width / height ratio at 80% of the screen width. setAdImage loads the
 * picture and shows the dialog; a type of 1 marks the picture as an ad. What a tap on the picture
 * or the close button does is set by the caller through getAdView / getCloseView.
 */
public class GlobalAdDialog extends Dialog {

    private SimpleDraweeView adView;
    private TextView adTag;
    private ImageView closeView;

    public GlobalAdDialog(Context context, int imageWidth, int imageHeight) {
        super(context, R.style.DialogTheme);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);

        int width = (int) (ScreenUtil.getScreenWidth(context) * 0.8f);
        int height = imageWidth > 0 && imageHeight > 0 ? (int) (width * (float) imageHeight / imageWidth) : width;

        FrameLayout imageFrame = new FrameLayout(context);
        adView = new SimpleDraweeView(context);
        imageFrame.addView(adView, new FrameLayout.LayoutParams(width, height));
        adTag = new TextView(context);
        adTag.setText("广告");
        adTag.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        adTag.setTextColor(Color.WHITE);
        adTag.setBackgroundColor(Color.parseColor("#66000000"));
        int pad = ScreenUtil.dp2px(context, 3);
        adTag.setPadding(pad, 0, pad, 0);
        adTag.setVisibility(View.GONE);
        FrameLayout.LayoutParams tagParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.RIGHT | Gravity.BOTTOM);
        imageFrame.addView(adTag, tagParams);
        root.addView(imageFrame, new LinearLayout.LayoutParams(width, height));

        closeView = new ImageView(context);
        closeView.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        int size = ScreenUtil.dp2px(context, 36);
        LinearLayout.LayoutParams closeParams = new LinearLayout.LayoutParams(size, size);
        closeParams.topMargin = ScreenUtil.dp2px(context, 20);
        root.addView(closeView, closeParams);

        setContentView(root);
        setCanceledOnTouchOutside(false);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setAdImage(String url, int type) {
        adView.setImageURI(url);
        adTag.setVisibility(type == 1 ? View.VISIBLE : View.GONE);
        show();
    }

    public View getAdView() {
        return adView;
    }

    public View getCloseView() {
        return closeView;
    }
}
