/*
 * Runs a reward screen where the user picks one of up to six preset amounts or types an amount, in
 * gold or cash, and sends it for a target through RewardApi. initData reads a RewardDataEntity
 * from the intent, then makes sure the gold-level settings are cached in MyApplication, requesting
 * them first if they are missing. Only after that does it fill the views and attach listeners. The
 * shared state selectedStep and the text in etGoldNum together decide the amount, and typed text
 * wins over a preset. Each result is posted on the application bus as a PaiReplyState: gold
 * payments close the screen at once, while cash payments open PayActivity.
 */
package com.pelmevex.app104275.activity.Pai;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;

import com.pelmevex.app104275.MyApplication;
import com.pelmevex.app104275.R;
import com.pelmevex.app104275.api.RewardApi;
import com.pelmevex.app104275.api.UserApi2;
import com.pelmevex.app104275.activity.My.wallet.PayActivity;
import com.pelmevex.app104275.config.ApiResultCallback;
import com.pelmevex.app104275.base.BaseActivity;
import com.pelmevex.app104275.data.chat2.ChatSummary;
import com.pelmevex.app104275.data.general.EmptyPayload;
import com.pelmevex.app104275.data.pai.PaiReplyState;
import com.pelmevex.app104275.entity.UserDataEntity;
import com.pelmevex.app104275.entity.gold.ResultGoldLevelEntity;
import com.pelmevex.app104275.entity.pai.PaiDetailsEntity;
import com.pelmevex.app104275.entity.reward.RewardDataEntity;
import com.pelmevex.app104275.entity.reward.RewardResultEntity;
import com.pelmevex.app104275.util.AppConfig2;
import com.pelmevex.app104275.util.IndicatorUtils;
import com.pelmevex.app104275.util.ImageLoader2;
import com.pelmevex.app104275.util.LogUtil;
import com.pelmevex.app104275.util.ScreenUtil;
import com.pelmevex.app104275.util.StatusBarHelper;
import com.pelmevex.app104275.util.StringUtils;
import com.pelmevex.app104275.util.UserSession;
import com.facebook.drawee.view.SimpleDraweeView;
import com.squareup.okhttp.Request;

import java.util.List;

/**
 * Acts as its own tab listener: tab position 0 is cash mode and position 1 is gold mode, matching
 * the order in which loadGlobalAd adds the tabs.
 */
public class RewardActivity extends BaseActivity implements TabLayout.OnTabSelectedListener {

    /**
     * Intent extra key for the serializable RewardDataEntity; clearCurrentActivity casts and
     * dereferences it with no null check, so the activity must be started with it.
     */
    public static final String DATA = "data";

    public static final int TYPE_FORUM = 1;
    public static final int TYPE_PAI = 2;
    public static final int TYPE_LINK = 3;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    /**
     * Index i in this list lines up with index i in tvGoldCashNames and llGoldNums, and
     * selectedStep indexes all three lists at once.
     */
    @BindViews({R.id.tv_step_1, R.id.tv_step_2, R.id.tv_step_3, R.id.tv_step_4, R.id.tv_step_5, R.id.tv_step_6})
    List<TextView> tvSteps;

    @BindViews({R.id.tv_gold_cash_name_1, R.id.tv_gold_cash_name_2, R.id.tv_gold_cash_name_3, R.id.tv_gold_cash_name_4, R.id.tv_gold_cash_name_5, R.id.tv_gold_cash_name_6})
    List<TextView> tvGoldCashNames;

    @BindViews({R.id.ll_gold_num_1, R.id.ll_gold_num_2, R.id.ll_gold_num_3, R.id.ll_gold_num_4, R.id.ll_gold_num_5, R.id.ll_gold_num_6})
    List<LinearLayout> llGoldNums;

    @BindView(R.id.et_gold_num)
    EditText etGoldNum;

    @BindView(R.id.et_reward_des)
    EditText etRewardDes;

    @BindView(R.id.btn_finish)
    RelativeLayout btnFinish;

    @BindView(R.id.tv_user_name)
    TextView tvUserName;

    @BindView(R.id.tv_reward_publish)
    TextView tvRewardPublish;

    @BindView(R.id.btn_reward)
    Button btnReward;

