/*
 * Stores search history rows through ActiveAndroid, one list per source id, newest first by
 * descending Id. Words must be added through insertHistory so the per-source dedupe and cap hold.
 * queryHistory reads at most MAX_COUNT of them.
 */
package com.pelmevex.app104275.classify.util;

import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.pelmevex.app104275.classify.entity.ClassifySearchHistoryEntity;

import java.util.List;

/**
 * 分类信息的搜索历史，按搜索来源（分类 id，0 为分类首页）分开保存在本地库里，最近搜的在前。
 */
public class SearchHistoryHelper {

    /**
     * 每个来源最多保留的条数
     */
    private static final int MAX_COUNT = 10;

    /**
     * 记下一次搜索：同一个词只留一条（挪到最前面），超出条数时删掉最早的
     */
    public static void insertHistory(int from, String keyword) {
        // Deleting any earlier row for the same source and word before saving gives the word a
        // new, highest Id, which moves it to the front.
        new Delete().from(ClassifySearchHistoryEntity.class)
                .where("type = ? AND keyword = ?", from, keyword)
                .execute();
        ClassifySearchHistoryEntity entity = new ClassifySearchHistoryEntity();
        entity.setType(from);
        entity.setKeyword(keyword);
        entity.save();

        List<ClassifySearchHistoryEntity> all = queryAll(from);
        // Trims everything past the newest MAX_COUNT: with 11 rows, index 10, the oldest, is
        // deleted.
        for (int i = MAX_COUNT; i < all.size(); i++) {
            all.get(i).delete();
        }
    }

    /**
     * 这个来源的搜索历史，最近的在前
     */
    public static List<ClassifySearchHistoryEntity> queryHistory(int from) {
        return new Select().from(ClassifySearchHistoryEntity.class)
                .where("type = ?", from)
                .orderBy("Id DESC")
                .limit(MAX_COUNT)
                .execute();
    }

    private static List<ClassifySearchHistoryEntity> queryAll(int from) {
        return new Select().from(ClassifySearchHistoryEntity.class)
                .where("type = ?", from)
                .orderBy("Id DESC")
                .execute();
    }
}
