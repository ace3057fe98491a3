/*
 * Lets the user choose who may see their listing and over which time range, set a second
 * three-option setting, and open the block list. initData inflates and binds the layout and builds
 * the progress dialog. clearCurrentActivity then fetches the current settings, and loadGlobalAd
 * attaches the click handlers. Each tap in onClick sends one update with a fixed code pair, and
 * the check marks move only after the reply reports success. The screen therefore always shows the
 * last confirmed state, not the last tapped one.
 */
package com.pelmevex.app104275.activity.My;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelmevex.app104275.R;
import com.pelmevex.app104275.api.UserApi2;
import com.pelmevex.app104275.base.BaseActivity;
import com.pelmevex.app104275.config.ApiResultCallback;
import com.pelmevex.app104275.entity.SettingPrivacyEntity;
import com.pelmevex.app104275.entity.my.PrivateStatusEntity;
import com.squareup.okhttp.Request;

/**
 * 说明: 个人设置-谁可以看
 */
public class SetPrivateInfoActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The view fields below are assigned by ButterKnife.bind in initData; they are null before
     * that call and must not be touched earlier.
     */
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_black_list)
    TextView tvBlackList;
    @BindView(R.id.tv_all_user)
    TextView tvAllUser;//全频用户
    @BindView(R.id.tv_login)
    TextView tvLogin;//登录用户
    @BindView(R.id.tv_follow_fans)
    TextView tvFollowFans;//关注粉丝
    @BindView(R.id.tv_follow)
    TextView tvFollow;
    @BindView(R.id.tv_self)
    TextView tvSelf;
    /**
     * The four time-range rows; the codes onClick sends for them are ten days 3, one month 2, half
     * year 1 and time all 0.
     */
    @BindView(R.id.tv_ten_day)
    TextView tvTenDay;
    @BindView(R.id.tv_one_month)
    TextView tvOneMonth;

    @BindView(R.id.tv_half_year)
    TextView tvHalfYear;
    @BindView(R.id.tv_time_all)
    TextView tvTimeAll;
    @BindView(R.id.btn_back)
    RelativeLayout btnBack;
    /**
     * Rows of the second setting, coded 0, 1 and 2 in onClick and showPrivacyCheck; each row has a
     * matching check image below.
     */
    @BindView(R.id.rl_friend_open)
    RelativeLayout rlFriendOpen;
    @BindView(R.id.rl_friend_only)
    RelativeLayout rlFriendOnly;
    @BindView(R.id.rl_friend_private)
    RelativeLayout rlFriendPrivate;
    @BindView(R.id.imv_check_open)
    ImageView imvCheckOpen;
    @BindView(R.id.imv_check_friend)
    ImageView imvCheckFriend;
    @BindView(R.id.imv_check_private)
    ImageView imvCheckPrivate;
    /**
     * Container for those rows; handleStatus shows it for join status 1 or 2 and hides it for 0.
     */
    @BindView(R.id.ll_friend)
    LinearLayout llFriend;
    /**
     * Separate request objects for writes and for the initial read; both are created in initData
     * before any call uses them.
     */
    private UserApi2<SettingPrivacyEntity> settingRequest;
    private UserApi2<PrivateStatusEntity> statusRequest;
    /**
     * Last confirmed codes for the two settings, written by the status reply and by each
     * successful update; 0 until the reply arrives.
     */
    private int whoCanSee;//谁可以看
    private int timeRange;//时间范围
    /**
     * Spinner shown from onBefore to onAfter of each update request, covering the screen while the
     * request runs.
     */
    private ProgressDialog progressDialog;

    @Override
    protected void initView() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The layout must be set before ButterKnife.bind, which looks the bound views up in it;
        // binding first would fail on missing ids.
        setContentView(R.layout.activity_set_private_info);
        setSlidrCanBack();
        ButterKnife.bind(this);
        // Drops the toolbar's default start and end insets so its content reaches the edges.
        toolbar.setContentInsetsAbsolute(0, 0);
        settingRequest = new UserApi2<>();
        statusRequest = new UserApi2<>();
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("设置中...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // Starts the status fetch and then wires the listeners; both need the bound views and the
        // dialog created above.
        clearCurrentActivity();
        loadGlobalAd();

    }

    /**
     * Fetches the current settings and paints them; loadGlobalAd also uses it as the retry action
     * of the loading view's failure state.
     */
    private void clearCurrentActivity() {
        if (loadingView != null) {
            loadingView.showLoading(false);
        }
        statusRequest.getPrivacyList(new ApiResultCallback() {

            @Override
            public void onSuccess(Object object) {
                handleStatus((PrivateStatusEntity) object);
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
            public void onError(Request request, Exception e, int errorCode) {
                // On a transport error the loading view switches to its failure state with the
                // error code; tapping it calls this method again.
                loadingView.showFailed(false, errorCode);
            }

            public void handleStatus(PrivateStatusEntity entity) {
                super.onSuccess(entity);

                try {
                    // ret 0 means the read succeeded; any other ret is passed to the failure view
                    // as its code, the same way as a transport error.
                    if (entity.getRet() == 0) {
                        loadingView.dismissLoadingView();
                        // Each setting is highlighted and then stored; a code outside the known
                        // cases clears every check mark in its group through the default branches.
                        highlightWhoCanSee(entity.getData().getUser_list_who());
                        whoCanSee = entity.getData().getUser_list_who();
                        highlightTimeRange(entity.getData().getUser_list_how_long());
                        timeRange = entity.getData().getUser_list_how_long();
                        // Join status 1 or 2 shows the extra section with its current check, and 0
                        // hides it; any other value leaves the section's visibility unchanged.
                        if (entity.getData().getJoin_status_me() == 1 || entity.getData().getJoin_status_me() == 2) {
                            llFriend.setVisibility(View.VISIBLE);
                            showPrivacyCheck(entity.getData().getPrivacy_status());
                        } else if (entity.getData().getJoin_status_me() == 0) {
                            llFriend.setVisibility(View.GONE);
                        }

                    } else {
                        loadingView.showFailed(false, entity.getRet());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }


        });
    }

    /**
     * 设置：谁可以看，时间范围
     */
    private void updatePrivacy(final int type, final int rating_value) {
        // type 0 updates who-can-see and type 1 the time range, with rating_value as the code in
        // that group. Example: tapping one month calls updatePrivacy(1, 2); on success timeRange
        // becomes 2 and only tvOneMonth is checked.
        settingRequest.setHomePagePrivacy(type, rating_value, new ApiResultCallback() {

            @Override
            public void onSuccess(Object object) {
                handleResult((SettingPrivacyEntity) object);
            }

            @Override
            public void onBefore(Request request) {
                // The dialog opens before sending and onAfter dismisses it, so the screen behind
                // it is covered while the update is in flight.
                progressDialog.show();
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                progressDialog.dismiss();
                super.onAfter();
            }

            @Override
            public void onError(Request request, Exception e, int errorCode) {

            }

            public void handleResult(SettingPrivacyEntity entity) {
                super.onSuccess(entity);
                try {
                    // The UI and the stored code change only when ret is 0 and the data flag
                    // reports success; otherwise the previous check stays.
                    if (entity.getRet() == 0 && entity.getData().isIs_success()) {
                        // type and rating_value are captured from the call, so the reply is
                        // applied to the group and code that were actually sent.
                        if (type == 0) {
                            whoCanSee = rating_value;
                            highlightWhoCanSee(whoCanSee);
                        } else if (type == 1) {
                            timeRange = rating_value;
                            highlightTimeRange(timeRange);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }


        });
    }

    /**
     * 设置是否对圈友开放
     */
    private void updateFriendPrivacy(final int data) {
        // Sends the chosen code (0, 1 or 2) and, on ret 0, moves the check image to it. Unlike
        // updatePrivacy, it reads no success flag and stores no field.
        settingRequest.setPrivacyStatus(data, new ApiResultCallback() {

            @Override
            public void onSuccess(Object object) {
                handleResult((SettingPrivacyEntity) object);
            }

            @Override
            public void onBefore(Request request) {
                progressDialog.show();
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                progressDialog.dismiss();
                super.onAfter();
            }

            public void handleResult(SettingPrivacyEntity entity) {
                super.onSuccess(entity);

                try {
                    if (entity.getRet() == 0) {
                        showPrivacyCheck(data);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

    }

    /**
     * Makes this activity the click handler of every tappable row, so onClick can dispatch by id.
     * It also points the loading view's failure tap at the status fetch.
     */
    private void loadGlobalAd() {
        btnBack.setOnClickListener(this);
        tvBlackList.setOnClickListener(this);
        tvAllUser.setOnClickListener(this);
        tvLogin.setOnClickListener(this);
        tvFollowFans.setOnClickListener(this);
        tvFollow.setOnClickListener(this);
        tvSelf.setOnClickListener(this);
        tvTenDay.setOnClickListener(this);
        tvOneMonth.setOnClickListener(this);
        tvHalfYear.setOnClickListener(this);
        tvTimeAll.setOnClickListener(this);
        rlFriendOpen.setOnClickListener(this);
        rlFriendOnly.setOnClickListener(this);
        rlFriendPrivate.setOnClickListener(this);
        loadingView.setOnFailedClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearCurrentActivity();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back closes the screen directly; nothing waits to be saved, because each choice is sent
        // when tapped.
        finish();
    }

    @Override
    public void onClick(View v) {
        // Each row maps to a fixed (type, code) pair. Who-can-see codes rise from tv_all_user (0)
        // to tv_self (4), while time-range codes fall from tv_ten_day (3) to tv_time_all (0),
        // matching highlightTimeRange.
        switch (v.getId()) {
            case R.id.tv_black_list:
                startActivity(new Intent(this, BlackListActivity.class));
                break;
            case R.id.btn_back:
                finish();
                break;
            case R.id.tv_all_user:
                updatePrivacy(0, 0);
                break;
            case R.id.tv_login:
                updatePrivacy(0, 1);

                break;
            case R.id.tv_follow_fans:
                updatePrivacy(0, 2);
                break;
            case R.id.tv_follow:
                updatePrivacy(0, 3);
                break;
            case R.id.tv_self:
                updatePrivacy(0, 4);
                break;
            case R.id.tv_ten_day:
                updatePrivacy(1, 3);
                break;
            case R.id.tv_one_month:
                updatePrivacy(1, 2);
                break;
            case R.id.tv_half_year:
                updatePrivacy(1, 1);
                break;
            case R.id.tv_time_all:
                updatePrivacy(1, 0);
                break;
            case R.id.rl_friend_open:
                updateFriendPrivacy(0);
                break;
            case R.id.rl_friend_only:
                updateFriendPrivacy(1);
                break;
            case R.id.rl_friend_private:
                updateFriendPrivacy(2);
                break;
        }
    }

    /**
     * Checks exactly one of the five who-can-see rows for codes 0 to 4 and clears the rest; any
     * other code clears all five.
     */
    private void highlightWhoCanSee(int type) {
        switch (type) {
            case 0:
                setCheckDrawable(tvAllUser, true);
                setCheckDrawable(tvLogin, false);
                setCheckDrawable(tvFollowFans, false);
                setCheckDrawable(tvFollow, false);
                setCheckDrawable(tvSelf, false);
                break;
            case 1:
                setCheckDrawable(tvAllUser, false);
                setCheckDrawable(tvLogin, true);
                setCheckDrawable(tvFollowFans, false);
                setCheckDrawable(tvFollow, false);
                setCheckDrawable(tvSelf, false);
                break;
            case 2:
                setCheckDrawable(tvAllUser, false);
                setCheckDrawable(tvLogin, false);
                setCheckDrawable(tvFollowFans, true);
                setCheckDrawable(tvFollow, false);
                setCheckDrawable(tvSelf, false);
                break;
            case 3:
                setCheckDrawable(tvAllUser, false);
                setCheckDrawable(tvLogin, false);
                setCheckDrawable(tvFollowFans, false);
                setCheckDrawable(tvFollow, true);
                setCheckDrawable(tvSelf, false);
                break;
            case 4:
                setCheckDrawable(tvAllUser, false);
                setCheckDrawable(tvLogin, false);
                setCheckDrawable(tvFollowFans, false);
                setCheckDrawable(tvFollow, false);
                setCheckDrawable(tvSelf, true);
                break;
            default:
                setCheckDrawable(tvAllUser, false);
                setCheckDrawable(tvLogin, false);
                setCheckDrawable(tvFollowFans, false);
                setCheckDrawable(tvFollow, false);
                setCheckDrawable(tvSelf, false);
                break;
        }
    }

    /**
     * Same for the time range with the reversed mapping: 0 checks tvTimeAll and 3 checks tvTenDay;
     * any other code clears all four.
     */
    private void highlightTimeRange(int type) {
        switch (type) {
            case 0:
                setCheckDrawable(tvTenDay, false);
                setCheckDrawable(tvOneMonth, false);
                setCheckDrawable(tvHalfYear, false);
                setCheckDrawable(tvTimeAll, true);
                break;
            case 1:
                setCheckDrawable(tvTenDay, false);
                setCheckDrawable(tvOneMonth, false);
                setCheckDrawable(tvHalfYear, true);
                setCheckDrawable(tvTimeAll, false);
                break;
            case 2:
                setCheckDrawable(tvTenDay, false);
                setCheckDrawable(tvOneMonth, true);
                setCheckDrawable(tvHalfYear, false);
                setCheckDrawable(tvTimeAll, false);
                break;
            case 3:
                setCheckDrawable(tvTenDay, true);
                setCheckDrawable(tvOneMonth, false);
                setCheckDrawable(tvHalfYear, false);
                setCheckDrawable(tvTimeAll, false);
                break;
            default:
                setCheckDrawable(tvTenDay, false);
                setCheckDrawable(tvOneMonth, false);
                setCheckDrawable(tvHalfYear, false);
                setCheckDrawable(tvTimeAll, false);
                break;
        }
    }

    /**
     * Shows only the check image for code 0, 1 or 2 and hides the other two; any other code hides
     * all three.
     */
    private void showPrivacyCheck(int type) {
        switch (type) {
            case 0:
                imvCheckOpen.setVisibility(View.VISIBLE);
                imvCheckFriend.setVisibility(View.GONE);
                imvCheckPrivate.setVisibility(View.GONE);
                break;
            case 1:
                imvCheckOpen.setVisibility(View.GONE);
                imvCheckFriend.setVisibility(View.VISIBLE);
                imvCheckPrivate.setVisibility(View.GONE);
                break;
            case 2:
                imvCheckOpen.setVisibility(View.GONE);
                imvCheckFriend.setVisibility(View.GONE);
                imvCheckPrivate.setVisibility(View.VISIBLE);
                break;
            default:
                imvCheckOpen.setVisibility(View.GONE);
                imvCheckFriend.setVisibility(View.GONE);
                imvCheckPrivate.setVisibility(View.GONE);
                break;
        }
    }

    private void setCheckDrawable(TextView textView, boolean isShow) {
        if (isShow) {
            // A fresh drawable is loaded on every call. setCompoundDrawables draws nothing without
            // bounds, so the bounds are first set to the drawable's minimum size.
            Drawable drawable = ContextCompat.getDrawable(context, R.mipmap.icon_private_check);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            // The mark goes in the right slot; passing null for the other sides clears anything
            // drawn there.
            textView.setCompoundDrawables(null, null, drawable, null);
        } else {
            // Clearing all four slots removes the check mark.
            textView.setCompoundDrawables(null, null, null, null);
        }
    }
}
