/*
 * Bottom-anchored dialog fragment for writing a reply to an info-flow post or to one of its
 * replies. A caller picks the target through showReply or showReplyTo. That call stores the post,
 * the chosen reply's id, nickname and user id, and the list adapter, then adds the fragment and
 * schedules the keyboard. While open, the view switches between the soft keyboard and an emoji
 * pager, opens a contact picker on '@', and reacts to picked contacts and keyboard requests from
 * the app bus. Sending posts the text with the last known coordinates and device details. On
 * success it prepends a local reply to the post, raises its reply count, refreshes the adapter and
 * dismisses.
 */
package com.pelmevex.app104275.wedgit;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelmevex.app104275.MyApplication;
import com.pelmevex.app104275.R;
import com.pelmevex.app104275.api.ForumApi2;
import com.pelmevex.app104275.config.ApiResultCallback;
import com.pelmevex.app104275.data.ShowKeyboardEvent;
import com.pelmevex.app104275.data.chat2.ContactHeader;
import com.pelmevex.app104275.entity.BaiduEntity;
import com.pelmevex.app104275.entity.UserDataEntity;
import com.pelmevex.app104275.entity.infoflowmodule.InfoFlowPaiEntity;
import com.pelmevex.app104275.entity.pai.SimpleReplyEntity;
import com.pelmevex.app104275.util.DeviceUtil;
import com.pelmevex.app104275.util.LocationHelper;
import com.pelmevex.app104275.util.LogUtil;
import com.pelmevex.app104275.util.StringUtils;
import com.pelmevex.app104275.util.UrlOpener;
import com.pelmevex.app104275.util.UserSession;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.squareup.okhttp.Request;

/**
 * The reply target lives in plain fields, so one instance can be shown again. Each showReplyTo
 * overwrites them, and resetReplyTarget clears the post id, reply id and nickname after a
 * successful send.
 */
public class PaiReplyView extends DialogFragment {

    @BindView(R.id.et_input)
    PasteEditText etInput;
    @BindView(R.id.cb_emoji)
    CheckBox cbEmoji;
    @BindView(R.id.btn_send)
    TextView btnSend;
    @BindView(R.id.emoji_viewpager)
    ViewPager emojiViewpager;

    @BindView(R.id.ll_reply_root)
    LinearLayout llReplyRoot;
    @BindView(R.id.circleIndicator)
    CircleIndicator circleIndicator;
    @BindView(R.id.ll_emoji_root)
    LinearLayout llEmojiRoot;

    /**
     * Built in initViews with etInput, so the emoji pages can write into the input field.
     */
    EmojiPagerAdapter emojiAdapter;
    /**
     * A replyId of 0 with an empty nickname means the reply goes to the post itself. onResume uses
     * the same test to choose the input hint.
     */
    private int paiId = 0;
    private int replyId = 0;
    private int replyUserId = 0;
    private String replyNickname = "";
    private InfoFlowPaiEntity paiEntity;
    private IBinder windowToken;
    private ForumApi2<SimpleReplyEntity> replyApi;
    @BindView(R.id.imv_at)
    ImageView imvAt;
    /**
     * When false, the next text change skips the '@' picker check once and sets this back to true.
     * onCreateDialog sets it to false when the input holds exactly "@".
     */
    private boolean atTriggerEnabled = true;
    /**
     * Adapter of the list that shows paiEntity's replies. It is notified after a successful send,
     * so it must be the adapter backed by that same reply list.
     */
    private RecyclerView.Adapter replyAdapter;


    private LocationHelper locationHelper;
    private LocationClient locationClient;

    /**
     * Both coordinates stay null until a GPS or network fix arrives. sendReply joins them with "",
     * so before a fix they are sent as the text "null".
     */
    private Double latitude;

