/*
 * Drives a red packet form in which every packet gets the same amount. The user types a per-packet
 * amount and a count, and the form shows the total, checks both against limits and sends.
 * initValues reads the packet target from the arguments and takes count and amount limits from the
 * shared base settings, using share limits for the two post-like target types and chat limits
 * otherwise. Each edit of either field reruns validateInput, which reparses money and num,
 * refreshes the total and a reason line, and enables send. The host can read or restore the form
 * through getMoneyNumEntity and fillMoneyNumEntity.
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
import com.pelmevex.app104275.entity.packet.RedPacketMoneyNumEntity;
import com.pelmevex.app104275.entity.packet.SendPacketEntity;
import com.pelmevex.app104275.util.AppConfig2;
import com.pelmevex.app104275.util.ChatRedPacketReporter;
import com.pelmevex.app104275.util.ScreenUtil;
import com.pelmevex.app104275.wedgit.ConfirmDialog;
import com.pelmevex.app104275.wedgit.EditText.DecimalInputFilter;

import java.text.DecimalFormat;

public class AverageRedPacketFragment extends BaseFragment2 {

    private Button sendButton;

    private EditText moneyEdit;

    private EditText numEdit;

    private TextView allMoneyText;

    private EditText wishEdit;

    private TextView bottomText;

    private TextView reasonText;

    private TextView moneyHint;

    private TextView numHint;

    /**
     * Read from the "red_packet_entity" argument; the send click writes the wish into it before
     * handing it on, so it must be present by then.
     */
    private SendPacketEntity packetEntity;

    /**
     * maxNum, maxMoney and minMoney are set once in initValues and stay 0 when no base settings
     * are loaded.
     */
    private int maxNum;

    private float maxMoney;

    private float minMoney;

    /**
     * money and num are refreshed by validateInput on every edit; the send click and
     * getMoneyNumEntity read these cached values instead of reparsing the fields.
     */
    private float money;

    private int num;

    /**
     * Two-decimal pattern shared by the total preview, the limit messages, the money input length
     * and restored amounts.
     */
    private DecimalFormat decimalFormat;

    private BaseSettingDataEntity baseSetting;

    /**
     * Created on the first too-small amount and reused for later ones.
     */
    private ConfirmDialog dialog;

    /**
     * The bundle becomes the arguments, where initValues looks for a SendPacketEntity under
     * "red_packet_entity".
     */
    public static AverageRedPacketFragment newInstance(Bundle extra) {
        AverageRedPacketFragment fragment = new AverageRedPacketFragment();
        fragment.setArguments(extra);
        return fragment;
    }

    @Override
    protected void initView() {
        // findViews must run first, because initValues sets hints and filters on the views and
        // validates them; the watchers are attached only afterwards.
        findViews();
        initValues();
        initListeners();
    }

    /**
     * 找到控件ID
     */
    private void findViews() {
        sendButton = (Button) getRootView().findViewById(R.id.btn_send);
        moneyEdit = (EditText) getRootView().findViewById(R.id.et_money);
        numEdit = (EditText) getRootView().findViewById(R.id.et_num);
        wishEdit = (EditText) getRootView().findViewById(R.id.et_wish);
        moneyHint = (TextView) getRootView().findViewById(R.id.tv_money_hint);
        numHint = (TextView) getRootView().findViewById(R.id.tv_num_hint);
        allMoneyText = (TextView) getRootView().findViewById(R.id.tv_all_money);
        bottomText = (TextView) getRootView().findViewById(R.id.tv_bottom);
        reasonText = (TextView) getRootView().findViewById(R.id.tv_reason);
    }

    /**
     * 初始化数据
     */
    private void initValues() {
        // Always two decimals, e.g. 200 becomes "200.00" and 2.5 becomes "2.50".
        decimalFormat = new DecimalFormat("0.00");
        if (getArguments() != null) {
            packetEntity = (SendPacketEntity) getArguments().getSerializable("red_packet_entity");
        }
        // May be null, in which case the limit fields keep their default of 0.
        baseSetting = AppConfig2.getInstance().getBaseSettingData();

        if (packetEntity != null) {
            // The two share target types use share limits and a tips text with the share expiry;
            // every other target type uses the chat limits.
            if (packetEntity.getTargetType() == SendPacketEntity.RedPacketTargetType.RED_PACKET_TARGET_TYPE_PAI ||
                    packetEntity.getTargetType() == SendPacketEntity.RedPacketTargetType.RED_PACKET_TARGET_TYPE_POST) {
                wishEdit.setHint(R.string.red_packet_default_wish);

                // Falls back to 15 as the tips argument when no base settings exist.
                if (AppConfig2.getInstance().getBaseSettingData() != null)
                    bottomText.setText(getResources().getString(R.string.red_packet_tips,
                            AppConfig2.getInstance().getBaseSettingData().getPackage_share_expire()));
                else
                    bottomText.setText(getResources().getString(R.string.red_packet_tips, 15));

                if (baseSetting != null) {
                    maxNum = baseSetting.getPackage_share_num();
                    maxMoney = baseSetting.getPackage_share_max();
                    minMoney = baseSetting.getPackage_share_min();
                }

            } else {
                wishEdit.setHint(R.string.red_packet_chat_default_wish);
                bottomText.setText(R.string.red_packet_tips_chat);

                if (baseSetting != null) {
                    // A 0 in settings counts as unset here, so chat limits fall back to 100
                    // packets, 200 per packet and a 0.01 minimum; the share branch above has no
                    // such fallback.
                    maxNum = baseSetting.getPackage_chat_num() != 0 ? baseSetting.getPackage_chat_num() : 100;
                    maxMoney = baseSetting.getPackage_chat_max() != 0 ? baseSetting.getPackage_chat_max() : 200;
                    minMoney = baseSetting.getPackage_chat_min() != 0 ? baseSetting.getPackage_chat_min()
                            : (float) 0.01;
                }
            }
        }

        if (baseSetting != null) {
            // The input cap is the width of the formatted maximum, at least 3: maxMoney 200 gives
            // "200.00" (6) for DecimalInputFilter, and maxNum 100 gives "100", so LengthFilter
            // allows 3 characters.
            String moenyStr = decimalFormat.format(maxMoney);
            String numStr = String.valueOf(maxNum);

            InputFilter[] moenyFilters = new InputFilter[1];
            moenyFilters[0] = new DecimalInputFilter(moenyStr.length() > 3 ? moenyStr.length() : 3);
            moneyEdit.setFilters(moenyFilters);

            InputFilter[] numFilters = new InputFilter[1];
            numFilters[0] = new InputFilter.LengthFilter(numStr.length() > 3 ? numStr.length() : 3);
            numEdit.setFilters(numFilters);
        }

        // Runs once with empty fields, so money and num start at 0 and send starts disabled.
        validateInput();
    }

    /**
     * 初始化监听器
     */
    private void initListeners() {
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //红包个数、金额输入框不为空
                if (!TextUtils.isEmpty(moneyEdit.getText()) && !TextUtils.isEmpty(numEdit.getText())) {

                    // These checks run only with base settings and repeat validateInput's rules,
                    // plus the per-packet minimum, which validateInput never checks.
                    if (baseSetting != null) {
                        //判断红包个数大小
                        if (num == 0) {
                            Toast.makeText(context, "请选择红包个数", Toast.LENGTH_SHORT).show();
                            return;
                        } else if (num > maxNum) {
                            Toast.makeText(context, "红包个数不能大于" + maxNum, Toast.LENGTH_SHORT).show();
                            return;
                        }

                        //判断红包金额大小
                        if (money < minMoney) {
                            if (dialog == null)
                                dialog = new ConfirmDialog(context);
                            dialog.showInfo("单个红包金额不可低于" + minMoney + "元，请重新填写金额", "确定");
                            dialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });
                            return;
                        } else if (money * num > maxMoney * maxNum) {
                            Toast.makeText(context, "红包总额不可超过" + maxMoney * maxNum + "元", Toast.LENGTH_SHORT).show();
                            return;
                        } else if (money > maxMoney) {
                            Toast.makeText(context, "单个红包金额不可超过" + maxMoney + "元", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }

                    // The fast-click check comes after validation, so invalid repeat clicks still
                    // show their messages while a quick second valid click sends nothing.
                    if (ScreenUtil.isFastClick()) return;

                    // A blank wish falls back to the hint set in initValues, which differs between
                    // share and chat targets.
                    String msg = wishEdit.getText().toString().trim();
                    if (TextUtils.isEmpty(msg)) {
                        msg = wishEdit.getHint().toString();
                    }
                    packetEntity.setPacketMsg(msg);
                    // The reporter gets the count and the total as two-decimal text: 2.5 per
                    // packet with count 4 gives "10.00".
                    ChatRedPacketReporter.sendRedPacket(getActivity(), 0, num, decimalFormat.format(money * num), packetEntity);

                }
            }
        });

        moneyEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Revalidates on every change, then shows the placeholder hint only while the
                // field is empty.
                validateInput();

                if (TextUtils.isEmpty(s)) {
                    moneyHint.setVisibility(View.VISIBLE);
                } else {
                    moneyHint.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        numEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same handling as the money field, so a count change also refreshes the total
                // preview.
                validateInput();

                if (TextUtils.isEmpty(s)) {
                    numHint.setVisibility(View.VISIBLE);
                } else {
                    numHint.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * 验证输入的数据是否符合要求
     */
    private void validateInput() {
        // reason holds the latest problem found; a count problem is shown at once, before the
        // amount is parsed.
        String reason = "";
        try {
            if (!TextUtils.isEmpty(numEdit.getText())) {
                // Unparsable text resets num to 0 and sets no reason.
                num = Integer.parseInt(numEdit.getText().toString());

                if (num == 0) {
                    reason = "请选择红包个数";
                } else if (num > maxNum) {
                    reason = "红包个数不能大于" + maxNum;
                }
            } else {
                // An empty count is 0, and the total preview below then multiplies by 1 instead.
                num = 0;
            }
        } catch (NumberFormatException e) {
            num = 0;
            e.printStackTrace();
        }

        if (!TextUtils.isEmpty(reason)) {
            reasonText.setText(reason);
            reasonText.setVisibility(View.VISIBLE);
        } else {
            reasonText.setVisibility(View.GONE);
        }

        try {
            if (TextUtils.isEmpty(moneyEdit.getText())) {
                money = 0.00f;
                allMoneyText.setText("¥ 0.00");
            } else {
                money = Float.parseFloat(moneyEdit.getText().toString());
                // Previews money times num, or money alone while the count is 0: 12.5 with count 3
                // shows "¥ 37.50".
                allMoneyText.setText("¥ " + decimalFormat.format(money * (num != 0 ? num : 1)));

                // The per-packet cap is checked before the total cap, and the total cap only once
                // a count is entered.
                if (money > maxMoney) {
                    reason = "单个红包金额不可超过" + decimalFormat.format(maxMoney) + "元";
                } else if (!TextUtils.isEmpty(numEdit.getText()) && money * num > maxMoney * maxNum) {
                    reason = "红包总额不可超过" + decimalFormat.format(maxMoney * maxNum) + "元";
                }
            }
        } catch (NumberFormatException e) {
            money = 0.00f;
            allMoneyText.setText("¥ 0.00");
            e.printStackTrace();
        }

        // An amount reason is shown only if no count reason is already visible, yet reason stays
        // non-empty whenever either check failed, which the button test below relies on.
        if (reasonText.getVisibility() == View.GONE) {
            if (!TextUtils.isEmpty(reason)) {
                reasonText.setText(reason);
                reasonText.setVisibility(View.VISIBLE);
            } else {
                reasonText.setVisibility(View.GONE);
            }
        }

        // Send is enabled only with both fields filled, positive values and no reason; the minimum
        // amount is left to the click handler, and the colour marks the state.
        if (!TextUtils.isEmpty(moneyEdit.getText()) && !TextUtils.isEmpty(numEdit.getText())
                && money > 0 && num > 0 && TextUtils.isEmpty(reason)) {
            sendButton.setEnabled(true);
            sendButton.setBackgroundColor(getResources().getColor(R.color.color_cf3a3f));
        } else {
            sendButton.setEnabled(false);
            sendButton.setBackgroundColor(getResources().getColor(R.color.color_cf3a3f_40));
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_average_red_packet;
    }


    /**
     * 获取输入的红包内容（金额、个数、祝词）
     *
     * @return 红包内容实体entity
     */
    public RedPacketMoneyNumEntity getMoneyNumEntity() {
        // Returns the cached money and num from the last validation; before the views exist this
        // gives 0, 0 and an empty wish.
        String msg = "";
        if (wishEdit != null) {
            msg = wishEdit.getText().toString();
        }

        RedPacketMoneyNumEntity moneyNumEntity = new RedPacketMoneyNumEntity(money, num, msg);
        return moneyNumEntity;
    }

    /**
     * 填充红包内容（金额、个数、祝词）到页面
     *
     * @param moneyNumEntity 红包内容实体entity
     */
    public void fillMoneyNumEntity(RedPacketMoneyNumEntity moneyNumEntity) {
        // A 0 clears the field instead of showing "0.00" or "0"; each setText fires the watchers,
        // so validateInput refreshes money, num, the total and the send button.
        if (moneyEdit != null) {
            if (moneyNumEntity.getMoney() != 0) {
                moneyEdit.setText(decimalFormat.format(moneyNumEntity.getMoney()));
            } else {
                moneyEdit.setText("");
            }

        }
        if (numEdit != null) {
            if (moneyNumEntity.getNum() != 0) {
                numEdit.setText(String.valueOf(moneyNumEntity.getNum()));
            } else {
                numEdit.setText("");
            }

        }
        if (wishEdit != null) {
            wishEdit.setText(moneyNumEntity.getMsg());
        }

    }
}
