package com.pelmevex.app104275.service;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.activeandroid.query.Update;
import com.alibaba.fastjson.JSON;
import com.pelmevex.app104275.MyApplication;
import com.pelmevex.app104275.entity.column.ColumnEditEntity;
import com.pelmevex.app104275.entity.forum.AddImgTextEntity;
import com.pelmevex.app104275.entity.forum.ForumQiNiuKeyEntity;
import com.pelmevex.app104275.entity.forum.Forum_PublishEntity;
import com.pelmevex.app104275.entity.forum.ThemeTypeEntity;
import com.pelmevex.app104275.entity.column.HomeColumnsEntity;
import com.pelmevex.app104275.entity.my.MyDraftEntity;
import com.pelmevex.app104275.entity.weather.CityInfoEntity;
import com.pelmevex.app104275.util.ScreenUtil;
import com.pelmevex.app104275.util.StringUtils;
import com.pelmevex.app104275.util.UserSession;
import com.pelmevex.app104275.wedgit.MentionSpan;

import java.util.ArrayList;
import java.util.List;

/**
 * The drafts and other local records kept in the database: thread and pai drafts (MyDraft with its
 * images and thread blocks), the theme types picked for a draft, saved weather cities and the
 * user's order of the home columns.
 * A draft's status is 0 = saved by the user, 1 = being published, 2 = publishing failed; its kind
 * ("type") is 0 = thread, 1 = pai; pid links it to the publish record it belongs to.
 */
public class DraftService {

    public static final int STATUS_DRAFT = 0;
    public static final int STATUS_PUBLISHING = 1;
    public static final int STATUS_FAILED = 2;

    // ---- drafts ----

    /**
     * Saves a draft and returns its id. status: 0 saved draft, 1 being published. pid: the publish
     * record (or edited draft) it belongs to, -1 for none. reserved is 0 at every call site.
     * atUsersJson: the @-mentions as JSON (PasteEditText.getObjects), or null.
     */
    public static Long saveDraft(String uid, String title, String content, String atContent, int type, String fid,
                                 String fname, String imageUrl, int coverType, int status, Long pid, int reserved,
                                 String address, String longitude, String latitude, boolean longClickPublish,
                                 boolean joinMeet, String atUsersJson) {
        MyDraftEntity draft = new MyDraftEntity();
        draft.setUid(uid);
        draft.setTitle(title);
        draft.setContent(content);
        draft.setAtContent(atContent);
        draft.setType(type);
        draft.setTypeId(fid);
        draft.setTypeString(fname);
        draft.setImageUrl(imageUrl);
        draft.setCoverType(coverType);
        draft.setStatus(status);
        draft.setPid(pid == null ? -1L : pid);
        draft.setAddress(address);
        draft.setLongitude(longitude);
        draft.setLatitude(latitude);
        draft.setLongClick(longClickPublish);
        draft.setJoinMeet(joinMeet);
        draft.setAtUsers(atUsersJson);
        draft.setTime(System.currentTimeMillis());
        return draft.save();
    }

    public static MyDraftEntity getDraft(long id) {
        MyDraftEntity draft = new Select().from(MyDraftEntity.class).where("Id = ?", id).executeSingle();
        if (draft != null) {
            List<MentionSpan> spans = null;
            if (!StringUtils.isEmpty(draft.getAtUsers())) {
                try {
                    spans = JSON.parseArray(draft.getAtUsers(), MentionSpan.class);
                } catch (Exception ignored) {
                    spans = null;
                }
            }
            draft.setAtUsersList(spans == null ? new ArrayList<MentionSpan>() : spans);
        }
        return draft;
    }

    public static void deleteDraft(long id) {
        new Delete().from(MyDraftEntity.class).where("Id = ?", id).execute();
    }

    /**
     * Deletes the drafts of this kind that belong to publish record pid (the publish went through
     * or was dropped).
     */
    public static void deleteByPid(int type, long pid) {
        new Delete().from(MyDraftEntity.class).where("type = ? AND pid = ?", type, pid).execute();
    }

