/*
 * Shows the post types of one forum so a logged-in user can pick one. Start-up reads fid and fname
 * from a view URI or from extras, then waits for the AppConfig2 settings callback. On success,
 * loadGlobalAd fills in defaults, applies a draft's forum, builds the list and calls
 * loadForumInit. The response's types fill the adapter. A tap, or a lone type after a short delay,
 * either opens ForumPublishActivity or, when an fchange extra was passed, posts a ForumInitState
 * on the application bus and closes. The fields fid, fname, initData and the forwarded flags are
 * shared by all of these paths.
 */
package com.pelmevex.app104275.activity.Forum;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelmevex.app104275.MyApplication;
import com.pelmevex.app104275.R;
import com.pelmevex.app104275.activity.Forum.adapter.SortTypeAdapter;
import com.pelmevex.app104275.activity.LoginActivity;
import com.pelmevex.app104275.api.ThreadApi;
import com.pelmevex.app104275.base.BaseActivity;
import com.pelmevex.app104275.config.ApiResultCallback;
import com.pelmevex.app104275.data.forum.ForumInitState;
import com.pelmevex.app104275.entity.forum.ForumInitEntity;
import com.pelmevex.app104275.entity.forum.SortTypeEntity;
import com.pelmevex.app104275.entity.my.MyDraftEntity;
import com.pelmevex.app104275.service.DraftService;
import com.pelmevex.app104275.util.AppConfig2;
import com.pelmevex.app104275.util.StringUtils;
import com.pelmevex.app104275.util.UserSession;
import com.pelmevex.app104275.wedgit.ConfirmDialog;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the settings listener so that data loading starts only after the global settings
 * request reports back through onBaseSettingSucceed.
 */
