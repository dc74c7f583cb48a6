/*
 * Drives LocationTracker under Robolectric against a shadowed LocationManager and checks where a
 * fix ends up: the static getLocation() result, the brinetecLat and brinetecLon strings in the
 * plug-in's preferences file, and a URL-encoded longitude,latitude cookie. A fix comes either from
 * simulateLocation, which reaches registered listeners, or from a provider's last known fix read
 * by the poll. Tracker work can finish after startLocating returns, so tests wait with await
 * before asserting.
 */
package com.brinetec.android.plugin.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.webkit.CookieManager;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLocationManager;

@RunWith(RobolectricTestRunner.class)
public class LocationTrackerTest
{
  private final Context context = RuntimeEnvironment.getApplication();
  private final ShadowLocationManager device =
      shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE));

  @Before
  public void noFixYet()
  {
    // location is static, so it is cleared to begin each test with no fix. Both providers are
    // enabled on the shadow device before any tracker is built.
    LocationTracker.location = null;
    device.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
    device.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
  }

  private static Location fix(String provider, double latitude, double longitude)
  {
    Location location = new Location(provider);
    location.setLatitude(latitude);
    location.setLongitude(longitude);
    return location;
  }

  /**
   * Rechecks the condition every 10 ms for up to 500 tries, about five seconds, then asserts it
   * once more. A condition that never holds fails the test instead of hanging it.
   */
  private static void await(BooleanSupplier condition) throws InterruptedException
  {
    for (int i = 0; i < 500 && !condition.getAsBoolean(); i++)
      Thread.sleep(10);
    assertTrue(condition.getAsBoolean());
  }

  private LocationTracker startLocatingAndFeed(Location fix) throws InterruptedException
  {
    LocationTracker tracker = new LocationTracker(context);
    tracker.startLocating();
    // simulateLocation reaches only listeners that are already registered, so this waits for a
    // network listener first. The first network request is then expected to ask for a 2000 ms
    // interval.
    await(() -> !device.getLocationUpdateListeners(LocationManager.NETWORK_PROVIDER).isEmpty());
    assertEquals(2000, device.getLocationRequests(LocationManager.NETWORK_PROVIDER).get(0).getIntervalMillis());
    device.simulateLocation(fix);
    await(() -> tracker.gotLocation);
    return tracker;
  }

  @Test
  public void firstFixIsPublishedInLocationPreferencesAndCookie() throws Exception
  {
    startLocatingAndFeed(fix(LocationManager.NETWORK_PROVIDER, 39.9, 116.4));
    assertEquals(39.9, LocationTracker.getLocation().latitude, 0);
    assertEquals(116.4, LocationTracker.getLocation().longitude, 0);
    SharedPreferences prefs = context.getSharedPreferences(LocationUtils.getPrefName(), Context.MODE_PRIVATE);
    assertEquals("39.9", prefs.getString("brinetecLat", null));
    assertEquals("116.4", prefs.getString("brinetecLon", null));
    // The cookie holds longitude before latitude. "116.4,39.9" URL-encodes to 116.4%2C39.9,
    // because the comma becomes %2C.
    assertEquals("PPI_location=116.4%2C39.9", CookieManager.getInstance().getCookie("http://localhost/"));
  }

  @Test
  public void withSilentListenersTheLastKnownFixIsPublished() throws Exception
  {
    device.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(LocationManager.GPS_PROVIDER, 31.2, 121.5));
    LocationTracker tracker = new LocationTracker(context);
    tracker.startLocating();
    SharedPreferences prefs = context.getSharedPreferences(LocationUtils.getPrefName(), Context.MODE_PRIVATE);
    // saveLocation is the poll's last step.
    await(() -> prefs.getString("brinetecLon", null) != null);
    // No fix was simulated, so no listener fired and gotLocation must stay false, even though the
    // last known GPS fix was published.
    assertFalse(tracker.gotLocation);
    assertEquals(31.2, LocationTracker.getLocation().latitude, 0);
    assertEquals("PPI_location=121.5%2C31.2", CookieManager.getInstance().getCookie("http://localhost/"));
  }

  @Test
  public void aFixFromAListenerIsKeptOverThePolledOne() throws Exception
  {
    LocationTracker tracker = startLocatingAndFeed(fix(LocationManager.NETWORK_PROVIDER, 39.9, 116.4));
    // A different last known GPS fix is set after a listener fix has arrived. The poll is then run
    // directly on the test thread, and the listener's latitude 39.9 must survive it.
    device.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(LocationManager.GPS_PROVIDER, 31.2, 121.5));
    tracker.findLastKnownLocation();
    assertEquals(39.9, LocationTracker.getLocation().latitude, 0);
  }
}
