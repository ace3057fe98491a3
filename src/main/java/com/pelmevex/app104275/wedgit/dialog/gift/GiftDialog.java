/*
 * Bottom-sheet dialog fragment for choosing a gift, setting a quantity and sending it to the
 * target described by a GiftSourceEntity. show() stores the source and adds the fragment. initData
 * then waits for layout, sizes the loading view and fetches the gift list into a ViewPager, while
 * initListeners ties the shared GiftSelector singleton to the reduce and add controls and to the
 * give button. A paid send, or a matching ChatSummary bus event, shows a GiftDisplayManager toast,
 * posts a GiftItem with gift id 1 on the app bus and removes the dialog; closing without a send
 * posts one with gift id 0 when fromPage is set. onDismiss resets the selector and unregisters
 * from the bus that initData registered with.
 */
package com.pelmevex.app104275.wedgit.dialog.gift;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.pelmevex.app104275.MyApplication;
import com.pelmevex.app104275.R;
import com.pelmevex.app104275.api.GiftApi;
import com.pelmevex.app104275.activity.My.wallet.MyWalletDetailActivity;
import com.pelmevex.app104275.activity.My.wallet.PayActivity;
import com.pelmevex.app104275.activity.WebviewActivity;
import com.pelmevex.app104275.base.BaseFragment;
import com.pelmevex.app104275.config.ApiResultCallback;
import com.pelmevex.app104275.data.gift.GiftItem;
import com.pelmevex.app104275.data.chat2.ChatSummary;
import com.pelmevex.app104275.entity.gift.GiftDialogApiEntity;
import com.pelmevex.app104275.entity.gift.GiftDialogEntity;
import com.pelmevex.app104275.entity.gift.GiftDisplayEntity;
import com.pelmevex.app104275.entity.gift.GiftSendApiEntity;
import com.pelmevex.app104275.entity.gift.GiftSourceEntity;
import com.pelmevex.app104275.util.AppConfig2;
import com.pelmevex.app104275.util.ScreenUtil;
import com.pelmevex.app104275.util.StringUtils;
import com.pelmevex.app104275.util.UserSession;
import com.pelmevex.app104275.wedgit.CircleIndicator;
import com.pelmevex.app104275.wedgit.dialog.RedPacketDialog.RedPacketDialog;
import com.squareup.okhttp.Request;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 赠送礼物对话框
 */
public class GiftDialog extends BaseFragment {
    @BindView(R.id.ll_root)
    LinearLayout llRoot;


    @BindView(R.id.circleIndicator)
    CircleIndicator circleIndicator;
    @BindView(R.id.viewpager)
    ViewPager viewpager;
    @BindView(R.id.tv_rest)
    TextView tvRest;
    @BindView(R.id.rl_reduce)
    RelativeLayout rlReduce;
    @BindView(R.id.imv_reduce)
    ImageView imvReduce;
    @BindView(R.id.tv_gift_num)
    TextView tvGiftNum;
    @BindView(R.id.rl_add)
    RelativeLayout rlAdd;
    @BindView(R.id.imv_add)
    ImageView imvAdd;
    @BindView(R.id.btn_give)
    Button btnGive;
    private ProgressDialog progressDialog;

    private Context context;
    /**
     * Created lazily in initData and kept, so retries from the failed and empty views reuse the
     * same request object.
     */
    private GiftApi<GiftDialogApiEntity> giftListRequest;
    /**
     * Created on the first give click and reused for later sends.
     */
    private GiftApi<GiftSendApiEntity> giftSendRequest;

    private GiftSourceEntity giftSource; // 礼物来源
    private String fromPage; // 点击礼物的来源页
    private String fromId; // 来源页ID
    /**
     * Set before dismiss on both completion paths so that onDismiss skips the close-without-gift
     * event.
     */
    private boolean giftSent = false; // 是否已发送礼物

