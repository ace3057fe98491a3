/*
 * Image post detail built on PaiDetailFragment. initView hides the red packet and publish status
 * views, lets pull-to-refresh call loadDetail, and runs setUpAndLoad with images listed below the
 * content. Each successful load refreshes the like and comment counts and the like icon, and
 * onLoadEnded stops the refresh spinner. onClick handles back, share, like and comment, and
 * comment opens PaiDetailActivity with the same id.
 */
package com.pelmevex.app104275.fragment.pai;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelmevex.app104275.R;
import com.pelmevex.app104275.activity.LoginActivity;
import com.pelmevex.app104275.activity.Pai.PaiDetailActivity;
import com.pelmevex.app104275.api.ForumApi2;
import com.pelmevex.app104275.config.ApiResultCallback;
import com.pelmevex.app104275.entity.SimpleReplyEntity;
import com.pelmevex.app104275.util.UserSession;

/**
 * 图片动态详情：作者、内容、全部图片；底部可以点赞、分享，点评论进入完整的动态详情页写评论。
 * 参数 "id" 是动态 id。
 */
public class PaiDetailImageFragment extends PaiDetailFragment {

    Toolbar toolbar;
    RelativeLayout rlShare;
    RelativeLayout btnFinish;
    SwipeRefreshLayout swiperefreshlayout;
    RecyclerView rv_content;
    RelativeLayout rlPaiDetailLike;
    LinearLayout linBottom;
    RelativeLayout relativeShare;
    TextView paiCommentNum;
    TextView paiZanNum;
    RelativeLayout paiComment;
    ImageView imvComment;
    ImageView imvLike;
    RelativeLayout rlRedPacketHint;
    RelativeLayout rlRedPacket;
    ImageView imvRedPacket;
    ImageView imvShareNew;
    View v_status_bar;
    TextView tv_publish_status;
    ViewStub vb_transparent;

    private ForumApi2<SimpleReplyEntity> likeRequest;

    public static PaiDetailImageFragment newInstance(String id) {
        return withId(new PaiDetailImageFragment(), id);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_pai_detail_image;
    }

    @Override
    protected void initView() {
        toolbar.setContentInsetsAbsolute(0, 0);
        tv_publish_status.setVisibility(View.GONE);
        rlRedPacket.setVisibility(View.GONE);
        rlRedPacketHint.setVisibility(View.GONE);
        swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadDetail();
            }
        });
        // true lists every image below the text, unlike the video page.
        setUpAndLoad(rv_content, true);
    }

    @Override
    protected void onDetailLoaded() {
        showCounts();
    }

    @Override
    protected void onLoadEnded() {
        // This runs after success and failure alike, so the spinner stops even when a refresh
        // fails.
        swiperefreshlayout.setRefreshing(false);
    }

    private void showCounts() {
        // The empty-string prefix turns the int count into text; an int passed to setText would be
        // read as a string resource id.
        paiZanNum.setText("" + detail.getLike_num());
        paiCommentNum.setText("" + detail.getReply_num());
        // The selected state shows the liked icon only when is_liked is 1; any other value shows
        // not liked.
        imvLike.setSelected(detail.getIs_liked() == 1);
    }

    /**
     * 返回、分享、点赞、评论
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_finish:
                getActivity().finish();
                break;
            case R.id.rl_share:
            case R.id.pai_share:
                share();
                break;
            case R.id.rl_pai_detail_like:
                like();
                break;
            case R.id.pai_comment:
            case R.id.ll_write_comment:
                Intent intent = new Intent(context, PaiDetailActivity.class);
                intent.putExtra("id", paiId);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    private void share() {
        if (detail == null) {
            return;
        }
        // The first attachment's URL becomes the share image; with no attachments an empty string
        // is passed.
        share(detail.getAttaches() != null && detail.getAttaches().size() > 0
                ? detail.getAttaches().get(0).getUrl() : "");
    }

    /**
     * 赞或取消赞，成功后更新赞数
     */
    private void like() {
        // A like needs a loaded post, because the toggle below reads and changes detail.
        if (detail == null) {
            return;
        }
        // A user who is not logged in is sent to the login page and no request is made.
        if (!UserSession.getInstance().isLoggedIn()) {
            startActivity(new Intent(context, LoginActivity.class));
            return;
        }
        if (likeRequest == null) {
            likeRequest = new ForumApi2<>();
        }
        // The like button stays disabled until onAfter, so taps during a request cannot send a
        // second toggle.
        rlPaiDetailLike.setEnabled(false);
        likeRequest.likeSide(paiId, 2, new ApiResultCallback<SimpleReplyEntity>() {
            @Override
            public void onSuccess(SimpleReplyEntity response) {
                if (response.getRet() == 0) {
                    // Any non-zero ret leaves the counts unchanged; on success the local flag is
                    // flipped, so a liked post with 10 likes becomes not liked with 9.
                    if (detail.getIs_liked() == 1) {
                        detail.setIs_liked(0);
                        detail.setLike_num(detail.getLike_num() - 1);
                    } else {
                        detail.setIs_liked(1);
                        detail.setLike_num(detail.getLike_num() + 1);
                    }
                    showCounts();
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
                rlPaiDetailLike.setEnabled(true);
            }
        });
    }
}
