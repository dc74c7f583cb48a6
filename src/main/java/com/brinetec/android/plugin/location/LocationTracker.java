/*
 * Obtains one device position and publishes it in three places: the static location field, two
 * shared-preference strings and a PPI_location web cookie. startLocating starts a looper thread
 * that registers network and GPS listeners, plus a second thread running LocationRunnable.
 * findLastKnownLocation is a separate path that polls the cached fix. The threads share the
 * listener, looper, attempts and gotLocation fields.
 */
package com.brinetec.android.plugin.location;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.brinetec.android.plugin.util.SharedPrefsWriter;

public final class LocationTracker
{
  /**
   * Static, so getLocation returns the latest fix from any tracker instance, or null until one is
   * found.
   */
  static LocationInfo location;
  private Context context;
  LocationManager locationManager;
  LocationListener networkListener;
  LocationListener gpsListener;
  Looper looper;
  boolean gotLocation;
  int attempts;
  private Thread thread;

  public LocationTracker(Context context)
  {
    this.context = context;
    this.locationManager = (LocationManager)context.getSystemService("location");
    // setLocationCookie syncs through CookieSyncManager, which throws until an instance exists.
    CookieSyncManager.createInstance(context);
  }

  public static LocationInfo getLocation()
  {
    return location;
  }

  public static void setLocationCookie(String value)
  {
    CookieManager cookieManager = CookieManager.getInstance();
    cookieManager.setAcceptCookie(true);
    // Stored as PPI_location=<value> under the domain from LocationUtils; sync then pushes the
    // cookie to storage.
    cookieManager.setCookie(LocationUtils.getCookieDomain(), "PPI_location=" + value);
    CookieSyncManager.getInstance().sync();
  }

  final void saveLocation(LocationInfo locationInfo)
  {
    // Coordinates are stored as decimal strings under brinetecLat and brinetecLon, e.g. 39.9 becomes
    // "39.9".
    SharedPrefsWriter.putString(this.context, LocationUtils.getPrefName(), "brinetecLat", locationInfo.latitude+"");
    SharedPrefsWriter.putString(this.context, LocationUtils.getPrefName(), "brinetecLon", locationInfo.longitude+"");
  }

  final boolean isGpsEnabled() {
    return this.locationManager.isProviderEnabled("gps");
  }

  // Polls the last known fix (up to 1000 tries, 10 ms apart) unless a listener already delivered one.
  final void findLastKnownLocation()
  {
    Criteria criteria = new Criteria();
    criteria.setAccuracy(Criteria.ACCURACY_FINE);
    criteria.setAltitudeRequired(false);
    criteria.setBearingRequired(false);
    criteria.setCostAllowed(true);
    criteria.setPowerRequirement(Criteria.POWER_LOW);
    String bestProvider = this.locationManager.getBestProvider(criteria, true);
    // GPS is used whenever it is enabled, even if a different provider ranked best, and also as
    // the fallback when no enabled provider matches.
    if (bestProvider == null || isGpsEnabled())
      bestProvider = "gps";
    Location lastKnown = null;
    // attempts is a field that is never reset here, so all calls share one budget of 1000 tries
    // (about 10 s of sleeps); once it is spent, later calls skip polling.
    while (lastKnown == null && this.attempts < 1000)
    {
      lastKnown = this.locationManager.getLastKnownLocation(bestProvider);
      this.attempts++;
      try {
        Thread.sleep(10L);
      } catch (InterruptedException e) {
        e.printStackTrace();
      }
    }
    // gotLocation is checked only after polling, so a fix already stored by a listener is kept and
    // the polled one is dropped.
    if (lastKnown != null && !this.gotLocation)
    {
      location = new LocationInfo();
      location.longitude = lastKnown.getLongitude();
      location.latitude = lastKnown.getLatitude();
      setLocationCookie(LocationUtils.encode(location.longitude + "," + location.latitude));
      saveLocation(location);
    }
  }

  public final void startLocating()
  {
    this.thread = new LocationLooperThread(this);
    this.thread.start();
    new Thread(new LocationRunnable(this)).start();
  }
}
