/*
 * Handles the "pos" link. It runs a single location request through LocationHelper and then opens
 * a map page at the fix with UrlOpener. One shared instance keeps a single LocationClient and a
 * busy flag, so taps made while a request is pending are dropped. If there is no usable fix, a
 * toast is shown instead.
 */
package com.pelmevex.app104275.util.pos;

import android.app.Activity;
import android.widget.Toast;

import com.baidu.location.LocationClient;
import com.pelmevex.app104275.entity.BaiduEntity;
import com.pelmevex.app104275.util.LocationHelper;
import com.pelmevex.app104275.util.UrlOpener;

/**
 * The "pos" link: finds the user's position and shows it on a map page (which can be shared from
 * the web page's menu).
 */
public class PosHelper {

    private static final String MAP_PAGE = "http://api.map.baidu.com/marker?location=%s,%s&title=我的位置&content=我在这里&output=html";

    private static PosHelper instance;

    private LocationClient client;
    /**
     * Set when a request starts and cleared only in the callback. Any start() call before the
     * callback fires returns at once.
     */
    private boolean locating;

    public static synchronized PosHelper getInstance() {
        if (instance == null) {
            instance = new PosHelper();
        }
        return instance;
    }

    public void start(final Activity activity) {
        if (activity == null || locating) {
            return;
        }
        locating = true;
        // The client is made once and reused for later requests. It is built on the application
        // context, so it does not keep the first activity alive.
        if (client == null) {
            client = new LocationClient(activity.getApplicationContext());
        }
        new LocationHelper().requestLocation(client, new LocationHelper.LocationCallback() {
            @Override
            public void response(BaiduEntity entity) {
                locating = false;
                // A missing longitude, or one equal to Double.MIN_VALUE, counts as no fix.
                // Latitude is not checked.
                if (entity.getLongitude() == null || entity.getLongitude() == Double.MIN_VALUE) {
                    Toast.makeText(activity, "定位失败，请检查定位权限和网络", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The two %s slots take latitude, then longitude, in that order.
                UrlOpener.openUrl(activity, String.format(MAP_PAGE, entity.getLatitude(), entity.getLongitude()), null);
            }
        });
    }
}
