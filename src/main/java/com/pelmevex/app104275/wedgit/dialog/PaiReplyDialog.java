/*
 * Shows the same bottom reply-sheet layout as PaiReplyActionDialog but leaves copy and report
 * behaviour to the caller. Only cancel and the admin-only manage row are wired here. Callers
 * attach the copy and report actions through the setters and can restyle the report row through
 * getReportView.
 */
package com.pelmevex.app104275.wedgit.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.pelmevex.app104275.MyApplication;
import com.pelmevex.app104275.R;
import com.pelmevex.app104275.config.ApiUrls;
import com.pelmevex.app104275.util.UrlOpener;

public class PaiReplyDialog extends Dialog{

    TextView cancelView,copyView,reportView,managerView;
    Context context;
    /**
     * Holds the reply_id constructor argument despite its name; only the admin URL uses it.
     */
    int paiId;

    public PaiReplyDialog(Context context,int reply_id){
        super(context, R.style.DialogTheme);
        this.context = context;
        this.paiId = reply_id;
        // The views exist only after setupDialog, so the setters below work once the constructor
        // has returned.
        setupDialog();
    }

    public void setupDialog(){
        setContentView(R.layout.pai_reply_dialog);
        bindViews();
        configureWindow();
        bindListeners();
    }

    private void bindViews(){
        View menuView = LayoutInflater.from(context)
                .inflate(R.layout.pai_reply_dialog, null);
        copyView = (TextView) getWindow().findViewById(R.id.copy);
        cancelView = (TextView) getWindow().findViewById(R.id.cancel);
        reportView = (TextView) getWindow().findViewById(R.id.report);
        managerView = (TextView) this.getWindow().findViewById(R.id.tv_manager);
        // The manage row is visible only to admins.
        if(!MyApplication.getInstance().getIsAdmin()){
            managerView.setVisibility(View.GONE);
        }else{
            managerView.setVisibility(View.VISIBLE);
        }
    }

    private void configureWindow(){
        WindowManager.LayoutParams wl = getWindow().getAttributes();
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        wl.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(wl);
    }

    private void bindListeners(){
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        managerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: reply_id 88 opens adminSideReplyUrl followed by ?id=88.
                String sideUrl = ApiUrls.adminSideReplyUrl + "?id=" + paiId;
                UrlOpener.openUrl(context, sideUrl, null);
                dismiss();
            }
        });
    }

    /**
     * Replaces any earlier listener; until this is called, tapping copy does nothing.
     */
    public void setCopyListener(View.OnClickListener listener){
        copyView.setOnClickListener(listener);
    }

    public void setReportListener(View.OnClickListener listener){
        reportView.setOnClickListener(listener);
    }

    /**
     * Exposes the row so the caller can set its text, as PaiReplyActionDialog does itself with
     * delete or report.
     */
    public TextView getReportView(){
        return reportView;
    }
}
