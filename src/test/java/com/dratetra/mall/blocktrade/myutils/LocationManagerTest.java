/*
 * Drives the app's LocationManager through Robolectric's shadow of the system GPS provider. The
 * test collects every AMapLocation the listener receives, starts location and pushes one GPS
 * position. It then idles ten seconds and checks two things: no GPS request is left registered,
 * and no second fix arrived. Together these show the manager delivers a single fix and then stops
 * listening.
 */
package com.dratetra.mall.blocktrade.myutils;

import static com.dratetra.mall.blocktrade.AppRule.fix;
import static com.dratetra.mall.blocktrade.AppRule.gps;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.amap.api.location.AMapLocation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LocationManagerTest {

    // 真实的高德客户端从 GPS 得到一次定位交给监听器，然后不再听 GPS
    @Test
    public void deliversOneFixFromGps() throws Exception {
        // gps() from AppRule returns the system location manager; its shadow accepts the fake
        // position and records the registered requests.
        android.location.LocationManager gps = gps();
        List<AMapLocation> fixes = new ArrayList<>();
        LocationManager manager = new LocationManager(RuntimeEnvironment.getApplication());
        manager.setLocationListener(fixes::add);
        manager.startLocation();

        // fix only returns once the predicate holds, so the reads below happen after the listener
        // has run. The expected values are exactly the pushed 48.8566 and 2.3522, to within 1e-9.
        fix(gps, 48.8566, 2.3522, () -> !fixes.isEmpty());
        AMapLocation fix = fixes.get(0);
        assertEquals(0, fix.getErrorCode());
        assertEquals("gps", fix.getProvider());
        assertEquals(48.8566, fix.getLatitude(), 1e-9);
        assertEquals(2.3522, fix.getLongitude(), 1e-9);

        // 一次定位后不再听 GPS
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        // Ten idle seconds give any repeated request time to register, so an empty request list
        // here, together with a size of 1 below, shows that listening ended after the first fix.
        assertTrue(shadowOf(gps).getLocationRequests(android.location.LocationManager.GPS_PROVIDER).isEmpty());
        assertEquals(1, fixes.size());
    }
}
