/*
 * Drives an app update in two steps on one reused ConfirmDialog. showUpdate sets both button
 * actions and shows the release notes. Its confirm button starts download, which shows a spinner
 * and, on success, calls showInstall on the same dialog with the path the downloader returns.
 * showInstall's confirm button checks that the file exists and passes it to the system installer
 * with an ACTION_VIEW intent.
 */
package com.pelmevex.app104275.wedgit.dialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.StrictMode;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.pelmevex.app104275.R;
import com.pelmevex.app104275.base.HttpDownloader;
import com.pelmevex.app104275.config.AppConstants;
import com.pelmevex.app104275.entity.ResultCallback;
import com.pelmevex.app104275.wedgit.ConfirmDialog;
import com.squareup.okhttp.Request;

import java.io.File;

/**
 * 功能：版本更新框，显示更新说明
 * <p>
 * showUpdate offers to download the new version from its url (HttpDownloader, into
 * AppConstants.apkPath) and turns into the install prompt when the download is done; showInstall
 * offers to install an apk that is already downloaded.
 */
public class UpdateDialog extends ConfirmDialog {

    public UpdateDialog(Context context) {
        super(context);
        getMessageView().setGravity(Gravity.LEFT);
        // Touches outside the box do not close it.
        setCanceledOnTouchOutside(false);
    }

    /**
     * 发现新版本：更新说明 + 立即更新（下载）
     */
    public void showUpdate(final String content, final String url) {
        // Listeners are set on every call because showUpdate and showInstall share the same
        // buttons, and each replaces the other's actions.
        getConfirmButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before the download starts, and the spinner takes its place.
                dismiss();
                download(content, url);
            }
        });
        getCancelButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        showInfo("发现新版本\n" + content, "立即更新", "以后再说");
    }

    /**
     * 新版本已下载：更新说明 + 立即安装
     */
    public void showInstall(String content, final String apkPath) {
        getConfirmButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                install(apkPath);
            }
        });
        getCancelButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        showInfo("新版本已下载完成\n" + content, "立即安装", "以后再说");
    }

    private void download(final String content, String url) {
        // A null or empty url stops here with a toast, and no request is made.
        if (TextUtils.isEmpty(url)) {
            Toast.makeText(context, "下载地址无效", Toast.LENGTH_SHORT).show();
            return;
        }
        final ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("正在下载新版本...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.show();
        // The app_name_pinyin string and the version parsed from the url are passed along with the
        // target folder AppConstants.apkPath.
        HttpDownloader.getInstance().download(url, context.getString(R.string.app_name_pinyin), versionOf(url),
                AppConstants.apkPath, new ResultCallback<Object>() {
                    @Override
                    public void onError(Request request, Exception e, int errorCode) {
                        // The spinner is closed on both the error and the success path; an error
                        // leaves no update prompt open.
                        progressDialog.dismiss();
                        Toast.makeText(context, "下载失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess(Object response) {
                        progressDialog.dismiss();
                        // The result, turned into a string, is taken as the apk path, and the same
                        // dialog reopens as the install prompt.
                        showInstall(content, String.valueOf(response));
                    }
                });
    }

    /**
     * The version part of an apk url named like ".../name_1.2.3.apk"; otherwise the file name.
     */
    private static String versionOf(String url) {
        // Example: the last segment name_1.2.3.apk loses .apk to give name_1.2.3, and the text
        // after the last underscore, 1.2.3, is returned. app.apk gives app, and a url with no path
        // gives an empty string.
        String name = Uri.parse(url).getLastPathSegment();
        if (name == null) {
            return "";
        }
        if (name.endsWith(".apk")) {
            name = name.substring(0, name.length() - 4);
        }
        int underscore = name.lastIndexOf('_');
        return underscore >= 0 ? name.substring(underscore + 1) : name;
    }

    private void install(String apkPath) {
        File apk = new File(apkPath);
        // A missing file only shows a toast, and no installer is opened.
        if (!apk.exists()) {
            Toast.makeText(context, "安装包不存在", Toast.LENGTH_SHORT).show();
            return;
        }
        // The apk is handed to the installer by file path.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // A file uri with the apk MIME type lets the package installer handle it; NEW_TASK allows
        // starting it from a context that is not an Activity.
        intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
