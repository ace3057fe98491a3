package com.pelmevex.app104275;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Vibrator;
import com.pelmevex.app104275.util.VibratorUtil;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VibratorUtilTest {
    @Test
    public void vibratesForTheGivenTime() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VibratorUtil.vibrate2(activity, 250);
        Vibrator vibrator = activity.getSystemService(Vibrator.class);
        assertEquals(250, shadowOf(vibrator).getMilliseconds());
    }
}
