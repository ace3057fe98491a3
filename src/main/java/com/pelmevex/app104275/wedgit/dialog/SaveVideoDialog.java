/*
 * Shows a bottom-anchored, full-width dialog that copies a video file to the app's save directory.
 * bindVideoPath records the source path and wires both buttons. saveVideo copies the file in 1 KB
 * chunks to a new timestamped .mp4, then sends a media-scan broadcast for the target, shows a
 * toast for the result and dismisses the dialog.
 */
package com.pelmevex.app104275.wedgit.dialog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelmevex.app104275.R;
import com.pelmevex.app104275.config.AppConstants;
import com.pelmevex.app104275.util.ScreenUtil;
import com.pelmevex.app104275.util.StringUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class SaveVideoDialog extends Dialog {
    private String videoPath;
    private Context context;
    private TextView saveButton;
    private TextView cancelButton;
    private ProgressDialog progressDialog;

    public SaveVideoDialog(Context context) {
        this(context, R.style.quick_option_dialog);
    }

    /**
     * Loads the layout and looks up both buttons here, so bindVideoPath can attach listeners right
     * after construction. The window is then sized to the screen width with wrapped height and
     * pinned to the bottom.
     */
    public SaveVideoDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
        progressDialog = new ProgressDialog(this.context);
        progressDialog.setMessage("保存中...");
        setContentView(R.layout.long_click_dialog);
        saveButton = (TextView) findViewById(R.id.tv_save);
        cancelButton = (TextView) findViewById(R.id.tv_cancel);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        saveButton.setText("保存视频");
        this.getWindow().setLayout(ScreenUtil.getScreenWidth(getContext()), LinearLayout.LayoutParams.WRAP_CONTENT);
        this.getWindow().setGravity(Gravity.BOTTOM);
    }

    /**
     * The buttons get their listeners only here, so this must be called before show() for save or
     * cancel to respond. The path is read when save is clicked, so a later call replaces it.
     */
    public void bindVideoPath(String videoPath) {
        this.videoPath = videoPath;
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveVideo(new File(SaveVideoDialog.this.videoPath));
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    @Override
    public void show() {
        super.show();
    }

    private void saveVideo(File file) {
        // The name is the directory string followed directly by the millisecond clock and .mp4,
        // for example <saveVideosPath><millis>.mp4. saveVideosPath therefore has to end with a
        // separator for the file to land inside that directory.
        File saveFile = new File(AppConstants.saveVideosPath + System.currentTimeMillis() + ".mp4");
        File dir = new File(AppConstants.saveVideosPath);
        if (!dir.exists()) {
            dir.mkdir();
        }
        // Any existing file with the same name is removed so the copy starts from an empty target.
        if (saveFile.exists()) {
            saveFile.delete();
        }
        String err = "";
        boolean saved = true;
        FileInputStream inputStream = null;
        FileOutputStream outputStream = null;
        FileInputStream headInputStream = null;
        try {
            headInputStream = new FileInputStream(file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        try {
            outputStream = new FileOutputStream(saveFile);
            inputStream = new FileInputStream(file);

            copyStream(inputStream, outputStream);
        } catch (IOException exception) {
            exception.printStackTrace();
            // A permission failure is the only case that adds a hint to the failure toast; any
            // other error leaves err empty and gets the plain failure message.
            if (exception.getMessage().contains("Permission denied")) {
                err = "请检查存储权限";
            }
            saved = false;
        } finally {
            // Each stream is closed in its own try block, so an error closing one does not stop
            // the others from being closed.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException exception) {
                    exception.printStackTrace();
                }
            }
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException exception) {
                    exception.printStackTrace();
                }
            }

            if (headInputStream != null) {
                try {
                    headInputStream.close();
                } catch (IOException exception) {
                    exception.printStackTrace();
                }
            }

            // This runs inside finally, so the media scanner is asked to index the target path
            // whether or not the copy succeeded.
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri uri = Uri.fromFile(saveFile);
            intent.setData(uri);
            context.sendBroadcast(intent);
            // Three outcomes: success, failure with no hint, and failure with the permission hint.
            // Each one shows its toast and then closes the dialog.
            if (saved) {
                Toast.makeText(context, "保存成功", Toast.LENGTH_LONG).show();
                progressDialog.dismiss();
                dismiss();
            } else if (StringUtils.isEmpty(err)) {
                Toast.makeText(context, "保存失败", Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
                dismiss();
            } else {
                Toast.makeText(context, "保存失败," + err, Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
                dismiss();
            }

        }
    }

    /**
     * Writes only the n bytes actually read, so the last partial chunk is not padded. For example,
     * a 2500-byte file is copied as 1024, 1024 and 452 bytes, then read returns -1 and the loop
     * stops.
     */
    private void copyStream(FileInputStream in, FileOutputStream out) throws IOException {
        byte[] bytes = new byte[1024];
        int n;
        while ((n = in.read(bytes)) != -1) {
            out.write(bytes, 0, n);
        }
    }
}
