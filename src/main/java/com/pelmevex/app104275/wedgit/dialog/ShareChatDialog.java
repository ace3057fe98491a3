/*
 * Previews a ShareEntity and sends it as chat messages to one or more recent chats. showShare must
 * be the entry point: it copies the chat list, stores the entity and a context, reads the bounds
 * of a local image, and then shows the fragment. onStart builds the preview from those fields and
 * dismisses if the content cannot be used. Pressing send either calls sendShare directly or first
 * downloads a web image. The handler treats message 101 as success, with the new image URL in obj,
 * and 102 as failure. After every chat has been sent to, the dialog dismisses and posts a
 * ShareSentEvent on the app bus.
 */
package com.pelmevex.app104275.wedgit.dialog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.pelmevex.app104275.MyApplication;
import com.pelmevex.app104275.R;
import com.pelmevex.app104275.base.BaseFragment;
import com.pelmevex.app104275.data.chat.ShareSentEvent;
import com.pelmevex.app104275.easemob.utils.ChatMessageSender;
import com.pelmevex.app104275.entity.chat.ChatRecentlyEntity;
import com.pelmevex.app104275.entity.webview.ShareEntity;
import com.pelmevex.app104275.util.FileUtil;
import com.pelmevex.app104275.util.ImageLoader2;
import com.pelmevex.app104275.util.ScreenUtil;
import com.pelmevex.app104275.wedgit.adapter.ChatAvatarAdapter;
import com.facebook.drawee.view.SimpleDraweeView;
import com.hyphenate.chat.EMMessage;

import java.util.ArrayList;
import java.util.List;

