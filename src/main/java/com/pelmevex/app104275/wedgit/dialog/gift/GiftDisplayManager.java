/*
 * Shows up to five gift display dialogs at a time, giving each the index of the first free slot in
 * a fixed array. A Handler posted on creation clears that slot and dismisses the dialog three
 * seconds later, so a slot frees itself. When all five slots are taken, the new entity is not
 * shown. cancelPending drops every pending timer and empties the slots in one step.
 */
package com.pelmevex.app104275.wedgit.dialog.gift;

import android.os.Handler;
import android.support.v4.app.FragmentManager;

import com.pelmevex.app104275.entity.gift.GiftDisplayEntity;

import java.util.Arrays;

public class GiftDisplayManager {
    /**
     * A null entry is a free slot; the index is passed to the dialog in setData.
     */
    private GiftDisplayDialog[] dialogs;
    private static GiftDisplayManager instance;
    private Handler handler;
    private FragmentManager fragmentManager;

    private GiftDisplayManager() {
        dialogs = new GiftDisplayDialog[5];
        // new Handler() binds to the looper of the thread that first calls getInstance, which is
        // where the dismissal runnables run.
        handler = new Handler();
    }

    public static GiftDisplayManager getInstance() {
        if (instance == null) {
            synchronized (GiftDisplayManager.class) {
                if (instance == null) {
                    instance = new GiftDisplayManager();
                }
            }
        }
        return instance;
    }

    public void show(GiftDisplayEntity entity, FragmentManager appCompatActivity) {
        final GiftDisplayDialog dialog = new GiftDisplayDialog();
        // Holds the manager only for the duration of this call; it is cleared again at the end.
        fragmentManager = appCompatActivity;
        for (int i = 0; i < dialogs.length; i++) {
            if (dialogs[i] == null) {
                dialog.setData(entity, i);
                dialog.show(appCompatActivity);
                dialogs[i] = dialog;
                final int index = i;
                // After 3000 ms the slot is freed before the dialog is dismissed, so a show call
                // from that point on can reuse the index.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dialogs[index] = null;
                        dialog.dismiss();
                    }
                }, 3000);
                // Stops after filling one slot; without it the same dialog would be placed in
                // every free slot.
                break;
            }
        }
        fragmentManager = null;
    }

    /**
     * This removes every pending dismissal and frees the slots; dialogs already shown go with
     * their screen.
     */
    public void cancelPending() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        Arrays.fill(dialogs, null);
    }
}
