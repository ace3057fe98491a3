/*
 * Registers a fixed list of entity classes with ActiveAndroid and initializes it with that
 * configuration. initDatabase must run once with a Context before any of these entities are loaded
 * or saved.
 */
package com.pelmevex.app104275.base;

import android.content.Context;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Configuration;
import com.pelmevex.app104275.classify.entity.ClassifySearchHistoryEntity;
import com.pelmevex.app104275.entity.StatisticsEntity;
import com.pelmevex.app104275.entity.UserDataEntity;
import com.pelmevex.app104275.entity.ViewHistoryItemEntity;
import com.pelmevex.app104275.entity.column.ColumnEditEntity;
import com.pelmevex.app104275.entity.forum.AddImgTextEntity;
import com.pelmevex.app104275.entity.forum.DiscoverViewStateEntity;
import com.pelmevex.app104275.entity.forum.ForumQiNiuKeyEntity;
import com.pelmevex.app104275.entity.forum.ForumViewStateEntity;
import com.pelmevex.app104275.entity.forum.Forum_PublishEntity;
import com.pelmevex.app104275.entity.forum.SearchHistoryItemEntity;
import com.pelmevex.app104275.entity.forum.ThemeTypeEntity;
import com.pelmevex.app104275.entity.login.UserLoginEntity;
import com.pelmevex.app104275.entity.my.MyDraftEntity;
import com.pelmevex.app104275.entity.pai.Pai_PublishEntity;
import com.pelmevex.app104275.entity.pai.PublishVideoEntity;
import com.pelmevex.app104275.entity.pai.TempVideoEntity;
import com.pelmevex.app104275.entity.weather.CityInfoEntity;

public class DatabaseInitializer {
    /**
     * All 22 classes here become ActiveAndroid models, and an entity left off the list is not
     * registered. Nested classes such as Forum_PublishEntity.ForumImagePathEntity are listed apart
     * from their outer classes.
     */
    private static final Class[] ENTITY_CLASSES = new Class[]{
            UserDataEntity.class,
            UserLoginEntity.class,
            Forum_PublishEntity.class, Forum_PublishEntity.ForumImagePathEntity.class,
            Pai_PublishEntity.ImagePathEntity.class,
            Pai_PublishEntity.class,
            ViewHistoryItemEntity.class, SearchHistoryItemEntity.class,
            MyDraftEntity.class, MyDraftEntity.ImageEntity.class, MyDraftEntity.DraftTopic.class,
            TempVideoEntity.class, PublishVideoEntity.class, AddImgTextEntity.class,
            ForumQiNiuKeyEntity.class, ForumViewStateEntity.class,
            ThemeTypeEntity.TypesBean.class, DiscoverViewStateEntity.class, CityInfoEntity.class,
            ColumnEditEntity.class, StatisticsEntity.class, ClassifySearchHistoryEntity.class
    };

    public static void initDatabase(Context context) {
        // Only the model classes are set on the builder; every other setting keeps the builder's
        // default.
        Configuration.Builder builder = new Configuration.Builder(context);
        builder.addModelClasses(ENTITY_CLASSES);
        // 初始化数据库
        ActiveAndroid.initialize(builder.create());
    }
}
