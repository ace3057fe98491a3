/*
 * Drives a swipeable dating-card screen. initData checks login, wires DragCardsView to the shared
 * cards list through PaiFriendMeetAdapter, then calls loadCards. The loadCards callback refills
 * cards and toggles the tips, edit-profile, no-data and guide views. Each swipe, by gesture or by
 * the like and dislike buttons, reaches choose, which reports the choice and may start
 * PaiFriendPairActivity. The fields page, seeAgain and loading decide which list request loadCards
 * sends and keep a second request from starting while one is in flight.
 */
package com.pelmevex.app104275.activity.Pai;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelmevex.app104275.R;
import com.pelmevex.app104275.activity.LoginActivity;
import com.pelmevex.app104275.activity.My.EditPersonInfoActivity;
import com.pelmevex.app104275.api.ForumApi2;
import com.pelmevex.app104275.base.BaseActivity;
import com.pelmevex.app104275.config.ApiResultCallback;
import com.pelmevex.app104275.entity.BaseResponseEntity;
import com.pelmevex.app104275.entity.pai.PaiFriendMeetEntity;
import com.pelmevex.app104275.fragment.pai.adapter.PaiFriendMeetAdapter;
import com.pelmevex.app104275.util.AppConfig;
import com.pelmevex.app104275.util.ImageLoader2;
import com.pelmevex.app104275.util.StringUtils;
import com.pelmevex.app104275.util.UserSession;
import com.pelmevex.app104275.wedgit.DragCardsView;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

/**
 * 约会
 * <p>
 * Dating cards of people near the user (meet/view), one on top of the other: swiping right (or ♥)
 * likes, left (or ✕) passes; each choice goes to meet/choice, and a mutual like opens the match
 * screen (PaiFriendPairActivity). When the cards run out the next page is asked for; when there
 * are none left, "再看一遍" shows the people seen before again (meet/view-again). Users without a
 * dating profile are asked to fill one in first (EditPersonInfoActivity). A one-time guide is
 * shown over the first cards.
 */
public class PaiFriendMeetActivity extends BaseActivity {

    /**
     * Written through AppConfig just before the guide is inflated; any non-empty value under this
     * key stops showGuideOnce from showing it again.
     */
    private static final String KEY_GUIDE_SHOWN = "pai_friend_meet_guide_shown";

    /**
     * None of these view fields is assigned in this class; they are used only after
     * ButterKnife.bind(this) in initData, so touching one before that call finds null.
     */
    Toolbar tool_bar;
    RelativeLayout rl_finish;
    DragCardsView mDragCardsView;
    ImageView btn_dislike;
    ImageView btn_like;
    RelativeLayout rl_time;
    TextView tv_time;
    Button btn_again;
    RelativeLayout rl_edit;
    Button btn_edit;
    SimpleDraweeView smv_pai_friend;
    RelativeLayout rl_tips;
    TextView tv_tips;
    RelativeLayout rl_nodata;
    ImageView iv_magnifying_glass;
    ImageView sdw_edit_data;
    ViewStub iv_pai_friend_meet;

    /**
     * Shared with the adapter and read by index in the swipe listener. Each successful load
     * replaces its contents, and its last entry supplies the lastUserId sent with the next
     * getMeetView request.
     */
    private final List<PaiFriendMeetEntity.PaiFriendMeetData.PaiFriendMeetList> cards = new ArrayList<>();
    private PaiFriendMeetAdapter adapter;
    private ForumApi2<PaiFriendMeetEntity> listRequest;
    private ForumApi2<BaseResponseEntity<Integer>> choiceRequest;
    /**
     * Page for the next list request. It starts at 1, goes up by one each time the deck empties,
     * and is reset to 1 by 再看一遍 and by onRestart after a profile edit.
     */
    private int page = 1;
    /**
     * Set only by the 再看一遍 button, after which every load goes to getMeetViewAgain; nothing in
     * this class sets it back to false.
     */
    private boolean seeAgain = false;
    /**
     * Guard against overlapping list requests; set in loadCards and cleared only in the callback's
     * onAfter.
     */
    private boolean loading = false;

