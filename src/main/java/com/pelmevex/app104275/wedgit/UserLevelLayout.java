/*
 * Builds a row of up to three small white-text tags beside a user name: a level tag coloured by
 * gender, a heart tag for the meet flag and a group tag. The overloads chain from wide to narrow:
 * the six-argument form calls the four-argument one, which calls the three-argument one. Each
 * narrower form first hides the tags it does not handle, and the wider form then shows its own, so
 * this call order decides the final visibility. The int and String overloads convert their values
 * and forward to the String-level forms.
 */
package com.pelmevex.app104275.wedgit;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelmevex.app104275.util.ScreenUtil;

/**
 * 功能：用户名旁边的等级标签：性别色的等级块（Lv + 等级名），参加交友时的心形标记，以及用户组标签
 * <p>
 * Gender 1 is male (blue), 2 female (pink), anything else grey. A group tag is shown only when
 * the group name is not empty; its colour is the group colour (#RRGGBB), grey when that is empty
 * or unreadable.
 */
public class UserLevelLayout extends LinearLayout {

    private static final int COLOR_MALE = Color.parseColor("#53BCF5");
    private static final int COLOR_FEMALE = Color.parseColor("#FF7A9C");
    private static final int COLOR_UNKNOWN = Color.parseColor("#BBBBBB");

    private TextView levelView;
    private TextView meetView;
    private TextView groupView;

    public UserLevelLayout(Context context) {
        super(context);
        init(context);
    }

    public UserLevelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // All three tags are created and added once here and then reused; later calls only change
        // their text, background and visibility.
        levelView = createTag(context);
        meetView = createTag(context);
        meetView.setText("\u2665");
        groupView = createTag(context);
        addView(levelView);
        addView(meetView);
        addView(groupView);
        meetView.setVisibility(GONE);
        groupView.setVisibility(GONE);
    }

    private TextView createTag(Context context) {
        TextView tag = new TextView(context);
        tag.setTextColor(Color.WHITE);
        tag.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        tag.setGravity(Gravity.CENTER);
        tag.setSingleLine();
        int padH = ScreenUtil.dp2px(context, 4);
        tag.setPadding(padH, 0, padH, 0);
        // Every tag is 14 dp tall, as wide as its text, and followed by a 4 dp gap.
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, ScreenUtil.dp2px(context, 14));
        params.rightMargin = ScreenUtil.dp2px(context, 4);
        tag.setLayoutParams(params);
        return tag;
    }

    /**
     * 等级、等级名、性别、是否参加交友（1 参加）、用户组名、用户组颜色
     */
    public void setUserLevel(String level, String levelName, int gender, int isJoinMeet, String groupName, String groupColor) {
        setUserLevel(level, levelName, gender, isJoinMeet);
        if (TextUtils.isEmpty(groupName)) {
            groupView.setVisibility(GONE);
        } else {
            groupView.setText(groupName);
            // Example: a groupColor of "3366CC" gets a leading '#' in parseColor, while an empty
            // or unreadable value falls back to grey.
            groupView.setBackground(roundRect(parseColor(groupColor)));
            groupView.setVisibility(VISIBLE);
        }
    }

    public void setUserLevel(int level, String levelName, int gender, int isJoinMeet, String groupName, String groupColor) {
        setUserLevel(String.valueOf(level), levelName, gender, isJoinMeet, groupName, groupColor);
    }

    public void setUserLevel(String level, String levelName, int gender, int isJoinMeet) {
        setUserLevel(level, levelName, gender);
        // The heart tag always uses the female pink, whatever the gender.
        meetView.setBackground(roundRect(COLOR_FEMALE));
        meetView.setVisibility(isJoinMeet == 1 ? VISIBLE : GONE);
    }

    public void setUserLevel(int level, String levelName, int gender, int isJoinMeet) {
        setUserLevel(String.valueOf(level), levelName, gender, isJoinMeet);
    }

    public void setUserLevel(String level, String levelName, int gender) {
        // Example: level "5" with levelName "Elite" gives "Lv5 Elite". A null or empty level gives
        // "Lv0", and an empty name drops the space.
        String text = "Lv" + (TextUtils.isEmpty(level) ? "0" : level);
        if (!TextUtils.isEmpty(levelName)) {
            text = text + " " + levelName;
        }
        levelView.setText(text);
        levelView.setBackground(roundRect(genderColor(gender)));
        // These hides make a three-argument call clear any meet or group tag left from an earlier
        // binding, which matters when the view is reused.
        meetView.setVisibility(GONE);
        groupView.setVisibility(GONE);
    }

    public void setUserLevel(int level, String levelName, int gender) {
        setUserLevel(String.valueOf(level), levelName, gender);
    }

    /**
     * Entities that carry gender and the meet flag as text.
     */
    public void setUserLevel(String level, String levelName, String gender, String isJoinMeet, String groupName, String groupColor) {
        setUserLevel(level, levelName, toInt(gender), toInt(isJoinMeet), groupName, groupColor);
    }

    public void setUserLevel(String level, String levelName, String gender) {
        setUserLevel(level, levelName, toInt(gender));
    }

    /**
     * Any RuntimeException maps to 0. For example, " 2 " trims to 2, while null
     * (NullPointerException from trim) and "abc" (NumberFormatException) both become 0.
     * genderColor shows 0 as grey, and the meet check treats it as not joined.
     */
    private static int toInt(String value) {
        try {
            return Integer.parseInt(value.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private int genderColor(int gender) {
        if (gender == 1) {
            return COLOR_MALE;
        } else if (gender == 2) {
            return COLOR_FEMALE;
        }
        return COLOR_UNKNOWN;
    }

    private int parseColor(String color) {
        if (TextUtils.isEmpty(color)) {
            return COLOR_UNKNOWN;
        }
        try {
            // A bare hex value is given a '#' first. Values Color.parseColor cannot read throw
            // IllegalArgumentException, which falls back to grey.
            return Color.parseColor(color.startsWith("#") ? color : "#" + color);
        } catch (IllegalArgumentException e) {
            return COLOR_UNKNOWN;
        }
    }

    private GradientDrawable roundRect(int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        // Each call builds a new drawable, so the tags never share one background instance.
        drawable.setCornerRadius(ScreenUtil.dp2px(getContext(), 2));
        return drawable;
    }
}
