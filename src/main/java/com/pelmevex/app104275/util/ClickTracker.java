/*
 * Records taps on info-flow items as database rows and uploads them in batches. track saves the
 * tap, and once at least ten rows are waiting and no upload is running, it sends all of them. The
 * sent rows are deleted after the server accepts them, and the uploading flag keeps only one batch
 * in flight.
 */
package com.pelmevex.app104275.util;

import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.pelmevex.app104275.api.SystemApi;
import com.pelmevex.app104275.config.ApiResultCallback;
import com.pelmevex.app104275.entity.BaseResultEntity;
import com.pelmevex.app104275.entity.StatisticsEntity;
import com.squareup.okhttp.Request;

import java.util.List;

/**
 * Counts taps on info-flow items: each tap is stored, and once enough are collected they are sent
 * to the server (log/card-item) and removed.
 */
public class ClickTracker {

    private static final int BATCH_SIZE = 10;

    private static ClickTracker instance;

    private boolean uploading;

    public static synchronized ClickTracker getInstance() {
        if (instance == null) {
            instance = new ClickTracker();
        }
        return instance;
    }

    public void track(int itemId) {
        new StatisticsEntity(itemId, System.currentTimeMillis() / 1000L).save();
        final List<StatisticsEntity> stored = new Select().from(StatisticsEntity.class).orderBy("Id ASC").execute();
        if (uploading || stored.size() < BATCH_SIZE) {
            return;
        }
        uploading = true;
        // Deleting by Id up to the last sent row keeps any taps saved during the upload: with rows
        // 1–12 sent and tap 13 stored meanwhile, only row 13 remains.
        final long lastId = stored.get(stored.size() - 1).getId();
        new SystemApi<BaseResultEntity>().uploadStatistics(stored, new ApiResultCallback<BaseResultEntity>() {
            @Override
            public void onSuccess(BaseResultEntity response) {
                uploading = false;
                if (response.getRet() == 0) {
                    new Delete().from(StatisticsEntity.class).where("Id <= ?", lastId).execute();
                }
            }

            @Override
            public void onError(Request request, Exception e, int errorCode) {
                // Unsent rows stay and go out with the batch of a later tap.
                uploading = false;
            }
        });
    }
}
