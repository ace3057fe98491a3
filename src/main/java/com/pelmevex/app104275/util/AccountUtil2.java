package com.pelmevex.app104275.util;

import android.content.Context;
import android.content.Intent;

import com.pelmevex.app104275.activity.Setting.FindPasswordActivity;
import com.pelmevex.app104275.activity.login.FindPasswordByPhoneActivity;
import com.pelmevex.app104275.entity.home.BaseSettingDataEntity;

/**
 * The "forgot password" entry: shown when the site works with phone numbers; it resets the
 * password by an SMS code.
 */
public class AccountUtil2 {

    /**
     * True unless the site's settings say it has no phone accounts (open_phone_reg 0).
     */
    public static boolean isForgetPasswordEnabled(Context context) {
        BaseSettingDataEntity setting = AppConfig2.getInstance().getBaseSettingData();
        return setting == null || setting.getOpen_phone_reg() == 1;
    }

    /**
     * A logged-in user resets through the code sent to the bound phone, others by entering their
     * phone number.
     */
    public static void openForgetPassword(Context context) {
        Intent intent;
        if (UserSession.getInstance().isLoggedIn()) {
            intent = new Intent(context, FindPasswordActivity.class);
        } else {
            intent = new Intent(context, FindPasswordByPhoneActivity.class);
        }
        context.startActivity(intent);
    }
}
