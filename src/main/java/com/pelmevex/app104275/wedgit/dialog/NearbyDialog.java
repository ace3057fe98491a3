/*
 * Shows a fixed-size filter dialog where the user picks a gender, a time window and an age range,
 * then reports the confirmed choice through OnConfirmListener. Option taps only change highlights
 * and the pending selected values. Confirm copies those values into the confirmed fields and calls
 * the listener, while cancel only recomputes the change flags before dismissing. An age picker
 * feeds selectedAge through its callback. All state lives in this instance, so reopening the same
 * dialog keeps the last highlights and values.
 */
package com.pelmevex.app104275.wedgit.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelmevex.app104275.R;
import com.pelmevex.app104275.util.ScreenUtil;
import com.pelmevex.app104275.wedgit.NearbyPicker;

public class NearbyDialog extends Dialog implements View.OnClickListener {


    /**
     * Used for inflation, picker creation, colour lookups and dp conversion.
     */
    Context context;

    /**
     * Dereferenced on confirm with no null check, so setListener must run before the user can
     * press confirm.
     */
    OnConfirmListener listener;

    public void setListener(OnConfirmListener listener) {
        this.listener = listener;
    }

    @BindView(R.id.lin_all)
    LinearLayout linAll;
    @BindView(R.id.lin_male)
    LinearLayout linMale;
    @BindView(R.id.lin_female)
    LinearLayout linFemale;
    @BindView(R.id.lin_15_min)
    LinearLayout lin15Min;
    @BindView(R.id.lin_1_hour)
    LinearLayout lin1Hour;
    @BindView(R.id.lin_1_day)
    LinearLayout lin1Day;
    @BindView(R.id.lin_3_day)
    LinearLayout lin3Day;
    @BindView(R.id.rel_age)
    RelativeLayout relAge;
    @BindView(R.id.lin_cancel)
    LinearLayout linCancel;
    @BindView(R.id.lin_confirm)
    LinearLayout linConfirm;
    @BindView(R.id.lin_all_time)
    LinearLayout linAllTime;
    @BindView(R.id.tx_age)
    TextView txAge;
    @BindView(R.id.tx_all)
    TextView txAll;
    @BindView(R.id.tx_male)
    TextView txMale;
    @BindView(R.id.tx_female)
    TextView txFemale;
    @BindView(R.id.tx_all_time)
    TextView txAllTime;
    @BindView(R.id.tx_15_min)
    TextView tx15Min;
    @BindView(R.id.tx_1_hour)
    TextView tx1Hour;
    @BindView(R.id.tx_1_day)
    TextView tx1Day;
    @BindView(R.id.tx_3_day)
    TextView tx3Day;
    @BindView(R.id.tx_cancel)
    TextView txCancel;
    @BindView(R.id.tx_confirm)
    TextView txConfirm;
    //        0、全部  1、男   2、女
    int confirmedGender = 0;
    //        0、全部   1、15分钟   2、1小时  3、1天    4、3天
    int confirmedTime = 0;

    /**
     * Copied from selectedAge on every confirm, with no change flag. It holds the codes 0, 2, 3, 4
     * or 5 set by the picker callback, never 1.
     */
    int confirmedAge = 0;

    /**
     * Pending age code. Cancel leaves it as is, so a cancelled age choice still goes out on the
     * next confirm.
     */
    int selectedAge = 0;

    /**
     * Pending gender code, in the same 0 to 2 scale as confirmedGender, set by the gender row
     * taps.
     */
    int selectedGender = 0;

    /**
     * Pending time code, in the same 0 to 4 scale as confirmedTime. Code 1 comes only from the
     * 15-minute row, which initView hides.
     */
    int selectedTime = 0;