public class SelectTypeActivity extends BaseActivity implements AppConfig2.BaseSettingListener {
    @BindView(R.id.publish_forum_toolbar)
    Toolbar toolbar;
    @BindView(R.id.rv_select_content)
    RecyclerView rv_select_content;
    @BindView(R.id.ll_finish)
    LinearLayout ll_finish;
    @BindView(R.id.publish_forum_title)
    TextView publish_forum_title;
    @BindView(R.id.tv_forum_commit)
    TextView tv_forum_commit;
    private SortTypeAdapter adapter;
    /**
     * Backing list handed to the adapter. It is filled once from the forum init response and then
     * only read by position in the tap handlers.
     */
    private List<SortTypeEntity> sortTypes;
    private String fid = "";
    private String fname = "";
    private String forumChange;
    /**
     * tag and functionName are not used here; they are only forwarded to the publish screen.
     */
    private String tag = "";
    private String functionName = "";
    /**
     * Stays null unless an existing draft is being edited. It is forwarded as
     * edit_draft_database_id on every path to the publish screen.
     */
    private Long draftId;
    private int beforeSortPosition;
    private String beforeFid;
    /**
     * Read from the webview_publish_forum extra and forwarded unchanged.
     */
    private boolean webviewPublish;
    private boolean editDraft = false;
    private MyDraftEntity draft = new MyDraftEntity();
    /**
     * True only for a view intent that started this activity as the root of its task. Back then
     * calls returnToMainTab instead of just finishing, and the flag is forwarded as isGoToMain.
     */
    private boolean goToMain = false;
    /**
     * Created in loadGlobalAd and dismissed on the paths that post a ForumInitState.
     */
    private ConfirmDialog selectDialog;
    /**
     * Static, so it is shared by all instances. It is used only to delay the single-type
     * auto-selection by 300 ms.
     */
    private static Handler handler = new Handler();
    private ThreadApi<ForumInitEntity> forumInitRequest;
    /**
     * Stays null until a response with ret 0 arrives. It is then put on the publish intent as
     * PUBLISH_DATA or into the posted ForumInitState.
     */
    private ForumInitEntity.DataEntity initData;

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_type_select);
        ButterKnife.bind(this);
        setSlidrCanBack();
        setSupportActionBar(toolbar);
        toolbar.setContentInsetsAbsolute(0, 0);
        tv_forum_commit.setVisibility(View.GONE);
        // Not logged in: open the login screen and close this one, so no listener is registered
        // and nothing below runs.
        if (!UserSession.getInstance().isLoggedIn()) {
            startActivity(new Intent(context, LoginActivity.class));
            finish();
            return;
        }
        try {
            if (getIntent() != null) {
                // A link launch takes fid and fname from the URI query. Missing parameters come
                // back null, and loadGlobalAd replaces them with defaults when StringUtils.isEmpty
                // reports them empty.
                if (Intent.ACTION_VIEW.equals(getIntent().getAction())) {
                    Uri uri = getIntent().getData();
                    if (uri != null) {
                        fid = uri.getQueryParameter("fid");
                        fname = uri.getQueryParameter("fname");
                    }
                    // When no other activity sits below this one in the task, leaving it should
                    // land on the main tab rather than close the app.
                    if (isTaskRoot()) {
                        //从外部直接启动的拦截
                        goToMain = true;
                    } else {
                        goToMain = false;
                    }
                } else {
                    if (getIntent().getExtras() != null) {
                        // A normal launch reads the extras; fid and fname default to "" when the
                        // keys are absent, which later triggers the defaults.
                        fid = getIntent().getExtras().getString("fid", "");
                        fname = getIntent().getExtras().getString("fname", "");
                        tag = getIntent().getStringExtra("tag");
                        functionName = getIntent().getStringExtra("functionName");
                    }
                }
            }
        } catch (Exception e) {
            // Parsing errors are only logged. fid and fname keep whatever was assigned before the
            // failure, at worst their "" initial values.
            e.printStackTrace();
        }
        if (null != loadingView) {
            loadingView.showLoading(false);
            // The same login guard, but here it leaves the activity open on a failure view whose
            // tap opens LoginActivity, and it skips the listener registration.
            if (!UserSession.getInstance().isLoggedIn()) {
                loadingView.showFailed(1122);
                loadingView
                        .setOnFailedClickListener(new View.OnClickListener() {
                            @Override public void onClick(View v) {
                                Intent intent = new Intent(context, LoginActivity.class);
                                startActivity(intent);
                            }
                        });
                return;
            }
        }
        //先等全局配置请求完毕后再来请求数据
        AppConfig2.getInstance().setBaseSettingListener(this);
    }

    /**
     * Retries after a failure view when the user is now logged in, for example on returning from
     * the LoginActivity opened by the failure tap. Registering the listener again is the same step
     * initData uses to start loading.
     */
    @Override protected void onResume() {
        super.onResume();
        if ((loadingView != null && loadingView.isFailed()) && UserSession.getInstance().isLoggedIn()) {
            loadingView.showLoading(false);
            AppConfig2.getInstance().setBaseSettingListener(this);
        }
    }

    @Override
    public void onBaseSettingSucceed(boolean success) {
        if (success) {
            // The listener is cleared before the screen is built, so the list, adapter and forum
            // request are set up from this one callback.
            AppConfig2.getInstance().setBaseSettingListener((AppConfig2.BaseSettingListener) null);
            loadGlobalAd();
        } else {
            if (loadingView != null) {
                // The listener stays registered in this branch, so the retried request started by
                // the tap can report back to this method.
                loadingView.showFailed(9998);
                loadingView.setOnFailedClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        AppConfig2.getInstance().requestBaseSetting();
                    }
                });
            }
        }
    }

    /**
     * Builds the screen once settings are available. In order, it fills in default fid and fname,
     * reads the remaining extras, creates the list and adapter, applies a draft, starts the forum
     * request and attaches the click handlers.
     */
    private void loadGlobalAd() {
        if (loadingView != null) {
            loadingView.showLoading(false);
        }
        try {
            if (StringUtils.isEmpty(fname)) {
                // Concatenating with "" turns whatever the default returns into a String. Any
                // exception from the lookup leaves fname as "".
                fname = "" + AppConfig2.getInstance().getDefaultFname();
            }
        } catch (Exception e) {
            fname = "";
        }
        try {
            if (StringUtils.isEmpty(fid)) {
                fid = "" + AppConfig2.getInstance().getDefaultFid();
            }
        } catch (Exception e) {
            fid = "";
        }
        selectDialog = new ConfirmDialog(SelectTypeActivity.this);
        forumChange = getIntent().getStringExtra("fchange");
        beforeFid = getIntent().getStringExtra("bef_fid");
        // Defaults to -1 when the caller passed no bef_sort.
        beforeSortPosition = getIntent().getIntExtra("bef_sort", -1);
        webviewPublish = getIntent().getBooleanExtra("webview_publish_forum", false);
        forumInitRequest = new ThreadApi<>();
        LinearLayoutManager manager = new LinearLayoutManager(this);
        rv_select_content.setLayoutManager(manager);
        sortTypes = new ArrayList<>();
        adapter = new SortTypeAdapter(this, sortTypes);
        rv_select_content.setAdapter(adapter);
        // initDraft must run after the defaults so that a draft's type id overrides fid.
        // loadForumInit must run after both so that the request uses the final fid.
        initDraft();
        loadForumInit();
        adapter.setOnItemClickListener(new SortTypeAdapter.OnItemClickListener() {
            @Override public void onItemClick(View v, int position) {
                // Without fchange, the tap continues into publishing. For example, tapping the
                // third row opens ForumPublishActivity with type_position 2 together with fid,
                // fname, the init data and the draft flags.
                if (StringUtils.isEmpty(forumChange)) {
                    Intent intent =
                            new Intent(SelectTypeActivity.this, ForumPublishActivity.class);
                    intent.putExtra("fid", fid);
                    intent.putExtra("fname", fname);
                    intent.putExtra("type_position", position);
                    if (initData != null) {
                        intent.putExtra("PUBLISH_DATA", initData);
                    }
                    intent.putExtra("webview_publish_forum", webviewPublish);
                    intent.putExtra("tag", tag);
                    intent.putExtra("functionName", functionName + "");
                    intent.putExtra("isGoToMain", goToMain);
                    intent.putExtra("edit_draft_forum", editDraft);
                    intent.putExtra("edit_draft_database_id", draftId);
                    startActivity(intent);
                    finish();
                } else {
                    // With fchange set, the choice is returned to whoever listens on the bus
                    // instead of starting a new screen. The tapped position goes into setCount,
                    // and fid and fname fill the title and icon URL fields as shown.
                    ForumInitState forumState = new ForumInitState();
                    forumState.setTitle(fid);
                    forumState.setIconUrl(fname);
                    forumState.setPosition(1);
                    forumState.setThemeType(initData.getType());
                    forumState.setInitData(initData);
                    forumState.setCount(position);
                    MyApplication.getBus().post(forumState);
                    selectDialog.dismiss();
                    finish();
                }
            }
        });
        // The close button goes through onBackPressed so that a link launch still returns to the
        // main tab.
        ll_finish.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                SelectTypeActivity.this.onBackPressed();
            }
        });
    }

    /**
     * For a draft edit, loads the draft from DraftService by its database id (0L when the extra is
     * missing) and uses its type id as fid. This replaces both the launch value and the default.
     */
    private void initDraft() {
        editDraft = getIntent().getBooleanExtra("edit_draft_forum", false);
        if (editDraft) {
            draftId = getIntent().getLongExtra("edit_draft_database_id", 0L);
            draft = DraftService.getDraft(draftId);
            fid = draft.getTypeId();
        }
    }

    /**
     * Left empty; all view setup happens in initData and loadGlobalAd.
     */
    @Override protected void initView() {

    }

    /**
     * Requests forum info for the current fid. Every failure view's tap calls this method again,
     * so a retry reuses the same ThreadApi instance and result handling.
     */
    private void loadForumInit() {
        forumInitRequest.getForumInfo(fid, new ApiResultCallback() {
            @Override public void onSuccess(Object result) {
                // Casts the result to ForumInitEntity and passes it to handleInitResult, which
                // also runs the base onSuccess.
                handleInitResult((ForumInitEntity) result);
            }

            @Override public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override public void onAfter() {
                super.onAfter();
            }

            @Override public void onError(Request request, Exception e, int responseCode) {
                // A network-level failure shows the response code on the failure view, with a tap
                // that retries the request.
                if (loadingView.isShowing()) {
                    loadingView.dismissLoadingView();
                }
                loadingView.showFailed(responseCode);
                loadingView.setOnFailedClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        loadForumInit();
                    }
                });
            }

            // Decides what to do with the response. With ret 0, the types are listed,
            // auto-selected if there is only one, or skipped straight to publishing when the
            // response has no type list. Any other ret is shown as a failure code with a retry.
            public void handleInitResult(ForumInitEntity result) {
                super.onSuccess(result);
                try {
                    if (result.getRet() == 0) {
                        if (loadingView.isShowing()) {
                            loadingView.dismissLoadingView();
                        }
                        // Kept in a field because the tap handlers and the delayed runnable build
                        // their intents or bus events from it later.
                        initData = result.getData();
                        if (initData != null && initData.getSort() != null) {
                            final List<SortTypeEntity> types = initData.getSort().getTypes();
                            if (types != null) {
                                sortTypes.addAll(types);
                                adapter.notifyDataSetChanged();
                                // After 300 ms, exactly one type is chosen automatically at index
                                // 0. With 1 type, publishing opens with type_position 0; with 3
                                // types, the list waits for a tap; with 0 types, the list stays
                                // empty and nothing happens.
                                handler.postDelayed(new Runnable() {
                                    @Override public void run() {
                                        if (types.size() == 1) {
                                            if (StringUtils.isEmpty(forumChange)) {
                                                Intent intent = new Intent(SelectTypeActivity.this, ForumPublishActivity.class);
                                                intent.putExtra("fid", fid);
                                                intent.putExtra("fname", fname);
                                                intent.putExtra("type_position", 0);
                                                if (initData != null) {
                                                    intent.putExtra("PUBLISH_DATA", initData);
                                                }
                                                intent.putExtra("webview_publish_forum", webviewPublish);
                                                intent.putExtra("tag", tag);
                                                intent.putExtra("functionName", functionName + "");
                                                intent.putExtra("isGoToMain", goToMain);
                                                intent.putExtra("edit_draft_forum", editDraft);
                                                intent.putExtra("edit_draft_database_id", draftId);
                                                startActivity(intent);
                                                finish();
                                            } else {
                                                ForumInitState forumState = new ForumInitState();
                                                forumState.setTitle(fid);
                                                forumState.setIconUrl(fname);
                                                forumState.setPosition(1);
                                                forumState.setThemeType(initData.getType());
                                                forumState.setInitData(initData);
                                                forumState.setCount(0);
                                                MyApplication.getBus().post(forumState);
                                                selectDialog.dismiss();
                                                finish();
                                            }
                                        }
                                    }
                                }, 300);
                            } else {
                                // The sort block exists but has no type list, so publishing opens
                                // directly without a type_position. PUBLISH_DATA is attached only
                                // when the data has a type.
                                Intent intent = new Intent(SelectTypeActivity.this, ForumPublishActivity.class);
                                intent.putExtra("fid", fid);
                                intent.putExtra("fname", fname);
                                intent.putExtra("tag", tag);
                                intent.putExtra("functionName", functionName + "");
                                intent.putExtra("isGoToMain", goToMain);
                                if (initData != null && initData.getType() != null) {
                                    intent.putExtra("PUBLISH_DATA",
                                            initData);
                                }
                                intent.putExtra("webview_publish_forum",
                                        webviewPublish);
                                intent.putExtra("edit_draft_forum", editDraft);
                                intent.putExtra("edit_draft_database_id",
                                        draftId);
                                startActivity(intent);
                                finish();
                            }
                        } else {
                            // The response has no data or no sort block; this is the same direct
                            // jump to publishing as above.
                            Intent intent = new Intent(SelectTypeActivity.this, ForumPublishActivity.class);
                            intent.putExtra("fid", fid);
                            intent.putExtra("fname", fname);
                            intent.putExtra("tag", tag);
                            intent.putExtra("functionName", functionName + "");
                            intent.putExtra("isGoToMain", goToMain);
                            if (initData != null && initData.getType() != null) {
                                intent.putExtra("PUBLISH_DATA",
                                        initData);
                            }
                            intent.putExtra("webview_publish_forum",
                                    webviewPublish);
                            intent.putExtra("edit_draft_forum", editDraft);
                            intent.putExtra("edit_draft_database_id",
                                    draftId);
                            startActivity(intent);
                            finish();
                        }
                    } else {
                        // A non-zero ret is passed to showFailed as the code, and the failure
                        // view's tap calls loadForumInit again.
                        if (loadingView.isShowing()) {
                            loadingView.dismissLoadingView();
                        }
                        loadingView.showFailed(result.getRet());
                        loadingView
                                .setOnFailedClickListener(new View.OnClickListener() {
                                    @Override public void onClick(View v) {
                                        loadForumInit();
                                    }
                                });
                    }
                } catch (Exception e) {
                    // Exceptions while handling the response are only logged, so the screen stays
                    // in whatever state it had reached.
                    e.printStackTrace();
                }
            }
        });
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        // Unregisters so that a later settings callback is not delivered to this destroyed
        // activity.
        AppConfig2.getInstance().removeBaseSettingListener(this);
    }

    @Override public void onBackPressed() {
        // A link launch at the task root goes back to the main tab; otherwise the activity just
        // closes.
        if (goToMain) {
            returnToMainTab();
        } else {
            finish();
        }
    }
}
