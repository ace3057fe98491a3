/*
 * Centered dialog that offers camera, album and cancel choices for a photo. The constructor
 * inflates the layout, binds the three views, sets the window's position, animation and width, and
 * then attaches click listeners. Each click is passed to the current listener, and there is no
 * effect when none is set. No click dismisses the dialog, so the listener has to do that.
 */
package com.pelmevex.app104275.wedgit.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelmevex.app104275.R;
import com.pelmevex.app104275.util.ScreenUtil;

public class PhotoDialog extends Dialog {
    @BindView(R.id.linear_cancel)
    LinearLayout linear_cancel;
    @BindView(R.id.relative_camera)
    RelativeLayout relative_camera;
    @BindView(R.id.relative_album)
    RelativeLayout relative_album;

    public interface PhotoSelectListener {
        void onCameraClick(View v);

        void onAlbumClick(View v);

        void onCancelClick(View v);
    }

    /**
     * The listener is read at click time, so it can be assigned through this public field or
     * setListener at any point after construction.
     */
    public PhotoSelectListener listener;
    Context context;

    public PhotoDialog(Context context) {
        super(context, R.style.DialogTheme);
        this.context = context;
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_photo, null, false);
        setContentView(view);
        // Binding has to follow setContentView and come before initListeners, because the
        // listeners are attached to the bound fields.
        ButterKnife.bind(this, view);
        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setWindowAnimations(R.style.AnimBottom);
        // Width is 78% of the screen, truncated to an int; a 1080 px screen gives 842 px. Height
        // wraps the content.
        dialogWindow.setLayout((int) (ScreenUtil.getScreenWidth(context) * 0.78), LayoutParams.WRAP_CONTENT);
        initListeners();
    }

    private void initListeners() {
        linear_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each of the three handlers skips the call while listener is null.
                if (listener != null)
                    listener.onCancelClick(v);
            }
        });

        relative_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onCameraClick(v);
            }
        });

        relative_album.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onAlbumClick(v);
            }
        });
    }

    public void setListener(PhotoSelectListener listener) {
        this.listener = listener;
    }
}
