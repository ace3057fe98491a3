/*
 * Toast-like dialog fragment that shows who sent a gift, the gift's name and cover, and the count.
 * Callers pass the entity and a stack index to setData before show(). configureDialog uses the
 * index to place the window at the left edge, 55 dp lower per level, and initViews fills the views
 * from the entity.
 */
package com.pelmevex.app104275.wedgit.dialog.gift;

import android.app.Dialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;

import com.pelmevex.app104275.R;
import com.pelmevex.app104275.base.BaseFragment;
import com.pelmevex.app104275.entity.gift.GiftDisplayEntity;
import com.pelmevex.app104275.util.ImageLoader2;
import com.pelmevex.app104275.util.ScreenUtil;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 礼物显示片段
 */
public class GiftDisplayDialog extends BaseFragment {

    @BindView(R.id.sdv_avatar)
    SimpleDraweeView sdvAvatar;
    @BindView(R.id.tv_user_name)
    TextView tvUserName;
    @BindView(R.id.tv_gift_name)
    TextView tvGiftName;
    @BindView(R.id.sdv_gift_cover)
    SimpleDraweeView sdvGiftCover;
    @BindView(R.id.tv_gift_num)
    TextView tvGiftNum;
    private GiftDisplayEntity displayEntity;
    /**
     * Read in configureDialog; the default 0 leaves the toast at the vertical centre.
     */
    private int stackIndex = 0; // 弹窗层叠索引，每层往下移55dp
    @Override
    protected int getLayoutId() {
        return R.layout.layout_gift_toast;
    }

    /**
     * With no entity set, the layout's default contents stay. A count of 3 displays as "×3", and
     * the gift name is prefixed with the send_gift string.
     */
    @Override
    protected void initViews() {
        if (displayEntity != null) {
            ImageLoader2.loadImage(sdvAvatar, Uri.parse(displayEntity.getAvatar()));
            tvUserName.setText(displayEntity.getUserName());
            tvGiftName.setText(getString(R.string.send_gift) + displayEntity.getGiftName());
            sdvGiftCover.setImageURI(Uri.parse(displayEntity.getGiftCover()));
            tvGiftNum.setText("×" + displayEntity.getGiftCount());
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void configureDialog(Dialog dialog) {
        // touches outside the toast pass through to the window behind, and the toast takes no focus
        dialog.getWindow().getAttributes().flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        // Anchored left and vertically centred, 15 dp in from the edge. y is 55 dp times
        // stackIndex, so index 0 sits at the centre and index 2 sits two steps below it.
        dialog.getWindow().setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        dialog.getWindow().getAttributes().x = ScreenUtil.dp2px(getContext(), 15.0F);
        dialog.getWindow().getAttributes().y = ScreenUtil.dp2px(getContext(), 55.0F) * stackIndex;
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND | WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
        dialog.getWindow().setWindowAnimations(R.style.anim_left_toast);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Must be called before show(), because both fields are read when the dialog is configured and
     * its views are filled.
     */
    public void setData(GiftDisplayEntity displayEntity, int stackIndex) {
        this.displayEntity = displayEntity;
        this.stackIndex = stackIndex;
    }

    /**
     * Unlike GiftDialog.show, nothing is committed when the fragment is already added, so a second
     * call does nothing.
     */
    public void show(FragmentManager fragmentManager) {
        FragmentTransaction ft = fragmentManager.beginTransaction();
        if (!this.isAdded()) {
            ft.add(this, this.getClass().getSimpleName());
            ft.commitAllowingStateLoss();
        }
    }

    /**
     * Removes the fragment via its manager; does nothing when it has no manager or is not added.
     */
    @Override
    public void dismiss() {
        if (this.getFragmentManager() != null) {
            FragmentTransaction ft = this.getFragmentManager().beginTransaction();
            if (this.isAdded()) {
                ft.remove(this);
                ft.commitAllowingStateLoss();
            }
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

}
