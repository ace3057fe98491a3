/*
 * Shows the avatar from UserSession on the left and another user's avatar and name on the right,
 * with that user's details taken from the launching intent. initData looks up the views, registers
 * this activity as their click listener, copies the extras into fields and then fills the views
 * from those fields. onClick reuses the same fields to open ChatActivity with that user's details,
 * or LoginActivity when nobody is logged in; the close icon, the reject button and the back key
 * only finish.
 */
package com.pelmevex.app104275.activity.Pai;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelmevex.app104275.R;
import com.pelmevex.app104275.activity.Chat.ChatActivity;
import com.pelmevex.app104275.activity.LoginActivity;
import com.pelmevex.app104275.base.BaseActivity;
import com.pelmevex.app104275.util.ImageLoader2;
import com.pelmevex.app104275.util.UserSession;
import com.facebook.drawee.view.SimpleDraweeView;

public class PaiFriendPairActivity extends BaseActivity implements View.OnClickListener {
    private ImageView finishIcon;
    private SimpleDraweeView leftAvatar,rightAvatar;
    private Toolbar toolbar;
    private TextView nameText;
    private Button pairButton,rejectButton;
    /**
     * Copied from the intent in initData; the strings default to "" when their extra is missing,
     * and userId and joinFlag default to 0.
     */
    private int userId, joinFlag;
    private String userName, userAvatar, userAge, distance, height;

    @Override
    protected void initView() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // initView is empty, so the views are found here, and setContentView has to run first or
        // findViewById returns null.
        setContentView(R.layout.activity_pai_friend_pair);
        finishIcon = (ImageView) findViewById(R.id.iv_finish);
        toolbar = findViewById(R.id.pai_friend_tool_bar);
        pairButton = findViewById(R.id.btn_pair);
        rejectButton = findViewById(R.id.btn_reject);
        leftAvatar = findViewById(R.id.smv_left);
        rightAvatar = findViewById(R.id.smv_right);
        nameText = findViewById(R.id.tv_name);

        // Removes the toolbar's default start and end content insets so its custom children can
        // reach the edges.
        toolbar.setContentInsetsAbsolute(0,0);

        pairButton.setOnClickListener(this);
        rejectButton.setOnClickListener(this);
        finishIcon.setOnClickListener(this);

        // Without an intent the string fields stay null rather than "", and userId and joinFlag
        // stay 0.
        if (getIntent() != null) {
            userId = getIntent().getIntExtra("uid", 0);
            joinFlag = getIntent().getIntExtra("is_join", 0);

            if (getIntent().getStringExtra("user_name") != null) {
                userName = getIntent().getStringExtra("user_name");
            } else {
                userName = "";
            }
            if (getIntent().getStringExtra("user_avater") != null) {
                userAvatar = getIntent().getStringExtra("user_avater");
            } else {
                userAvatar = "";
            }

            if (getIntent().getStringExtra("age") != null) {
                userAge = getIntent().getStringExtra("age");
            } else {
                userAge = "";
            }
            if (getIntent().getStringExtra("distance") != null) {
                distance = getIntent().getStringExtra("distance");
            } else {
                distance = "";
            }
            if (getIntent().getStringExtra("height") != null) {
                height = getIntent().getStringExtra("height");
            } else {
                height = "";
            }
        }
        // Both URLs pass through ImageLoader2.getImageUrl before loading: the left one from
        // UserSession's face URL, the right one from the user_avater extra.
        ImageLoader2.loadImage(context, leftAvatar,ImageLoader2.getImageUrl(UserSession.getInstance().getFaceUrl()));
        ImageLoader2.loadImage(context, rightAvatar,ImageLoader2.getImageUrl(userAvatar));
        nameText.setText(userName);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_finish:
                finish();
                break;
            case R.id.btn_pair:
                // Only a logged-in user can start the chat; otherwise the login screen opens and
                // this activity stays underneath it, so coming back from login shows it again.
                if (UserSession.getInstance().isLoggedIn()) {
                    Intent intent = new Intent(context, ChatActivity.class);
                    // userId goes out as a String under "uid" although it was read as an int, and
                    // two extras are renamed (user_name becomes nickname, user_avater becomes
                    // headimagename), while is_join, age, distance and height keep their keys.
                    intent.putExtra("uid", String.valueOf(userId));
                    intent.putExtra("nickname", userName);
                    intent.putExtra("headimagename", userAvatar);
                    intent.putExtra("isFromPaiFriend", true);
                    intent.putExtra("is_join", joinFlag);
                    intent.putExtra("age", userAge);
                    intent.putExtra("distance", distance);
                    intent.putExtra("height", height);
                    // This activity is not finished after starting the chat, so pressing back in
                    // ChatActivity returns here.
                    startActivity(intent);
                } else {
                    startActivity(new Intent(context, LoginActivity.class));
                }

                break;
            case R.id.btn_reject:
                finish();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

}
