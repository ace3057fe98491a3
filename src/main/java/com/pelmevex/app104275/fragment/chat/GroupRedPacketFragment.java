/*
 * Group red packet form with two modes on one screen: the lucky mode edited here, with a total
 * amount and a count, and an even-split mode held in a child AverageRedPacketFragment inside
 * fl_average. The switch text toggles between them; showAverage turns the total into a per-packet
 * amount and showLucky multiplies it back, carrying the count and wish across. validateInput
 * reparses both fields on every edit into money and num, which the send handler reads. Limits come
 * from the site settings and otherwise default to 100 packets, 200 per packet and a 0.01 minimum;
 * sending from this fragment always uses the lucky type.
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
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelmevex.app104275.R;
import com.pelmevex.app104275.base.BaseFragment2;
import com.pelmevex.app104275.entity.home.BaseSettingDataEntity;
import com.pelmevex.app104275.entity.packet.RedPacketMoneyNumEntity;
import com.pelmevex.app104275.entity.packet.SendPacketEntity;
import com.pelmevex.app104275.util.AppConfig2;
import com.pelmevex.app104275.util.ChatRedPacketReporter;
import com.pelmevex.app104275.util.ScreenUtil;
import com.pelmevex.app104275.wedgit.EditText.DecimalInputFilter;

import java.text.DecimalFormat;

/**
 * 群红包：默认是拼手气红包（填总金额和个数，每人抢到的金额随机）；底部可以改为普通红包
 * （AverageRedPacketFragment，每个红包金额相同），切换时已填的金额、个数、祝福语带过去。
 */
public class GroupRedPacketFragment extends BaseFragment2 {

    /**
     * 红包类型：0 普通红包，1 拼手气红包
     */
    private static final int TYPE_LUCKY = 1;

    private LinearLayout luckyLayout;

    private Button sendButton;

    private EditText moneyEdit;

    private EditText numEdit;

    private EditText wishEdit;

    private TextView allMoneyText;

    private TextView moneyHint;

    private TextView numHint;

    private TextView reasonText;

    private TextView switchText;

    private AverageRedPacketFragment averageFragment;

    /**
     * True while the even-split child is visible; the switch handler reads it to pick a direction,
     * and showLucky is reached only after showAverage has created the child.
     */
    private boolean averageShown = false;

    private SendPacketEntity packetEntity;

    /**
     * Defaults; initView replaces each only with a non-zero site setting.
     */
    private int maxNum = 100;

    private float maxMoney = 200;

    private float minMoney = 0.01f;

    /**
     * 拼手气红包的总金额和个数
     */
    private float money;

    private int num;

    private DecimalFormat decimalFormat = new DecimalFormat("0.00");

    /**
     * 参数里 "red_packet_entity" 是 SendPacketEntity（发到哪个群）
     */
    public static BaseFragment2 newInstance(Bundle extra) {
        GroupRedPacketFragment fragment = new GroupRedPacketFragment();
        fragment.setArguments(extra);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_group_red_packet;
    }

