package com.pelmevex.app104275.jobs;

import android.app.Activity;
import android.content.Intent;

import com.pelmevex.app104275.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {
    @Test
    public void smoke() throws Exception {
        AppDriver.backend();
        AppDriver.loginAs("admin", "admin123");
        String[] names = {
            "activity.SettingActivity", "activity.Setting.SettingAccountActivity", "activity.Setting.ChangePasswordActivity",
            "activity.Setting.DisclaimerActivity", "activity.Setting.FindPasswordActivity", "activity.Setting.ManagerAccountActivity",
            "activity.Setting.SetPayPasswordActivity", "activity.Setting.SettingAppFontSizeActivity", "activity.Setting.SettingEMChatActivity",
            "activity.Setting.SettingNotificationActivity", "activity.Setting.SettingRewardActivity", "activity.Setting.SettingVideoActivity",
            "activity.ViewHistoryActivity", "activity.AboutUsActivity", "activity.My.BindPhoneActivity", "activity.My.VerifyBindPhoneActivity",
            "activity.My.SetPrivateInfoActivity", "activity.My.BlackListActivity",
            "activity.login.FindPasswordByPhoneActivity", "activity.login.SetNewPasswordActivity", "activity.login.PswUpdateSuccessActivity",
            "activity.login.RegistIdentifyPhoneActivity", "activity.login.RegistFillCodeActivity", "activity.login.RegistUserInfoActivity",
            "activity.login.RegistUploadAvatarActivity", "activity.login.ThirdLoginBindPhoneActivity", "activity.login.ThirdLoginFillUserInfoActivity",
            "activity.login.BindAccountActivity", "activity.login.SelectCountryActivity", "activity.login.QuickLoginActivity",
        };
        for (String n : names) {
            try {
                @SuppressWarnings("unchecked")
                Class<Activity> c = (Class<Activity>) Class.forName("com.pelmevex.app104275." + n);
                Activity a = AppDriver.start(c, new Intent(RuntimeEnvironment.getApplication(), c));
                AppDriver.advance(3000);
                long end = System.currentTimeMillis() + 1500;
                while (System.currentTimeMillis() < end) { AppDriver.advance(50); Thread.sleep(20); }
                System.out.println("SMOKE OK " + n + " :: " + AppDriver.texts(a.getWindow().getDecorView()).replace('\n', '|'));
            } catch (Throwable t) {
                System.out.println("SMOKE FAIL " + n + " :: " + t);
                Throwable x = t;
                while (x.getCause() != null) x = x.getCause();
                for (StackTraceElement e : x.getStackTrace()) { if (e.getClassName().contains("pelmevex")) { System.out.println("SMOKE   at " + e); } }
                System.out.println("SMOKE   root " + x);
            }
        }
    }
}