public class ShareChatDialog extends BaseFragment {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.simpleDraweeView)
    SimpleDraweeView smvAvatar;
    @BindView(R.id.smv_image)
    SimpleDraweeView smvImage;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.et_content)
    EditText etContent;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.tv_send)
    TextView tvSend;
    private Context context;
    private GridLayoutManager gridLayoutManager;
    private ChatAvatarAdapter adapter;
    /**
     * Filled by showShare, and read by onStart for the preview and by sendShare for the
     * recipients.
     */
    private List<ChatRecentlyEntity> chatList;
    /**
     * Set by showShare. Handler message 101 replaces its image URL before sendShare runs.
     */
    private ShareEntity shareEntity;
    /**
     * Pixel bounds of a local image for share type 2, read in showShare. They stay 0 otherwise,
     * which makes showImage fall back to a fixed size.
     */
    private int imageWidth;
    private int imageHeight;
    private ProgressDialog progressDialog;
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 101:
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    // The new URL is stored before sendShare so that the image messages carry it.
                    shareEntity.setImageUrl((String) msg.obj);
                    sendShare();
                    break;
                case 102:
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    android.widget.Toast.makeText(context, "", android.widget.Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onStart() {
        super.onStart();
        // Clears text left from a previous showing, since the same instance can be shown again
        // through showShare.
        etContent.setText("");
        // A single chat shows its avatar and name; several chats show the avatar grid instead.
        if (chatList.size() == 1) {
            smvAvatar.setVisibility(View.VISIBLE);
            tvName.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            ImageLoader2.loadImage(smvAvatar, Uri.parse(chatList.get(0).getUserAvatar()));
            tvName.setText(chatList.get(0).getUserName());
        } else {
            smvAvatar.setVisibility(View.GONE);
            tvName.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            adapter.setChats(chatList);
        }
        // With no title, no content and no image there is nothing to preview. The method dismisses
        // and returns before any other view is filled.
        if (TextUtils.isEmpty(shareEntity.getTitle()) && TextUtils.isEmpty(shareEntity.getContent()) && TextUtils.isEmpty(shareEntity.getImageUrl())) {
            android.widget.Toast.makeText(getContext(), "", android.widget.Toast.LENGTH_SHORT).show();
            dismiss();
            return;
        }
        // Share type 2 needs an image URL. Types 0 and 1 show the title first, then the content,
        // and only then the image. Any other type dismisses.
        if (shareEntity.getShareType() == 2) {
            if (TextUtils.isEmpty(shareEntity.getImageUrl())) {
                android.widget.Toast.makeText(getContext(), "图片地址不能为空", android.widget.Toast.LENGTH_SHORT).show();
                dismiss();
                return;
            }
            showImage();
        } else if (shareEntity.getShareType() == 0 || shareEntity.getShareType() == 1) {
            if (!TextUtils.isEmpty(shareEntity.getTitle())) {
                smvImage.setVisibility(View.GONE);
                tvContent.setText("" + shareEntity.getTitle());
            } else if (!TextUtils.isEmpty(shareEntity.getContent())) {
                smvImage.setVisibility(View.GONE);
                tvContent.setText("" + shareEntity.getContent());
            } else if (!TextUtils.isEmpty(shareEntity.getImageUrl())) {
                showImage();
            }
        } else {
            android.widget.Toast.makeText(getContext(), "暂不支持该类型", android.widget.Toast.LENGTH_SHORT).show();
            dismiss();
            return;
        }
        if (chatList.size() > 1) {
            // With more than one chat, the number of chats goes into the send button label.
            tvSend.setText("" + chatList.size() + ")");
        }else {
            tvSend.setText("");
        }
    }
    private void showImage(){
        smvImage.setVisibility(View.VISIBLE);
        ViewGroup.LayoutParams layoutParams = smvImage.getLayoutParams();
        // The image box is limited to 55% of the screen width and 30% of the screen height. On a
        // 1080x1920 screen that gives wi 594 and hi 576.
        int wi = (int) (ScreenUtil.getScreenWidth((Context) MyApplication.getInstance().getCurrentActivity()) * 0.55f);
        int hi = (int) (ScreenUtil.getScreenHeight(MyApplication.getInstance().getCurrentActivity()) * 0.3f);
        if (imageHeight > 0 && imageWidth > 0) {
            if (imageWidth < wi) {
                layoutParams.width = imageWidth;
            } else {
                layoutParams.width = wi;
                // 按比例缩放高度
                imageHeight = (wi * imageHeight) / imageWidth;
            }
            layoutParams.height = imageHeight < hi ? imageHeight : hi;
        } else {
            // With unknown bounds (a web image, or a decode that gave no size) the box is wi wide
            // and 200dp high.
            layoutParams.width = wi;
            layoutParams.height = ScreenUtil.dp2px(context, 200.0f);
        }
        smvImage.setLayoutParams(layoutParams);
        // The "http" prefix also matches https. Any other value is made into a file URI from the
        // package name and the stored path.
        if (shareEntity.getImageUrl().startsWith("http")) {
            smvImage.setImageURI(Uri.parse(shareEntity.getImageUrl()));
        } else {
            smvImage.setImageURI(Uri.parse("file://"+context.getPackageName()+"/"+shareEntity.getImageUrl()));
        }
        tvContent.setText("");
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        try {
            // An exception while clearing the input is only printed, so the dismissal still
            // reaches super.onDismiss.
            etContent.setText("");
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDismiss(dialog);
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData() {
        // Avatars sit in a six-column grid with 9dp spacing between cells and none on the outer
        // edges.
        int space = ScreenUtil.dp2px(MyApplication.getInstance().getCurrentActivity(), 9.0f);
        gridLayoutManager = new GridLayoutManager(getContext(), 6);
        adapter = new ChatAvatarAdapter(getContext());
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(6, space, false));
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initListeners() {
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideKeyboard();
                dismiss();
            }
        });
        tvSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideKeyboard();
                // Only a visible image with an http prefix is downloaded before sending. The
                // progress dialog is reused across clicks, cannot be closed by touching outside,
                // and is dismissed by the handler for both results.
                if (smvImage.getVisibility() == View.VISIBLE && shareEntity.getImageUrl().startsWith("http")) {
                    // 保存图片到本地，然后再发
                    if (progressDialog == null) {
                        progressDialog = new ProgressDialog(context);
                    }
                    progressDialog.setMessage("正在下载图片");
                    progressDialog.setCanceledOnTouchOutside(false);
                    progressDialog.show();
                    FileUtil.downloadImage(shareEntity.getImageUrl(), handler);
                } else {
                    sendShare();
                }
            }
        });
    }
    /**
     * For each chat, chat type 0 sends as a single chat and anything else as a group chat. Share
     * type 2, or an entity that has only an image, sends an image message. Everything else sends a
     * share message. A non-empty typed text follows as a separate text message to the same chat.
     */
    private void sendShare(){
        String content = etContent.getText().toString().trim();
        int qfShare;
        for (ChatRecentlyEntity chat : chatList) {
            EMMessage.ChatType mChatType;
            if (chat.getChatType() == 0) {
                mChatType = EMMessage.ChatType.Chat;
            } else {
                mChatType = EMMessage.ChatType.GroupChat;
            }
            if (shareEntity.getShareType() == 2) { // 纯图片
                ChatMessageSender.sendImageMessage(mChatType, chat.getUid(), chat.getUserName(), chat.getUserAvatar(), 0, 0, false, shareEntity.getImageUrl(), null);
            } else if (TextUtils.isEmpty(shareEntity.getTitle()) && TextUtils.isEmpty(shareEntity.getContent()) && !TextUtils.isEmpty(shareEntity.getImageUrl())) { // 只有图片
                ChatMessageSender.sendImageMessage(mChatType, chat.getUid(), chat.getUserName(), chat.getUserAvatar(), 0, 0, false, shareEntity.getImageUrl(), null);
            } else { // 分享
                // Maps the entity's from value to a QFShareFromType index. 0 gives Forum (2), 1
                // gives Local (1), 2 gives Topic (3), 4 gives Homepage (5) and 5 gives
                // SpecialTopic (6). Any other value, 3 included, gives Other (0).
                switch (shareEntity.getFrom()) {
                    case 0:
                        qfShare = QFShareFromType.QFShareFromTypeForum.getIndex();
                        break;
                    case 1:
                        qfShare = QFShareFromType.QFShareFromTypeLocal.getIndex();
                        break;
                    case 2:
                        qfShare = QFShareFromType.QFShareFromTypeTopic.getIndex();
                        break;
                    case 4:
                        qfShare = QFShareFromType.QFShareFromTypeHomepage.getIndex();
                        break;
                    case 5:
                        qfShare = QFShareFromType.QFShareFromTypeSpecialTopic.getIndex();
                        break;
                    default:
                        qfShare = QFShareFromType.QFShareFromTypeOther.getIndex();
                        break;
                }
                ChatMessageSender.sendShareMessage("" + shareEntity.getTitle(), mChatType, chat.getUid(), chat.getUserName(), chat.getUserAvatar(),0, 0, false,
                        shareEntity.getTitle(), shareEntity.getContent(), shareEntity.getImageUrl(),shareEntity.getDirect(), shareEntity.getLink(), qfShare);
            }
            if (!TextUtils.isEmpty(content)) {
                ChatMessageSender.sendTextMessage(content, mChatType, chat.getUid(), chat.getUserName(), chat.getUserAvatar(),0, 0, false, null);
            }
        }
        // Dismissal and the ShareSentEvent happen only after the loop has gone through every chat.
        android.widget.Toast.makeText(context, "", android.widget.Toast.LENGTH_SHORT).show();
        dismiss();
        MyApplication.getBus().post(new ShareSentEvent());
    }
    private void hideKeyboard() {
        if (getActivity() != null) {
            // The keyboard is hidden from the input field's window; nothing is done when the
            // fragment has no activity.
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(etContent.getWindowToken(), 0);
            }
        }
    }
    @Override
    protected int getLayoutId() {
        return R.layout.dialog_share_chat;
    }

    @Override
    protected void configureDialog(Dialog dialog) {
        try {
            if (dialog != null && dialog.getWindow() != null) {
                // The window is 310dp wide, wraps its content height and is centered. Any
                // exception while sizing is printed and ignored.
                dialog.getWindow().setLayout(ScreenUtil.dp2px(context, 310.0f), ViewGroup.LayoutParams.WRAP_CONTENT);
                dialog.getWindow().setGravity(Gravity.CENTER);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Splits the spacing between neighboring columns so that every gap is the same width. With six
     * columns, 27 px spacing and no edge, column 0 gets right 23 and column 1 gets left 4, making
     * a 27 px gap. Column 5 gets right 0. Rows after the first also get top spacing.
     */
    class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
        private int spanCount, spacing;
        private boolean includeEdge;
        public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
            this.spanCount = spanCount;
            this.spacing = spacing;
            this.includeEdge = includeEdge;
        }
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view);
            int column = position % spanCount;
            if (includeEdge) {
                outRect.left = spacing - column * spacing / spanCount;
                outRect.right = (column + 1) * spacing / spanCount;
                if (position < spanCount) {
                    outRect.top = spacing;
                }
                outRect.bottom = spacing;
            } else {
                outRect.left = column * spacing / spanCount;
                outRect.right = spacing - (column + 1) * spacing / spanCount;
                if (position >= spanCount) {
                    outRect.top = spacing;
                }
            }
        }
    }
    /**
     * The index values are passed to sendShareMessage. They do not match the from values in
     * sendShare, so that switch translates between them.
     */
    enum QFShareFromType {
        QFShareFromTypeOther(0),//0 其它分享
        QFShareFromTypeLocal(1),//1 本地
        QFShareFromTypeForum(2),//2 版块
        QFShareFromTypeTopic(3),//3 帖子
        QFShareFromTypeImage(4),//图片
        QFShareFromTypeHomepage(5),//个人主页
        QFShareFromTypeSpecialTopic(6);//专题
        private int index;

        private QFShareFromType(int ix) {
            this.index = ix;
        }

        public int getIndex() {
            return index;
        }
    }
    /**
     * Rejects a null or empty chat list, or a null entity, with a toast and does not show the
     * dialog. The list is copied into chatList so later changes by the caller do not affect it.
     * The context falls back to the current activity because getContext is null before the
     * fragment is attached.
     */
    public void showShare(android.support.v4.app.FragmentManager fragmentManager, List<ChatRecentlyEntity> chatRecentlyEntityList, ShareEntity shareEntity){
        if (chatRecentlyEntityList == null || chatRecentlyEntityList.size()<=0 || shareEntity == null) {
            android.widget.Toast.makeText(getContext(), "", android.widget.Toast.LENGTH_SHORT).show();
            return;
        }
        if (chatList == null) {
            chatList = new ArrayList<>();
        }else {
            chatList.clear();
        }
        chatList.addAll(chatRecentlyEntityList);
        this.shareEntity = shareEntity;
        context = getContext()!=null?getContext():MyApplication.getInstance().getCurrentActivity();
        // Only the bounds of a local image are decoded; with inJustDecodeBounds no bitmap is
        // allocated. A failed decode leaves the width and height not positive, and showImage then
        // uses its fixed size.
        if (shareEntity.getShareType() == 2 && !TextUtils.isEmpty(shareEntity.getImageUrl()) && !shareEntity.getImageUrl().startsWith("http")) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(shareEntity.getImageUrl(), options);
            imageWidth = options.outWidth;
            imageHeight = options.outHeight;
        }
        // The class simple name is used as the fragment tag.
        super.show(fragmentManager,ShareChatDialog.class.getSimpleName());

    }
}
