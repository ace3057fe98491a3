package com.pelmevex.app104275.wedgit;

import android.content.Context;
import android.view.View;

/**
 * 功能：底部弹窗，选择拍小视频还是发布图片
 */
public class PublishChoiceDialog extends ActionSheetDialog {

    public PublishChoiceDialog(Context context) {
        super(context);
        setItems("拍小视频", "发布图片");
    }

    /**
     * The first listener is for the video item, the second for the picture item.
     */
    public void setOnClickListeners(View.OnClickListener videoListener, View.OnClickListener pictureListener) {
        setItemClickListeners(videoListener, pictureListener);
    }
}