    @BindView(R.id.imv_finish)
    ImageView imvFinish;

    @BindView(R.id.ll_root)
    LinearLayout llRoot;

    @BindView(R.id.sdv_user_head)
    SimpleDraweeView sdvUserHead;

    @BindView(R.id.tab_layout)
    TabLayout tabLayout;

    @BindView(R.id.ll_et_gold_num)
    LinearLayout llEtGoldNum;
    /**
     * Read from the intent extras "tag" and "functionName" and copied into every PaiReplyState
     * this screen posts.
     */
    private String pageTag;
    private String pageFunctionName;
    /**
     * Preset amounts for gold and cash mode, shown in the step labels; each array should hold no
     * more entries than the six labels.
     */
    private float[] goldSteps;
    private float[] cashSteps;
    /**
     * Index of the highlighted preset, or -1 when none is chosen; every reset path sets it back to
     * -1.
     */
    private int selectedStep = -1;
    /**
     * Number of digits the TextWatcher allows after the decimal point.
     */
    private int maxDecimals = 2;
    private RewardApi<RewardResultEntity> rewardApi;
    private int targetId;
    private int targetType;
    private String targetLink;
    private int targetSource;
    private int toUserId;
    /**
     * 1 for gold and 2 for cash; set by showGoldMode and showCashMode, sent as the first argument
     * of sendReward, and used to choose how the result is handled.
     */
    private int payMode;
    private String description;
    private String userFaceUrl;
    private String userName;
    /**
     * Shown as the message hint; if the user types a message, the reward button's handler replaces
     * this with it, and the value is sent as the reward text.
     */
    private String defaultReply;
    /**
     * Both flags are overwritten from the intent data in clearCurrentActivity, so these initial
     * values do not take effect.
     */
    private boolean openCash = false;
    private boolean openGold = true;
    private UserApi2<ResultGoldLevelEntity> goldLevelLoader = new UserApi2<>();
    /**
     * Views must be bound before loadGlobalAd touches them, and the intent fields must be read
     * first because loadGlobalAd uses them. Setup waits for the cached gold-level entity, because
     * gold mode reads its gold name.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_reward);
        ButterKnife.bind(this);
        setSlidrCanBack();
        rewardApi = new RewardApi<>();
        clearCurrentActivity();
        MyApplication.getBus().register(this);
        if(MyApplication.getInstance().getGoldLevelEntity()!=null){
            loadGlobalAd();
            setListeners();
        }else{
            loadingView.showLoading(true);
            // The uid is turned into a string by concatenation; the loading view stays up until
            // the callback dismisses it or shows a failure.
            goldLevelLoader.getGoldLevel(""+ UserSession.getInstance().getUid(), UserSession.getInstance().getUsername(),new ApiResultCallback(){

                @Override
                public void onSuccess(Object response) {
                    handleGoldLevel((ResultGoldLevelEntity) response);
                }

                @Override
                public void onError(Request request, Exception e, int realStatusCode) {
                    LogUtil.d("RequestGoldLevel_Error","request_goldLevel_error...");
                    loadingView.showFailed(realStatusCode);
                }

                // Only a response with ret 0 and non-null data counts as success. That data is
                // cached application-wide so later openings skip this request. Any other case
                // shows a failure with the ret code, or 0 when nothing usable came back.
                public void handleGoldLevel(ResultGoldLevelEntity data) {
                    super.onSuccess(data);
                    if(data!=null){
                        if(data.getRet()==0){
                            if(data.getData()!=null){
                                MyApplication.getInstance().setGoldLevelEntity(data.getData());
                                loadGlobalAd();
                                setListeners();
                                loadingView.dismissLoadingView();
                            }else{
                                loadingView.showFailed(0);
                            }
                        }else{
                            loadingView.showFailed(data.getRet());
                        }
                    }else{
                        loadingView.showFailed( 0);
                    }
                }
            });
        }
    }

    /**
     * Copies every field the screen needs out of the intent's RewardDataEntity; nothing is cleared
     * here despite the name.
     */
    private void clearCurrentActivity() {

        pageTag = getIntent().getStringExtra("tag");
        pageFunctionName = getIntent().getStringExtra("functionName");
        RewardDataEntity rewardDataEntity = (RewardDataEntity) getIntent().getSerializableExtra(DATA);
        goldSteps = rewardDataEntity.getGoldStep();
        cashSteps = rewardDataEntity.getCashStep();
        targetId = rewardDataEntity.getTargetTid();
        targetType = rewardDataEntity.getTargetType();
        targetLink = rewardDataEntity.getTargetLink();
        targetSource = rewardDataEntity.getTargetSource();
        toUserId = rewardDataEntity.getToUid();
        description = rewardDataEntity.getDesc();
        userFaceUrl = rewardDataEntity.getFaceUrl();
        userName = rewardDataEntity.getUserName();
        defaultReply = rewardDataEntity.getDefaultReply();
        openGold = rewardDataEntity.isOpenGold();
        openCash = rewardDataEntity.isOpenCash();
    }


