/*
 * Builds a long-duration Toast with a custom layout showing who sent which gift and how many. It
 * sits 15dp from the left edge and is vertically centred. The constructor inflates the view, keeps
 * references to its parts, and sets a custom enter and exit animation through reflection. show
 * fills those views from the entity before displaying the toast.
 */
package com.pelmevex.app104275.wedgit.dialog.gift;

import android.content.Context;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.pelmevex.app104275.R;
import com.pelmevex.app104275.entity.gift.GiftDisplayEntity;
import com.pelmevex.app104275.util.ImageLoader2;
import com.pelmevex.app104275.util.ScreenUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import java.lang.reflect.Field;

public class GiftToast {
    private Context mContext;
    private Toast mToast; // toast对象
    private SimpleDraweeView sdvUserAvatar;
    private TextView tvUserName;
    private TextView tvGiftName;
    private SimpleDraweeView sdvGiftCover;
    private TextView tvGiftNum;
    private GiftDisplayEntity mDisplayEntity;

    public GiftToast(Context mContext, GiftDisplayEntity entity) {
        this.mContext = mContext;
        mToast = new Toast(mContext);
        // Inflated with no parent, so the root gets no layout params from a container.
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_gift_toast, null, false);
        mToast.setView(view);
        mToast.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT, ScreenUtil.dp2px(mContext, 15.0F), 0);
        mDisplayEntity = entity;
        sdvUserAvatar = (SimpleDraweeView) view.findViewById(R.id.sdv_avatar);
        tvUserName = (TextView) view.findViewById(R.id.tv_user_name);
        tvGiftName = (TextView) view.findViewById(R.id.tv_gift_name);
        sdvGiftCover = (SimpleDraweeView) view.findViewById(R.id.sdv_gift_cover);
        tvGiftNum = (TextView) view.findViewById(R.id.tv_gift_num);
        mToast.setDuration(Toast.LENGTH_LONG);      // 显示的时长
        setAnimation(R.style.anim_left_toast);
    }

    public void show() {
        ImageLoader2.loadImage(sdvUserAvatar, Uri.parse(mDisplayEntity.getAvatar()));
        tvUserName.setText(mDisplayEntity.getUserName());
        tvGiftName.setText(mDisplayEntity.getGiftName());
        sdvGiftCover.setImageURI(Uri.parse(mDisplayEntity.getGiftCover()));
        // A count of 3 is shown as "×3".
        tvGiftNum.setText("×" + mDisplayEntity.getGiftCount());
        mToast.show();
    }

    private void setAnimation(int style) {
        try {
            // Reads Toast's private mTN field, then that object's mParams, and sets its window
            // animation style; any exception is printed and the toast keeps its default animation.
            Field mTNField = mToast.getClass().getDeclaredField("mTN");
            mTNField.setAccessible(true);
            Object mTN = mTNField.get(mToast);
            // -1 leaves the window parameters untouched.
            if (style != -1) {
                Field mParamsField = mTN.getClass().getDeclaredField("mParams");
                mParamsField.setAccessible(true);
                //使用自定义的进入和退出动画
                ((WindowManager.LayoutParams) mParamsField.get(mTN)).windowAnimations = style;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