    /**
     * Publishing failed: the draft shows up again, marked failed. A thread's draft (type 0) is named
     * by its own id (ForumPublishActivity keeps it, and UpLoadService reads it back as the publish
     * record's cid); a pai draft (type 1) by the publish record pid it belongs to.
     */
    public static void setDraftState(int type, long id) {
        new Update(MyDraftEntity.class).set("status = ?", STATUS_FAILED)
                .where(type == 0 ? "type = ? AND Id = ?" : "type = ? AND pid = ?", type, id).execute();
    }

    /**
     * The user's drafts and failed publishes, newest first.
     */
    public static List<MyDraftEntity> getDrafts(String uid) {
        return new Select().from(MyDraftEntity.class).where("uid = ? AND status != ?", uid, STATUS_PUBLISHING)
                .orderBy("Id DESC").execute();
    }

    /**
     * The current user's failed publishes.
     */
    public static List<MyDraftEntity> getDrafts() {
        return new Select().from(MyDraftEntity.class)
                .where("uid = ? AND status = ?", String.valueOf(UserSession.getInstance().getUid()), STATUS_FAILED)
                .orderBy("Id DESC").execute();
    }

    /**
     * The current user's saved drafts.
     */
    public static List<MyDraftEntity> getLocalDrafts() {
        return new Select().from(MyDraftEntity.class)
                .where("uid = ? AND status = ?", String.valueOf(UserSession.getInstance().getUid()), STATUS_DRAFT)
                .orderBy("Id DESC").execute();
    }

    /**
     * Records left "being published" while no upload runs any more (the app was stopped) count as
     * failed.
     */
    public static void refreshDrafts() {
        if (!ScreenUtil.isServiceRunning(MyApplication.getInstance(), UpLoadService.class.getName())) {
            new Update(MyDraftEntity.class).set("status = ?", STATUS_FAILED).where("status = ?", STATUS_PUBLISHING).execute();
        }
    }

    /**
     * Deletes all drafts of the user, with their images and thread blocks.
     */
    public static void deleteDrafts(String uid) {
        List<MyDraftEntity> drafts = new Select().from(MyDraftEntity.class).where("uid = ?", uid).execute();
        ActiveAndroid.beginTransaction();
        try {
            for (MyDraftEntity draft : drafts) {
                deleteDraftContent(draft.getId());
                draft.delete();
            }
            ActiveAndroid.setTransactionSuccessful();
        } finally {
            ActiveAndroid.endTransaction();
        }
    }

    /**
     * Deletes every draft (logout).
     */
    public static void clearDrafts() {
        ActiveAndroid.beginTransaction();
        try {
            List<MyDraftEntity> drafts = new Select().from(MyDraftEntity.class).execute();
            for (MyDraftEntity draft : drafts) {
                deleteDraftContent(draft.getId());
            }
            new Delete().from(MyDraftEntity.ImageEntity.class).execute();
            new Delete().from(MyDraftEntity.class).execute();
            ActiveAndroid.setTransactionSuccessful();
        } finally {
            ActiveAndroid.endTransaction();
        }
    }

    private static void deleteDraftContent(long draftId) {
        deleteImages(draftId);
        for (AddImgTextEntity item : getDraftItems(draftId)) {
            deleteImagePaths(item.getId());
        }
        deleteDraftItems(draftId);
    }

    // ---- pictures of a pai draft ----

    public static void saveDraftImage(String url, Long draftId) {
        MyDraftEntity.ImageEntity image = new MyDraftEntity.ImageEntity();
        image.setImageUrl(url);
        image.setDraftId(draftId);
        image.save();
    }

    public static List<MyDraftEntity.ImageEntity> getDraftImages(long draftId) {
        return new Select().from(MyDraftEntity.ImageEntity.class).where("draftId = ?", draftId).orderBy("Id ASC").execute();
    }

    public static void deleteImages(long draftId) {
        new Delete().from(MyDraftEntity.ImageEntity.class).where("draftId = ?", draftId).execute();
    }

    // ---- text/picture blocks of a thread draft or publish record ----

    /**
     * Blocks of the thread draft draftId, in order.
     */
    public static List<AddImgTextEntity> getDraftItems(long draftId) {
        return new Select().from(AddImgTextEntity.class).where("draftId = ?", draftId).orderBy("position ASC, Id ASC").execute();
    }

    public static void deleteDraftItems(long draftId) {
        new Delete().from(AddImgTextEntity.class).where("draftId = ?", draftId).execute();
    }

