/*
 * Shows one forum's published-thread list with paging, sorting and filtering, and can place a
 * locally saved draft thread into that list as a synthetic item while it is being published.
 * initData only sets up the bus, the views and the scroll listener; the first content comes from a
 * ModuleListHolder event (through loadDrafts) or from a reload, filter or sort event. loadDrafts
 * reads the draft id from AppConfig, buildDraftThread turns the matching local Forum_PublishEntity
 * row into a thread, and showDraftThread converts that thread to a list item and merges it with
 * draftItems. ForumPublishForm and UploadStatus events change publishState and redraw the draft
 * item, and page-1 server loads go through the same merge.
 */
package com.pelmevex.app104275.fragment.forum;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.activeandroid.query.Select;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.fastjson.JSON;
import com.pelmevex.app104275.MyApplication;
import com.pelmevex.app104275.R;
import com.pelmevex.app104275.api.ThreadApi;
import com.pelmevex.app104275.activity.adapter.FooterViewHolder;
import com.pelmevex.app104275.activity.infoflow2.InfoFlowListAdapter;
import com.pelmevex.app104275.base.BaseFragment2;
import com.pelmevex.app104275.config.ApiResultCallback;
import com.pelmevex.app104275.data.forum.CodeHolder;
import com.pelmevex.app104275.data.forum.CodedLabel;
import com.pelmevex.app104275.data.forum.ForumFilterState;
import com.pelmevex.app104275.data.forum.IndexHolder;
import com.pelmevex.app104275.data.forum.ModuleList;
import com.pelmevex.app104275.data.forum.ModuleListHolder;
import com.pelmevex.app104275.data.upload.ForumPublishForm;
import com.pelmevex.app104275.data.upload.UploadStatus;
import com.pelmevex.app104275.entity.forum.ForumListActivityEntity;
import com.pelmevex.app104275.entity.forum.Forum_PublishEntity;
import com.pelmevex.app104275.entity.home.InfoFlowEntity;
import com.pelmevex.app104275.entity.infoflowmodule.InfoFlowListEntity;
import com.pelmevex.app104275.entity.infoflowmodule.base.ModuleDataEntity;
import com.pelmevex.app104275.entity.infoflowmodule.base.ModuleItemEntity;
import com.pelmevex.app104275.util.AppConfig;
import com.pelmevex.app104275.util.LogUtil;
import com.pelmevex.app104275.util.StringUtils;
import com.pelmevex.app104275.util.UserSession;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ForumPlatePublishFragment extends BaseFragment2 {
    @BindView(R.id.rv_content)
    RecyclerView rv_content;

    private InfoFlowListAdapter adapter;
    private VirtualLayoutManager layoutManager;

    private int page = 1;
    private String fid;
    private int sortType = -1;
    /**
     * Filter type and keyword sent with every request; a confirmed ForumFilterState event sets
     * both, and they are 0 and null until then.
     */
    private int filterType = 0;
    private String filterKeyword;
    /**
     * Local row id of the draft, read from AppConfig in loadDrafts and matched together with the
     * current user's uid.
     */
    private long draftId;
    /**
     * Items the draft is merged into: either the last page-1 feed or the items from the latest
     * ModuleListHolder event.
     */
    private List<ModuleItemEntity> draftItems;
    /**
     * Page index from the last ModuleListHolder event, -1 before any arrives; only the value 1
     * lets loadDrafts, ForumPublishForm and UploadStatus show the draft.
     */
    private int draftState = -1;
    /**
     * Draft shown near the head of the list, or null when no local row matched or a reload dropped
     * it.
     */
    private ForumListActivityEntity.DataEntity.ThreadEntity draftThread;
    /**
     * Picks the draft's status text in showDraftThread: 0 uses the thread's replies text, 1 an
     * empty string, and any other value the failure text; ForumPublishForm sets 1 and UploadStatus
     * sets 2.
     */
    private int publishState = 0;
    private ThreadApi<ModuleDataEntity> loader;

    @Override
    protected void initData() {
        if (!MyApplication.getBus().isRegistered(ForumPlatePublishFragment.this))
            MyApplication.getBus().register(ForumPlatePublishFragment.this);

        // getArguments() must be non-null, and fid must parse as an integer for buildDraftThread.
        fid = getArguments().getString("fid");
        initViews();
        // Unlike the hot list, nothing is fetched here; the first load waits for a
        // ModuleListHolder, IndexHolder, filter or sort event.
        bindScrollListener();
    }


    private void initViews() {
        loader = new ThreadApi();
        layoutManager = new VirtualLayoutManager(context);
        rv_content.setLayoutManager(layoutManager);
        adapter = new InfoFlowListAdapter(context, rv_content.getRecycledViewPool(), layoutManager, true);
        rv_content.setAdapter(adapter);
        adapter.setListType(1);
    }


    private void loadFeed() {
        // Sends tab value 2 together with the current sort, filter type and keyword; a success
        // reaches onFeedLoaded.
        loader.getThreadsByTab(page, sortType, fid, 2, filterType, filterKeyword, new ApiResultCallback() {
            @Override
            public void onSuccess(Object responseInfo) {
                onFeedLoaded((ModuleDataEntity) responseInfo);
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
                // Retries the same page on tap, since page is not rolled back on error.
                loadingView.setOnFailedClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadFeed();
                    }
                });
            }

            public void onFeedLoaded(ModuleDataEntity entity) {
                super.onSuccess(entity);
                try {
                    if (entity.getRet() == 0 && entity.getData() != null) {
                        if ((entity.getData().getFeed() != null) && (entity.getData().getFeed().size() > 0)) {
                            adapter.setLoadState(FooterViewHolder.STATE_LOAD_MORE);
                            // Page 1 is not added directly: it is stored as draftItems and
                            // showDraftThread adds it, merging in the draft when draftThread is
                            // set, while publishState is reset so the draft shows its initial
                            // status again.
                            if (page == 1) {
                                draftItems = entity.getData().getFeed();
                                adapter.clearEntities();
                                publishState = 0;
                                showDraftThread(0);
                            } else {
                                adapter.addEntities(entity.getData().getFeed());
                            }
                        } else {
                            adapter.setLoadState(FooterViewHolder.STATE_NO_MORE);
                        }
                    } else {//加载失败
                        // A non-zero ret or missing data sets load state 3, and the ModuleList
                        // event below is still posted unless an exception was caught first.
                        adapter.setLoadState(3);
                    }
                    ModuleList moduleList = new ModuleList();
                    MyApplication.getBus().post(moduleList);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });
    }

    private void bindScrollListener() {
        rv_content.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private int lastVisiblePosition;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Loads the next page only when scrolling stops on the last adapter position and
                // the adapter reports it can load; the footer is set to STATE_LOADING first.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisiblePosition + 1 == adapter.getItemCount() && adapter.isLoadingState()) {
                    page++;
                    adapter.setLoadState(FooterViewHolder.STATE_LOADING);
                    loadFeed();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
            }
        });
    }


    /**
     * Returns null when no user is logged in or when no local row matches both draftId and the
     * current uid. Otherwise it fills a thread with tid 0, this forum's fid, the current user as
     * author, fixed placeholder date, status and counts, a subject derived from the title or
     * content, and at most three local image paths.
     */
    private ForumListActivityEntity.DataEntity.ThreadEntity buildDraftThread() {
        if (!UserSession.getInstance().isLoggedIn()) {
            return null;
        }
        // Cleared on every logged-in call, before the lookup and whether or not a row is found.
        MyApplication.getUploadFailedList().clear();
        String authorId = UserSession.getInstance().getUid() + "";
        Forum_PublishEntity forum_PublishEntity = new Select().from(Forum_PublishEntity.class).where(" id = ? and uid = ?", draftId, authorId + "").executeSingle();
        if (forum_PublishEntity != null) {
            List<Forum_PublishEntity.ForumImagePathEntity> imagePaths = forum_PublishEntity.imagePaths();
            ForumListActivityEntity.DataEntity.ThreadEntity thread = new ForumListActivityEntity.DataEntity.ThreadEntity();
            // 需要上传的图片存储的表Id
            thread.setUploadItemDBId(forum_PublishEntity.getId());
            thread.setTid(0);
            // Integer.valueOf throws NumberFormatException when fid is not numeric.
            thread.setFid(Integer.valueOf(fid));
            // A non-blank title has every [s:N] tag removed, is trimmed and is cut to 25
            // characters; e.g. "[s:12]Hi there[s:3]" becomes "Hi there". A blank title falls back
            // to the content, as below.
            String stringBuffer = forum_PublishEntity.getForumTitle() + "";
            // 判断有是否为空
            if (!StringUtils.isEmpty(stringBuffer.trim())) {
                // 去除表情标签
                Pattern p = Pattern.compile("\\[s:[0-9]+\\]");
                Matcher matcher = p.matcher(stringBuffer);
                while (matcher.find()) {
                    stringBuffer = stringBuffer.replace(matcher.group(), "");
                }
                String TitleSubject = stringBuffer.trim();
                if (TitleSubject.length() > 25) {
                    TitleSubject = TitleSubject.substring(0, 25);
                }
                stringBuffer = TitleSubject;
            } else {
                // The content is stripped of tags but not trimmed: under 6 characters gives the
                // username-based default, 6 to 25 characters are kept, and anything longer is cut
                // to 25; e.g. "abc[s:1]" leaves 3 characters and gets the default.
                String TitleSubject = forum_PublishEntity.getForumContent();
                Pattern p = Pattern
                        .compile("\\[s:[0-9]+\\]");
                Matcher matcher = p.matcher(TitleSubject);
                while (matcher.find()) {
                    TitleSubject = TitleSubject.replace(matcher.group(), "");
                }
                if (!StringUtils.isEmpty(TitleSubject)) {
                    if (TitleSubject.length() < 6) {
                        stringBuffer = "来自" + UserSession.getInstance().getUsername() + "的帖子";
                    } else if (TitleSubject.length() >= 6
                            && TitleSubject.length() <= 25) {
                        stringBuffer = TitleSubject + "";
                    } else {
                        stringBuffer = TitleSubject
                                .substring(0, 25);
                    }
                }
            }
            // Also covers a title made only of tags, such as "[s:1]", which is non-blank but
            // strips to an empty string.
            if (StringUtils.isEmpty(stringBuffer)) {
                stringBuffer = "来自" + UserSession.getInstance().getUsername() + "的帖子";
            }
            thread.setSubject(stringBuffer);
            thread.setAuthorid(UserSession.getInstance().getUid());
            thread.setAuthor(UserSession.getInstance().getUsername() + "");
            // Placeholder values for a thread not yet on the server; the replies field holds the
            // in-progress status text that showDraftThread displays while publishState is 0.
            thread.setPostdate("刚刚");
            thread.setHits(0);
            thread.setReplies("发送中...");
            thread.setIcon("");
            thread.setFname("");
            thread.setThreadtype(0);
            thread.setLastdate("");
            thread.setAttnum("0");
            List<ForumListActivityEntity.DataEntity.ThreadEntity.ImgsEntity> imgs = new ArrayList<ForumListActivityEntity.DataEntity.ThreadEntity.ImgsEntity>();
            if ((imagePaths != null) && (imagePaths.size() > 0)) {
                int imgSize = imagePaths.size();
                // attnum keeps the full image count while only the first three paths are copied;
                // e.g. 5 images give attnum "5" and three imgs entries.
                thread.setAttnum(imgSize + "");
                LogUtil.d("getUploadFailItemList", "imagePathSize: " + imgSize);
                int size = (imgSize > 3) ? 3 : imgSize;
                for (int i = 0; i < size; i++) {
                    ForumListActivityEntity.DataEntity.ThreadEntity.ImgsEntity img = new ForumListActivityEntity.DataEntity.ThreadEntity.ImgsEntity();
                    img.setAttachurl(imagePaths.get(i).getLocalImagePath());
                    imgs.add(img);
                }
            }
            thread.setImgs(imgs);
            return thread;
        } else {
            return null;
        }
    }

    /**
     * Adds to the adapter without clearing it, so callers clear first when replacing. With a draft
     * and draftItems, the result is the type-116 items, then the draft item, then the remaining
     * items, each group in its original order; e.g. [A(116), B, C(116), D] becomes [A, C, draft,
     * B, D]. With a draft but null draftItems nothing is added; with no draft, draftItems are
     * added unchanged.
     */
    private void showDraftThread(int publishState) {
        if (draftThread != null) {
            List<ModuleItemEntity> topModuleItemEntities = new ArrayList<>();
            List<ModuleItemEntity> normalModuleItemEntities = new ArrayList<>();
            if (draftItems != null) {
                for (int i = 0; i < draftItems.size(); i++) {
                    ModuleItemEntity moduleItemEntity = draftItems.get(i);
                    if (moduleItemEntity.getType() != 116) {
                        normalModuleItemEntities.add(moduleItemEntity);
                    } else {
                        topModuleItemEntities.add(moduleItemEntity);
                    }
                }

                InfoFlowListEntity infoFlowListEntity = new InfoFlowListEntity();
                infoFlowListEntity.setTitle(draftThread.getSubject());
                infoFlowListEntity.setTime_text(draftThread.getPostdate());
                infoFlowListEntity.setDesc(draftThread.getAuthor());
                // attnum must be numeric; buildDraftThread sets it from an image count.
                infoFlowListEntity.setAttach_num(Integer.valueOf(draftThread.getAttnum()));
                // The status text comes from the field, not the parameter; the parameter only
                // becomes the item id, either 0 or the tid from ForumPublishForm.
                if (this.publishState == 0) {
                    infoFlowListEntity.setPublishState(draftThread.getReplies());
                } else if (this.publishState == 1) {
                    infoFlowListEntity.setPublishState("");
                } else {
                    infoFlowListEntity.setPublishState("发送失败");
                }
                infoFlowListEntity.setId(publishState);
                List<ForumListActivityEntity.DataEntity.ThreadEntity.ImgsEntity> imagePaths = draftThread.getImgs();

                List<InfoFlowEntity.AttacheEntity> images = new ArrayList<>();
                if (imagePaths != null && imagePaths.size() > 0) {
                    for (int i = 0; i < imagePaths.size(); i++) {
                        ForumListActivityEntity.DataEntity.ThreadEntity.ImgsEntity imagePath = imagePaths.get(i);
                        InfoFlowEntity.AttacheEntity image = new InfoFlowEntity.AttacheEntity();
                        image.setUrl("file://" + imagePath.getAttachurl());
                        image.setHeight(imagePath.getHeight());
                        image.setWidth(imagePath.getWidth());
                        images.add(image);
                    }
                }
                infoFlowListEntity.setAttaches(images);

                // The item data is stored in fastjson's generic JSON form rather than as the
                // entity object.
                Object data = JSON.toJSON(infoFlowListEntity);
                ModuleItemEntity moduleItemEntity = new ModuleItemEntity();
                moduleItemEntity.setData(data);
                moduleItemEntity.setLine(2);
                // The item type follows the image count: 0 gives 111, 1 or 2 give 112, and more
                // than 2 give 113; buildDraftThread copies at most three, so 3 images map to 113.
                if (images.size() > 2) {
                    moduleItemEntity.setType(111 + 2);
                } else if (images.size() == 0) {
                    moduleItemEntity.setType(111);
                } else {
                    moduleItemEntity.setType(111 + 1);
                }
                normalModuleItemEntities.add(0, moduleItemEntity);
                normalModuleItemEntities.addAll(0, topModuleItemEntities);
                adapter.addEntities(normalModuleItemEntities);
            }
        } else if (draftItems != null) {
            adapter.addEntities(draftItems);
        }
    }

    /**
     * Rebuilds the list from the stored draft. A found draft with draftState 1 is merged into
     * draftItems with publishState 0; no draft but draftState 1 shows draftItems as they are; any
     * other draftState drops the draft and fetches page 1, whose items then replace draftItems.
     */
    private void loadDrafts() {
        adapter.clearEntities();
        draftId = AppConfig.getInstance().getDraftId();
        draftThread = buildDraftThread();
        if (draftThread != null && draftState == 1) {
            publishState = 0;
            showDraftThread(0);
        } else if (draftState == 1) {
            adapter.addEntities(draftItems);
        } else {
            draftThread = null;
            page = 1;
            loadFeed();
        }
    }

    public void onEvent(CodeHolder codeHolder) {
        // Only code 1 scrolls this list; other codes are ignored here.
        if (codeHolder.getCode() == 1) {
            scrollToTop();
        }
    }

    @Override
    public void scrollToTop() {
        if (rv_content == null)
            return;

        // When far down, jumps to position 20 first so the smooth scroll to 0 starts near the top.
        if (layoutManager.findFirstVisibleItemPosition() > 20) {
            rv_content.scrollToPosition(20);
        }
        rv_content.smoothScrollToPosition(0);
    }

    public void onEvent(IndexHolder h) {
        // Index 1 reloads page 1 without the draft: clearing draftThread first makes the page-1
        // merge add only the server items.
        if (h.getIndex() == 1) {
            page = 1;
            draftThread = null;
            loadFeed();
        }
    }

    public void onEvent(ForumFilterState d) {
        // Acts only on the exact name "fliter_confirm" with selected index 1; total becomes the
        // filter type and sortKey the keyword.
        if ("fliter_confirm".equals(d.getName())) {
            if (d.getSelectedIndex() == 1) {
                filterType = d.getTotal();
                filterKeyword = d.getSortKey();
                page = 1;
                loadFeed();
            }
        }
    }

    public void onEvent(CodedLabel d) {
        // Unlike the hot list, a sort change only refetches page 1 and keeps the existing views.
        page = 1;
        sortType = d.getCode();
        loadFeed();
    }

    public void onEvent(ModuleListHolder moduleListHolder) {
        // draftState and draftItems are replaced and the footer re-armed on every event, but
        // loadDrafts runs only while still on page 1 with non-null items, so on later pages the
        // list stays as it is.
        draftState = moduleListHolder.getPageIndex();
        adapter.setLoadState(FooterViewHolder.STATE_LOAD_MORE);
        draftItems = moduleListHolder.getModuleItems();
        if (draftItems != null && page == 1) {
            loadDrafts();
        }
    }

    public void onEvent(ForumPublishForm publishForm) {
        // Ignored unless draftState is 1. Otherwise it sets status 1 (empty text), clears the list
        // and redraws it with the tid as the item id; an empty tid gives 0 and a non-numeric one
        // throws NumberFormatException.
        if (draftState == 1) {
            publishState = 1;
            adapter.clearEntities();
            String tid = publishForm.getTid();
            showDraftThread(StringUtils.isEmpty(tid) ? 0 : Integer.valueOf(tid));
        }
    }

    public void onEvent(UploadStatus uploadStatus) {
        if (draftState == 1) {
            // Status 2 selects the failure text; the list is cleared and redrawn with item id 0.
            publishState = 2;
            adapter.clearEntities();
            showDraftThread(0);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!MyApplication.getBus().isRegistered(ForumPlatePublishFragment.this))
            MyApplication.getBus().register(ForumPlatePublishFragment.this);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Together with onPause, onDestroy and the conditional register in onResume, this limits
        // bus events to the time the fragment is resumed.
        MyApplication.getBus().unregister(ForumPlatePublishFragment.this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MyApplication.getBus().unregister(ForumPlatePublishFragment.this);
    }

    public boolean isScrolled() {
        try {
            if (rv_content == null)
                return false;

            // True when the top item is not fully visible; false while rv_content is unbound or
            // when any exception is thrown.
            return (layoutManager.findFirstCompletelyVisibleItemPosition() > 0);
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MyApplication.getBus().unregister(ForumPlatePublishFragment.this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_forum_plate_reply;
    }
}
