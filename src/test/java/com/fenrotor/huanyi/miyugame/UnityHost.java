/*
 * The start: plays the Unity scripts' part against the launcher activity and the location plug-in
 * under Robolectric, printing what reaches the Unity and MiYuGame stand-ins. Run it with
 * mvn -q test -Dtest=UnityHost.
 */
package com.fenrotor.huanyi.miyugame;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.app.yjy.game.MiYuGame;
import com.brinetec.android.plugin.location.LocationInfo;
import com.brinetec.android.plugin.location.LocationTracker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowLog;

/**
 * Runs as one JUnit test so that Robolectric supplies the Android runtime. It asserts nothing and
 * only prints what the stubs receive.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHost
{
  @Test
  public void run() throws Exception
  {
    // Sends android.util.Log output, including the stubs' "Unity" and "MiYuGame" lines, to
    // standard output, which is what this run shows.
    ShadowLog.stream = System.out;
    // The MiYuGame stub reads these two properties to answer login and account switch, so userid
    // 10001 makes login succeed with session s-7f3a.
    System.setProperty("miyugame.userid", "10001");
    System.setProperty("miyugame.sessionid", "s-7f3a");
    // setup() takes the activity through create, start and resume, so the SDK has its logout
    // listener before the calls below.
    ActivityController<UnityPlayerActivity> controller = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
    UnityPlayerActivity activity = controller.get();

    activity.unityTologin();
    activity.createRole("10001", "1", "S1", "r1", "Hero", "1", "1700000000", "1700000000", 10001L);
    activity.enterGame("10001", "1", "S1", "r1", "Hero", "1", "1700000000", "1700000000", 10001L);
    activity.levelChange("10001", "1", "S1", "r1", "Hero", "2", "1700000000", "1700000100", 10001L);
    // The price must be an integer string. A decimal such as "6.00" throws before the SDK is
    // reached.
    activity.payMiYu("10001", "order-1", "600", "1", "gem60", "60 gems", "6", "1700000200", 2, "", "r1", "Hero", "1", "S1", "", "10", "");
    activity.exitGame("10001", "1", "S1", "r1", "Hero", "2", "1700000000", "1700000100", 10001L);
    // Plays the SDK reporting a logout, through the listener the activity handed to
    // MiYuGame.onCreate.
    MiYuGame.logoutListener.onLogoutSuccess();
    activity.logOut();
    activity.exitGame();

    ShadowLocationManager device = shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE));
    device.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
    device.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    new LocationTracker(activity).startLocating();
    Location fix = new Location(LocationManager.GPS_PROVIDER);
    fix.setLatitude(39.9);
    fix.setLongitude(116.4);
    // Waits up to about five seconds for a GPS listener, because simulateLocation only reaches
    // listeners already registered.
    for (int i = 0; i < 500 && device.getLocationUpdateListeners(LocationManager.GPS_PROVIDER).isEmpty(); i++)
      Thread.sleep(10);
    device.simulateLocation(fix);
    // Waits up to about five seconds more for the tracker to hold a fix with a nonzero longitude.
    for (int i = 0; i < 500 && (LocationTracker.getLocation() == null || LocationTracker.getLocation().longitude == 0); i++)
      Thread.sleep(10);
    LocationInfo location = LocationTracker.getLocation();
    System.out.println("location: latitude " + location.latitude + ", longitude " + location.longitude);

    // Ends the activity's lifecycle, so its pause, stop and destroy calls to the stubs are printed
    // too.
    controller.pause().stop().destroy();
  }
}
