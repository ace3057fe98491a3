/*
 * Builds a full-width bottom sheet with two horizontal lists, one of share targets and one of
 * forum actions, from a ForumShareEntity, and shows itself as soon as it is constructed. Both
 * adapters get the shared handler, whose message codes turn into share launches,
 * ForumShareListener callbacks and dismissals. refresh binds a new entity and builds a fresh pair
 * of adapters. The four fields that record hide and remind choices are therefore replayed onto
 * each new pair. The public methods that touch shareAdapter or forumAdapter rely on setupAdapters
 * having run, and the constructor does that.
 */
package com.pelmevex.app104275.wedgit.share;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import com.pelmevex.app104275.R;
import com.pelmevex.app104275.config.ApiUrls;
import com.pelmevex.app104275.entity.forum.ForumShareEntity;
import com.pelmevex.app104275.entity.webview.ShareEntity;
import com.pelmevex.app104275.util.ScreenUtil;
import com.pelmevex.app104275.util.UrlOpener;

public class ForumShareDialog extends Dialog{

    // 分享平台
    RecyclerView shareRecycler;
    // 贴吧操作
    RecyclerView forumRecycler;
    // 取消
    Button cancelButton;

    /**
     * Recreated by each setupAdapters call, so the public hide, show and update methods act on
     * whichever instance is current.
     */
    private com.pelmevex.app104275.wedgit.share.adapter.ShareItemAdapter shareAdapter;
    private com.pelmevex.app104275.wedgit.share.adapter.ForumItemAdapter forumAdapter;

    /**
     * Entity the dialog was last bound to; bindEntity derives shareEntity from it, and code 200
     * hands shareEntity to UrlOpener.openShare.
     */
    private ForumShareEntity forumShareEntity;
    private ShareEntity shareEntity;

    private Context context;

    private LinearLayout contentView;

    /**
     * May be null: every handler case checks it first, so without a listener codes 2 to 5 only
     * dismiss and codes 6 and 7 do nothing.
     */
    private ForumShareListener listener;

    // Kept across refresh, which builds new adapters.
    private int forumRemind;
    private int noticeRemind;
    /**
     * When true, setupAdapters clears the freshly built share items, so a refresh does not bring
     * them back.
     */
    private boolean shareItemsHidden;
    /**
     * Passed as !outOpenHidden to each new forum adapter; it starts false, so the first build
     * passes true.
     */
    private boolean outOpenHidden;

    /**
     * Called only from the handler; the ints given to onSortChanged, onFilterChanged and
     * onCollectChanged are taken from Message.arg1.
     */
    public interface ForumShareListener{
        void onRefresh();

        void onSortChanged(int sort);

        void onFilterChanged(int currentOption);

        void onJumpPage();

        void onCollectChanged(int collect);

        void onFinish();
    }

    /**
     * The Callback constructor binds this handler to the looper of the thread that builds the
     * dialog; codes with no case below are ignored.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what){
                // 200 opens the share with the current shareEntity and then closes the dialog.
                case 200:
                    UrlOpener.openShare(context,shareEntity);
                    dismiss();
                    break;
                case 1:
                    dismiss();
                    break;
                case 2:
                    if (listener != null){
                        listener.onRefresh();
                    }
                    dismiss();
                    break;
                case 3:
                    if (listener != null){
                        listener.onSortChanged(msg.arg1);
                    }
                    dismiss();
                    break;
                case 4:
                    if (listener != null){
                        listener.onFilterChanged(msg.arg1);
                    }
                    dismiss();
                    break;
                case 5:
                    if (listener != null){
                        listener.onJumpPage();
                    }
                    dismiss();
                    break;
                // Unlike codes 2 to 5, codes 6 and 7 notify the listener but leave the dialog
                // open.
                case 6:
                    if (listener != null){
                        listener.onCollectChanged(msg.arg1);
                    }
                    break;
                case 7:
                    if (listener != null){
                        listener.onFinish();
                    }
                    break;
            }
            // Returning false lets Handler's own handleMessage run afterwards, which is not
            // overridden here.
            return false;
        }
    });

    /**
     * Order matters: bindEntity must run before setupAdapters because the adapters read
     * shareEntity and forumShareEntity, and bindViews must run first so the RecyclerViews exist.
     */
    public ForumShareDialog(Context context,ForumShareEntity forumShareEntity){
        super(context, R.style.DialogTheme);
        contentView =(LinearLayout) LayoutInflater.from(context).inflate(R.layout.dialog_forum_share, null);
        setContentView(contentView);

        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.AnimBottom);
        window.setLayout(ScreenUtil.getScreenWidth(context),ViewGroup.LayoutParams.WRAP_CONTENT);
        this.context = context;
        setCanceledOnTouchOutside(true);

        bindEntity(forumShareEntity);

        bindViews();

        setupAdapters();

