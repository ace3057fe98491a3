/*
 * Action sheet whose first item is labelled for taking a photo and whose second is labelled for
 * picking from the album; the getters return those item views so the caller can attach the
 * actions.
 */
package com.pelmevex.app104275.wedgit.dialog;

import android.content.Context;
import android.widget.TextView;

import com.pelmevex.app104275.wedgit.ActionSheetDialog;

/**
 * 功能：选择头像的来源：拍照或从相册选择
 */
public class AvatarChoiceDialog extends ActionSheetDialog {

    public AvatarChoiceDialog(Context context) {
        super(context);
        setItems("拍照", "从相册选择");
    }

    public TextView getCameraButton() {
        return getFirstItem();
    }

    public TextView getAlbumButton() {
        return getSecondItem();
    }
}