    @Override
    protected void initView() {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Content view and bindings come first because every view field used below depends on
        // them; initView does nothing, so this is the only setup.
        setContentView(R.layout.activity_pai_friend_meet);
        ButterKnife.bind(this);
        setSlidrCanBack();
        tool_bar.setContentInsetsAbsolute(0, 0);
        // When not logged in, the screen opens LoginActivity and closes itself; the early return
        // leaves the requests and adapter unset, so nothing after it may run.
        if (!UserSession.getInstance().isLoggedIn()) {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
            return;
        }
        listRequest = new ForumApi2<>();
        choiceRequest = new ForumApi2<>();
        adapter = new PaiFriendMeetAdapter(this, cards);
        mDragCardsView.setAdapter(adapter);
        mDragCardsView.setCardSwipeListener(new DragCardsView.CardSwipeListener() {
            @Override
            public void onCardSwiped(int position, boolean toRight) {
                // position indexes the shared cards list, so that list must still hold the deck
                // the card view is showing.
                choose(cards.get(position), position, toRight);
            }

            @Override
            public void onCardsEmpty() {
                // When the deck is exhausted the next page is requested: after page 1, page
                // becomes 2 and loadCards sends the last user id of the old deck, which is still
                // in cards at that point.
                page++;
                loadCards();
            }
        });
        ImageLoader2.loadImage(smv_pai_friend, Uri.parse("" + UserSession.getInstance().getFaceUrl()));
        initListeners();
        // Shows the loading view before the first request; the success callback dismisses it.
        loadingView.showLoading(false);
        loadCards();
    }