    private Double longitude;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.reply_view, container, false);
        ButterKnife.bind(this, view);
        // Registered here and unregistered in onDestroyView, so the onEvent methods below only
        // take bus events while the view exists.
        MyApplication.getBus().register(this);
        replyApi = new ForumApi2<>();
        initViews();
        LogUtil.d("onCreateView input=======>" + etInput.getText().toString());
        return view;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // DialogFragment builds the dialog before onCreateView runs, so etInput is still unbound
        // on the first creation. The "@" check only takes effect when this instance builds a
        // dialog again.
        Dialog dialog = new Dialog(getContext(), R.style.DialogTheme);
        dialog.setCanceledOnTouchOutside(true);
        if (etInput != null) {
            if ("@".equals(etInput.getText().toString())) {
                atTriggerEnabled = false;
            } else {
                atTriggerEnabled = true;
            }
        }
        return dialog;
    }

    /**
     * Order matters: the emoji adapter needs etInput already bound by ButterKnife, and the
     * indicator can only attach after the pager has its adapter. The location request starts as
     * soon as the view is built.
     */
    private void initViews() {
        emojiAdapter = new EmojiPagerAdapter(getChildFragmentManager(), etInput);
        emojiViewpager.setAdapter(emojiAdapter);
        circleIndicator.setViewPager(emojiViewpager);
        bindListeners();
        locationHelper = new LocationHelper();
        locationClient = new LocationClient(getContext());
        initLocation();
    }

    private void bindListeners() {
        cbEmoji.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The emoji panel and the keyboard share the bottom area. Checking the box shows
                // the panel and hides the keyboard, and unchecking reverses both.
                if (isChecked) {
                    llEmojiRoot.setVisibility(View.VISIBLE);
                    //隐藏键盘
                    hideKeyboard();
                } else {
                    llEmojiRoot.setVisibility(View.GONE);
                    //显示键盘
                    showKeyboard();
                }

            }
        });
        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Empty text only shows a toast. Otherwise the button stays disabled until
                // onSuccess or onError turns it back on, so a second tap cannot start another
                // request in the meantime.
                if (!StringUtils.isEmpty(etInput.getText().toString())) {
                    btnSend.setEnabled(false);
                    hideKeyboard();
                    sendReply();
                } else {
                    Toast.makeText(getContext(), "请输入回复内容", Toast.LENGTH_SHORT).show();
                }

            }
        });
        etInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The button's colour, background and enabled state follow whether the input is
                // empty, on every change.
                if (!StringUtils.isEmpty(etInput.getText().toString())) {
                    if (btnSend != null) {
                        btnSend.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                        btnSend.setBackgroundResource(R.drawable.shape_can_send_btn);
                        btnSend.setEnabled(true);
                    }
                } else {
                    if (btnSend != null) {
                        btnSend.setTextColor(ContextCompat.getColor(getContext(), R.color.color_999999));
                        btnSend.setEnabled(false);
                        btnSend.setBackgroundResource(R.drawable.bg_pai_detail_coner);

                    }

                }
                String inputMark = s.toString();

                // Typing a single '@' opens the user picker, unless the dialog was just opened with "@"
                if (atTriggerEnabled) {
                    // start is where the change begins and count is how many characters were
                    // inserted. Typing '@' after "hi" gives start=2 and count=1, and charAt(2) is
                    // '@', so the picker opens. Pasting "@x" gives count=2 and does not open it.
                    // The bound check guards charAt against the current text length.
                    if (!StringUtils.isEmpty(inputMark) && start >= 0 && start < etInput.getText().length()) {
                        if (inputMark.charAt(start) == '@' && count == 1) {
                            // Passing this class's name lets onEvent match the returned
                            // ContactHeader by name.
                            UrlOpener.openAtContacts(getContext(), PaiReplyView.this.getClass().getName(), -1);
                        }
                    }
                } else {
                    // The skip lasts for one change only; the next '@' typed will open the picker
                    // again.
                    atTriggerEnabled = true;
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        etInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    hideKeyboard();
                } else {
                    showKeyboard();
                }
            }
        });
        // The '@' button opens the picker without inserting any '@'. onEvent only deletes an '@'
        // that sits just before the cursor.
        imvAt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UrlOpener.openAtContacts(getContext(), PaiReplyView.this.getClass().getName(), -1);
            }
        });
    }

    private void initLocation() {
        locationHelper.requestLocation(locationClient, new LocationHelper.LocationCallback() {
            @Override
            public void response(BaiduEntity baiduEntity) {
                try {
                    // Only GPS and network fix types update the coordinates. Any other code keeps
                    // the previous values, which are null before the first fix. Exceptions from
                    // the entity are printed and otherwise ignored.
                    switch (baiduEntity.getErrorCode()) {
                        case BDLocation.TypeGpsLocation:
                        case BDLocation.TypeNetWorkLocation:
                            latitude = baiduEntity.getLatitude();
                            longitude = baiduEntity.getLongitude();
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    @Override
    public void onStart() {
        super.onStart();
        //设置窗口宽度
        DisplayMetrics dm = new DisplayMetrics();
        // The dialog window spans the full screen width, keeps its own height, and sits at the
        // bottom on a black background.
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        getDialog().getWindow().setLayout(dm.widthPixels, getDialog().getWindow().getAttributes().height);
        getDialog().getWindow().setGravity(Gravity.BOTTOM);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0xFF000000));
        // If the window is not attached yet, showKeyboard returns early. That is why showReplyTo
        // also posts a delayed keyboard task.
        showKeyboard();
    }

    @Override
    public void onResume() {
        super.onResume();
        // replyId 0 gives the reply-to-post hint; otherwise the hint names the nickname of the
        // reply being answered.
        if (replyId == 0) {
            etInput.setHint("回复楼主");
        } else {
            etInput.setHint("回复" + replyNickname);
        }
    }

    /**
     * Position -1 targets the post itself rather than any of its replies.
     */
    public void showReply(FragmentManager manager, InfoFlowPaiEntity paiEntity, IBinder windowToken, RecyclerView.Adapter replyAdapter) {
        showReplyTo(manager, paiEntity, -1, windowToken, replyAdapter);
    }

    public void showReplyTo(FragmentManager manager, InfoFlowPaiEntity paiEntity, int position, IBinder windowToken, RecyclerView.Adapter replyAdapter) {
        this.paiEntity = paiEntity;
        paiId = paiEntity.getId();
        // With -1 the reply fields are cleared so the reply goes to the post. Any other position
        // must be a valid index into getReplies().
        if (position != -1) {
            replyId = paiEntity.getReplies().get(position).getId();
            replyNickname = paiEntity.getReplies().get(position).getNickname();
            replyUserId = paiEntity.getReplies().get(position).getReply_user_id();
        } else {
            replyId = 0;
            replyNickname = "";
            replyUserId = 0;
        }
        this.windowToken = windowToken;
        this.replyAdapter = replyAdapter;
        // If the fragment is already added, only the target fields and adapter change; nothing is
        // added again and no keyboard task is posted. commitAllowingStateLoss lets the add go
        // through even after the host has saved its state. The 200 ms delay gives the dialog time
        // to attach a window, so the token check in showKeyboard passes.
        if (!isAdded()) {
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.add(this, "dialogFragmnet");
            transaction.commitAllowingStateLoss();
            handler.postDelayed(showKeyboardTask, 200);
        }

    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

    }

    private void hideKeyboard() {
        // Does nothing while the input is unbound or not attached to a window, which covers calls
        // made during teardown.
        if (etInput == null || etInput.getWindowToken() == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager)
                getContext().getSystemService(getContext().INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(etInput.getWindowToken(), 0); //隐藏键盘
    }

    private void showKeyboard() {
        if (etInput == null || etInput.getWindowToken() == null) {
            return;
        }
        // The soft keyboard only opens for a focused view, so focus is requested before
        // showSoftInput.
        etInput.setFocusableInTouchMode(true);
        etInput.requestFocus();
        InputMethodManager imm = (InputMethodManager) etInput.getContext().getSystemService(
                etInput.getContext().INPUT_METHOD_SERVICE);
        imm.showSoftInput(etInput, 0); //显示键盘

    }

    /**
     * The Handler is bound to the looper of the thread that creates the fragment. The same
     * showKeyboardTask instance is posted from several places, and onDestroy removes it so a
     * pending post never fires after destruction.
     */
    private Handler handler = new Handler();
    private Runnable showKeyboardTask = new Runnable() {
        @Override
        public void run() {
            showKeyboard();
        }
    };


    private void sendReply() {
        final ProgressDialog progressDialog = new ProgressDialog(getContext());
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("正在发送回复");
        // Sends the abbreviated text from the input and the user ids of its mentions. The progress
        // dialog is shown in onBefore and dismissed in onAfter.
        replyApi.publishReply(paiId, replyId, etInput.getAbbContent(), 2, latitude + "", longitude + "",
                DeviceUtil.getDeviceModel(), DeviceUtil.getSystemVersion(), MyApplication.getNetworkName(), "320",
                etInput.getAtUid(),
                new ApiResultCallback<SimpleReplyEntity>() {
                    @Override
                    public void onSuccess(SimpleReplyEntity simpleReplyEntity) {
                        super.onSuccess(simpleReplyEntity);
                        try {
                            // Only ret 0 updates the list and dismisses. Any other ret just
                            // re-enables the send button, leaving the dialog and its text in
                            // place.
                            if (simpleReplyEntity.getRet() == 0) {
                                // The success toast appears only when the application's
                                // getHasaffair() returns 0.
                                if (MyApplication.getInstance().getHasaffair() == 0) {
                                    Toast.makeText(getContext(), "发送成功", Toast.LENGTH_SHORT).show();
                                }
                                // The local reply mirrors what was sent: the current user's
                                // username as author, the server's new id, and, for a reply to a
                                // reply, the target's nickname and user id.
                                InfoFlowPaiEntity.Reply reply = new InfoFlowPaiEntity.Reply();
                                UserDataEntity userDataEntity = UserSession.getInstance().getCurrentUser();

                                reply.setContent(etInput.getAbbContent());
                                if (replyId == 0) {
                                    reply.setNickname(userDataEntity.getUsername());
                                } else {
                                    reply.setNickname(userDataEntity.getUsername());
                                    reply.setReply_nickname(replyNickname);
                                    reply.setReply_user_id(replyUserId);
                                }
                                reply.setId(simpleReplyEntity.getData().getId());
                                reply.setUser_id(UserSession.getInstance().getUid());
                                // Inserting at index 0 puts the new reply at the top. The count
                                // goes up by one, and the adapter is notified before the dialog
                                // closes.
                                paiEntity.getReplies().add(0, reply);
                                paiEntity.setReply_num(paiEntity.getReply_num() + 1);
                                replyAdapter.notifyDataSetChanged();
                                dismiss();
                                // The target is cleared after dismiss; the next showReplyTo sets
                                // it again.
                                resetReplyTarget();
                            }
                            // Reached for any ret, so a rejected send can be retried. Exceptions
                            // thrown anywhere in the block are printed and swallowed.
                            btnSend.setEnabled(true);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onBefore(Request request) {
                        super.onBefore(request);
                        try {
                            progressDialog.show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                        try {
                            progressDialog.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Request request, Exception e, int id) {
                        try {
                            // The failure toast appears and the progress dialog is closed here as
                            // well as in onAfter, and the button is re-enabled for a retry.
                            Toast.makeText(getContext(), "发送失败", Toast.LENGTH_SHORT).show();
                            progressDialog.dismiss();
                            btnSend.setEnabled(true);
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }
                });
    }

    private void resetReplyTarget() {
        replyId = 0;
        paiId = 0;
        replyNickname = "";

    }

    @Override
    public void onStop() {
        LogUtil.d("replyView", "onStop");
        super.onStop();
    }

    @Override
    public void onPause() {
        LogUtil.d("replyView", "onPause");
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // The pending keyboard task is removed first, so it cannot run against a destroyed
        // fragment.
        handler.removeCallbacks(showKeyboardTask);
        super.onDestroy();
        hideKeyboard();
        LogUtil.d("replyView", "onDestory");
        // onDestroyView also stops the client and nulls it, so the null check keeps the two paths
        // from stopping it twice.
        if (locationClient != null) {
            locationClient.stop();
            locationClient = null;
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        LogUtil.d("replyView", "onDismiss");
        super.onDismiss(dialog);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        LogUtil.d("replyView", "onCancel");
        super.onCancel(dialog);
    }

    @Override
    public void onDetach() {
        LogUtil.d("replyView", "onDetach");
        super.onDetach();
    }

    @Override
    public void onDestroyView() {
        LogUtil.d("replyView", "onDestoryView");
        super.onDestroyView();
        if (locationClient != null) {
            locationClient.stop();
            locationClient = null;
        }
        // Pairs with the registration in onCreateView.
        MyApplication.getBus().unregister(this);

    }

    public void onEvent(ContactHeader contactEvent) {
        // endsWith matches the class name sent with openAtContacts, so contacts picked for other
        // screens are ignored.
        if (getClass().getName().endsWith(contactEvent.getName())) {
            int mCurIndex = etInput.getSelectionStart() - 1;
            String inputMark = etInput.getText().toString();
            // Removes an '@' just before the cursor so the mention is not doubled. With "hi @" and
            // the cursor at 4, index 3 holds '@' and is deleted, and the span then adds its own
            // "@" mark with the picked nickname and user id.
            if (mCurIndex >= 0 && mCurIndex < inputMark.length()) {
                if (inputMark.charAt(mCurIndex) == '@') {
                    etInput.getText().delete(mCurIndex, mCurIndex + 1);
                }
            }
            MentionSpan encodeSpan = new MentionSpan();
            encodeSpan.setMark("@");
            encodeSpan.setNickname(contactEvent.getDetail().getNickname());
            encodeSpan.setUserId(contactEvent.getDetail().getUser_id());
            etInput.setObject(encodeSpan);
            // After a pick the keyboard comes back after 200 ms and the emoji panel closes.
            handler.postDelayed(showKeyboardTask, 200);
            llEmojiRoot.setVisibility(View.GONE);
        }
    }

    public void onEvent(ShowKeyboardEvent showKeyboardEvent) {
        // Same reopening as after a contact pick: delayed keyboard and a hidden emoji panel.
        handler.postDelayed(showKeyboardTask, 200);
        llEmojiRoot.setVisibility(View.GONE);
    }

}
