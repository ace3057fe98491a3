/*
 * Screen for one pai post and its comments. loadDetail fetches one page through
 * ForumApi2.getSideView. It stores the post in detail and merges the comments into replies; page 1
 * replaces them, later pages append. The inner DetailAdapter lays out fixed rows around these:
 * header, pictures, a count row, comments, footer. State shared with the adapter includes page,
 * loadedPage, hasMore, loading and footerState. Scrolling to the end, the footer's retry and
 * pull-to-refresh all change page and then call loadDetail. The bottom bar swaps with a reply bar
 * for writing comments, and a bus event adds @mentions to the comment.
 */
package com.pelmevex.app104275.activity.Pai;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelmevex.app104275.MyApplication;
import com.pelmevex.app104275.R;
import com.pelmevex.app104275.activity.LoginActivity;
import com.pelmevex.app104275.activity.My.PersonHomeActivity;
import com.pelmevex.app104275.activity.adapter.FooterViewHolder;
import com.pelmevex.app104275.activity.adapter.UserRowViewHolder;
import com.pelmevex.app104275.activity.photo.PhotoSeeAndSaveActivity;
import com.pelmevex.app104275.api.ForumApi2;
import com.pelmevex.app104275.config.ApiResultCallback;
import com.pelmevex.app104275.base.BaseActivity;
import com.pelmevex.app104275.data.chat2.ContactHeader;
import com.pelmevex.app104275.entity.AttachesEntity;
import com.pelmevex.app104275.entity.BaseResponseEntity;
import com.pelmevex.app104275.entity.common.CommonAttachEntity;
import com.pelmevex.app104275.entity.pai.SimpleReplyEntity;
import com.pelmevex.app104275.entity.pai.newpai.PaiNewDetailEntity;
import com.pelmevex.app104275.entity.pai.newpai.PaiRedPackageEntity;
import com.pelmevex.app104275.entity.pai.newpai.PaiReplyEntity;
import com.pelmevex.app104275.fragment.pai.adapter.PaiDetailContentAdapter.HeaderHolder;
import com.pelmevex.app104275.fragment.pai.adapter.PaiDetailContentAdapter.ImageHolder;
import com.pelmevex.app104275.util.DeviceUtil;
import com.pelmevex.app104275.util.ImageLoader2;
import com.pelmevex.app104275.util.StringUtils;
import com.pelmevex.app104275.util.TextFormatUtil;
import com.pelmevex.app104275.util.UrlOpener;
import com.pelmevex.app104275.util.UserSession;
import com.pelmevex.app104275.wedgit.CircleIndicator;
import com.pelmevex.app104275.wedgit.EmojiPagerAdapter;
import com.pelmevex.app104275.wedgit.MentionSpan;
import com.pelmevex.app104275.wedgit.PasteEditText;
import com.pelmevex.app104275.wedgit.share.ShareMenuDialog;
import com.squareup.okhttp.Request;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 拍客动态详情
 * <p>
 * One pai post ("id"): the author, text, place, every picture (a tap opens the viewer) and how
 * many liked it, then its comments, 20 a page (more load at the end of the list; "from_reply_id"
 * is the comment to start from). The bottom bar likes the post, shares it (with its red packet
 * when it has one) and opens the comment box; a comment can answer another comment (tap it),
 * carry emoji and @mentions, and is sent to side/reply. A tap on an avatar opens that user's home
 * page.
 */
public class PaiDetailActivity extends BaseActivity {

