package com.pelmevex.app104275.service;

import com.activeandroid.query.Select;
import com.pelmevex.app104275.entity.forum.ForumViewStateEntity;

/**
 * Where the user stopped reading a thread (scroll position and page), kept in the database.
 */
public class ViewStateService {

    public static ForumViewStateEntity getViewState(int tid) {
        return new Select().from(ForumViewStateEntity.class).where("tid = ?", tid).executeSingle();
    }

    public static void saveViewState(int tid, int scrollY, int page) {
        ForumViewStateEntity state = new ForumViewStateEntity();
        state.setTid(tid);
        state.setScrollY(scrollY);
        state.setPage(page);
        state.save();
    }
}
