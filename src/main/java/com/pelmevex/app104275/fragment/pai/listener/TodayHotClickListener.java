/*
 * Opens PaiDetailActivity for the pai whose id was given at construction, passing it as the String
 * extra "id". No login check is made.
 */
package com.pelmevex.app104275.fragment.pai.listener;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.pelmevex.app104275.activity.Pai.PaiDetailActivity;

public class TodayHotClickListener implements View.OnClickListener {

    private Context context;
    private String paiId;

    public TodayHotClickListener(Context context, String paiId) {
        this.context = context;
        this.paiId = paiId;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(context, PaiDetailActivity.class);
        intent.putExtra("id", paiId);
        context.startActivity(intent);
    }
}