    /**
     * Confirm copies the pending gender or time only when its flag is set. Confirm clears both
     * flags; cancel keeps a flag set while its pending value differs from the confirmed one, so
     * the highlighted option still applies on the next confirm.
     */
    boolean genderChanged = false;
    /**
     * Starts true while genderChanged starts false. Both pending and confirmed values start at 0,
     * so the first confirm yields 0 for each either way.
     */
    boolean timeChanged = true;

    /**
     * initView must run before initListeners, because the picker is created in initView and
     * initListeners registers a callback on it.
     */
    public NearbyDialog(Context context) {
        super(context);
        this.context = context;
        initView();
        initListeners();
    }

    /**
     * Inflates with no parent, binds the fields, then configures the window. requestWindowFeature
     * has to run before setContentView, because Android rejects window features requested after
     * content is set.
     */
    private void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.nearby_dialog, null);
        ButterKnife.bind(this, view);
        // Hidden with GONE, so the 15-minute row gets no taps even though it gets a listener and
        // keeps its case in onClick.
        lin15Min.setVisibility(View.GONE);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(view);
        WindowManager m = getWindow().getWindowManager();
        DisplayMetrics d = new DisplayMetrics();
        m.getDefaultDisplay().getMetrics(d);
        int width = d.widthPixels;
        int height = d.heightPixels;

        WindowManager.LayoutParams p = getWindow().getAttributes();
        // The window is fixed at 300 by 260 dp, converted to pixels for the current density by
        // ScreenUtil.
        p.width = ScreenUtil.dp2px(context, 300);
        p.height = ScreenUtil.dp2px(context, 260);
        getWindow().setAttributes(p);
        // A transparent window background means the window adds no fill around the layout's own
        // background.
        getWindow().setBackgroundDrawableResource(R.color.transparent);
        picker = new NearbyPicker(context);

        // Outside taps no longer close the dialog, but the back key can still cancel it. That path
        // skips the lin_cancel branch, so the change flags are not recomputed.
        setCanceledOnTouchOutside(false);
    }

    /**
     * Routes every option row and both buttons to onClick, and maps picker results into txAge and
     * selectedAge.
     */
    private void initListeners() {
        linAll.setOnClickListener(this);
        linMale.setOnClickListener(this);
        linFemale.setOnClickListener(this);
        linAllTime.setOnClickListener(this);
        lin15Min.setOnClickListener(this);
        lin1Hour.setOnClickListener(this);
        lin1Day.setOnClickListener(this);
        lin3Day.setOnClickListener(this);
        relAge.setOnClickListener(this);
        linCancel.setOnClickListener(this);
        linConfirm.setOnClickListener(this);

        picker.setOnAgeSelectedListener(new NearbyPicker.OnAgeSelectedListener() {
            @Override
            public void onAgeSelected(int age) {
                // Maps the picker index to an age code with code 1 skipped. Index 0 gives 0 and
                // index n from 1 to 4 gives n + 1; for example, index 2 shows its 24-to-29 label
                // and stores 3. Any other index leaves both the label and the code unchanged.
                switch (age) {
                    case 0:
                        txAge.setText("不限");
                        selectedAge = 0;
                        break;

                    case 1:
                        txAge.setText("18岁到23岁");
                        selectedAge = 2;
                        break;

                    case 2:
                        txAge.setText("24岁到29岁");
                        selectedAge = 3;
                        break;

                    case 3:
                        txAge.setText("30岁到34岁");
                        selectedAge = 4;
                        break;
                    case 4:
                        txAge.setText("35岁以上");
                        selectedAge = 5;
                        break;
                }
            }
        });

    }

    NearbyPicker picker;


    /**
     * Each option row highlights itself with the pressed background and color_15bfff text, greys
     * its siblings, and records its pending value and flag. Nothing reaches the listener until
     * confirm.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The three gender cases share one pattern. They differ only in which row is
            // highlighted and whether they store code 0, 1 or 2.
            case R.id.lin_all:
                linAll.setBackgroundResource(R.drawable.nearby_cornor_background_inner_pressed);
                linMale.setBackgroundResource(R.drawable.selector_bg_grey);
                linFemale.setBackgroundResource(R.drawable.selector_bg_grey);
                selectedGender = 0;
                genderChanged = true;
                txAll.setTextColor(context.getResources().getColor(R.color.color_15bfff));
                txMale.setTextColor(context.getResources().getColor(R.color.color_666666));
                txFemale.setTextColor(context.getResources().getColor(R.color.color_666666));
                break;
            case R.id.lin_male:
                linAll.setBackgroundResource(R.drawable.selector_bg_grey);
                linMale.setBackgroundResource(R.drawable.nearby_cornor_background_inner_pressed);
                linFemale.setBackgroundResource(R.drawable.selector_bg_grey);
                selectedGender = 1;
                genderChanged = true;
                txMale.setTextColor(context.getResources().getColor(R.color.color_15bfff));
                txAll.setTextColor(context.getResources().getColor(R.color.color_666666));
                txFemale.setTextColor(context.getResources().getColor(R.color.color_666666));
                break;
            case R.id.lin_female:
                linAll.setBackgroundResource(R.drawable.selector_bg_grey);
                linMale.setBackgroundResource(R.drawable.selector_bg_grey);
                linFemale.setBackgroundResource(R.drawable.nearby_cornor_background_inner_pressed);
                selectedGender = 2;
                genderChanged = true;
                txFemale.setTextColor(context.getResources().getColor(R.color.color_15bfff));
                txMale.setTextColor(context.getResources().getColor(R.color.color_666666));
                txAll.setTextColor(context.getResources().getColor(R.color.color_666666));
                break;
            // The five time cases follow the same pattern over five rows, storing codes 0 to 4 in
            // row order.
            case R.id.lin_all_time:
                linAllTime.setBackgroundResource(R.drawable.nearby_cornor_background_inner_pressed);
                lin15Min.setBackgroundResource(R.drawable.selector_bg_grey);
                lin1Hour.setBackgroundResource(R.drawable.selector_bg_grey);
                lin1Day.setBackgroundResource(R.drawable.selector_bg_grey);
                lin3Day.setBackgroundResource(R.drawable.selector_bg_grey);
                txAllTime.setTextColor(context.getResources().getColor(R.color.color_15bfff));
                tx15Min.setTextColor(context.getResources().getColor(R.color.color_666666));
                tx1Hour.setTextColor(context.getResources().getColor(R.color.color_666666));
                tx1Day.setTextColor(context.getResources().getColor(R.color.color_666666));
                tx3Day.setTextColor(context.getResources().getColor(R.color.color_666666));
                selectedTime = 0;
                timeChanged = true;
                break;
            case R.id.lin_15_min:
                linAllTime.setBackgroundResource(R.drawable.selector_bg_grey);
                lin15Min.setBackgroundResource(R.drawable.nearby_cornor_background_inner_pressed);
                lin1Hour.setBackgroundResource(R.drawable.selector_bg_grey);
                lin1Day.setBackgroundResource(R.drawable.selector_bg_grey);
                lin3Day.setBackgroundResource(R.drawable.selector_bg_grey);
                tx15Min.setTextColor(context.getResources().getColor(R.color.color_15bfff));
                txAllTime.setTextColor(context.getResources().getColor(R.color.color_666666));
                tx1Hour.setTextColor(context.getResources().getColor(R.color.color_666666));
                tx1Day.setTextColor(context.getResources().getColor(R.color.color_666666));
                tx3Day.setTextColor(context.getResources().getColor(R.color.color_666666));
                selectedTime = 1;
                timeChanged = true;
                break;
            case R.id.lin_1_hour:
                linAllTime.setBackgroundResource(R.drawable.selector_bg_grey);
                lin15Min.setBackgroundResource(R.drawable.selector_bg_grey);
                lin1Hour.setBackgroundResource(R.drawable.nearby_cornor_background_inner_pressed);
                lin1Day.setBackgroundResource(R.drawable.selector_bg_grey);
                lin3Day.setBackgroundResource(R.drawable.selector_bg_grey);
                tx1Hour.setTextColor(context.getResources().getColor(R.color.color_15bfff));
                tx15Min.setTextColor(context.getResources().getColor(R.color.color_666666));
                txAllTime.setTextColor(context.getResources().getColor(R.color.color_666666));
                tx1Day.setTextColor(context.getResources().getColor(R.color.color_666666));
                tx3Day.setTextColor(context.getResources().getColor(R.color.color_666666));
                selectedTime = 2;
                timeChanged = true;
                break;
            case R.id.lin_1_day:
                linAllTime.setBackgroundResource(R.drawable.selector_bg_grey);
                lin15Min.setBackgroundResource(R.drawable.selector_bg_grey);
                lin1Hour.setBackgroundResource(R.drawable.selector_bg_grey);
                lin1Day.setBackgroundResource(R.drawable.nearby_cornor_background_inner_pressed);
                lin3Day.setBackgroundResource(R.drawable.selector_bg_grey);
                tx1Day.setTextColor(context.getResources().getColor(R.color.color_15bfff));
                tx15Min.setTextColor(context.getResources().getColor(R.color.color_666666));
                tx1Hour.setTextColor(context.getResources().getColor(R.color.color_666666));
                txAllTime.setTextColor(context.getResources().getColor(R.color.color_666666));
                tx3Day.setTextColor(context.getResources().getColor(R.color.color_666666));
                selectedTime = 3;
                timeChanged = true;
                break;
            case R.id.lin_3_day:
                linAllTime.setBackgroundResource(R.drawable.selector_bg_grey);
                lin15Min.setBackgroundResource(R.drawable.selector_bg_grey);
                lin1Hour.setBackgroundResource(R.drawable.selector_bg_grey);
                lin1Day.setBackgroundResource(R.drawable.selector_bg_grey);
                lin3Day.setBackgroundResource(R.drawable.nearby_cornor_background_inner_pressed);
                tx3Day.setTextColor(context.getResources().getColor(R.color.color_15bfff));
                tx15Min.setTextColor(context.getResources().getColor(R.color.color_666666));
                tx1Hour.setTextColor(context.getResources().getColor(R.color.color_666666));
                tx1Day.setTextColor(context.getResources().getColor(R.color.color_666666));
                txAllTime.setTextColor(context.getResources().getColor(R.color.color_666666));
                selectedTime = 4;
                timeChanged = true;
                break;
            // Opens the picker, whose callback later updates txAge and selectedAge.
            case R.id.rel_age:
                picker.show();
                break;
            // Highlights and pending values stay as the user left them. A flag stays true only
            // while its pending value differs from the confirmed one. For example, with confirmed
            // gender 0, tapping female and cancelling gives 2 != 0, so genderChanged is true and
            // the next confirm sends 2.
            case R.id.lin_cancel:
                genderChanged = selectedGender != confirmedGender;
                timeChanged = selectedTime != confirmedTime;
                dismiss();
                break;
            // Gender and time pass through their flags, while age is always copied. The flags
            // reset only after the listener returns, so an exception from the listener leaves them
            // set and the dialog open.
            case R.id.lin_confirm:
                if (genderChanged) {
                    confirmedGender = selectedGender;
                }

                if (timeChanged) confirmedTime = selectedTime;

                confirmedAge = selectedAge;

                listener.onConfirm(confirmedGender, confirmedTime, confirmedAge);
                genderChanged = false;
                timeChanged = false;
                dismiss();
                break;
        }
    }

    /**
     * Receives the confirmed gender, time and age codes, in the scales described on the fields
     * above.
     */
    public interface OnConfirmListener {
        void onConfirm(int gender, int time, int age);
    }
}