    /**
     * Chooses the mode from the two flags. Both true shows the tabs with cash preselected. Only
     * openCash shows cash without tabs. Every other case, including both flags false, falls
     * through to gold mode.
     */
    private void loadGlobalAd() {
        if (!StringUtils.isEmpty(userFaceUrl)) {
            ImageLoader2.loadImage(sdvUserHead, Uri.parse(userFaceUrl));
        }
        tvUserName.setText(userName);
        tvRewardPublish.setText(""+description);
        etRewardDes.requestFocus();
        etRewardDes.setHint(""+defaultReply);
        if (openCash && openGold) {

            // The first tab created is labelled as cash and the second with the configured gold
            // name, so positions 0 and 1 line up with onTabSelected.
            TabLayout.Tab goldReward = tabLayout.newTab();

            TabLayout.Tab cashReward = tabLayout.newTab();

            goldReward.setText("现金打赏");
            cashReward.setText(AppConfig2.getInstance().getGoldName() + "打赏");

            tabLayout.addTab(goldReward);
            tabLayout.addTab(cashReward);
            IndicatorUtils.setIndicator(context, tabLayout, 40, 40);
            fillCashSteps();
            payMode = 2;
            // Registered after both tabs are added, so the automatic selection of the first tab
            // does not reach onTabSelected; showCashMode is called directly instead.
            tabLayout.addOnTabSelectedListener(this);
            showCashMode();
        } else if (openCash) {
            fillCashSteps();
            tvTitle.setText("现金打赏");
            tabLayout.setVisibility(View.GONE);
            showCashMode();
        } else {
            fillGoldSteps();
            tvTitle.setText(MyApplication.getInstance().getGoldLevelEntity().getGold_name() + "打赏");
            tabLayout.setVisibility(View.GONE);
            payMode = 1;
            showGoldMode();
        }

    }

    /**
     * Writes one label per gold step and leaves any later labels untouched. More than six gold
     * steps would make tvSteps.get throw.
     */
    private void fillGoldSteps() {
        for (int i = 0; i < goldSteps.length; i++) {
            tvSteps.get(i).setText(ScreenUtil.formatNumber(goldSteps[i]));
        }
    }

    /**
     * Steps beyond cashSteps are left blank; cash steps beyond tvSteps are not shown.
     */
    private void fillCashSteps() {
        for (int i = 0; i < tvSteps.size(); i++) {
            // For example, with four cash steps, labels 1 to 4 show formatted amounts and labels 5
            // and 6 become empty.
            tvSteps.get(i).setText(i < cashSteps.length ? ScreenUtil.formatNumber(cashSteps[i]) : "");
        }
    }