    /**
     * Blocks of the publish record publishId (kept when publishing failed), in order.
     */
    public static List<AddImgTextEntity> getFailedItems(long publishId) {
        return new Select().from(AddImgTextEntity.class).where("failId = ?", publishId).orderBy("position ASC, Id ASC").execute();
    }

    public static void deleteFailedItems(long publishId) {
        new Delete().from(AddImgTextEntity.class).where("failId = ?", publishId).execute();
    }

    /**
     * Pictures of one block.
     */
    public static List<ForumQiNiuKeyEntity> getImagePaths(long itemId) {
        return new Select().from(ForumQiNiuKeyEntity.class).where("itemId = ?", itemId).orderBy("position ASC, Id ASC").execute();
    }

    public static void deleteImagePaths(long itemId) {
        new Delete().from(ForumQiNiuKeyEntity.class).where("itemId = ?", itemId).execute();
    }

    /**
     * Deletes a thread publish record with its picture rows.
     */
    public static void deleteForumPublish(long publishId) {
        new Delete().from(Forum_PublishEntity.ForumImagePathEntity.class).where("forumPublish = ?", publishId).execute();
        new Delete().from(Forum_PublishEntity.class).where("Id = ?", publishId).execute();
    }

    // ---- theme types picked for a thread draft ----

    public static List<ThemeTypeEntity.TypesBean> getThemeTypes(String pid, String fid) {
        return new Select().from(ThemeTypeEntity.TypesBean.class).where("pid = ? AND fid = ?", pid, fid).orderBy("Id ASC").execute();
    }

    public static void deleteThemeTypes(String fid, String pid) {
        new Delete().from(ThemeTypeEntity.TypesBean.class).where("fid = ? AND pid = ?", fid, pid).execute();
    }

    // ---- weather cities ----

    public static List<CityInfoEntity> getSavedCities() {
        return new Select().from(CityInfoEntity.class).orderBy("Id ASC").execute();
    }

    public static List<CityInfoEntity> getCitiesById(String cityId) {
        return new Select().from(CityInfoEntity.class).where("city_id = ?", cityId).execute();
    }

    // ---- the user's home columns ----

    /**
     * Stores the column lists in their order: topped ones, the shown (recommended) ones, the rest.
     * Each column is stored as a new row, so the stored order (by Id) is the order given here.
     */
    public static void saveColumns(HomeColumnsEntity columns) {
        if (columns == null || columns.getData() == null) {
            return;
        }
        ActiveAndroid.beginTransaction();
        try {
            saveColumnList(columns.getData().getTopped(), 1, 1);
            saveColumnList(columns.getData().getRecommend(), 0, 1);
            saveColumnList(columns.getData().getOthers(), 0, 0);
            ActiveAndroid.setTransactionSuccessful();
        } finally {
            ActiveAndroid.endTransaction();
        }
    }

    private static void saveColumnList(List<ColumnEditEntity> list, int isTop, int isRecommend) {
        if (list == null) {
            return;
        }
        for (ColumnEditEntity column : list) {
            column.setIs_top(isTop);
            column.setIs_recommend(isRecommend);
            ColumnEditEntity row = new ColumnEditEntity();
            row.setCol_id(column.getCol_id());
            row.setCol_name(column.getCol_name());
            row.setCol_type(column.getCol_type());
            row.setIs_top(isTop);
            row.setIs_recommend(isRecommend);
            row.setIs_delete(column.is_delete());
            row.save();
        }
    }

    public static List<ColumnEditEntity> getAllColumns() {
        return new Select().from(ColumnEditEntity.class).orderBy("Id ASC").execute();
    }

    public static List<ColumnEditEntity> getToppedColumns() {
        return new Select().from(ColumnEditEntity.class).where("is_top = ?", 1).orderBy("Id ASC").execute();
    }

    public static List<ColumnEditEntity> getRecommendColumns() {
        return new Select().from(ColumnEditEntity.class).where("is_top = ? AND is_recommend = ?", 0, 1).orderBy("Id ASC").execute();
    }

    public static List<ColumnEditEntity> getOtherColumns() {
        return new Select().from(ColumnEditEntity.class).where("is_top = ? AND is_recommend = ?", 0, 0).orderBy("Id ASC").execute();
    }

    public static void clearColumns() {
        new Delete().from(ColumnEditEntity.class).execute();
    }
}