    @Override
    protected int getLayoutId() {
        return R.layout.layout_gift_dialog;
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void initData() {
        context = getContext();
        // Pairs with the unregister in onDismiss; onEvent(ChatSummary) receives bus events only
        // between the two.
        MyApplication.getBus().register(this);
        // Keeps every gift page alive instead of rebuilding pages as the user swipes.
        viewpager.setOffscreenPageLimit(Integer.MAX_VALUE);
        progressDialog = new ProgressDialog(context);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("赠送中...");

        if (giftListRequest == null) {
            giftListRequest = new GiftApi<>();
        }
        // Posted so it runs after llRoot is laid out; before that getHeight() returns 0 and the
        // loading view would collapse. The loading view is stretched to the root's height with a 7
        // dp top margin before the first fetch starts.
        llRoot.post(new Runnable() {
            @Override
            public void run() {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) getLoadingView().getLayoutParams();
                layoutParams.height = llRoot.getHeight();
                layoutParams.topMargin = ScreenUtil.dp2px(context, 7.0F);
                getLoadingView().setLayoutParams(layoutParams);
                loadGiftList();
            }
        });
        // Both the failed state and the empty state retry the same fetch on tap.
        getLoadingView().setOnFailedClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadGiftList();
            }
        });
        getLoadingView().setOnEmptyClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadGiftList();
            }
        });
    }

    /**
     * Shows the loading state, then fills the pager when ret is 0 and the list is non-empty. An
     * empty list shows the empty state; a non-zero ret, or the error id from onError, shows the
     * failed state.
     */
    private void loadGiftList() {
        getLoadingView().showLoading(false);
        giftListRequest.getGiftList(new ApiResultCallback() {
            @Override
            public void onSuccess(Object o) {
                handleGiftList((GiftDialogApiEntity) o);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onError(Request request, Exception e, int id) {
                super.onError(request, e, id);
                getLoadingView().showFailed(id);
            }

            public void handleGiftList(final GiftDialogApiEntity response) {
                super.onSuccess(response);
                // The response can arrive after the dialog was dismissed and its view destroyed;
                // the bound views must not be touched then.
                if (getView() == null) {
                    return;
                }
                if (response.getRet() == 0) {
                    if (response.getData().getGifts().size() > 0) {
                        GiftPagerAdapter pagerAdapter = new GiftPagerAdapter(context, response.getData().getGifts());
                        viewpager.setAdapter(pagerAdapter);
                        circleIndicator.setViewPager(viewpager);

                        // With a single page the indicator is made INVISIBLE rather than GONE, so
                        // it still takes its space and the layout height does not change.
                        if (pagerAdapter.getCount() <= 1) {
                            circleIndicator.setVisibility(View.INVISIBLE);

                        } else {
                            circleIndicator.setVisibility(View.VISIBLE);
                        }
                        // Selecting the first gift is posted so it runs after the pager has
                        // handled the new adapter; the selection listener then enables add and
                        // give.
                        viewpager.post(new Runnable() {
                            @Override
                            public void run() {
                                if (response.getData().getGifts().size() > 0) {
                                    GiftSelector.getInstance().select(response.getData().getGifts().get(0));
                                }
                            }
                        });
                        tvRest.setText(response.getData().getGold());
                        getLoadingView().dismissLoadingView();
                    } else {
                        getLoadingView().showEmpty(false, "没有可选择的礼物哦");
                    }
                } else {
                    getLoadingView().showFailed(response.getRet());
                }
            }
        });
    }

    @Override
    protected void initListeners() {
        // Each control gets its own listener instance, so each tracks its own press time; the view
        // id carried in the message decides which step the handler takes.
        rlReduce.setOnTouchListener(new RepeatTouchListener());
        rlAdd.setOnTouchListener(new RepeatTouchListener());
        // The selector reports the current quantity as its page. A quantity of 1 or less greys out
        // and disables the reduce icon: for example, 3 shows "3" with an active reduce icon, while
        // 1 shows "1" with the grey one.
        GiftSelector.getInstance().setPageListener(new GiftSelector.PageListener() {
            @Override
            public void onPageChanged(int newPage) {
                if (newPage <= 1) {
                    imvReduce.setEnabled(false);
                    imvReduce.setImageResource(R.mipmap.icon_gift_reduce_grey);
                } else {
                    imvReduce.setEnabled(true);
                    imvReduce.setImageResource(R.mipmap.icon_gift_reduce);
                }
                tvGiftNum.setText(newPage + "");
            }

            // Only the enabled state changes here; the icon image keeps whatever the last page
            // change set.
            @Override
            public void onEdgeReached() {
                imvReduce.setEnabled(false);
            }
        });
        // Choosing a gift turns on add and give and leaves reduce off. Clearing the choice turns
        // all three off, so give is disabled whenever the selector reports no selection.
        GiftSelector.getInstance().registerListener(0, new GiftSelector.SelectionListener() {
            @Override
            public void onSelected(GiftDialogEntity selectedGift) {
                imvReduce.setImageResource(R.mipmap.icon_gift_reduce_grey);
                imvAdd.setImageResource(R.mipmap.icon_gift_add);
                btnGive.setBackgroundResource(R.drawable.bg_corner_send_gift);
                imvReduce.setEnabled(false);
                imvAdd.setEnabled(true);
                btnGive.setEnabled(true);
            }

            @Override
            public void onDeselected() {
                imvReduce.setImageResource(R.mipmap.icon_gift_reduce_grey);
                imvAdd.setImageResource(R.mipmap.icon_gift_add_grey);
                btnGive.setBackgroundResource(R.drawable.bg_corner_send_gift_grey);
                imvReduce.setEnabled(false);
                imvAdd.setEnabled(false);
                btnGive.setEnabled(false);
            }
        });

        // Precondition: show(...) must have supplied giftSource and a gift must be selected,
        // because the source fields and the selected gift are dereferenced directly. The quantity
        // sent is the selector's current page.
        btnGive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (giftSendRequest == null) {
                    giftSendRequest = new GiftApi<>();
                }
                final GiftSelector selector = GiftSelector.getInstance();
                final GiftDialogEntity gift = selector.getSelected();
                giftSendRequest.sendGift(gift.getGid(), selector.getPage(), giftSource.getType(), giftSource.getTargetId(),
                        giftSource.getToUid(), giftSource.getFid(), new ApiResultCallback() {
                            @Override
                            public void onSuccess(Object o) {
                                handleSendResult((GiftSendApiEntity) o);
                            }

                            // The button is disabled and relabelled while the request is in
                            // flight, so further taps do nothing until onAfter restores it.
                            @Override
                            public void onBefore(Request request) {
                                btnGive.setEnabled(false);
                                btnGive.setBackgroundResource(R.drawable.bg_corner_send_gift_grey);
                                btnGive.setText("赠送中");
                                super.onBefore(request);
                            }

                            @Override
                            public void onAfter() {
                                super.onAfter();
                                btnGive.setEnabled(true);
                                btnGive.setBackgroundResource(R.drawable.bg_corner_send_gift);
                                btnGive.setText("赠送");
                            }

                            @Override
                            public void onError(Request request, Exception e, int id) {
                                super.onError(request, e, id);
                            }

                            // ret 0 with is_pay 1 completes the send in place. ret 0 with any
                            // other is_pay value opens PayActivity with the order id as pay_info.
                            // ret 815 opens the insufficient-balance prompt, and other codes get
                            // only the base callback's handling.
                            public void handleSendResult(GiftSendApiEntity response) {
                                super.onSuccess(response);
                                if (response.getRet() == 0) {
                                    if (response.getData().getIs_pay() == 1) {
                                        GiftDisplayEntity displayEntity = new GiftDisplayEntity();
                                        displayEntity.setAvatar(UserSession.getInstance().getFaceUrl());
                                        displayEntity.setGiftName(gift.getName());
                                        displayEntity.setUserName(UserSession.getInstance().getUsername());
                                        displayEntity.setGiftCover(gift.getCover());
                                        displayEntity.setGiftCount(selector.getPage());
                                        GiftDisplayManager.getInstance().show(displayEntity, getFragmentManager());
                                        // giftSent must be true before dismiss() so that onDismiss
                                        // sees it and skips the close-without-gift event.
                                        giftSent = true;
                                        GiftDialog.this.dismiss();
                                        // Gift id 1 marks a completed send for bus subscribers, as
                                        // opposed to the 0 that onDismiss posts.
                                        GiftItem giftItem = new GiftItem();
                                        giftItem.setFromId(fromId);
                                        giftItem.setGiftId(1);
                                        giftItem.setMessage(response.getData().getOrder_id());
                                        giftItem.setDisplay(displayEntity);
                                        giftItem.setSource(giftSource);
                                        giftItem.setMessage(fromPage);
                                        MyApplication.getBus().post(giftItem);
                                    } else {
                                        //跳转支付界面
                                        Intent intent = new Intent(GiftDialog.this.context, PayActivity.class);
                                        intent.putExtra("pay_info", response.getData().getOrder_id());
                                        startActivity(intent);
                                    }
                                } else if (response.getRet() == 815) {
                                    showInsufficientGoldDialog();
                                }
                            }
                        });
            }
        });
    }

    @Override
    protected void configureDialog(Dialog dialog) {
        // The dialog is full screen width and content height, anchored to the bottom with no
        // dimming, and a tap outside cancels it.
        dialog.getWindow().setLayout(ScreenUtil.getScreenWidth(context), ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND | WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
        dialog.getWindow().setWindowAnimations(R.style.anim_bottom_dialog);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Stores the source before committing, so it is set by the time views and listeners run. The
     * fragment is added under its simple class name only if it is not already added.
     * commitAllowingStateLoss lets this run even after the host saved its state, at the cost of
     * the transaction not surviving a restore.
     */
    public void show(FragmentManager fragmentManager, GiftSourceEntity giftSource) {
        this.giftSource = giftSource;
        FragmentTransaction ft = fragmentManager.beginTransaction();
        if (!this.isAdded()) {
            ft.add(this, this.getClass().getSimpleName());
        }
        ft.commitAllowingStateLoss();
    }

    /**
     * fromPage and fromId are assigned after the add is committed. A fragment commit is not
     * executed at once, and both fields are read later, on completion and in onDismiss.
     */
    public void show(FragmentManager fragmentManager, GiftSourceEntity giftSource, String fromPage, String fromId) {
        this.show(fragmentManager, giftSource);
        this.fromPage = fromPage;
        this.fromId = fromId;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // When nothing was sent and a source page is set, a GiftItem with gift id 0 tells
        // subscribers the dialog closed without a gift. An empty fromPage posts nothing.
        if (!giftSent && !StringUtils.isEmpty(fromPage)) {
            GiftItem giftItem = new GiftItem();
            giftItem.setGiftId(0);
            giftItem.setMessage(fromPage);
            giftItem.setFromId(fromId);
            MyApplication.getBus().post(giftItem);
        }
        // The selector is a singleton, so its selection and count are cleared here before the next
        // dialog uses it.
        GiftSelector.getInstance().reset();
        MyApplication.getBus().unregister(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * When open_buy_gold equals 1 the prompt offers earn, buy and cancel; otherwise it offers earn
     * and cancel. The second button therefore opens MyWalletDetailActivity in the first layout but
     * only closes the prompt in the second. In both layouts the first button opens the configured
     * gold_url in WebviewActivity.
     */
    public void showInsufficientGoldDialog() {
        final RedPacketDialog redPacketDialog = new RedPacketDialog(getContext());
        if (AppConfig2.getInstance().getBaseSettingData().getOpen_buy_gold() == 1) {
            redPacketDialog.showWithThreeButtons("", "您的" + AppConfig2.getInstance().getGoldName() + "不足，可以通过以下方式获取哦~", "赚" + AppConfig2.getInstance().getGoldName(), "去购买", "算了");
            redPacketDialog.setSecondButtonListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(context, MyWalletDetailActivity.class));
                    redPacketDialog.dismiss();
                }
            });
            redPacketDialog.setThirdButtonListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    redPacketDialog.dismiss();
                }
            });
        } else {
            redPacketDialog.showWithTwoButtons("", "您的" + AppConfig2.getInstance().getGoldName() + "不足，可以通过以下方式获取哦~", "赚" + AppConfig2.getInstance().getGoldName(), "算了");
            redPacketDialog.setSecondButtonListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    redPacketDialog.dismiss();
                }
            });
        }
        redPacketDialog.setFirstButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String gold_url = AppConfig2.getInstance().getBaseSettingData().getGold_url();
                Intent intent = new Intent(context, WebviewActivity.class);
                intent.putExtra("url", gold_url);
                startActivity(intent);
                redPacketDialog.dismiss();
            }
        });
    }

    /**
     * Turns a press on the reduce or add control into steps. A release within 1000 ms gives one
     * step. A longer hold gives repeated steps, starting 1000 ms after the press and then every
     * 100 ms, with no extra step on release. For example, a 200 ms tap gives one step, while a
     * hold of about 1350 ms gives steps near 1000, 1100, 1200 and 1300 ms.
     */
    private class RepeatTouchListener implements View.OnTouchListener {
        private long downTime;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downTime = System.currentTimeMillis();
                    startRepeat(v.getId());
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // A short press cancels the pending repeat and sends its single step through
                    // the same handler that the repeat uses.
                    if (System.currentTimeMillis() - downTime <= 1000) {
                        stopRepeat();
                        Message message = new Message();
                        message.what = v.getId();
                        clickHandler.sendMessage(message);
                    } else {
                        stopRepeat();
                    }
                    downTime = 0;
                    break;
            }
            // Returning true consumes the whole gesture, so this listener also receives the UP or
            // CANCEL that stops the repeat.
            return true;
        }
    }

    /**
     * The no-argument Handler constructor uses the looper of the thread that builds the dialog, so
     * steps from the executor thread reach GiftSelector on that thread. msg.what carries the id of
     * the pressed view.
     */
    private Handler clickHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case R.id.rl_reduce:
                    GiftSelector.getInstance().previousPage();
                    break;
                case R.id.rl_add:
                    GiftSelector.getInstance().nextPage();
                    break;
            }

        }
    };

    private ScheduledExecutorService repeatExecutor;

    /**
     * Ticks are posted as messages instead of calling GiftSelector from the executor thread. If an
     * executor already exists, the new task is added to it.
     */
    private void startRepeat(final int action) {
        if (repeatExecutor == null) {
            repeatExecutor = Executors.newSingleThreadScheduledExecutor();
        }
        repeatExecutor.scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                Message message = new Message();
                message.what = action;
                clickHandler.sendMessage(message);
            }
        }, 1000, 100, TimeUnit.MILLISECONDS);
    }

    /**
     * shutdownNow cancels the scheduled task. The field is nulled because a shut-down executor
     * rejects new tasks, so the next press creates a fresh one.
     */
    private void stopRepeat() {
        if (repeatExecutor != null) {
            repeatExecutor.shutdownNow();
            repeatExecutor = null;
        }
    }

    /**
     * Removes the fragment through its manager with commitAllowingStateLoss. Does nothing when the
     * fragment has no manager or is not added.
     */
    @Override
    public void dismiss() {
        if (this.getFragmentManager() != null) {
            FragmentTransaction ft = this.getFragmentManager().beginTransaction();
            if (this.isAdded()) {
                ft.remove(this);
                ft.commitAllowingStateLoss();
            }
        }
    }

    /**
     * Bus handler. When a ChatSummary with an unread count of 9000 arrives, it runs the same
     * completion as a paid send: toast, GiftItem with gift id 1, giftSent set, then dismiss. It
     * reads the current selection, so a gift must be selected. Any other count is ignored.
     */
    public void onEvent(ChatSummary chatSummary) {
        if (chatSummary.getUnreadCount() == 9000) {
            final GiftSelector selector = GiftSelector.getInstance();
            final GiftDialogEntity gift = selector.getSelected();
            GiftDisplayEntity displayEntity = new GiftDisplayEntity();
            displayEntity.setAvatar(UserSession.getInstance().getFaceUrl());
            displayEntity.setGiftName(gift.getName());
            displayEntity.setUserName(UserSession.getInstance().getUsername());
            displayEntity.setGiftCover(gift.getCover());
            displayEntity.setGiftCount(selector.getPage());
            GiftItem giftItem = new GiftItem();
            giftItem.setGiftId(1);
            giftItem.setMessage(chatSummary.getMessageCount());
            giftItem.setDisplay(displayEntity);
            giftItem.setMessage(fromPage);
            giftItem.setSource(giftSource);
            giftItem.setFromId(fromId);
            MyApplication.getBus().post(giftItem);
            giftSent = true;
            GiftDisplayManager.getInstance().show(displayEntity, getFragmentManager());
            dismiss();
        }
    }

}