        show();
    }

    /**
     * Does not call show; setupAdapters reapplies the remembered hide and remind state to the new
     * adapters.
     */
    public void refresh(ForumShareEntity forumShareEntity){
        bindEntity(forumShareEntity);
        setupAdapters();
    }

    /**
     * A null entity fails at the first getter; otherwise ten fields are copied into a new
     * ShareEntity.
     */
    private void bindEntity(ForumShareEntity forumShareEntity){
        this.forumShareEntity = forumShareEntity;

        this.shareEntity = new ShareEntity(
                forumShareEntity.getTid(),
                forumShareEntity.getTitle(),
                forumShareEntity.getLink(),
                forumShareEntity.getContent(),
                forumShareEntity.getImageUrl(),
                forumShareEntity.getFrom(),
                forumShareEntity.getPid(),
                forumShareEntity.getRedPacketStatus(),
                forumShareEntity.getShareType(),
                forumShareEntity.getDirect());

        // The webview URL is the thread prefix plus the tid, e.g. tid "123" gives
        // ApiUrls.wapViewThreadTidUrl followed by "123".
        this.shareEntity.setWebviewUrl(ApiUrls.wapViewThreadTidUrl + forumShareEntity.getTid());
    }

    private void bindViews(){

        shareRecycler = (RecyclerView) contentView.findViewById(R.id.share_recyclerView);
        forumRecycler = (RecyclerView) contentView.findViewById(R.id.forum_recyclerView);

        cancelButton = (Button) contentView.findViewById(R.id.btn_cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Each call makes new adapters and layout managers and replaces the old ones on both
     * RecyclerViews.
     */
    private void setupAdapters(){

        shareAdapter = new com.pelmevex.app104275.wedgit.share.adapter.ShareItemAdapter(context,handler);
        shareRecycler.setAdapter(shareAdapter);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        shareRecycler.setLayoutManager(layoutManager);
        shareRecycler.setItemAnimator(new DefaultItemAnimator());

        shareAdapter.setShareData(shareEntity, forumShareEntity.getBitmap());
        shareAdapter.showExtraItems();

        forumAdapter = new com.pelmevex.app104275.wedgit.share.adapter.ForumItemAdapter(context,handler,forumShareEntity);
        forumRecycler.setAdapter(forumAdapter);
        LinearLayoutManager forumLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        forumRecycler.setLayoutManager(forumLayoutManager);
        forumRecycler.setItemAnimator(new DefaultItemAnimator());

        // The hide check runs after share data and extra items are set, so a hidden state clears
        // what was just added.
        if (shareItemsHidden){
            shareAdapter.clearItems();
        }
        forumAdapter.setOutOpenVisible(!outOpenHidden);
        // Replays the stored remind values; both start at 0, so the first build passes (0, 0).
        updateOptions(forumRemind, noticeRemind);
    }

    /**
     * The two values map in opposite directions: forumRemind 0 sets forum remind true, but
     * noticeRemind 0 sets notice remind false, so updateOptions(0, 0) gives setForumRemind(true)
     * and setNoticeRemind(false).
     */
    public void updateOptions(int forumRemind, int noticeRemind){
        this.forumRemind = forumRemind;
        this.noticeRemind = noticeRemind;

        if (forumRemind == 0){
            forumAdapter.setForumRemind(true);
        }else {
            forumAdapter.setForumRemind(false);
        }

        if (noticeRemind == 0){
            forumAdapter.setNoticeRemind(false);
        }else {
            forumAdapter.setNoticeRemind(true);
        }

        forumAdapter.notifyOptionsChanged();
    }


    public void setListener(ForumShareListener listener){
        this.listener = listener;
    }

    public void onForumAction(){
        shareAdapter.refreshItems();
        forumAdapter.refreshForumItems();
    }

    /**
     * Sets no flag, so a later refresh does not clear the share list again.
     */
    public void onAddAction(){
        shareAdapter.clearItems();
        forumAdapter.clearForumItems();
    }

    public void onHideAction(){
        forumAdapter.hideForumItems();
    }

    public void markShareItemsChanged(){
        shareAdapter.markItemsChanged();
    }

    public void updateShareItems(){
        shareAdapter.resetItems();
    }

    /**
     * Recording the choice lets setupAdapters clear the share items again after a refresh.
     */
    public void hideShareItems(){
        shareItemsHidden = true;
        shareAdapter.clearItems();
    }

    public void showShareItems(){
        shareItemsHidden = false;
        shareAdapter.refreshItems();
    }

    /**
     * Recording the choice lets setupAdapters pass false to the new forum adapter after a refresh.
     */
    public void hideOutOpen(){
        outOpenHidden = true;
        forumAdapter.setOutOpenVisible(false);
    }

    public void showOutOpen(){
        outOpenHidden = false;
        forumAdapter.setOutOpenVisible(true);
    }

    /**
     * Shows the collect state that the caller has set on the entity.
     */
    public void updateCollectState(){
        // Only asks the adapter to redraw; it reads the entity passed at construction or at the
        // last refresh, which the caller is expected to have changed.
        forumAdapter.notifyOptionsChanged();
    }
}