    /**
     * Attaches the listeners that keep the preset selection and the typed amount mutually
     * exclusive, and keep the reward button in step with getRewardAmount.
     */
    private void setListeners() {
        // Loops over the tvSteps size but indexes llGoldNums, which relies on the two lists having
        // the same length of six.
        for (int i = 0; i < tvSteps.size(); i++) {
            LinearLayout item = llGoldNums.get(i);
            item.setOnClickListener(new StepClickListener(i, item));
        }

        // Tapping the input un-highlights any chosen preset, restoring its background and text
        // colours, so the typed value becomes the only source of the amount.
        etGoldNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedStep != -1) {
                    llGoldNums.get(selectedStep).setBackgroundResource(R.drawable.bg_gold_reward_normal);
                    tvSteps.get(selectedStep).setTextColor(getResources().getColor(R.color.color_reward));
                    tvGoldCashNames.get(selectedStep).setTextColor(getResources().getColor(R.color.color_reward));
                    selectedStep = -1;
                }
            }
        });


        // Gaining focus does the same reset as a tap and also refreshes the button, because the
        // amount may now come only from the typed text.
        etGoldNum.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (selectedStep != -1) {
                        llGoldNums.get(selectedStep).setBackgroundResource(R.drawable.bg_gold_reward_normal);
                        tvSteps.get(selectedStep).setTextColor(getResources().getColor(R.color.color_reward));
                        tvGoldCashNames.get(selectedStep).setTextColor(getResources().getColor(R.color.color_reward));
                        selectedStep = -1;
                    }
                    updateRewardButton();
                }
            }
        });

        etGoldNum.addTextChangedListener(new TextWatcher() {

            // Keeps at most maxDecimals digits after the decimal point
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Example with maxDecimals 2: typing 4 at the end of "1.23" gives "1.234". Here
                // posDot is 1, and 5 - 1 - 1 = 3 is more than 2. Since start 4 equals length - 1,
                // the text is cut to subSequence(0, 4), which is "1.23", and the cursor goes to
                // index 4.
                String tmp = s.toString();
                int posDot = tmp.indexOf(".");
                if (posDot != -1) {

                    if (tmp.length() - 1 - posDot > maxDecimals) {
                        if (start == tmp.length() - 1) {
                            etGoldNum.setText(s.subSequence(0, posDot + maxDecimals + 1));
                            etGoldNum.setSelection(tmp.length() - 1);
                        } else {
                            // When the extra digit lands earlier, the character at start is
                            // removed instead. For example, typing 2 at index 2 of "1.34" gives
                            // "1.234", which goes back to "1.34". setText re-enters this watcher,
                            // but the shorter text passes the check, so it stops there.
                            etGoldNum.setText(s.subSequence(0, start).toString() + s.subSequence(start + 1, tmp.length()));
                            etGoldNum.setSelection(tmp.length() - 1);
                        }
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {


            }

            // Non-empty typed text clears any preset. Empty text, such as after clearSelection or
            // a step tap, leaves the preset as it is, so the step stays chosen.
            @Override
            public void afterTextChanged(Editable s) {
                if (selectedStep != -1 && !StringUtils.isEmpty(etGoldNum.getText().toString())) {
                    llGoldNums.get(selectedStep).setBackgroundResource(R.drawable.bg_gold_reward_normal);
                    tvSteps.get(selectedStep).setTextColor(getResources().getColor(R.color.color_reward));
                    tvGoldCashNames.get(selectedStep).setTextColor(getResources().getColor(R.color.color_reward));
                    selectedStep = -1;
                }
                updateRewardButton();
            }
        });

        // Tapping the row around the input resets a chosen preset and refreshes the button, then
        // moves focus to the input.
        llEtGoldNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedStep != -1) {
                    llGoldNums.get(selectedStep).setBackgroundResource(R.drawable.bg_gold_reward_normal);
                    tvSteps.get(selectedStep).setTextColor(getResources().getColor(R.color.color_reward));
                    tvGoldCashNames.get(selectedStep).setTextColor(getResources().getColor(R.color.color_reward));
                    selectedStep = -1;
                    updateRewardButton();
                }
                etGoldNum.requestFocus();
            }
        });

        // Returns quietly on -2 because getRewardAmount has already shown a parse-error toast. The
        // -1 check must come before the general negative check so that "nothing chosen" gets its
        // own message. The 10000 ceiling applies in both gold and cash units.
        btnReward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getRewardAmount() == -2) {
                    return;
                }
                if (getRewardAmount() == -1) {
                    Toast.makeText(RewardActivity.this, "亲，请选择金额", Toast.LENGTH_SHORT).show();
                } else if (getRewardAmount() == 0) {
                    Toast.makeText(RewardActivity.this, "打赏金额不能为0哦 ", Toast.LENGTH_SHORT).show();
                } else if (getRewardAmount() < 0) {
                    Toast.makeText(RewardActivity.this, "打赏金额不能小于0哦", Toast.LENGTH_SHORT).show();
                } else if (getRewardAmount() > 10000) {
                    Toast.makeText(RewardActivity.this, "土豪请手下留情，打赏金额只能小于10000哦", Toast.LENGTH_SHORT).show();
                } else {
                    // A typed message replaces defaultReply before submitReward, so it becomes the
                    // text that is sent; an empty field keeps the default.
                    if (!StringUtils.isEmpty(etRewardDes.getText().toString())) {
                        defaultReply = etRewardDes.getText().toString();

                    }
                    submitReward();
                }

            }
        });

        // Tapping anywhere on the root layout hides the soft keyboard.
        llRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ScreenUtil.hideSoftKeyboard(context, v);
            }
        });

        btnFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Sets every unit label to the cash unit, refills the labels from cashSteps, and returns the
     * label colours to the normal reward colour.
     */
    private void showCashMode() {
        payMode = 2;
        for (TextView item : tvGoldCashNames) {
            item.setText("元");
        }
        fillCashSteps();
        for (int i = 0; i < goldSteps.length; i++) {
            tvSteps.get(i).setTextColor(getResources().getColor(R.color.color_reward));
            tvGoldCashNames.get(i).setTextColor(getResources().getColor(R.color.color_reward));
        }

    }

    /**
     * Needs the cached gold-level entity for the unit name; initData only reaches this after that
     * entity is present.
     */
    private void showGoldMode() {
        payMode = 1;
        for (TextView item : tvGoldCashNames) {
            item.setText(MyApplication.getInstance().getGoldLevelEntity().getGold_name());
        }
        fillGoldSteps();
        for (int i = 0; i < goldSteps.length; i++) {
            tvSteps.get(i).setTextColor(getResources().getColor(R.color.color_reward));
            tvGoldCashNames.get(i).setTextColor(getResources().getColor(R.color.color_reward));
        }
    }

    /**
     * The button is disabled for any amount of 0 or less, which covers -1 (nothing chosen) and -2
     * (unparsable). Since getRewardAmount shows a toast on a parse failure, every refresh with
     * unparsable text shows it again.
     */
    private void updateRewardButton() {
        if (getRewardAmount() <= 0) {
            btnReward.setBackgroundResource(R.drawable.btn_grey);
            btnReward.setEnabled(false);
        } else {
            btnReward.setBackgroundResource(R.drawable.btn_color_theme);
            btnReward.setEnabled(true);
        }
    }

    /**
     * Resets only the highlighted background. Clearing the text fires afterTextChanged, which
     * refreshes the button. onTabSelected then restores the label colours through showCashMode or
     * showGoldMode.
     */
    private void clearSelection() {
        if (selectedStep != -1) {
            llGoldNums.get(selectedStep).setBackgroundResource(R.drawable.bg_gold_reward_normal);
        }
        etGoldNum.setText("");
        selectedStep = -1;
    }


    // Returns -2 when the typed amount can't be parsed and -1 when no amount is chosen
    private float getRewardAmount() {
        // Typed text is checked first, so a non-empty input always wins over a highlighted preset.
        if (!StringUtils.isEmpty(etGoldNum.getText().toString())) {

            try {
                return Float.parseFloat(etGoldNum.getText().toString());
            } catch (Exception e) {
                Toast.makeText(this, "打赏太多啦", Toast.LENGTH_SHORT).show();
                e.printStackTrace();
                return -2;
            }


        }
        if (selectedStep != -1) {
            if (payMode == 1) {
                // A gold index is used without a bounds check. A cash index past the end of
                // cashSteps, which is a blank label, gives -1. For example, with four cash steps
                // and selectedStep 5, the result is -1.
                return goldSteps[selectedStep];
            } else {
                return selectedStep < cashSteps.length ? cashSteps[selectedStep] : -1;
            }
        }
        return -1;
    }


    /**
     * The amount is computed again when the request is built, so it reflects the state at the
     * moment of sending. The progress dialog is shown in onBefore and dismissed either in onError
     * or at the end of handleRewardResult.
     */
    private void submitReward() {
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("打赏中...");

        rewardApi.sendReward(
                payMode,
                targetId,
                targetType,
                targetLink,
                targetSource,
                toUserId,
                getRewardAmount(),
                defaultReply,
                new ApiResultCallback() {
                    @Override
                    public void onSuccess(Object response) {
                        handleRewardResult((RewardResultEntity) response);
                    }

                    @Override
                    public void onBefore(Request request) {
                        progressDialog.show();
                        super.onBefore(request);
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                    }

                    // Posts a failure state with status 2 and the exception text, and leaves the
                    // screen open so the user can try again.
                    @Override
                    public void onError(Request request, Exception e, int realStatusCode) {
                        progressDialog.dismiss();
                        PaiReplyState paiReplyState = new PaiReplyState(pageTag, "" + pageFunctionName);
                        paiReplyState.setTargetType(targetType);
                        paiReplyState.setStatus(2);
                        paiReplyState.setErrorMessage(e.toString());
                        MyApplication.getBus().post(paiReplyState);

                    }

                    // With ret 0, the result is handled by payMode; any other ret posts a status-2
                    // state carrying the server text. Any exception thrown inside goes to onError
                    // through the catch below.
                    public void handleRewardResult(RewardResultEntity data) {
                        super.onSuccess(data);
                        try {
                            if (data.getRet() == 0) {

                                if (payMode == 1) {
                                    Toast.makeText(RewardActivity.this, "打赏成功", Toast.LENGTH_SHORT).show();

                                    // Gold mode builds a reply entity for the current user right
                                    // away, with the reply id taken from the returned gold value
                                    // when data is present. It then posts it in a status-1 state
                                    // with reward type 4.
                                    UserDataEntity userDataEntity = UserSession.getInstance().getCurrentUser();
                                    ResultGoldLevelEntity.GoldLevelEntity goldLevelEntity = MyApplication.getInstance().getGoldLevelEntity();
                                    PaiDetailsEntity.DataEntity.RepliesEntity repliesEntity = new PaiDetailsEntity.DataEntity.RepliesEntity();
                                    repliesEntity.setAvatar(userDataEntity.getFaceurl());
                                    repliesEntity.setContent(defaultReply);
                                    repliesEntity.setCreated_at("刚刚");
                                    repliesEntity.setNickname(userDataEntity.getUsername());
                                    repliesEntity.setGender(userDataEntity.getGender());
                                    if(data.getData()!=null){
                                        repliesEntity.setId(data.getData().getGold());
                                    }
                                    repliesEntity.setUser_id(userDataEntity.getUid());
                                    repliesEntity.setGender(userDataEntity.getGender());
                                    repliesEntity.setIsMock(2);
                                    if(goldLevelEntity!=null){
                                        // The level arrives as a string, and a value that is not a
                                        // number is skipped, leaving the entity's default level.
                                        try {
                                            repliesEntity.setLv(Integer.valueOf(goldLevelEntity.getU_level_num()));
                                        }catch (NumberFormatException e){
                                            e.printStackTrace();
                                        }
                                    }

                                    repliesEntity.setLv_name(goldLevelEntity.getU_level_name());

                                    PaiReplyState paiReplyState = new PaiReplyState(pageTag, "" + pageFunctionName);
                                    paiReplyState.setStatus(1);
                                    paiReplyState.setTargetType(targetType);
                                    paiReplyState.setRewardType(4);
                                    paiReplyState.setReply(repliesEntity);
                                    paiReplyState.setAmount(getRewardAmount());
                                    MyApplication.getBus().post(paiReplyState);

                                    // An EmptyPayload is posted after the reply state and before
                                    // the screen closes; onEvent does the same before it finishes.
                                    MyApplication.getBus().post(new EmptyPayload());
                                    finish();

                                } else if (payMode == 2) {

                                    // Cash mode posts a status-1 state with reward type 3 that
                                    // carries the returned cash payload and the message. It then
                                    // opens PayActivity and leaves this screen open.
                                    PaiReplyState paiReplyState = new PaiReplyState(pageTag, "" + pageFunctionName);
                                    paiReplyState.setStatus(1);
                                    paiReplyState.setTargetType(targetType);
                                    paiReplyState.setRewardType(3);
                                    paiReplyState.setPayInfo(data.getData().getCash());
                                    paiReplyState.setRewardContent(getRewardContent());
                                    paiReplyState.setAmount(getRewardAmount());
                                    MyApplication.getBus().post(paiReplyState);


                                    Intent pay = new Intent(RewardActivity.this, PayActivity.class);
                                    // The cash value must parse as an integer; otherwise parseInt
                                    // throws and the catch sends the flow to onError.
                                    pay.putExtra("pay_info", Integer.parseInt(data.getData().getCash()));
                                    startActivity(pay);
                                }

                            } else {
                                PaiReplyState paiReplyState = new PaiReplyState(pageTag, "" + pageFunctionName);
                                paiReplyState.setTargetType(targetType);
                                paiReplyState.setStatus(2);
                                paiReplyState.setErrorMessage(data.getText());
                                MyApplication.getBus().post(paiReplyState);
                            }

                            // Reached only when nothing above threw; on the exception path,
                            // onError dismisses the dialog instead.
                            progressDialog.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Handled as a failed request.
                            onError(null, e, 0);
                        }

                    }
                });
    }

    /**
     * Returns the message that is actually sent: the typed text if any was entered before
     * submitting, otherwise the default reply.
     */
    public String getRewardContent() {
        return defaultReply;
    }


    @Override
    protected void initView() {
        // Sets up the status bar for this screen and switches it to the light style.
        setBarStatus(false);
        StatusBarHelper.setLightStatusBar(this);
    }


    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    /**
     * Switching tabs clears both the preset choice and the typed amount, so a value from one
     * currency never carries over to the other. Position 0 shows cash and any other position shows
     * gold, and then the button is refreshed.
     */
    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        ScreenUtil.hideSoftKeyboard(context, tabLayout);
        clearSelection();
        if (tab.getPosition() == 0) {
            showCashMode();
        } else {
            showGoldMode();
        }
        updateRewardButton();

    }

    /**
     * Reselecting the current tab only hides the keyboard; the mode and selection stay unchanged.
     */
    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        ScreenUtil.hideSoftKeyboard(context, tabLayout);
    }

    /**
     * Toggles one preset on or off, updates the highlights, and clears any typed amount.
     */
    class StepClickListener implements View.OnClickListener {
        int stepIndex;
        LinearLayout stepLayout;

        public StepClickListener(int stepIndex, LinearLayout stepLayout) {
            this.stepIndex = stepIndex;
            this.stepLayout = stepLayout;
        }

        @Override
        public void onClick(View v) {
            ScreenUtil.hideSoftKeyboard(context, v);
            // The tapped item is marked pressed first and the previous one is reset after. When
            // the same item is tapped twice, the reset wins, so the deselected item ends up
            // normal.
            stepLayout.setBackgroundResource(R.drawable.bg_gold_reward_pressed);
            if (selectedStep != -1) {
                llGoldNums.get(selectedStep).setBackgroundResource(R.drawable.bg_gold_reward_normal);
            }
            // Example: with selectedStep 2, tapping step 2 sets it to -1 and every label turns
            // back to the normal colour. Tapping step 4 instead moves the highlight, making 4
            // white and 2 normal.
            if (selectedStep != stepIndex) {
                selectedStep = stepIndex;
            } else {
                selectedStep = -1;
            }
            for (int i = 0; i < tvSteps.size(); i++) {
                if (i == selectedStep) {

                    tvSteps.get(i).setTextColor(Color.WHITE);
                    tvGoldCashNames.get(i).setTextColor(Color.WHITE);
                } else {
                    tvSteps.get(i).setTextColor(getResources().getColor(R.color.color_reward));
                    tvGoldCashNames.get(i).setTextColor(getResources().getColor(R.color.color_reward));
                }
            }

            // Clearing the text fires afterTextChanged with empty text, which does not undo the
            // new selection because of its non-empty check.
            if (!StringUtils.isEmpty(etGoldNum.getText().toString())) {
                etGoldNum.setText("");
            }
            updateRewardButton();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters from the application bus, pairing with the register call in initData.
        super.onDestroy();
        MyApplication.getBus().unregister(this);
    }


    /**
     * Called for ChatSummary events from the application bus. It posts an EmptyPayload, as the
     * gold-success path does, and then closes the screen.
     */
    public void onEvent(ChatSummary paySuccess) {
        MyApplication.getBus().post(new EmptyPayload());


        finish();
    }

}
