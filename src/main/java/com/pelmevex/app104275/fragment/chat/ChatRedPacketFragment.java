/*
 * Single-chat red packet form: the user enters one amount and an optional wish, and the click
 * handler sends exactly one packet through ChatRedPacketReporter. initView reads the target
 * SendPacketEntity from the arguments and the upper and lower limits from AppConfig2's base
 * settings, then adds a text watcher that calls validateInput on every edit. validateInput keeps
 * the money field in step with the text and gates the send button on the upper limit. The lower
 * limit is checked only when send is clicked, so a tiny amount still enables the button and is
 * then stopped by a toast.
 */
package com.pelmevex.app104275.fragment.chat;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.pelmevex.app104275.R;
import com.pelmevex.app104275.base.BaseFragment2;
import com.pelmevex.app104275.entity.home.BaseSettingDataEntity;
import com.pelmevex.app104275.entity.packet.SendPacketEntity;
import com.pelmevex.app104275.util.AppConfig2;
import com.pelmevex.app104275.util.ChatRedPacketReporter;
import com.pelmevex.app104275.util.ScreenUtil;
import com.pelmevex.app104275.wedgit.EditText.DecimalInputFilter;

import java.text.DecimalFormat;

/**
 * 单聊红包：发给对方一个红包，只填金额和祝福语。金额上下限来自站点设置的聊天红包设置
 * （没有设置时上限 200、下限 0.01）。
 */
public class ChatRedPacketFragment extends BaseFragment2 {

    private Button sendButton;

    private EditText moneyEdit;

    private EditText wishEdit;

    private TextView allMoneyText;

    private TextView moneyHint;

    private TextView reasonText;

    private SendPacketEntity packetEntity;

    /**
     * Default upper limit; initView replaces it only when the site setting is non-zero, so a
     * setting of 0 keeps 200.
     */
    private float maxMoney = 200;

    private float minMoney = 0.01f;

    /**
     * Last amount parsed by validateInput; the send handler reads this field, not the edit text,
     * so it is current only because validateInput runs on every text change.
     */
    private float money;

    /**
     * Two-decimal pattern used for display and for the amount string handed to the reporter, e.g.
     * 5 becomes "5.00".
     */
    private DecimalFormat decimalFormat = new DecimalFormat("0.00");

    /**
     * 参数里 "red_packet_entity" 是 SendPacketEntity（发给谁）
     */
    public static BaseFragment2 newInstance(Bundle extra) {
        ChatRedPacketFragment fragment = new ChatRedPacketFragment();
        fragment.setArguments(extra);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_chat_red_packet;
    }

    @Override
    protected void initView() {
        sendButton = (Button) getRootView().findViewById(R.id.btn_send);
        moneyEdit = (EditText) getRootView().findViewById(R.id.et_money);
        wishEdit = (EditText) getRootView().findViewById(R.id.et_wish);
        allMoneyText = (TextView) getRootView().findViewById(R.id.tv_all_money);
        moneyHint = (TextView) getRootView().findViewById(R.id.tv_money_hint);
        reasonText = (TextView) getRootView().findViewById(R.id.tv_reason);

        // packetEntity is set only when arguments were supplied.
        if (getArguments() != null) {
            packetEntity = (SendPacketEntity) getArguments().getSerializable("red_packet_entity");
        }
        BaseSettingDataEntity baseSetting = AppConfig2.getInstance().getBaseSettingData();
        if (baseSetting != null) {
            if (baseSetting.getPackage_chat_max() != 0) {
                maxMoney = baseSetting.getPackage_chat_max();
            }
            if (baseSetting.getPackage_chat_min() != 0) {
                minMoney = baseSetting.getPackage_chat_min();
            }
        }
        wishEdit.setHint(R.string.red_packet_chat_default_wish);
        String maxText = decimalFormat.format(maxMoney);
        // The length given to DecimalInputFilter comes from the formatted upper limit, at least 3:
        // the default 200 formats as "200.00" and gives 6, a limit of 5 formats as "5.00" and
        // gives 4.
        moneyEdit.setFilters(new InputFilter[]{new DecimalInputFilter(maxText.length() > 3 ? maxText.length() : 3)});

        moneyEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The placeholder hint shows only while the field is empty.
                moneyHint.setVisibility(TextUtils.isEmpty(s) ? View.VISIBLE : View.GONE);
                validateInput();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The lower limit is enforced here, not in validateInput: with the default 0.01,
                // typing 0.001 gives money 0.001, which enables the button (money > 0), and this
                // toast then blocks the send.
                if (money < minMoney) {
                    Toast.makeText(context, "红包金额不可低于" + decimalFormat.format(minMoney) + "元", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Checked after the amount test, so a too-small amount still gets its toast while
                // quick repeated taps on a valid form are dropped.
                if (ScreenUtil.isFastClick()) {
                    return;
                }
                String msg = wishEdit.getText().toString().trim();
                if (TextUtils.isEmpty(msg)) {
                    // An empty or whitespace-only wish falls back to the hint text, the default
                    // wish set in initView.
                    msg = wishEdit.getHint().toString();
                }
                packetEntity.setPacketMsg(msg);
                // 单聊红包只有一个
                ChatRedPacketReporter.sendRedPacket(getActivity(), 0, 1, decimalFormat.format(money), packetEntity);
            }
        });

        // Runs once at start so the total reads "¥ 0.00" and the button starts disabled before any
        // typing.
        validateInput();
    }

    /**
     * 重新读金额，更新合计、提示和发送按钮
     */
    private void validateInput() {
        // An empty reason means valid; in this form only the upper limit produces one.
        String reason = "";
        try {
            // Empty text and text that does not parse, such as ".", both give 0, which disables
            // the button.
            money = TextUtils.isEmpty(moneyEdit.getText()) ? 0 : Float.parseFloat(moneyEdit.getText().toString());
        } catch (NumberFormatException e) {
            money = 0;
        }
        allMoneyText.setText("¥ " + decimalFormat.format(money));
        if (money > maxMoney) {
            reason = "单个红包金额不可超过" + decimalFormat.format(maxMoney) + "元";
        }
        if (TextUtils.isEmpty(reason)) {
            reasonText.setVisibility(View.GONE);
        } else {
            reasonText.setText(reason);
            reasonText.setVisibility(View.VISIBLE);
        }
        // Enabled only for a positive amount within the upper limit; with max 200, 200.00 enables,
        // while 200.01 shows the reason and disables.
        boolean enabled = money > 0 && TextUtils.isEmpty(reason);
        sendButton.setEnabled(enabled);
        sendButton.setBackgroundColor(getResources().getColor(enabled ? R.color.color_cf3a3f : R.color.color_cf3a3f_40));
    }
}