    @Override
    protected void initView() {
        luckyLayout = (LinearLayout) getRootView().findViewById(R.id.ll_lucky);
        sendButton = (Button) getRootView().findViewById(R.id.btn_send);
        moneyEdit = (EditText) getRootView().findViewById(R.id.et_money);
        numEdit = (EditText) getRootView().findViewById(R.id.et_num);
        wishEdit = (EditText) getRootView().findViewById(R.id.et_wish);
        allMoneyText = (TextView) getRootView().findViewById(R.id.tv_all_money);
        moneyHint = (TextView) getRootView().findViewById(R.id.tv_money_hint);
        numHint = (TextView) getRootView().findViewById(R.id.tv_num_hint);
        reasonText = (TextView) getRootView().findViewById(R.id.tv_reason);
        switchText = (TextView) getRootView().findViewById(R.id.tv_switch);

        if (getArguments() != null) {
            packetEntity = (SendPacketEntity) getArguments().getSerializable("red_packet_entity");
        }
        BaseSettingDataEntity baseSetting = AppConfig2.getInstance().getBaseSettingData();
        if (baseSetting != null) {
            if (baseSetting.getPackage_chat_num() != 0) {
                maxNum = baseSetting.getPackage_chat_num();
            }
            if (baseSetting.getPackage_chat_max() != 0) {
                maxMoney = baseSetting.getPackage_chat_max();
            }
            if (baseSetting.getPackage_chat_min() != 0) {
                minMoney = baseSetting.getPackage_chat_min();
            }
        }
        wishEdit.setHint(R.string.red_packet_chat_default_wish);
        // The amount field holds a total, so its filter length comes from the per-packet maximum
        // times the maximum count: with the defaults, 200 × 100 = 20000 formats as "20000.00" and
        // gives 8.
        String totalText = decimalFormat.format(maxMoney * maxNum);
        moneyEdit.setFilters(new InputFilter[]{new DecimalInputFilter(totalText.length() > 3 ? totalText.length() : 3)});
        String numText = String.valueOf(maxNum);
        // The count field's length follows the digits of the maximum count, at least 3: 100 gives
        // 3, 1000 gives 4.
        numEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(numText.length() > 3 ? numText.length() : 3)});

        // One watcher serves both fields, so it reads each edit text directly rather than the
        // changed text s.
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                moneyHint.setVisibility(TextUtils.isEmpty(moneyEdit.getText()) ? View.VISIBLE : View.GONE);
                numHint.setVisibility(TextUtils.isEmpty(numEdit.getText()) ? View.VISIBLE : View.GONE);
                validateInput();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        moneyEdit.addTextChangedListener(watcher);
        numEdit.addTextChangedListener(watcher);

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The count is checked first, so the division below never divides by zero.
                if (num == 0) {
                    Toast.makeText(context, "请选择红包个数", Toast.LENGTH_SHORT).show();
                    return;
                }
                // 拼手气红包每人至少能抢到下限金额
                if (money / num < minMoney) {
                    Toast.makeText(context, "单个红包金额不可低于" + decimalFormat.format(minMoney) + "元，请重新填写金额",
                            Toast.LENGTH_SHORT).show();
                    return;
                }
                if (ScreenUtil.isFastClick()) {
                    return;
                }
                String msg = wishEdit.getText().toString().trim();
                if (TextUtils.isEmpty(msg)) {
                    msg = wishEdit.getHint().toString();
                }
                packetEntity.setPacketMsg(msg);
                // Type 1 with the chosen count and the total, formatted to two decimals.
                ChatRedPacketReporter.sendRedPacket(getActivity(), TYPE_LUCKY, num, decimalFormat.format(money), packetEntity);
            }
        });

        switchText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (averageShown) {
                    showLucky();
                } else {
                    showAverage();
                }
            }
        });

        validateInput();
    }

    /**
     * 改为普通红包：每个红包的金额 = 总金额 / 个数
     */
    private void showAverage() {
        // The child is created once, from the same arguments, and committed synchronously so it
        // can be filled straight away.
        if (averageFragment == null) {
            averageFragment = AverageRedPacketFragment.newInstance(getArguments());
            getChildFragmentManager().beginTransaction().add(R.id.fl_average, averageFragment).commitNow();
        }
        // Per-packet amount for the even split: a total of 10 with 4 packets gives 2.5; with no
        // count the total is passed on unchanged.
        float each = num != 0 ? money / num : money;
        averageFragment.fillMoneyNumEntity(new RedPacketMoneyNumEntity(each, num, wishEdit.getText().toString()));
        luckyLayout.setVisibility(View.GONE);
        getRootView().findViewById(R.id.fl_average).setVisibility(View.VISIBLE);
        switchText.setText("当前为普通红包，改为拼手气红包");
        averageShown = true;
    }

    /**
     * 改为拼手气红包：总金额 = 单个金额 × 个数
     */
    private void showLucky() {
        RedPacketMoneyNumEntity entity = averageFragment.getMoneyNumEntity();
        // Back to a total: 2.5 × 4 gives 10; with a count of 0 the single amount is kept as the
        // total.
        float total = entity.getNum() != 0 ? entity.getMoney() * entity.getNum() : entity.getMoney();
        // A zero value clears the field instead of showing "0.00", so its hint reappears; setText
        // fires the watcher, which reruns validateInput.
        moneyEdit.setText(total != 0 ? decimalFormat.format(total) : "");
        numEdit.setText(entity.getNum() != 0 ? String.valueOf(entity.getNum()) : "");
        wishEdit.setText(entity.getMsg());
        getRootView().findViewById(R.id.fl_average).setVisibility(View.GONE);
        luckyLayout.setVisibility(View.VISIBLE);
        switchText.setText("当前为拼手气红包，改为普通红包");
        averageShown = false;
    }

    /**
     * 重新读总金额和个数，更新合计、提示和发送按钮
     */
    private void validateInput() {
        String reason = "";
        try {
            num = TextUtils.isEmpty(numEdit.getText()) ? 0 : Integer.parseInt(numEdit.getText().toString());
        } catch (NumberFormatException e) {
            num = 0;
        }
        try {
            money = TextUtils.isEmpty(moneyEdit.getText()) ? 0 : Float.parseFloat(moneyEdit.getText().toString());
        } catch (NumberFormatException e) {
            money = 0;
        }
        // Order matters: a typed count of 0 is reported first, then a count above the maximum,
        // then a per-packet average above the amount limit.
        if (!TextUtils.isEmpty(numEdit.getText()) && num == 0) {
            reason = "请选择红包个数";
        } else if (num > maxNum) {
            reason = "红包个数不能大于" + maxNum;
        } else if (num > 0 && money / num > maxMoney) {
            reason = "单个红包金额不可超过" + decimalFormat.format(maxMoney) + "元";
        }
        allMoneyText.setText("¥ " + decimalFormat.format(money));
        if (TextUtils.isEmpty(reason)) {
            reasonText.setVisibility(View.GONE);
        } else {
            reasonText.setText(reason);
            reasonText.setVisibility(View.VISIBLE);
        }
        // Needs a positive total, a positive count and no reason; the per-packet minimum is
        // checked only on send.
        boolean enabled = money > 0 && num > 0 && TextUtils.isEmpty(reason);
        sendButton.setEnabled(enabled);
        sendButton.setBackgroundColor(getResources().getColor(enabled ? R.color.color_cf3a3f : R.color.color_cf3a3f_40));
    }
}
