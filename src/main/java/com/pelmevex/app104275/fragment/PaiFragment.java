/*
 * Builds a feed screen whose scrollable header holds an auto-cycling ad banner, a block of
 * shortcut entries, a horizontal recommended-topics row and a horizontal hot row, all above a
 * two-tab pager of feed lists. init() wires the views and listeners, then getData asks ForumApi2
 * for the recommend data. On page 1 the callback fills the header rows, posts the entity on the
 * app bus and recomputes the header height that ScrollableLayout scrolls over. Pull-to-refresh,
 * logout and OffsetHolder events, and a scroll-to-top that lands at offset 0, all reload through
 * refreshListener, which resets page and offset. onResume and upload events recount pending video
 * uploads from the local database to drive an upload badge, and the bus registration made in
 * initListeners is undone in onDestroy.
 */
package com.pelmevex.app104275.fragment;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.activeandroid.query.Select;
import com.pelmevex.app104275.MainTabActivity;
import com.pelmevex.app104275.MyApplication;
import com.pelmevex.app104275.R;
import com.pelmevex.app104275.api.ForumApi2;
import com.pelmevex.app104275.activity.Chat.RadarActivity;
import com.pelmevex.app104275.activity.LoginActivity;
import com.pelmevex.app104275.activity.Pai.PaiFriendActivity;
import com.pelmevex.app104275.activity.Pai.PaiFriendMeetActivity;
import com.pelmevex.app104275.activity.Pai.PaiNearActivity;
import com.pelmevex.app104275.activity.Pai.PaiPublishActivity;
import com.pelmevex.app104275.activity.Pai.PaiSubscribeActivity;
import com.pelmevex.app104275.activity.Pai.PaiTopicActivity;
import com.pelmevex.app104275.activity.Pai.New_Pai_WeekorMonthHotWithChooseActivity;
import com.pelmevex.app104275.activity.Pai.UploadVideoActivity;
import com.pelmevex.app104275.activity.Setting.ManagerAccountActivity;
import com.pelmevex.app104275.activity.video.RecordVideoActivity;
import com.pelmevex.app104275.config.AppConstants;
import com.pelmevex.app104275.config.ApiResultCallback;
import com.pelmevex.app104275.base.RetainLazyFragment;
import com.pelmevex.app104275.data.LogoutEvent;
import com.pelmevex.app104275.data.OffsetHolder;
import com.pelmevex.app104275.data.PaiRecommendHolder;
import com.pelmevex.app104275.data.upload.UploadPaiSuccessEvent;
import com.pelmevex.app104275.data.upload.UploadProgress;
import com.pelmevex.app104275.entity.pai.PaiRecommendEntity;
import com.pelmevex.app104275.entity.pai.Pai_PublishEntity;
import com.pelmevex.app104275.fragment.adapter.TopAdPagerAdapter;
import com.pelmevex.app104275.fragment.adapter.TodayHotAdapter;
import com.pelmevex.app104275.fragment.adapter.RecommendTopicAdapter;
import com.pelmevex.app104275.fragment.pai.adapter.PaiPagerAdapter;
import com.pelmevex.app104275.service.UpLoadService;
import com.pelmevex.app104275.util.AppConfig;
import com.pelmevex.app104275.util.StringUtils;
import com.pelmevex.app104275.util.UserSession;
import com.pelmevex.app104275.util.ScreenUtil;
import com.pelmevex.app104275.util.FileUtil;
import com.pelmevex.app104275.util.ImageLoader2;
import com.pelmevex.app104275.util.UrlOpener;
import com.pelmevex.app104275.util.AppConfig2;
import com.pelmevex.app104275.util.LogUtil;
import com.pelmevex.app104275.wedgit.CircleIndicator;
import com.pelmevex.app104275.wedgit.CyclePaiViewPager;
import com.pelmevex.app104275.wedgit.DoubleTapTextView;
import com.pelmevex.app104275.wedgit.PagerSlidingTabStrip;
import com.pelmevex.app104275.wedgit.PaiViewPager;
import com.pelmevex.app104275.wedgit.PublishChoiceDialog;
import com.facebook.drawee.view.SimpleDraweeView;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

import ru.noties.scrollable.CanScrollVerticallyDelegate;
import ru.noties.scrollable.ScrollableLayout;

/**
 * The header views bound below are summed by getHeaderHeight, so any change to their visibility
 * must be followed by resetHeaderHeight to keep the scroll range right.
 */
public class PaiFragment extends RetainLazyFragment {

