/*
 * Hosts one ImageGridFragment over the whole content area and finishes on back. Activity results
 * go only to the superclass.
 */
package com.pelmevex.app104275.activity.Chat;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

public class ImageGridActivity extends FragmentActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The tag check keeps a recreated activity, whose fragment is restored, from adding a
        // second grid.
        if (getSupportFragmentManager().findFragmentByTag("ImageGridActivity") == null) {
            final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(android.R.id.content, new ImageGridFragment(), "ImageGridActivity");
            transaction.commit();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
