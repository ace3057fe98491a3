/*
 * Opens PersonHomeActivity for the user id given at construction. A uid of 0 makes the click do
 * nothing.
 */
package com.pelmevex.app104275.fragment.pai.listener;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.pelmevex.app104275.activity.My.PersonHomeActivity;

public class UserAvatarClickListener implements View.OnClickListener {

    private Context context;
    private int uid;

    public UserAvatarClickListener(Context context, int uid) {
        this.context = context;
        this.uid = uid;
    }

    @Override
    public void onClick(View v) {
        if (uid == 0)
            return;

        Intent intent = new Intent(context, PersonHomeActivity.class);
        // The id travels as text, so 42 becomes "42".
        intent.putExtra("uid", uid + "");
        context.startActivity(intent);

    }
}