    private void initListeners() {
        rl_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btn_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The buttons only trigger the card view's own swipe, so a button choice reaches
                // choose through the same onCardSwiped path as a gesture.
                mDragCardsView.swipeRight();
            }
        });
        btn_dislike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDragCardsView.swipeLeft();
            }
        });
        btn_again.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switches to the view-again list from its first page, showing the loading view
                // again while the empty deck is replaced.
                seeAgain = true;
                page = 1;
                loadingView.showLoading(false);
                loadCards();
            }
        });
        // One listener serves both the edit button and the edit image; onRestart reloads if the
        // user comes back while the edit panel is still visible.
        View.OnClickListener editListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(PaiFriendMeetActivity.this, EditPersonInfoActivity.class));
            }
        };
        btn_edit.setOnClickListener(editListener);
        sdw_edit_data.setOnClickListener(editListener);
    }

    private void loadCards() {
        // A call made while a request is in flight is dropped; the retry listener and onRestart
        // depend on onAfter having cleared the flag.
        if (loading) {
            return;
        }
        loading = true;
        ApiResultCallback<PaiFriendMeetEntity> callback = new ApiResultCallback<PaiFriendMeetEntity>() {
            @Override
            public void onSuccess(PaiFriendMeetEntity response) {
                super.onSuccess(response);
                loadingView.dismissLoadingView();
                // A non-zero ret or a missing data object shows the failed view with that code and
                // leaves cards untouched.
                if (response.getRet() != 0 || response.getData() == null) {
                    showFailed(response.getRet());
                    return;
                }
                PaiFriendMeetEntity.PaiFriendMeetData data = response.getData();
                if (!StringUtils.isEmpty(data.getTips())) {
                    rl_tips.setVisibility(View.VISIBLE);
                    tv_tips.setText(data.getTips());
                } else {
                    rl_tips.setVisibility(View.GONE);
                }
                // is_join other than 1 means the profile must be filled in first: the edit panel
                // stays up and the deck is not replaced.
                if (data.getIs_join() != 1) {
                    rl_edit.setVisibility(View.VISIBLE);
                    return;
                }
                rl_edit.setVisibility(View.GONE);
                // The new page replaces the deck instead of appending, and setAdapter is called
                // again so the card view rebuilds from the refilled list.
                cards.clear();
                if (data.getList() != null) {
                    cards.addAll(data.getList());
                }
                mDragCardsView.setAdapter(adapter);
                // An empty page shows the no-data panel holding the 再看一遍 button; the guide is
                // offered only when there is at least one card.
                if (cards.isEmpty()) {
                    rl_nodata.setVisibility(View.VISIBLE);
                } else {
                    rl_nodata.setVisibility(View.GONE);
                    showGuideOnce();
                }
            }

            @Override
            public void onError(Request request, Exception e, int errorCode) {
                super.onError(request, e, errorCode);
                showFailed(errorCode);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // This is the only place loading is reset, so loadCards stays blocked until this
                // runs.
                loading = false;
            }
        };
        // Taken from the deck about to be replaced: if the deck ends with user 42, the next
        // getMeetView carries 42, and it carries 0 when the list is empty. The view-again request
        // takes only the page.
        int lastUserId = cards.isEmpty() ? 0 : cards.get(cards.size() - 1).getUser_id();
        if (seeAgain) {
            listRequest.getMeetViewAgain(page, callback);
        } else {
            listRequest.getMeetView(page, lastUserId, callback);
        }
    }

    private void showFailed(int code) {
        // Each failure registers the retry listener again; a tap shows loading and repeats
        // loadCards with the same page and mode.
        loadingView.showFailed(code);
        loadingView.setOnFailedClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingView.showLoading(false);
                loadCards();
            }
        });
    }

    private void showGuideOnce() {
        // The flag is written before inflating, so the guide appears only once even if the user
        // leaves without dismissing it. The check also keeps ViewStub.inflate from being called a
        // second time.
        if (AppConfig.getInstance().getString(KEY_GUIDE_SHOWN, "").length() > 0) {
            return;
        }
        AppConfig.getInstance().putString(KEY_GUIDE_SHOWN, "1");
        final View guide = iv_pai_friend_meet.inflate();
        guide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                guide.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Reports a like (type 1) or a pass (type 2); a mutual like opens the match screen.
     */
    private void choose(final PaiFriendMeetEntity.PaiFriendMeetData.PaiFriendMeetList card, int position, final boolean like) {
        // The arguments are the card's user id, choice type 1 for a like or 2 for a pass, a
        // constant 1, and the card's position in the deck.
        choiceRequest.chooseMeet(card.getUser_id(), like ? 1 : 2, 1, position, new ApiResultCallback<BaseResponseEntity<Integer>>() {
            @Override
            public void onSuccess(BaseResponseEntity<Integer> response) {
                super.onSuccess(response);
                // A non-zero ret shows the server's text as a toast; the card stays swiped either
                // way.
                if (response.getRet() != 0) {
                    Toast.makeText(PaiFriendMeetActivity.this, response.getText(), Toast.LENGTH_SHORT).show();
                    return;
                }
                // Only a like answered with data 1 opens the match screen; null data or any other
                // value does nothing. The extras copy the card's profile fields under these keys.
                if (like && response.getData() != null && response.getData() == 1) {
                    Intent intent = new Intent(PaiFriendMeetActivity.this, PaiFriendPairActivity.class);
                    intent.putExtra("uid", card.getUser_id());
                    intent.putExtra("is_join", 1);
                    intent.putExtra("user_name", card.getUser_name());
                    intent.putExtra("user_avater", card.getUser_avatar());
                    intent.putExtra("age", card.getAge());
                    intent.putExtra("distance", card.getDistance());
                    intent.putExtra("height", card.getHeight());
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // back from filling in the dating profile
        if (rl_edit.getVisibility() == View.VISIBLE) {
            // A visible edit panel means the profile may now be filled in, so the first page is
            // requested again; the seeAgain mode is kept as it was.
            page = 1;
            loadCards();
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes the screen directly instead of calling super.onBackPressed.
        finish();
    }
}
