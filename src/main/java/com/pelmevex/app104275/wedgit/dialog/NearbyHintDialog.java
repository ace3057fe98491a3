/*
 * Shows a themed prompt with a checkbox and two buttons. Cancel only dismisses. Sure dismisses and
 * then starts RadarActivity from the stored context. The checkbox writes the show-notice
 * preference through AppConfig on every toggle, so ticking it takes effect even if the user then
 * cancels.
 */
package com.pelmevex.app104275.wedgit.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.AppCompatCheckBox;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelmevex.app104275.R;
import com.pelmevex.app104275.activity.Chat.RadarActivity;
import com.pelmevex.app104275.util.AppConfig;

public class NearbyHintDialog extends Dialog{
    Context context;
    @BindView(R.id.checkbox)
    AppCompatCheckBox checkbox;
    @BindView(R.id.btn_cancel)
    Button btnCancel;
    @BindView(R.id.btn_sure)
    Button btnSure;
    public NearbyHintDialog(Context context) {
        super(context, R.style.DialogTheme);
        this.context = context;
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_nearby_hint, null, false);
        setContentView(view);
        // Binding works on the inflated view itself, so it can follow setContentView.
        // initListeners runs afterwards because it uses the bound fields.
        ButterKnife.bind(this, view);


        initListeners();
    }

    private void initListeners() {
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                Intent intent = new Intent(context, RadarActivity.class);
                context.startActivity(intent);
            }
        });

        checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                // A ticked box stores false and a cleared box stores true, so the stored
                // preference is always the negation of checked.
                if(checked){
                    AppConfig.getInstance().setShowNearbyNotice(false);
                }else{
                    AppConfig.getInstance().setShowNearbyNotice(true);
                }
            }
        });
    }
}
