/*
 * Action sheet whose first item is labelled to pick from the album and whose second is labelled to
 * record a video; the getters return those item views so the caller can attach the actions.
 */
package com.pelmevex.app104275.wedgit.dialog;

import android.content.Context;
import android.widget.TextView;

import com.pelmevex.app104275.wedgit.ActionSheetDialog;

/**
 * 功能：交友视频的来源：从相册选择或现在录制
 */
public class ActionDialog extends ActionSheetDialog {

    public ActionDialog(Context context) {
        super(context);
        setItems("从相册选择", "录制视频");
    }

    public TextView getAlbumButton() {
        return getFirstItem();
    }

    public TextView getRecordButton() {
        return getSecondItem();
    }
}
