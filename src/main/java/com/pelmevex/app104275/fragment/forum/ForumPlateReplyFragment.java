/*
 * Lists the threads of one forum in a RecyclerView laid out by a VirtualLayoutManager. It fetches
 * pages through ThreadApi and loads the next page when scrolling stops on the footer. Events on
 * the application bus drive it: plate, filter and index events restart from page 1, while
 * module-list, publish and upload-status events redraw the list from the shared feedItems. When
 * uploadState is 0 and the signed-in user has a stored draft, buildUploadThread turns the draft
 * into a placeholder row, and showFeed puts that row above the regular items with a status chosen
 * by publishState. initData must run first, because it reads the forum id and creates the adapter.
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
import com.pelmevex.app104275.activity.adapter.FooterViewHolder;
import com.pelmevex.app104275.activity.infoflow2.InfoFlowListAdapter;
import com.pelmevex.app104275.api.ThreadApi;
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

public class ForumPlateReplyFragment
  extends BaseFragment2
{
  private InfoFlowListAdapter feedAdapter;
  /**
   * Holds the latest page-1 feed, or the list handed over by a ModuleListHolder; showFeed and
   * reloadFeed rebuild the adapter from it.
   */
  private List<ModuleItemEntity> feedItems;
  private long draftId;
  private String forumId;
  private String filterKeyword;
  /**
   * Starts at 1. The scroll listener increments it, and the plate, filter and index events reset
   * it.
   */
  private int page = 1;
  @BindView(R.id.rv_content)
  RecyclerView rv_content;
  private VirtualLayoutManager layoutManager;
  /**
   * plateId, filterId and filterKeyword go with every request; -1, 0 and null stand until a
   * CodedLabel or a confirmed filter event sets them.
   */
  private int plateId = -1;
  private int filterId = 0;
  /**
   * Chooses the placeholder's status text in showFeed: 0 shows the draft's replies text, 1 shows
   * nothing, and any other value shows the failure text.
   */
  private int publishState = 0;
  /**
   * Copied from a ModuleListHolder's page index. Only the value 0 lets reloadFeed, the publish
   * event and the upload-status event draw the draft row.
   */
  private int uploadState = -1;
  /**
   * Placeholder thread built from the stored draft; while it is null, showFeed adds the feed
   * alone.
   */
  private ForumListActivityEntity.DataEntity.ThreadEntity uploadThread;
  private ThreadApi<ModuleDataEntity> listRequest;
  
  public ForumPlateReplyFragment() {}
  
  @Override
  public int getLayoutId()
  {
    return R.layout.fragment_forum_plate_reply;
  }
  
  @Override
  protected void initData()
  {
    // The guard keeps initData and onResume from registering this fragment twice.
    if (!MyApplication.getBus().isRegistered(this)) {
      MyApplication.getBus().register(this);
    }
    // The forum id must arrive in the arguments under "fid"; buildUploadThread later parses it as
    // an int.
    this.forumId = getArguments().getString("fid");
    initRecyclerView();
    setScrollListener();
  }
  
  private void initRecyclerView()
  {
    this.listRequest = new ThreadApi<>();
    this.layoutManager = new VirtualLayoutManager(this.context);
    this.rv_content.setLayoutManager(this.layoutManager);
    this.feedAdapter = new InfoFlowListAdapter(this.context, this.rv_content
      .getRecycledViewPool(), this.layoutManager, true);
    this.rv_content.setAdapter(this.feedAdapter);
    this.feedAdapter.setListType(0);
  }
  
  private void loadFeed()
  {
    this.listRequest.getThreadsByTab(this.page, this.plateId, this.forumId, 1, this.filterId, this.filterKeyword, new ApiResultCallback()
    {
      @Override
      public void onSuccess(Object response)
      {
        handleFeedResponse((ModuleDataEntity) response);
      }
      
      @Override
      public void onBefore(Request request)
      {
        super.onBefore(request);
      }
      
      @Override
      public void onAfter()
      {
        super.onAfter();
      }
      
      @Override
      public void onError(Request request, Exception e, int code)
      {
        super.onError(request, e, code);
        // On failure, the loading view's retry calls loadFeed again with whatever page is current
        // at that moment.
        ForumPlateReplyFragment.this.loadingView.setOnFailedClickListener(new View.OnClickListener()
        {
          @Override
          public void onClick(View v)
          {
            ForumPlateReplyFragment.this.loadFeed();
          }
        });
      }
      
      public void handleFeedResponse(ModuleDataEntity moduleDataEntity)
      {
        super.onSuccess(moduleDataEntity);
        try
        {
          // A response counts as a success when ret is 0 and data is present. A null or empty feed
          // then marks the footer as having no more pages, and any other response sets load state
          // 3.
          if ((moduleDataEntity.getRet() == 0) && (moduleDataEntity.getData() != null))
          {
            if ((moduleDataEntity.getData().getFeed() != null) && (moduleDataEntity.getData().getFeed().size() > 0))
            {
              ForumPlateReplyFragment.this.feedAdapter.setLoadState(FooterViewHolder.STATE_LOAD_MORE);
              // Page 1 replaces feedItems, clears the list and rebuilds it through showFeed, which
              // keeps any draft row on top. Later pages are appended as they arrive.
              if (ForumPlateReplyFragment.this.page == 1)
              {
                ForumPlateReplyFragment.this.feedItems = moduleDataEntity.getData().getFeed();
                ForumPlateReplyFragment.this.feedAdapter.clearEntities();
                ForumPlateReplyFragment.this.publishState = 0;
                ForumPlateReplyFragment.this.showFeed(0);
              }
              else
              {
                ForumPlateReplyFragment.this.feedAdapter.addEntities(moduleDataEntity.getData().getFeed());
              }
            }
            else
            {
              ForumPlateReplyFragment.this.feedAdapter.setLoadState(FooterViewHolder.STATE_NO_MORE);
            }
          }
          else {
            ForumPlateReplyFragment.this.feedAdapter.setLoadState(3);
          }
          // An empty ModuleList is posted after every handled response, whatever its outcome.
          // Exceptions thrown in this block are printed and swallowed.
          ModuleList moduleList = new ModuleList();
          MyApplication.getBus().post(moduleList);
        }
        catch (Exception e)
        {
          e.printStackTrace();
        }
      }
    });
  }
  
  private void reloadFeed()
  {
    // Rebuilds the list after a ModuleListHolder. The draft id is read before buildUploadThread
    // because the draft lookup uses it. With uploadState 0, the list is redrawn from feedItems,
    // with the draft row first when a draft exists. Any other uploadState drops the draft row and
    // fetches page 1 again.
    this.feedAdapter.clearEntities();
    this.draftId = AppConfig.getInstance().getDraftId();
    this.uploadThread = buildUploadThread();
    if ((this.uploadThread != null) && (this.uploadState == 0))
    {
      this.publishState = 0;
      showFeed(0);
    }
    else if (this.uploadState == 0)
    {
      this.feedAdapter.addEntities(this.feedItems);
    }
    else
    {
      this.page = 1;
      this.uploadThread = null;
      loadFeed();
    }
  }
  
  private void setScrollListener()
  {
    this.rv_content.addOnScrollListener(new RecyclerView.OnScrollListener()
    {
      private int lastVisible;
      
      @Override
      public void onScrollStateChanged(RecyclerView recyclerView, int newState)
      {
        // Loads the next page only when scrolling has stopped (state 0), the last visible position
        // is the final adapter item, and the adapter reports the loading state. For example, with
        // 21 items, lastVisible 20 passes because 20 + 1 == 21.
        if ((newState == 0) && (this.lastVisible + 1 == ForumPlateReplyFragment.this.feedAdapter.getItemCount()) && (ForumPlateReplyFragment.this.feedAdapter.isLoadingState()))
        {
          ForumPlateReplyFragment.this.page++;
          ForumPlateReplyFragment.this.feedAdapter.setLoadState(FooterViewHolder.STATE_LOADING);
          ForumPlateReplyFragment.this.loadFeed();
        }
      }
      
      @Override
      public void onScrolled(RecyclerView recyclerView, int dx, int dy)
      {
        // Recorded on every scroll step, so the idle check above sees the last position reached.
        this.lastVisible = ForumPlateReplyFragment.this.layoutManager.findLastVisibleItemPosition();
      }
    });
  }
  
  private ForumListActivityEntity.DataEntity.ThreadEntity buildUploadThread()
  {
    // Returns null when no one is logged in or no stored draft matches draftId and the user's uid.
    // Otherwise it returns a thread with tid 0, the forum id, the user as author and up to three
    // local image previews. For a logged-in user it also empties the application's upload-failed
    // list.
    if (!UserSession.getInstance().isLoggedIn()) {
      return null;
    }
    MyApplication.getUploadFailedList().clear();
    String uid = "" + UserSession.getInstance().getUid();
    
    // executeSingle gives null when no row matches, which leads to the null return at the end.
    Forum_PublishEntity forum_publishEntity = (Forum_PublishEntity)new Select().from(Forum_PublishEntity.class).where(" id = ? and uid = ?", new Object[] { Long.valueOf(this.draftId), "" + uid }).executeSingle();
    ForumListActivityEntity.DataEntity.ThreadEntity threadEntity = new ForumListActivityEntity.DataEntity.ThreadEntity();
    if (forum_publishEntity != null)
    {
      List<Forum_PublishEntity.ForumImagePathEntity> list = forum_publishEntity.imagePaths();
      
      threadEntity.setUploadItemDBId(forum_publishEntity.getId());
      threadEntity.setTid(0);
      // Integer.valueOf throws NumberFormatException if forumId is not a decimal integer.
      threadEntity.setFid(Integer.valueOf(this.forumId).intValue());
      

      String content = "" + forum_publishEntity.getForumTitle();
      if (!StringUtils.isEmpty(content.trim()))
      {
        // Emoji tags of the form [s:digits] are removed from the title; the trimmed title is then
        // cut to 25 characters.
        Matcher matcher = Pattern.compile("\\[s:[0-9]+\\]").matcher(content);
        while (matcher.find()) {
          content = content.replace(matcher.group(), "");
        }
        String trimContent = content.trim();
        content = trimContent.length() > 25 ? trimContent.substring(0, 25) : trimContent;
      }
      else
      {
        // Without a usable title the body is used instead, with its tags removed. Fewer than 6
        // characters gives the default "post from user" subject, 6 to 25 characters are kept
        // whole, and longer bodies are cut to 25. For example, "[s:3]good morning all" becomes
        // "good morning all", which has 16 characters and is kept.
        String forumContent = forum_publishEntity.getForumContent();
        Matcher matcher = Pattern.compile("\\[s:[0-9]+\\]").matcher(forumContent);
        while (matcher.find()) {
          forumContent = forumContent.replace(matcher.group(), "");
        }
        if (!StringUtils.isEmpty(forumContent)) {
          if (forumContent.length() < 6) {
            content = "来自" + UserSession.getInstance().getUsername() + "的帖子";
          } else if ((forumContent.length() >= 6) && (forumContent.length() <= 25)) {
            content = "" + forumContent;
          } else {
            content = forumContent.substring(0, 25);
          }
        }
      }
      // A subject that is still empty falls back to the default built from the username.
      content = StringUtils.isEmpty(content) ? "来自" + UserSession.getInstance().getUsername() + "的帖子" : content;
      
      threadEntity.setSubject(content);
      threadEntity.setAuthorid(UserSession.getInstance().getUid());
      threadEntity.setAuthor("" + UserSession.getInstance().getUsername());
      // The postdate reads "just now", and replies holds the sending text that showFeed displays
      // while publishState is 0.
      threadEntity.setPostdate("刚刚");
      threadEntity.setHits(0);
      threadEntity.setReplies("发送中...");
      threadEntity.setIcon("");
      threadEntity.setFname("");
      threadEntity.setThreadtype(0);
      threadEntity.setLastdate("");
      threadEntity.setAttnum("0");
      

      List<ForumListActivityEntity.DataEntity.ThreadEntity.ImgsEntity> imgList = new ArrayList();
      if ((list != null) && (list.size() > 0))
      {
        int imagePathSize = list.size();
        
        // attnum counts every attached image. For example, five paths give attnum "5" but only
        // three previews.
        threadEntity.setAttnum("" + imagePathSize);
        LogUtil.d("getUploadFailItemList", "imagePathSize: " + imagePathSize);
        

        // at most three local images are shown as preview
        int uploadImageIndex = 0;
        int maxImageCount = imagePathSize <= 3 ? imagePathSize : 3;
        while (uploadImageIndex < maxImageCount)
        {
          ForumListActivityEntity.DataEntity.ThreadEntity.ImgsEntity bean = new ForumListActivityEntity.DataEntity.ThreadEntity.ImgsEntity();
          bean.setAttachurl(list.get(uploadImageIndex).getLocalImagePath());
          imgList.add(bean);
          uploadImageIndex++;
        }
      }
      threadEntity.setImgs(imgList);
      return threadEntity;
    }
    return null;
  }
  
  private void showFeed(int id)
  {
    // Fills the adapter from feedItems, and callers clear the adapter first. When uploadThread is
    // set, the draft row is inserted; if feedItems is null at that point, nothing is added.
    if (this.uploadThread != null)
    {
      List<ModuleItemEntity> tempTop = new ArrayList();
      List<ModuleItemEntity> tempItem = new ArrayList();
      if (this.feedItems != null)
      {
        for (int i = 0; i < this.feedItems.size(); i++)
        {
          ModuleItemEntity entity = this.feedItems.get(i);
          // Items of type 116 are set apart so they stay above the draft row. For example, a feed
          // of [A(116), B, C] ends as [A, draft, B, C].
          if (entity.getType() != 116) {
            tempItem.add(entity);
          } else {
            tempTop.add(entity);
          }
        }
        InfoFlowListEntity listEntity = new InfoFlowListEntity();
        listEntity.setTitle(this.uploadThread.getSubject());
        listEntity.setTime_text(this.uploadThread.getPostdate());
        listEntity.setDesc(this.uploadThread.getAuthor());
        // attnum holds "0" or the image count set by buildUploadThread, so it parses as an
        // integer.
        listEntity.setAttach_num(Integer.valueOf(this.uploadThread.getAttnum()));
        if (this.publishState == 0) {
          listEntity.setPublishState(this.uploadThread.getReplies());
        } else if (this.publishState == 1) {
          listEntity.setPublishState("");
        } else {
          listEntity.setPublishState("发送失败");
        }
        // id is 0 except after a publish event, which passes the new thread's tid.
        listEntity.setId(id);
        List<ForumListActivityEntity.DataEntity.ThreadEntity.ImgsEntity> imgEntityList = this.uploadThread.getImgs();
        List<InfoFlowEntity.AttacheEntity> attacheEntityList = new ArrayList();
        if ((imgEntityList != null) && (imgEntityList.size() > 0)) {
          for (int i = 0; i < imgEntityList.size(); i++)
          {
            ForumListActivityEntity.DataEntity.ThreadEntity.ImgsEntity imgEntity = imgEntityList.get(i);
            InfoFlowEntity.AttacheEntity attacheEntity = new InfoFlowEntity.AttacheEntity();
            attacheEntity.setUrl("file://" + imgEntity.getAttachurl());
            attacheEntity.setHeight(imgEntity.getHeight());
            attacheEntity.setWidth(imgEntity.getWidth());
            attacheEntityList.add(attacheEntity);
          }
        }
        listEntity.setAttaches(attacheEntityList);
        // fastjson converts the entity into the generic data object that a ModuleItemEntity
        // carries.
        Object json = JSON.toJSON(listEntity);
        ModuleItemEntity mItemEntity = new ModuleItemEntity();
        mItemEntity.setData(json);
        mItemEntity.setLine(2);
        // The row type follows the preview count: none gives 111, one or two give 112, and three
        // give 113.
        if (attacheEntityList.size() > 2) {
          mItemEntity.setType(113);
        } else if (attacheEntityList.size() == 0) {
          mItemEntity.setType(111);
        } else {
          mItemEntity.setType(112);
        }
        // The draft row goes in first, then the type-116 items are put ahead of it.
        tempItem.add(0, mItemEntity);
        tempItem.addAll(0, tempTop);
        this.feedAdapter.addEntities(tempItem);
      }
    }
    else if (this.feedItems != null)
    {
      this.feedAdapter.addEntities(this.feedItems);
    }
  }
  
  @Override
  public void scrollToTop()
  {
    if (this.rv_content == null) {
      return;
    }
    // From far down the list, the view jumps to position 20 first, so the smooth scroll animates
    // at most 20 rows. For example, a first visible position of 150 jumps to 20 and then glides to
    // 0.
    if (this.layoutManager.findFirstVisibleItemPosition() > 20) {
      this.rv_content.scrollToPosition(20);
    }
    this.rv_content.smoothScrollToPosition(0);
  }
  
  public void onEvent(CodeHolder codeHolder)
  {
    // Only code 0 scrolls to the top; all other codes are ignored.
    if (codeHolder.getCode() == 0) {
      scrollToTop();
    }
  }
  
  public void onEvent(IndexHolder indexHolder)
  {
    if (indexHolder.getIndex() == 0)
    {
      // Index 0 forces a fresh page-1 fetch and drops the draft row.
      this.page = 1;
      this.uploadThread = null;
      loadFeed();
    }
  }
  
  public void onEvent(ForumFilterState event)
  {
    // Only a confirmed filter for index 0 applies. Its total carries the filter id and its sortKey
    // the keyword, and loading restarts from page 1.
    if (("fliter_confirm".equals(event.getName())) && (event.getSelectedIndex() == 0))
    {
      this.filterId = event.getTotal();
      this.filterKeyword = event.getSortKey();
      this.page = 1;
      loadFeed();
    }
  }
  
  public void onEvent(CodedLabel codedLabel)
  {
    // A new plate id restarts loading from page 1.
    this.page = 1;
    this.plateId = codedLabel.getCode();
    loadFeed();
  }
  
  public void onEvent(ModuleListHolder moduleListHolder)
  {
    // Replaces feedItems and resets the footer state; the list is rebuilt only on page 1 with a
    // non-null list.
    this.uploadState = moduleListHolder.getPageIndex();
    this.feedAdapter.setLoadState(FooterViewHolder.STATE_LOAD_MORE);
    this.feedItems = moduleListHolder.getModuleItems();
    if ((this.feedItems != null) && (this.page == 1)) {
      reloadFeed();
    }
  }
  
  public void onEvent(ForumPublishForm postForm)
  {
    // After a publish, the draft row shows publishState 1, which has no status text. Its id is the
    // new tid, or 0 when the tid is empty; a non-numeric tid throws NumberFormatException.
    if (this.uploadState == 0)
    {
      this.feedAdapter.clearEntities();
      this.publishState = 1;
      String title = postForm.getTid();
      int id = StringUtils.isEmpty(title) ? 0 : Integer.valueOf(title).intValue();
      showFeed(id);
    }
  }
  
  public void onEvent(UploadStatus uploadStatus)
  {
    // A failed upload redraws the draft row with the failure text.
    if (this.uploadState == 0)
    {
      this.feedAdapter.clearEntities();
      this.publishState = 2;
      showFeed(0);
    }
  }
  
  public boolean canScrollUp()
  {
    // True when the first completely visible row is past position 0. Any exception gives false.
    try
    {
      if (this.rv_content != null) {
        return this.layoutManager.findFirstCompletelyVisibleItemPosition() > 0;
      }
      return false;
    }
    catch (Exception e) {}
    return false;
  }
  
  @Override
  public void onResume()
  {
    super.onResume();
    // Registers again on return, because onPause and onStop unregister the fragment; events are
    // therefore handled only while it is resumed.
    if (!MyApplication.getBus().isRegistered(this)) {
      MyApplication.getBus().register(this);
    }
  }
  
  @Override
  public void onStop()
  {
    super.onStop();
    MyApplication.getBus().unregister(this);
  }
  
  @Override
  public void onPause()
  {
    super.onPause();
    MyApplication.getBus().unregister(this);
  }
  
  @Override
  public void onDestroy()
  {
    super.onDestroy();
    MyApplication.getBus().unregister(this);
  }
}
