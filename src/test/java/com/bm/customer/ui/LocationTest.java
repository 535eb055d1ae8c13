/*
 * Checks location handling in two parts. The first feeds GPS fixes through Robolectric's shadow
 * LocationManager, with a shadowed geocoder naming the city, to the main screen's location client,
 * and reads the region and coordinates back from App. The second runs district searches and checks
 * the results handed to the listener after the main looper idles.
 */
package com.bm.customer.ui;

import android.Manifest;
import android.content.Context;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.district.DistrictResult;
import com.baidu.platform.core.a.d;
import com.bm.customer.ShopTest;
import com.bm.customer.dylan.App;
import com.bm.customer.dylan.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LocationTest extends ShopTest {

    /**
     * Builds a GPS fix stamped at the given second since boot; second 61 becomes 61,000,000,000
     * ns.
     */
    private static Location fix(double lat, double lng, long second) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lng);
        l.setElapsedRealtimeNanos(TimeUnit.SECONDS.toNanos(second));
        return l;
    }

    @Test
    public void aFixWithACitySetsTheRegionAndBothCoordinates() throws Exception {
        // The permission is granted before setup, since the client registers for updates while the
        // activity is being set up.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        final List<BDLocation> heard = new ArrayList<>();
        // The listener records each fix the client delivers, so heard.size() counts deliveries.
        c.get().mLocationClient.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                heard.add(location);
            }

            @Override
            public void onConnectHotSpotMessage(String s, int i) {
            }
        });
        Address shanghai = new Address(Locale.CHINA);
        shanghai.setLocality("上海市");
        // The shadowed geocoder answers with this one address for any point.
        shadowOf(c.get().mLocationClient.geocoder).setFromLocation(Collections.singletonList(shanghai));
        shadowOf(lm).simulateLocation(fix(31.23, 121.47, 0));
        await(() -> heard.size() == 1);
        App app = App.getApp();
        assertEquals("上海市", app.region_name);
        // The coordinates are stored as strings, in the form "31.23".
        assertEquals("31.23", app.lat);
        assertEquals("121.47", app.lng);

        // a fix whose city is unknown leaves the region and coordinates as they were
        shadowOf(c.get().mLocationClient.geocoder).setFromLocation(Collections.<Address>emptyList());
        shadowOf(lm).simulateLocation(fix(39.9, 116.4, 61));   // the client asks for a fix a minute at most
        await(() -> heard.size() == 2);
        assertEquals("上海市", app.region_name);
        assertEquals("31.23", app.lat);
        assertEquals("121.47", app.lng);

        c.pause().stop().destroy();
        // Destroying the activity leaves no listener on the LocationManager.
        assertTrue(shadowOf(lm).getLocationUpdateListeners().isEmpty());
    }

    @Test
    public void aDistrictNotFoundIsSearchedAgainByItsCity() {
        d search = new d();
        final List<DistrictResult> got = new ArrayList<>();
        search.setOnDistrictSearchListener(got::add);
        // The city is passed first and the district second.
        search.searchDistrict("上海", "徐汇区");
        // Runs the callbacks posted to the main looper, so the listener has been called before the
        // assertions.
        ShadowLooper.idleMainLooper();
        // A retry by city still produces a single result for the search.
        assertEquals(1, got.size());
        DistrictResult r = got.get(0);
        assertEquals(SearchResult.ERRORNO.NO_ERROR, r.error);
        assertEquals("上海市", r.getCityName());
        // The centre of the city, not of the district, comes back with city code 289.
        assertEquals(289, r.getCityCode());
        assertEquals(31.230, r.getCenterPt().latitude, 1e-9);
        assertEquals(121.474, r.getCenterPt().longitude, 1e-9);

        // the retry is allowed again for the next search; a known district answers with its own centre
        search.searchDistrict("北京", "西城区");
        ShadowLooper.idleMainLooper();
        search.searchDistrict("北京", "海淀区");
        ShadowLooper.idleMainLooper();
        // One result per search, three in all.
        assertEquals(3, got.size());
        assertEquals(SearchResult.ERRORNO.NO_ERROR, got.get(1).error);
        assertEquals(131, got.get(1).getCityCode());
        assertEquals(39.915, got.get(1).getCenterPt().latitude, 1e-9);
        assertEquals(39.959, got.get(2).getCenterPt().latitude, 1e-9);

        // an unknown city has nothing to search again by: it is reported not found, once
        search.searchDistrict("拉萨", "城关区");
        ShadowLooper.idleMainLooper();
        assertEquals(4, got.size());
        assertEquals(SearchResult.ERRORNO.RESULT_NOT_FOUND, got.get(3).error);
        // A not-found result carries no city name.
        assertNull(got.get(3).getCityName());
    }
}
