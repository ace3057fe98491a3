/*
 * Dialog with a description and two buttons. The left button only closes the dialog, and the right
 * one opens a URL and then closes it. setDescription and setRightButtonAction act directly on the
 * bound views, so they work only after tv_des and btn_right have been filled. Both setters return
 * this so they can be chained after Factory.create.
 */
package com.pelmevex.app104275.wedgit.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.pelmevex.app104275.R;
import com.pelmevex.app104275.base.BaseDialog;
import com.pelmevex.app104275.util.UrlOpener;

public class RankLowDialog extends BaseDialog {
    @BindView(R.id.btn_left) Button btn_left ;
    @BindView(R.id.btn_right) Button btn_right ;
    @BindView(R.id.tv_des) TextView tv_des ;
    public static class Factory {
        public static RankLowDialog create(Context context) {
            return new RankLowDialog(context) ;
        }
    }
    Context dialogContext ;
    @Override
    protected void initData() {
        // The right button's click handler opens its URL with the context saved here.
        dialogContext = getContext();
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_rank_low;
    }

    @Override
    protected void initListeners() {
        btn_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public RankLowDialog(Context context) {
        super(context);
    }
    public RankLowDialog setDescription(String s){
        // Appending "" turns a null description into the text "null".
        tv_des.setText(s+"");

        return this ;
    }

    /**
     * The right button has no action until this is called, and a later call replaces the earlier
     * listener. The url is captured as final for the click handler.
     */
    public RankLowDialog setRightButtonAction(final String url){
        btn_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UrlOpener.openUrl(dialogContext,url,null);
                dismiss();
            }
        });
        return this ;
    }
}
