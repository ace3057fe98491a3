/*
 * Opens the file attached to a chat message in another app, fetching it first when it is not on
 * the device. initData resolves a local path, a remote url and a display name. They come from the
 * message's file body when a message id is given and found, and from the extras otherwise. An
 * existing local file goes straight to openFile. Otherwise download runs: success ends in
 * openFile, and failure arms a tap-to-retry on ll_showfile. openFile closes the screen once a
 * viewer starts, and keeps it open with a message when no app handles the file.
 */
package com.pelmevex.app104275.activity.Chat;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMFileMessageBody;
import com.hyphenate.chat.EMMessage;
import com.pelmevex.app104275.R;
import com.pelmevex.app104275.base.BaseActivity;
import com.pelmevex.app104275.base.ImageLoader;
import com.pelmevex.app104275.config.AppConstants;
import com.pelmevex.app104275.entity.ResultCallback;
import com.pelmevex.app104275.util.StringUtils;
import com.squareup.okhttp.Request;

import java.io.File;
import java.util.Locale;

/**
 * 说明: 打开聊天中的文件
 * <p>
 * Opens the file of a chat file message. Extras: "msgId" (the EMMessage id; its file body gives the
 * local path, the remote url and the name), or "path" / "url" / "name" directly. A file that is
 * already on the device is handed to the system viewer at once; otherwise it is first downloaded into
 * the app's temp folder while ll_showfile shows its name and the progress text.
 */
public class ShowNormalFileActivity extends BaseActivity {

    /**
     * Bound by ButterKnife.bind in initData and used only as the tap target for retrying.
     */
    @BindView(R.id.ll_showfile)
    View ll_showfile;

    private TextView tvName;
    private TextView tvState;

    /**
     * Left empty; the layout and the view lookups are done in initData.
     */
    @Override
    protected void initView() {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The layout must be set before ButterKnife.bind and findViewById, or the lookups fail.
        setContentView(R.layout.activity_show_normal_file);
        ButterKnife.bind(this);
        setSlidrCanBack();
        tvName = (TextView) findViewById(R.id.tv_file_name);
        tvState = (TextView) findViewById(R.id.tv_file_state);

        String localPath = getIntent().getStringExtra("path");
        String remoteUrl = getIntent().getStringExtra("url");
        String name = getIntent().getStringExtra("name");
        String msgId = getIntent().getStringExtra("msgId");
        // A found message with a file body replaces all three extras; otherwise the extras stand.
        if (!StringUtils.isEmpty(msgId)) {
            EMMessage message = EMClient.getInstance().chatManager().getMessage(msgId);
            if (message != null && message.getBody() instanceof EMFileMessageBody) {
                EMFileMessageBody body = (EMFileMessageBody) message.getBody();
                localPath = body.getLocalUrl();
                remoteUrl = body.getRemoteUrl();
                name = body.getFileName();
            }
        }
        // Fallback name: the local file name, else the url's last path segment, else empty. E.g. a
        // url ending in /files/report.pdf gives "report.pdf".
        if (StringUtils.isEmpty(name)) {
            name = !StringUtils.isEmpty(localPath) ? new File(localPath).getName()
                    : (!StringUtils.isEmpty(remoteUrl) ? Uri.parse(remoteUrl).getLastPathSegment() : "");
        }
        tvName.setText(name);

        // A local file that exists is opened even when a url is also known.
        if (!StringUtils.isEmpty(localPath) && new File(localPath).exists()) {
            openFile(new File(localPath));
            return;
        }
        if (StringUtils.isEmpty(remoteUrl)) {
            tvState.setText("文件不存在");
            return;
        }
        download(remoteUrl);
    }

    private void download(String url) {
        tvState.setText("正在下载…");
        // Saves into AppConstants.tempPath; onSuccess receives the saved file's path.
        ImageLoader.getInstance().download(url, AppConstants.tempPath, new ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e, int errorCode) {
                tvState.setText("下载失败，点击重试");
                final String retryUrl = url;
                ll_showfile.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener removes itself before retrying, so more taps during the new
                        // download start no extra downloads.
                        ll_showfile.setOnClickListener(null);
                        download(retryUrl);
                    }
                });
            }

            @Override
            public void onSuccess(String path) {
                tvState.setText("下载完成");
                openFile(new File(path));
            }
        });
    }

    /**
     * Hands the file to whichever app views its type, then closes this screen.
     */
    private void openFile(File file) {
        String extension = MimeTypeMap.getFileExtensionFromUrl(file.getName());
        String mime = null;
        if (!StringUtils.isEmpty(extension)) {
            // Lowercased because the MIME table is keyed by lowercase extensions, so "REPORT.PDF"
            // still maps.
            mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase(Locale.US));
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), mime == null ? "*/*" : mime);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            startActivity(intent);
            // finish runs only after startActivity has succeeded.
            finish();
        } catch (ActivityNotFoundException e) {
            // When no app handles the type, the screen stays open and the toast shows where the
            // file was saved.
            tvState.setText("没有可以打开此文件的应用");
            Toast.makeText(this, "文件已保存在 " + file.getAbsolutePath(), Toast.LENGTH_LONG).show();
        }
    }
}