    /**
     * Rows by position: 0 is the header, 1..n are the n pictures, n+1 is the count row, then one
     * row per comment, and the footer is last.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_IMAGE = 1;
    private static final int TYPE_LIKES = 2;
    private static final int TYPE_REPLY = 3;
    private static final int TYPE_FOOTER = 4;
    /**
     * A page with fewer than this many comments is taken as the last one.
     */
    private static final int PAGE_SIZE = 20;

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.rl_share)
    RelativeLayout rlShare;
    @BindView(R.id.btn_finish)
    RelativeLayout btnFinish;
    @BindView(R.id.swiperefreshlayout)
    SwipeRefreshLayout swiperefreshlayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.rl_pai_detail_like)
    RelativeLayout rlPaiDetailLike;
    @BindView(R.id.lin_poi_detail_bottom)
    LinearLayout linBottom;
    @BindView(R.id.et_pai_face_img)
    ImageView imgFace;
    @BindView(R.id.et_pai_detail_replay)
    PasteEditText etReplay;
    @BindView(R.id.btn_pai_detail_replay)
    TextView btnReplay;
    @BindView(R.id.lin_poi_detail_replay)
    LinearLayout linReplay;
    @BindView(R.id.img_write_comment)
    ImageView imvWriteComment;
    @BindView(R.id.pai_share)
    RelativeLayout relativeShare;
    @BindView(R.id.pai_comment_num)
    TextView paiCommentNum;
    @BindView(R.id.pai_zan_num)
    TextView paiZanNum;
    @BindView(R.id.pai_comment)
    RelativeLayout paiComment;
    @BindView(R.id.emoji_viewpager)
    ViewPager emojiViewpager;
    @BindView(R.id.circleIndicator)
    CircleIndicator circleIndicator;
    @BindView(R.id.lin_face)
    LinearLayout linFace;
    @BindView(R.id.img_keyboard)
    ImageView imgKeboard;
    @BindView(R.id.imv_comment)
    ImageView imvComment;
    @BindView(R.id.imv_like)
    ImageView imvLike;
    @BindView(R.id.imv_at)
    ImageView imvAt;
    @BindView(R.id.rl_red_packet_hint)
    RelativeLayout rlRedPacketHint;
    @BindView(R.id.rl_red_packet)
    RelativeLayout rlRedPacket;
    @BindView(R.id.imv_red_packet)
    ImageView imvRedPacket;
    @BindView(R.id.imv_share_new)
    ImageView imvShareNew;

    /**
     * The post id from the "id" extra, kept as text; sendReply parses it to an int.
     */
    private String paiId;
    /**
     * Sent with every detail request; 0 when the extra is absent.
     */
    private int fromReplyId;
    /**
     * Null until the first successful load. While it is null the adapter shows no rows, share and
     * like do nothing, and failures use the full-screen view.
     */
    private PaiNewDetailEntity detail;
    private final List<PaiReplyEntity> replies = new ArrayList<>();
    /**
     * The page being requested. It is raised before a request and set back to loadedPage when that
     * request fails.
     */
    private int page = 1;
    /**
     * The last page whose comments are in the list.
     */
    private int loadedPage = 1;
    /**
     * Set while a request is running, so the scroll listener cannot start a second one.
     */
    private boolean loading = false;
    private boolean hasMore = true;
    /**
     * Read by the footer when it is bound; changed before each load and after each result.
     */
    private int footerState = FooterViewHolder.STATE_LOAD_MORE;
    /**
     * The comment being answered; 0 answers the post.
     */
    private int replyToId = 0;

    private DetailAdapter adapter;
    private LinearLayoutManager layoutManager;
    private ForumApi2<BaseResponseEntity<PaiNewDetailEntity>> detailRequest;
    private ForumApi2<com.pelmevex.app104275.entity.SimpleReplyEntity> likeRequest;
    private ForumApi2<SimpleReplyEntity> replyRequest;
    private ShareMenuDialog shareDialog;
    private InputMethodManager inputMethodManager;
    /**
     * The footer's "try again" asks for the next page once more.
     */
    private final Handler retryHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // onFailed has already set page back to loadedPage, so adding one asks for the failed
            // page again. For example, with page 2 loaded and page 3 failed, page goes 3 → 2 → 3.
            page++;
            footerState = FooterViewHolder.STATE_LOADING;
            adapter.notifyItemChanged(adapter.getItemCount() - 1);
            loadDetail();
            return true;
        }
    });

    @Override
    protected void initView() {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_pai_detail);
        ButterKnife.bind(this);
        setSlidrCanBack();
        // Registered so onEvent can receive the contact picked for an @mention; onDestroy
        // unregisters it.
        MyApplication.getBus().register(this);
        toolbar.setContentInsetsAbsolute(0, 0);
        paiId = getIntent().getStringExtra("id");
        fromReplyId = getIntent().getIntExtra("from_reply_id", 0);
        // With no id the screen closes before any request or adapter is created.
        if (StringUtils.isEmpty(paiId)) {
            finish();
            return;
        }
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        detailRequest = new ForumApi2<>();
        likeRequest = new ForumApi2<>();
        replyRequest = new ForumApi2<>();

        adapter = new DetailAdapter();
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView view, int newState) {
                // The last visible index plus one equals the item count only when the footer, the
                // last row, is on screen.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && hasMore && !loading
                        && layoutManager.findLastVisibleItemPosition() + 1 == adapter.getItemCount()) {
                    page++;
                    footerState = FooterViewHolder.STATE_LOADING;
                    adapter.notifyItemChanged(adapter.getItemCount() - 1);
                    loadDetail();
                }
            }
        });
        swiperefreshlayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Page 1 makes onSuccess clear the list before adding, so a refresh replaces the
                // comments.
                page = 1;
                loadDetail();
            }
        });

        emojiViewpager.setAdapter(new EmojiPagerAdapter(getSupportFragmentManager(), etReplay));
        circleIndicator.setViewPager(emojiViewpager);
        // The red packet button stays hidden until a loaded post shows one through showRedPacket.
        rlRedPacket.setVisibility(View.GONE);
        rlRedPacketHint.setVisibility(View.GONE);
        imvShareNew.setVisibility(View.VISIBLE);
        initListeners();

        loadingView.showLoading(false);
        loadDetail();
    }

    private void initListeners() {
        btnFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        View.OnClickListener shareListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share();
            }
        };
        rlShare.setOnClickListener(shareListener);
        relativeShare.setOnClickListener(shareListener);
        rlRedPacket.setOnClickListener(shareListener);
        rlPaiDetailLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                like();
            }
        });
        // Used by all three comment buttons; it answers the post itself, with the default hint.
        View.OnClickListener commentListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startReply(0, null);
            }
        };
        paiComment.setOnClickListener(commentListener);
        imvWriteComment.setOnClickListener(commentListener);
        findViewById(R.id.ll_write_comment).setOnClickListener(commentListener);
        imgFace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The emoji panel replaces the soft keyboard, and the face icon becomes a keyboard
                // icon for switching back.
                hideKeyboard();
                linFace.setVisibility(View.VISIBLE);
                imgFace.setVisibility(View.GONE);
                imgKeboard.setVisibility(View.VISIBLE);
            }
        });
        imgKeboard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                linFace.setVisibility(View.GONE);
                imgKeboard.setVisibility(View.GONE);
                imgFace.setVisibility(View.VISIBLE);
                showKeyboard();
            }
        });
        imvAt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes this class name, which onEvent checks, together with the cursor position
                // in the comment box.
                UrlOpener.openAtContacts(PaiDetailActivity.this, PaiDetailActivity.class.getName(), etReplay.getSelectionStart());
            }
        });
        btnReplay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendReply();
            }
        });
    }

    private void loadDetail() {
        loading = true;
        detailRequest.getSideView(page, paiId, fromReplyId, new ApiResultCallback<BaseResponseEntity<PaiNewDetailEntity>>() {
            @Override
            public void onSuccess(BaseResponseEntity<PaiNewDetailEntity> response) {
                super.onSuccess(response);
                // A non-zero ret or a missing body goes through the same failure path as a network
                // error.
                if (response.getRet() != 0 || response.getData() == null) {
                    onFailed(response.getRet());
                    return;
                }
                loadingView.dismissLoadingView();
                detail = response.getData();
                List<PaiReplyEntity> pageReplies = detail.getReplies();
                // Page 1 comes from the first load, a refresh or a new comment, so the list is
                // rebuilt; any later page is appended.
                if (page == 1) {
                    replies.clear();
                }
                if (pageReplies != null) {
                    replies.addAll(pageReplies);
                }
                loadedPage = page;
                // A full page of 20 keeps paging on; 7 comments, or no list at all, end it.
                hasMore = pageReplies != null && pageReplies.size() >= PAGE_SIZE;
                footerState = hasMore ? FooterViewHolder.STATE_LOAD_MORE : FooterViewHolder.STATE_NO_MORE;
                showCounts();
                showRedPacket();
                // A full notify, because the counts, header, pictures and comment list may all
                // have changed.
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Request request, Exception e, int errorCode) {
                super.onError(request, e, errorCode);
                onFailed(errorCode);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                loading = false;
                swiperefreshlayout.setRefreshing(false);
            }
        });
    }

    private void onFailed(int code) {
        // Before anything has loaded, the full-screen failure view offers a retry, which asks for
        // the same page again.
        if (detail == null) {
            loadingView.showFailed(code);
            loadingView.setOnFailedClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadingView.showLoading(false);
                    loadDetail();
                }
            });
        } else {
            // After a failed next page, this rolls page back and switches the footer to its retry
            // state.
            page = loadedPage;
            footerState = FooterViewHolder.STATE_AGAIN;
            adapter.notifyItemChanged(adapter.getItemCount() - 1);
        }
    }

    private void showCounts() {
        // A count of 0 shows no number at all rather than "0".
        paiZanNum.setText(detail.getLike_num() > 0 ? "" + detail.getLike_num() : "");
        paiCommentNum.setText(detail.getReply_num() > 0 ? "" + detail.getReply_num() : "");
        imvLike.setSelected(detail.getIs_liked() == 1);
    }

    private void showRedPacket() {
        PaiRedPackageEntity packet = detail.getRedpackage();
        // The button is shown only for a packet with a positive id.
        rlRedPacket.setVisibility(packet != null && packet.getId() > 0 ? View.VISIBLE : View.GONE);
    }

    private boolean checkLogin() {
        if (!UserSession.getInstance().isLoggedIn()) {
            // Sends the user to login and returns false, so every caller stops.
            startActivity(new Intent(this, LoginActivity.class));
            return false;
        }
        return true;
    }

    private void share() {
        if (detail == null) {
            return;
        }
        if (shareDialog == null) {
            shareDialog = new ShareMenuDialog(this);
        }
        // The first picture is the share image; a post with no pictures shares an empty image url.
        String image = detail.getAttaches() != null && detail.getAttaches().size() > 0
                ? detail.getAttaches().get(0).getUrl() : "";
        PaiRedPackageEntity packet = detail.getRedpackage();
        if (packet != null && packet.getId() > 0) {
            shareDialog.showShareWithRedPacket(paiId, detail.getContent(), detail.getDirect(), detail.getContent(), image, 1,
                    packet.getId(), packet.getStatus(), 1, detail.getDirect());
        } else {
            shareDialog.showShare(paiId, detail.getContent(), detail.getDirect(), detail.getContent(), image, 1, 1, detail.getDirect());
        }
        // The share marker hides after the first share and is shown again only when the screen is
        // recreated.
        imvShareNew.setVisibility(View.GONE);
    }

    private void like() {
        if (detail == null || !checkLogin()) {
            return;
        }
        // Disabled until onAfter, which runs on every outcome, so a double tap cannot send two
        // requests.
        rlPaiDetailLike.setEnabled(false);
        likeRequest.likeSide(paiId, 2, new ApiResultCallback<com.pelmevex.app104275.entity.SimpleReplyEntity>() {
            @Override
            public void onSuccess(com.pelmevex.app104275.entity.SimpleReplyEntity response) {
                super.onSuccess(response);
                if (response.getRet() == 0) {
                    // The same call likes and unlikes. On success the local state is flipped, and
                    // Math.max keeps an unlike from taking the count below 0.
                    if (detail.getIs_liked() == 1) {
                        detail.setIs_liked(0);
                        detail.setLike_num(Math.max(0, detail.getLike_num() - 1));
                    } else {
                        detail.setIs_liked(1);
                        detail.setLike_num(detail.getLike_num() + 1);
                    }
                    showCounts();
                    adapter.notifyDataSetChanged();
                } else {
                    Toast.makeText(PaiDetailActivity.this, response.getText(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
                rlPaiDetailLike.setEnabled(true);
            }
        });
    }

    /**
     * Opens the comment box, answering the given comment (0 = the post).
     */
    private void startReply(int replyId, String replyName) {
        if (!checkLogin()) {
            return;
        }
        // Stored for sendReply. The hint names the user being answered, or shows the generic
        // prompt when no name is given.
        replyToId = replyId;
        etReplay.setHint(TextUtils.isEmpty(replyName) ? "写评论..." : "回复 " + replyName);
        // The reply bar takes the bottom bar's place; onBackPressed and closeReply swap them back.
        linBottom.setVisibility(View.GONE);
        linReplay.setVisibility(View.VISIBLE);
        showKeyboard();
    }

    private void closeReply() {
        hideKeyboard();
        // Also resets the emoji panel, so the next time the box opens it shows the face icon.
        linFace.setVisibility(View.GONE);
        imgKeboard.setVisibility(View.GONE);
        imgFace.setVisibility(View.VISIBLE);
        linReplay.setVisibility(View.GONE);
        linBottom.setVisibility(View.VISIBLE);
    }

    private void showKeyboard() {
        etReplay.requestFocus();
        inputMethodManager.showSoftInput(etReplay, InputMethodManager.SHOW_IMPLICIT);
    }

    private void sendReply() {
        final String content = etReplay.getAbbContent();
        // An empty comment is rejected before the login check, so no login screen opens for it.
        if (TextUtils.isEmpty(content)) {
            Toast.makeText(this, "评论内容不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!checkLogin()) {
            return;
        }
        // Disabled until onAfter runs, to prevent a duplicate send.
        btnReplay.setEnabled(false);
        replyRequest.publishReply(Integer.parseInt(paiId), replyToId, content, 2, "", "",
                DeviceUtil.getDeviceModel(), DeviceUtil.getSystemVersion(), MyApplication.getNetworkName(), "320",
                etReplay.getAtUid(), new ApiResultCallback<SimpleReplyEntity>() {
                    @Override
                    public void onSuccess(SimpleReplyEntity response) {
                        super.onSuccess(response);
                        if (response.getRet() == 0) {
                            Toast.makeText(PaiDetailActivity.this, "评论成功", Toast.LENGTH_SHORT).show();
                            etReplay.setText("");
                            // Reset so the next comment answers the post unless another comment is
                            // tapped first.
                            replyToId = 0;
                            closeReply();
                            // Reloading page 1 brings in the new comment and updated counts, and
                            // replaces any further pages already loaded.
                            page = 1;
                            loadDetail();
                        } else {
                            Toast.makeText(PaiDetailActivity.this, "评论失败", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Request request, Exception e, int errorCode) {
                        super.onError(request, e, errorCode);
                        Toast.makeText(PaiDetailActivity.this, "评论失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                        btnReplay.setEnabled(true);
                    }
                });
    }

    /**
     * The user picked in the contact picker opened by "@" joins the comment as a mention.
     */
    public void onEvent(ContactHeader header) {
        // Events meant for other screens carry a different name and are ignored; only the name
        // passed at the "@" button matches.
        if (header == null || header.getDetail() == null || !PaiDetailActivity.class.getName().equals(header.getName())) {
            return;
        }
        MentionSpan span = new MentionSpan();
        span.setNickname(header.getDetail().getNickname());
        span.setUserId("" + header.getDetail().getUid());
        etReplay.setObject(span);
    }

    private void openUser(int uid) {
        Intent intent = new Intent(this, PersonHomeActivity.class);
        intent.putExtra("uid", "" + uid);
        startActivity(intent);
    }

    private void openImage(int index) {
        ArrayList<AttachesEntity> photos = new ArrayList<>();
        for (CommonAttachEntity attach : detail.getAttaches()) {
            AttachesEntity photo = new AttachesEntity();
            photo.setUrl(attach.getUrl());
            // Uses origin_url as the large image when there is one, otherwise the normal url.
            photo.setBig_url(StringUtils.isEmpty(attach.getOrigin_url()) ? attach.getUrl() : attach.getOrigin_url());
            photo.setWidth(attach.getWidth());
            photo.setHeight(attach.getHeight());
            photos.add(photo);
        }
        Intent intent = new Intent(this, PhotoSeeAndSaveActivity.class);
        intent.putExtra("photo_list", (Serializable) photos);
        intent.putExtra("position", index);
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open comment box and only leaves the screen when none is open.
        if (linReplay.getVisibility() == View.VISIBLE) {
            closeReply();
            return;
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.getBus().unregister(this);
    }

    private int imageCount() {
        return detail == null || detail.getAttaches() == null ? 0 : detail.getAttaches().size();
    }

    /**
     * Header, pictures, the like count, comments, footer.
     */
    private class DetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemCount() {
            // For example, 3 pictures and 5 comments give 1 + 3 + 1 + 5 + 1 = 11 rows: header 0,
            // pictures 1–3, counts 4, comments 5–9, footer 10.
            return detail == null ? 0 : 1 + imageCount() + 1 + replies.size() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            int images = imageCount();
            if (position == 0) {
                return TYPE_HEADER;
            }
            if (position <= images) {
                return TYPE_IMAGE;
            }
            if (position == images + 1) {
                return TYPE_LIKES;
            }
            // With the example above, positions 5 to 9 are comments and position 10 falls through
            // to the footer.
            if (position < getItemCount() - 1) {
                return TYPE_REPLY;
            }
            return TYPE_FOOTER;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(PaiDetailActivity.this);
            switch (viewType) {
                case TYPE_HEADER:
                    return new HeaderHolder(inflater.inflate(R.layout.item_pai_detail_content, parent, false));
                case TYPE_IMAGE:
                    return new ImageHolder(inflater.inflate(R.layout.item_pai_detail_image, parent, false));
                case TYPE_FOOTER:
                    return FooterViewHolder.create(parent);
                default:
                    // The count row and the comment rows share the same holder type; binding sets
                    // up each one differently.
                    return UserRowViewHolder.create(parent);
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            switch (getItemViewType(position)) {
                case TYPE_HEADER: {
                    HeaderHolder header = (HeaderHolder) holder;
                    // Without an author the avatar and name are not bound.
                    if (detail.getAuthor() != null) {
                        final int uid = detail.getAuthor().getUid();
                        ImageLoader2.loadImage(header.avatar, Uri.parse("" + detail.getAuthor().getAvatar()));
                        header.name.setText(detail.getAuthor().getUsername());
                        header.avatar.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                openUser(uid);
                            }
                        });
                    }
                    header.content.setText(TextFormatUtil.formatText(PaiDetailActivity.this, header.content, detail.getContent()));
                    header.address.setVisibility(StringUtils.isEmpty(detail.getAddress()) ? View.GONE : View.VISIBLE);
                    header.address.setText(detail.getAddress());
                    break;
                }
                case TYPE_IMAGE: {
                    // Pictures begin at position 1, so position 1 shows attachment 0.
                    final int index = position - 1;
                    CommonAttachEntity image = detail.getAttaches().get(index);
                    ImageHolder imageHolder = (ImageHolder) holder;
                    int width = getResources().getDisplayMetrics().widthPixels;
                    // The height follows the picture's ratio at full screen width. For example,
                    // 800×600 on a 1080 screen gives 1080 × 600 / 800 = 810. A width of 0 gives a
                    // square.
                    imageHolder.image.getLayoutParams().height = image.getWidth() > 0 ? width * image.getHeight() / image.getWidth() : width;
                    ImageLoader2.loadImage(imageHolder.image, Uri.parse("" + image.getUrl()));
                    imageHolder.image.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openImage(index);
                        }
                    });
                    break;
                }
                case TYPE_LIKES: {
                    UserRowViewHolder row = (UserRowViewHolder) holder;
                    // The count row has no avatar and no click action; rows of this holder type
                    // are reused for comments, which set both again.
                    row.sdvAvatar.setVisibility(View.GONE);
                    row.tvName.setText(detail.getLike_num() + "人赞过  " + detail.getReply_num() + "条评论");
                    row.setContent(null);
                    row.rlRoot.setOnClickListener(null);
                    break;
                }
                case TYPE_REPLY: {
                    // Comments start after the header, the pictures and the count row. In the
                    // example, position 5 − 3 − 2 gives comment 0.
                    final PaiReplyEntity reply = replies.get(position - imageCount() - 2);
                    UserRowViewHolder row = (UserRowViewHolder) holder;
                    row.sdvAvatar.setVisibility(View.VISIBLE);
                    final String name = reply.getUser() == null ? "" : reply.getUser().getUsername();
                    String title = reply.getTo_user() == null ? name : name + " 回复 " + reply.getTo_user().getUsername();
                    row.bindUser(reply.getUser() == null ? null : reply.getUser().getAvatar(), title);
                    row.tvContent.setVisibility(View.VISIBLE);
                    // Comments may span several lines.
                    row.tvContent.setSingleLine(false);
                    row.tvContent.setText(TextFormatUtil.formatText(PaiDetailActivity.this, row.tvContent, reply.getContent()));
                    row.tvTime.setText(reply.getTime());
                    row.sdvAvatar.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (reply.getUser() != null) {
                                openUser(reply.getUser().getUid());
                            }
                        }
                    });
                    row.rlRoot.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Tapping a comment answers it, with the commenter's name in the hint.
                            startReply(reply.getId(), name);
                        }
                    });
                    break;
                }
                default:
                    // When there are no comments and no more pages the footer is hidden; otherwise
                    // it shows footerState, and its retry goes to retryHandler.
                    if (replies.isEmpty() && !hasMore) {
                        ((FooterViewHolder) holder).hide();
                    } else {
                        ((FooterViewHolder) holder).bind(footerState, retryHandler, 0);
                    }
                    break;
            }
        }
    }
}