    @BindView(R.id.tv_day_hot_top)
    RelativeLayout rlDayHotTop;
    @BindView(R.id.rv_hot)
    RecyclerView rvHot;
	@BindView(R.id.iv_pai)
	SimpleDraweeView imv_pai;
	@BindView(R.id.pai_tvPai)
	DoubleTapTextView tvPai;
	@BindView(R.id.sdv_icon_pai)
	SimpleDraweeView sdv_icon_pai;

    @BindView(R.id.paifragment_tool_bar)
    Toolbar paifragment_tool_bar;
    @BindView(R.id.tab_layout)
    PagerSlidingTabStrip tabLayout;
    @BindView(R.id.container_view_pager)
    PaiViewPager viewPager;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.tv_recommend_topic_top)
    RelativeLayout rlRecommendTopicTop;
    @BindView(R.id.rv_topic)
    RecyclerView rvTopic;
    @BindView(R.id.ll_block)
    LinearLayout llBlock;
    @BindView(R.id.rl_btn_my_story)
    RelativeLayout rlBlockTopic;
    @BindView(R.id.rl_btn_my_circles)
    RelativeLayout rlBlockFriend;
    @BindView(R.id.rl_btn_follow_publics)
    RelativeLayout rlBlockNearby;

    @BindView(R.id.rv_pai_upload)
    RelativeLayout rlUpload;
    @BindView(R.id.tv_pai_upload)
    TextView tvUploadSize;
    @BindView(R.id.divider_tab)
    View dividerTab;
    @BindView(R.id.divider_recommend)
    View dividerRecommend;

    @BindView(R.id.ll_recommend_topic)
    LinearLayout llRecommendTopic;
    @BindView(R.id.ll_recommend_hot)
    LinearLayout llRecommendHot;

    @BindView(R.id.tab_hold)
    View tabHold;
    @BindView(R.id.sl_root)
    ScrollableLayout slRoot;
    @BindView(R.id.view_pager_ad)
    CyclePaiViewPager cycleViewPager;
    @BindView(R.id.rl_ad)
    RelativeLayout rlAd;
    @BindView(R.id.indicator_viewpager)
    CircleIndicator indicator;

	@BindView(R.id.rl_btn_talent)
	RelativeLayout rlBlockTalent;

    @BindView(R.id.ll_header)
    LinearLayout llHeader;
    @BindView(R.id.ll_header_container)
    LinearLayout llHeaderContainer;
    @BindView(R.id.rl_block_meet)
    RelativeLayout rl_block_meet;
    @BindView(R.id.imv_red_point)
    ImageView imvRedPoint;
    @BindView(R.id.rl_block)
    View dividerBlock;

    /**
     * Built by initTabTitles before initViewPager hands it to PaiPagerAdapter; index 0 and index 1
     * are the two tabs that the scroll-to-top methods address by position.
     */
    private List<String> tabTitles;
    private PaiPagerAdapter pagerAdapter;

    /**
     * Created in init before the first getData call, which dereferences it.
     */
    private ForumApi2<PaiRecommendEntity> recommendPresenter;
    TopAdPagerAdapter adAdapter;
    private RecommendTopicAdapter topicAdapter;
    private TodayHotAdapter hotAdapter;

    /**
     * Starts at 1, and refreshListener sets it back to 1. handleRecommend fills the header only
     * when the page it was called with equals 1, and the retry click handlers re-read this field
     * rather than the captured argument.
     */
    private int page = 1;
    /**
     * Sent with page on each request and reset to 0 by refreshListener.
     */
    private int offset;
    
    /**
     * Checked one by one in startRecordVideo on Android 6.0 and later; any that are not yet
     * granted go into missingPermissions, which is cleared on each call so repeated taps do not
     * pile up duplicates.
     */
    private String[] permissions = {android.Manifest.permission.CAMERA, android.Manifest.permission.RECORD_AUDIO, android.Manifest.permission.WRITE_EXTERNAL_STORAGE};
	private List<String> missingPermissions = new ArrayList<>();

    /**
     * Assigned in initSwipeRefresh; besides the pull gesture, the logout and OffsetHolder handlers
     * and both scroll-to-top methods call onRefresh on it directly to force a full reload.
     */
    private SwipeRefreshLayout.OnRefreshListener refreshListener;

	@Override
	public void initData() {
	}

	/**
	 * 再次点本地圈标签：回到顶部并刷新
	 */
	@Override
	public void initView() {
		// Re-selecting the tab reuses scrollToTopAndRefresh, which returns early while slRoot or
		// swipeRefreshLayout is still unbound.
		scrollToTopAndRefresh();
	}

	@Override
	public void initListener() {
	}

	/**
	 * Loading starts from init instead, so this hook does no work.
	 */
	@Override
	public void lazyLoad() {
	}

	@Override
	protected void init() {
        ButterKnife.bind(getActivity());

        // Registers this fragment on the app bus and attaches the toolbar handlers; setIcon then
        // needs sdv_icon_pai to load the avatar or the default icon.
        initListeners();
        setIcon();

        // Must exist before getData runs at the end of init.
        recommendPresenter = new ForumApi2<>();

        // Shows a loading state, pushed down 50dp, until handleRecommend dismisses it or an error
        // replaces it with a failure view.
        if (loadingView != null) {
            loadingView.setPaddingTop(ScreenUtil.dp2px(context, 50.0F));
            loadingView.showLoading(false);
        }

        // initScrollableLayout sizes the header from the layout's initial visibility;
        // handleRecommend calls resetHeaderHeight again once the data-driven rows are shown or
        // hidden. initTabTitles must run before initViewPager because the adapter takes the
        // titles.
        initScrollableLayout();
        initSwipeRefresh();
        initAd();
        initBlock();
        initRecommendTopic();
        initDayHot();
        initTabTitles();
        initViewPager();
		// The first load asks for page 1 (the header rows) with offset 0.
		getData(page, offset);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_pai;
    }

    public void resetView() {
    }

    private void initListeners() {
        MyApplication.getBus().register(this);

        paifragment_tool_bar.setContentInsetsAbsolute(0, 0);

		// Logged-in users who pass ScreenUtil.checkPermission(context, 2) get a dialog whose first
		// listener starts video recording and whose second opens PaiPublishActivity; each choice
		// dismisses the dialog. Guests are sent to LoginActivity.
		imv_pai.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (UserSession.getInstance().isLoggedIn()) {
                    if (!ScreenUtil.checkPermission(context, 2)) {
                        return;
                    }
                    final PublishChoiceDialog dialog = new PublishChoiceDialog(context);

                    dialog.setOnClickListeners(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            startRecordVideo();
                            dialog.dismiss();
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent startIntent = new Intent(context, PaiPublishActivity.class);
                            startActivity(startIntent);
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
				} else {
					Intent intent = new Intent(context, LoginActivity.class);
					startActivity(intent);
				}
			}
		});
        tvPai.setText(R.string.pai_name);
        // A double tap on the title scrolls the header back to the top and reloads it, or stops
        // the current tab's page if the header is fully collapsed.
        tvPai.setOnDoubleTapListener(new DoubleTapTextView.OnDoubleTapListener() {
            @Override
            public void onDoubleTap() {
                doubleTapScrollToTopAndRefresh();
            }
        });

		// The long press skips the choice dialog and opens PaiPublishActivity in text mode, using
		// the two extras below. Returning false when the permission check fails leaves the press
		// unconsumed; in every other case it returns true so the gesture counts as handled.
		imv_pai.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View view) {
				if (UserSession.getInstance().isLoggedIn()) {
                    if (!ScreenUtil.checkPermission(context, 2)) {
                        return false;
                    }
                    //进入直接选择文本
                    Intent startIntent = new Intent(context, PaiPublishActivity.class);
                    startIntent.putExtra("long_click_publish_text",true);
                    startIntent.putExtra("need_start_photo_select_activity",false);

                    LogUtil.d("onLongClick_Pai","longClick pai publish text...");
                    startActivity(startIntent);
				} else {
					Intent intent = new Intent(context, LoginActivity.class);
					startActivity(intent);
				}
				return true;
			}
		});

        // The tap casts the host to MainTabActivity, so this fragment only works inside that
        // activity.
        sdv_icon_pai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MainTabActivity) getActivity()).showshawdon();//显示滑动菜单
            }

        });

        // Opens account management only for logged-in users, but consumes the long press either
        // way.
        sdv_icon_pai.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (UserSession.getInstance().isLoggedIn()) {
                    Intent intent = new Intent(context, ManagerAccountActivity.class);//多帐号管理
                    context.startActivity(intent);
                }
                return true;
            }
        });

        // The upload badge is shown by checkUploadState only while uploads are pending; a tap
        // opens the upload list.
        rlUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(context, UploadVideoActivity.class));
            }
        });
	}

    /**
     * Called from init and from every onResume, so the avatar follows login and logout made
     * elsewhere. Logged-in users get their face URL with the tint cleared. Concatenating onto ""
     * turns a null URL into the text "null" instead of throwing. Logged-out users get a bundled
     * resource by numeric id, tinted with color_top_icon_tint.
     */
    private void setIcon() {
        if (UserSession.getInstance().isLoggedIn()) {
            if (sdv_icon_pai == null) {
                LogUtil.d("PaiFragment_setIcon", "setIcon is null");

            } else {
                LogUtil.d("PaiFragment_setIcon", "setIcon not null");
                try {
                    ImageLoader2.loadImage(sdv_icon_pai, Uri.parse(""+UserSession.getInstance().getFaceUrl()));
                    sdv_icon_pai.setColorFilter(null);
                }catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        } else {
            if (sdv_icon_pai != null) {
                String uri = "res:///2131493244";
                ImageLoader2.loadImage(sdv_icon_pai, Uri.parse(uri));
                sdv_icon_pai.setColorFilter(ContextCompat.getColor(context, R.color.color_top_icon_tint));
            }
        }


    }

    /**
     * ScrollableLayout asks this delegate whether the content below the header can scroll, and the
     * answer is whether the current tab's page reports ready. pagerAdapter is assigned later in
     * init, and the delegate only reads it when it is called.
     */
    private void initScrollableLayout() {
        resetHeaderHeight();
        slRoot.setCanScrollVerticallyDelegate(new CanScrollVerticallyDelegate() {
            @Override
            public boolean canScrollVertically(int direction) {
                return pagerAdapter.isPageReady(viewPager.getCurrentItem());
            }
        });
    }

    /**
     * The null check only switches the loading view; it does not stop the setup calls below it.
     */
    private void initSwipeRefresh() {
        if (swipeRefreshLayout == null && loadingView != null) {
            loadingView.showLoading(false);
        }

        swipeRefreshLayout.setColorSchemeResources(
                android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        // A refresh starts over from page 1 at offset 0 and posts a PaiRecommendHolder with index
        // 2 on the bus. handleRecommend later posts index 1 with the loaded entity attached.
        refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                offset = 0;
                getData(page, offset);

                PaiRecommendHolder holder = new PaiRecommendHolder();
                holder.setIndex(2);
                MyApplication.getBus().post(holder);
            }
        };
        swipeRefreshLayout.setOnRefreshListener(refreshListener);
    }

    /**
     * Both the container and the pager get a height of screen width divided by 3.3023; for a
     * 1080px screen that is 327px. getHeaderHeight reads rlAd's value, so the two must stay equal.
     */
    private void initAd() {
        rlAd.getLayoutParams().height = (int) (AppConstants.screenWidth / 3.3023);
        cycleViewPager.getLayoutParams().height = (int) (AppConstants.screenWidth / 3.3023);
        fixTouchConflict(cycleViewPager);
    }

    /**
     * The whole shortcut block is hidden when getPaiBlockClose() returns 1. The red-point flag is
     * read once into redPointRead, and the click listeners capture that value, so during this
     * view's life they keep marking it read on each tap.
     */
    private void initBlock() {
        if (AppConfig2.getInstance().getPaiBlockClose() == 1) {
            llBlock.setVisibility(View.GONE);
        } else
            llBlock.setVisibility(View.VISIBLE);
        final boolean redPointRead = AppConfig.getInstance().isPaiFriendRedPointRead();
        if (!redPointRead) {
            imvRedPoint.setVisibility(View.VISIBLE);
        } else {
            imvRedPoint.setVisibility(View.GONE);
        }


        //这个是求约伴侣，约会，视频这一部分
        if (AppConfig2.getInstance().getPaiFriendMode() == 0) {
            rlBlockFriend.setVisibility(View.VISIBLE);
            rlBlockFriend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!redPointRead) {
                        AppConfig.getInstance().setPaiFriendRedPointRead(true);
                        imvRedPoint.setVisibility(View.GONE);
                    }

                    Intent intent = new Intent(context, PaiFriendActivity.class);
                    intent.putExtra("IsFromPaiFragment",true);
                    startActivity(intent);

                }
            });

            rl_block_meet.setVisibility(View.VISIBLE);
            rl_block_meet.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, PaiFriendMeetActivity.class);//约会
                    startActivity(intent);
                }
            });
        }
        else {
            if (StringUtils.isEmpty(AppConfig2.getInstance().getPaiFriendUrl())) {
                rlBlockFriend.setVisibility(View.GONE);
                rl_block_meet.setVisibility(View.GONE);
            } else {
                rl_block_meet.setVisibility(View.GONE);
                rlBlockFriend.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!redPointRead) {
                            AppConfig.getInstance().setPaiFriendRedPointRead(true);
                            imvRedPoint.setVisibility(View.GONE);
                        }
                        UrlOpener.openUrl(context, AppConfig2.getInstance().getPaiFriendUrl(),null);
                    }
                });
                rl_block_meet.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(context, PaiFriendMeetActivity.class);//约会
                        startActivity(intent);

                    }
                });
            }
        }

        rlBlockTopic.setOnClickListener(new View.OnClickListener() {//话题
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, PaiTopicActivity.class);
                startActivity(intent);
            }
        });

        // Login is required. isRadarOpen() then picks RadarActivity over PaiNearActivity.
        rlBlockNearby.setOnClickListener(new View.OnClickListener() {//同城交友
            @Override
            public void onClick(View view) {
                if (UserSession.getInstance().isLoggedIn()) {
					if (AppConfig2.getInstance().isRadarOpen()) {
						Intent intent = new Intent(context, RadarActivity.class);
						startActivity(intent);
					} else {
						Intent intent = new Intent(context, PaiNearActivity.class);
						startActivity(intent);
					}
				} else {
					Intent intent = new Intent(context, LoginActivity.class);
					startActivity(intent);
				}
            }
        });
		rlBlockTalent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(context, PaiSubscribeActivity.class);
				startActivity(intent);
			}
		});
    }

    /**
     * The header opens the full topic list. The horizontal topic row gets the touch fix so that
     * swiping sideways does not start a pull-to-refresh.
     */
    private void initRecommendTopic() {
        rlRecommendTopicTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, PaiTopicActivity.class);
                startActivity(intent);
            }
        });

        fixTouchConflict(rvTopic);
    }

    /**
     * The header opens the weekly and monthly hot list; the horizontal hot row gets the same touch
     * fix as the topic row.
     */
    private void initDayHot() {
        rlDayHotTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, New_Pai_WeekorMonthHotWithChooseActivity.class);
                startActivity(intent);


            }
        });

        fixTouchConflict(rvHot);
    }

    /**
     * Tab 0 is the latest-updates feed and tab 1 the friends' feed. The scroll-to-top methods rely
     * on this order when they address pages 0 and 1.
     */
    private void initTabTitles() {
        tabTitles = new ArrayList<>();
        tabTitles.add("最新动态");
        tabTitles.add("好友动态");
    }

    private void initViewPager() {
        // Uses the child fragment manager so the tab pages live as fragments nested under this
        // one. tabLayout is bound only after the adapter is set, because it reads pages and titles
        // from the pager.
        pagerAdapter = new PaiPagerAdapter(getChildFragmentManager(), tabTitles);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setViewPager(viewPager);
    }

    private void resetHeaderHeight() {
        // Replaces the container's params with FrameLayout params of full width and the summed
        // header height, so the container's parent must be a FrameLayout.
        llHeaderContainer.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getHeaderHeight()));
    }

    /**
     * page and offset are captured for this request. The retry click handlers read the fragment
     * fields instead, which hold the same values unless a refresh has run in the meantime.
     */
    private void getData(final int page, final int offset) {
        recommendPresenter.getRecommendAd(page, offset, new ApiResultCallback() {
			@Override
			public void onSuccess(Object object) {
                handleRecommend((PaiRecommendEntity) object);
			}

			@Override
			public void onError(Request request, Exception exception, int errorNo) {
                // A network failure stops the pull spinner and swaps in a failure view, where a
                // tap retries the request.
                swipeRefreshLayout.setRefreshing(false);
                loadingView.showFailed(errorNo);
                loadingView.setOnFailedClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        getData(PaiFragment.this.page, PaiFragment.this.offset);
                    }
                });
			}

            public void handleRecommend(PaiRecommendEntity entity) {
                super.onSuccess(entity);
                swipeRefreshLayout.setRefreshing(false);

                // A ret of 0 with page 1 fills the header; any non-zero ret shows that code on the
                // failure view. A ret of 0 on any other page only stops the spinner.
                if (entity.getRet() == 0) {
                    if (page == 1) {
                        // Hands the loaded entity to bus subscribers with index 1.
                        PaiRecommendHolder holder = new PaiRecommendHolder();
                        holder.setIndex(1);
                        holder.setRecommend(entity);
                        MyApplication.getBus().post(holder);

                        // Each row is updated only when its list is present, so a null list leaves
                        // that row as it was, while an empty list hides it.
                        List<PaiRecommendEntity.DataEntity.TopAdEntity> ads = entity.getData().getTop_ad();
                        if (ads != null) {
                            setTopAd(ads);
                        }
                        List<PaiRecommendEntity.DataEntity.TopicsEntity> topics = entity.getData().getTopics();
                        if (topics != null) {
                            setTopics(topics, entity.getData().isClose_topics_cover());
                        }
                        List<PaiRecommendEntity.DataEntity.BarEntity> bars = entity.getData().getBar();
                        if (bars != null) {
                            setBars(bars);
                        }

                        // Must run after the three setters, because they change the visibility
                        // that getHeaderHeight adds up.
                        resetHeaderHeight();
                        loadingView.dismissLoadingView();
                    }
                } else {
                    loadingView.showFailed(entity.getRet());
                    loadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            getData(PaiFragment.this.page, PaiFragment.this.offset);
                        }
                    });
                }
            }
            
        });
    }

    /**
     * An empty list hides the banner. Otherwise the adapter is created once and reused, and the
     * item count is set. Pager type 1 with a visible indicator is used for more than one ad, type
     * 0 without an indicator for a single ad. Auto-scroll then starts in either case.
     */
    private void setTopAd(List<PaiRecommendEntity.DataEntity.TopAdEntity> ads) {
        if (ads.size() == 0) {
            rlAd.setVisibility(View.GONE);
        } else {
            rlAd.setVisibility(View.VISIBLE);

            if (adAdapter == null) {
                adAdapter = new TopAdPagerAdapter(context);
            }
            adAdapter.setAds(ads);
            cycleViewPager.setAdapter(adAdapter);
            cycleViewPager.setItemCount(ads.size());
			indicator.setViewPager(cycleViewPager);
			
			if (ads.size() > 1) {
                cycleViewPager.setPagerType(1);
				indicator.setVisibility(View.VISIBLE);
				indicator.setViewPager(cycleViewPager);
			} else {
				cycleViewPager.setPagerType(0);
				indicator.setVisibility(View.GONE);
			}
			
            cycleViewPager.startAutoScroll();
        }
    }

    /**
     * An empty list hides the row and its divider. Otherwise the adapter and its horizontal layout
     * manager are created once and then only get new data; hideNum comes from the entity's
     * isClose_topics_cover flag.
     */
    private void setTopics(List<PaiRecommendEntity.DataEntity.TopicsEntity> topics, boolean hideNum) {
        if (topics.size() == 0) {
            llRecommendTopic.setVisibility(View.GONE);
            dividerRecommend.setVisibility(View.GONE);
        } else {
            llRecommendTopic.setVisibility(View.VISIBLE);

            if (topicAdapter == null) {
                topicAdapter = new RecommendTopicAdapter(context);
                rvTopic.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
                rvTopic.setAdapter(topicAdapter);
            }
            topicAdapter.setTopics(topics);
            topicAdapter.setHideNum(hideNum);
        }
    }

    /**
     * An empty list hides the hot row and tabHold, and any other list shows both. The adapter is
     * still created and handed the list when it is empty, so old bars are replaced in both cases.
     */
    private void setBars(List<PaiRecommendEntity.DataEntity.BarEntity> bars) {
        if (bars.size() == 0) {
            llRecommendHot.setVisibility(View.GONE);
            tabHold.setVisibility(View.GONE);
        } else {
            llRecommendHot.setVisibility(View.VISIBLE);
            tabHold.setVisibility(View.VISIBLE);
        }

        if (hotAdapter == null) {
            hotAdapter = new TodayHotAdapter(context);
            rvHot.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            rvHot.setAdapter(hotAdapter);
        }
        hotAdapter.setBars(bars);
    }

    // Disables pull-to-refresh while a horizontal child is being dragged
    private void fixTouchConflict(ViewGroup viewGroup) {
        viewGroup.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // A move turns off pull-to-refresh, and an up or cancel turns it back on.
                // Returning false leaves the event to the view's own handling, so the horizontal
                // scrolling still works.
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_MOVE:

                        if (swipeRefreshLayout.isEnabled()) {
                            swipeRefreshLayout.setEnabled(false);
                        }
                        break;

                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        swipeRefreshLayout.setEnabled(true);
                        break;
                }
                return false;
            }
        });
    }

    /**
     * Adds up the params heights of each visible header part. For example, a 327px ad plus a 200px
     * block plus a 120px tab strip, with the rest gone, gives 647. Parts that are GONE or
     * INVISIBLE add nothing.
     */
    private int getHeaderHeight() {
        int headerHeight = 0;
        if (rlAd.getVisibility() == View.VISIBLE) {
            headerHeight += rlAd.getLayoutParams().height;
        }

        if(llBlock.getVisibility() == View.VISIBLE) {
            headerHeight += llBlock.getLayoutParams().height;
        }

        if (dividerBlock.getVisibility() == View.VISIBLE) {
            headerHeight += dividerBlock.getLayoutParams().height;
        }

        if (llRecommendTopic.getVisibility() == View.VISIBLE) {
            headerHeight += llRecommendTopic.getLayoutParams().height;
        }

        if (dividerRecommend.getVisibility() == View.VISIBLE) {
            headerHeight += dividerRecommend.getLayoutParams().height;
        }

        if (llRecommendHot.getVisibility() == View.VISIBLE) {
            headerHeight += llRecommendHot.getLayoutParams().height;
        }

        if (tabLayout.getVisibility() == View.VISIBLE) {
            headerHeight += tabLayout.getLayoutParams().height;
        }

        if (tabHold.getVisibility() == View.VISIBLE) {
            headerHeight += tabHold.getLayoutParams().height;
        }

        if (dividerTab.getVisibility() == View.VISIBLE) {
            headerHeight += dividerTab.getLayoutParams().height;
        }
        return headerHeight;
    }

    /**
     * Coming back to the screen recounts uploads, restarts the banner auto-scroll that onPause
     * stopped, and refreshes the avatar for any login change.
     */
    @Override
    public void onResume() {
        super.onResume();

        //显示上传视频
        checkUploadState();
        startAdScroll();
        setIcon();
    }

    /**
     * Bus callback: a finished upload can change the pending count shown on the badge.
     */
    public void onEvent(UploadPaiSuccessEvent event) {
        checkUploadState();
    }

    /**
     * Bus callback: progress events also trigger a recount, so the badge follows each upload step.
     */
    public void onEvent(UploadProgress bus) {
        checkUploadState();
    }

    /**
     * While UpLoadService runs, this counts the current user's rows that have a video, are in
     * state 1 or 2, and whose file still exists. For example, rows in states 1, 2 and 4 with all
     * files present give a badge of 2. With no service running, the badge is hidden and each row
     * left in state 1 or 2 is saved as state 4, so it is not counted again.
     */
    private void checkUploadState() {
        if (ScreenUtil.isServiceRunning(context, UpLoadService.class.getName())) {
            int needReadySize = 0;
            List<Pai_PublishEntity> results = new Select()
                    .from(Pai_PublishEntity.class)
                    .where(" uid = ? ", UserSession.getInstance().getUid())
                    .orderBy(" id desc")
                    .execute();
            for (Pai_PublishEntity r : results) {
                if (r.getVideo() == null) {
                    continue;
                }

                if (r.getState() == 1 ||
                        r.getState() == 2) {
                    if (FileUtil.exists(r.getVideo().getUrl())) {
                        needReadySize++;
                    }
                }
            }
            if (needReadySize <= 0) {
                if (rlUpload != null) {
                    rlUpload.setVisibility(View.GONE);
                }
            } else {
                if (rlUpload != null) {
                    rlUpload.setVisibility(View.VISIBLE);
                }
                if (tvUploadSize != null) {
                    tvUploadSize.setText(needReadySize + "");
                }
            }
        } else {
            if (rlUpload != null) {
                rlUpload.setVisibility(View.GONE);
            }
            List<Pai_PublishEntity> existPublishs = new Select()
                    .from(Pai_PublishEntity.class)
                    .where(" uid = ? ", UserSession.getInstance().getUid())
                    .orderBy(" id desc")
                    .execute();
            for (Pai_PublishEntity r : existPublishs) {
                if (r.getState() == 1 ||
                        r.getState() == 2) {
                    r.setState(4);
                    r.save();
                }
            }
        }
    }

	/**
	 * On logout the icon goes back to the bundled resource, addressed through the package name,
	 * and the feed reloads as if the user had pulled to refresh.
	 */
	public void onEventMainThread(LogoutEvent bus) {
        String url = "res://" + getActivity().getPackageName() + "/2131493244";
        ImageLoader2.loadImage(sdv_icon_pai, Uri.parse(url));
        if (refreshListener != null) {
            refreshListener.onRefresh();
        }
    }

    /**
     * An OffsetHolder event forces a full reload from page 1.
     */
    public void onEventMainThread(OffsetHolder bus) {
        if (refreshListener != null) {
            refreshListener.onRefresh();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initListeners, so that the bus does not deliver to a
        // destroyed fragment.
        MyApplication.getBus().unregister(this);
    }

    /**
     * On Android 6.0 and later, runtime permissions are checked. When all three are granted, the
     * recorder opens with a slide-in from the bottom; otherwise only the missing ones are
     * requested with request code 0, which onRequestPermissionsResult matches. Older versions
     * grant permissions at install, so the recorder opens directly.
     */
    private void startRecordVideo() {
        missingPermissions.clear();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			for (int i = 0; i < permissions.length; i++) {
				// 检查是否有该权限
				if (ActivityCompat.checkSelfPermission(context, permissions[i])
						!= PackageManager.PERMISSION_GRANTED) {
					// 没有，添加至集合
					missingPermissions.add(permissions[i]);
				}
			}
			if (missingPermissions.size() == 0) {
				// 有权限
				// 启动摄像视频界面
				startActivity(new Intent(context, RecordVideoActivity.class));
				getActivity().overridePendingTransition(R.anim.slide_in_bottom, 0);
			} else {
				// 请求权限
				requestPermissions(
						missingPermissions.toArray(new String[missingPermissions.size()]), 0);
			}
		} else {
			// 启动摄像视频界面
			startActivity(new Intent(context, RecordVideoActivity.class));
			getActivity().overridePendingTransition(R.anim.slide_in_bottom, 0);
		}

	}

	@Override
	public void onRequestPermissionsResult(final int requestCode,
                                           final String[] permissionNames,
                                           final int[] grantResults) {
		// Code 0 is the recording request. granted becomes true after each granted result and
		// false at the first denial, which breaks the loop. For example, [GRANTED, DENIED] gives
		// false, and an empty array leaves it false, which shows the toast.
		if (requestCode == 0) {
			// 检查是否授权
			boolean granted = false;
			for (int result : grantResults) {
				if (result != PackageManager.PERMISSION_GRANTED) {
					granted = false;
					break;
				}
				granted = true;
			}
			if (granted) {
				// 启动摄像视频界面
				startActivity(new Intent(context, RecordVideoActivity.class));
				getActivity().overridePendingTransition(R.anim.slide_in_bottom, 0);
			} else {
				// 提示用户没有权限
				Toast.makeText(context, R.string.camera_author_failure, Toast.LENGTH_SHORT).show();
			}
		} else {
			super.onRequestPermissionsResult(requestCode, permissionNames, grantResults);
		}
	}

	/**
     * 滚动到顶部，进行刷新
     */
    @Override
    public void scrollToTopAndRefresh() {
        if (slRoot == null || swipeRefreshLayout == null) {
            return;
        }

        if (slRoot.getScrollY() < slRoot.getMaxScrollY()) {
            slRoot.cancelFling();
            slRoot.setScrollY(0);
        }
        LogUtil.d("sl root scrollY===>" + slRoot.getScrollY());
        if (slRoot.getScrollY() == 0) {
            swipeRefreshLayout.setRefreshing(true);
            swipeRefreshLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshListener.onRefresh();
                }
            }, 300);
        } else {
            if (viewPager == null) {
                return;
            }
            if (viewPager.getCurrentItem() == 0) {
                pagerAdapter.refreshPage(0);
            } else {
                pagerAdapter.refreshPage(1);
            }
        }
    }

	/**
	 * Follows the same scroll rule as scrollToTopAndRefresh, but a fully collapsed header calls
	 * stopPage on the current tab instead of refreshPage. There is no null check first, so this
	 * method expects the views to be bound.
	 */
	public void doubleTapScrollToTopAndRefresh() {
        if (slRoot.getScrollY() < slRoot.getMaxScrollY()) {
            slRoot.cancelFling();
            slRoot.setScrollY(0);
        }
        LogUtil.d("sl root scrollY===>" + slRoot.getScrollY());
        if (slRoot.getScrollY() == 0) {
            swipeRefreshLayout.setRefreshing(true);
            swipeRefreshLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshListener.onRefresh();
                }
            }, 300);
        } else {
            if (viewPager == null) {
                return;
            }
            if (viewPager.getCurrentItem() == 0) {
                pagerAdapter.stopPage(0);
            } else {
                pagerAdapter.stopPage(1);
            }
        }
	}

    /**
     * Acts only when the banner pager exists and is visible.
     */
    private void startAdScroll() {
        if (cycleViewPager != null && cycleViewPager.getVisibility() == View.VISIBLE) {
            cycleViewPager.startAutoScroll();
        }
    }

    /**
     * Called from onPause and from onHiddenChanged when the fragment is hidden.
     */
    private void stopAdScroll() {
        if (cycleViewPager != null && cycleViewPager.getVisibility() == View.VISIBLE) {
            cycleViewPager.stopAutoScroll();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        stopAdScroll();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            stopAdScroll();
        } else {
            startAdScroll();
        }
    }
}
