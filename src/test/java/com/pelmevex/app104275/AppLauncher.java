/*
 * Runs the app once the way a user would open it. Permissions are granted, StartActivity is
 * launched from the launcher intent, and its ad time passes. It then follows the app to
 * MainTabActivity, prints the texts of the main area and saves a screenshot of the whole window.
 */
package com.pelmevex.app104275;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import com.pelmevex.app104275.activity.StartActivity;

/** Not a test (surefire does not match the name): the program that RunApp starts under Robolectric. */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {
    @Test
    public void launch() throws Exception {
        AppDriver.backend();
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), StartActivity.class.getName());
        StartActivity start = AppDriver.start(StartActivity.class, launcher);
        System.out.println("[app] started " + start.getClass().getSimpleName());
        // The 4 s on the looper clock let StartActivity's timer run, and follow throws if the
        // screen it started is not MainTabActivity.
        AppDriver.advance(4000);
        Activity main = AppDriver.follow(MainTabActivity.class);
        // The wait, the 2 s of delayed posts and the second wait cover requests that those delayed
        // posts start in turn.
        AppDriver.waitForServer();
        AppDriver.advance(2000);
        AppDriver.waitForServer();
        // the main area: the current tab's page and the tab bar (the "my" drawer is closed)
        View mainArea = (View) main.findViewById(R.id.fl_maintab).getParent();
        System.out.println("[app] showing " + main.getClass().getSimpleName() + ":");
        System.out.print(AppDriver.texts(mainArea));
        // The screenshot takes the whole decor view, drawer included, while only the main area's
        // texts are printed.
        File png = Screenshots.save(main.getWindow().getDecorView(), new File("target/screenshots/run-app.png"));
        System.out.println("[app] screenshot " + png.getAbsolutePath());
    }
}
