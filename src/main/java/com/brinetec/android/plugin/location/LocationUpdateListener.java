/*
 * Receives fixes for both the network and the GPS registrations, and the first fix from either
 * ends locating. It unregisters both listeners, stores the fix in the same three places the
 * tracker uses, quits the looper thread's loop and sets gotLocation.
 */
package com.brinetec.android.plugin.location;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

final class LocationUpdateListener
  implements LocationListener
{
  final LocationTracker tracker;

  LocationUpdateListener(LocationTracker tracker)
  {
    this.tracker = tracker;
  }

  public final void onLocationChanged(Location location)
  {
    if (this.tracker.gpsListener != null)
    {
      // The fields are nulled after removal, so a second callback already queued skips the
      // listeners that were removed.
      this.tracker.locationManager.removeUpdates(this.tracker.gpsListener);
      this.tracker.gpsListener = null;
    }
    if (this.tracker.networkListener != null)
    {
      this.tracker.locationManager.removeUpdates(this.tracker.networkListener);
      this.tracker.networkListener = null;
    }
    try
    {
      synchronized (this) {
    	    LocationTracker.location = new LocationInfo();
    	    LocationTracker.location.latitude = location.getLatitude();
    	    LocationTracker.location.longitude = location.getLongitude();
            this.tracker.saveLocation(LocationTracker.location);
            // The cookie value is the encoded "longitude,latitude" pair, longitude first, matching
            // findLastKnownLocation.
            LocationTracker.setLocationCookie(LocationUtils.encode(LocationTracker.location.longitude + "," + LocationTracker.location.latitude));
            // Quitting ends Looper.loop in LocationLooperThread, which lets that thread finish.
            this.tracker.looper.quit();
            this.tracker.gotLocation = true;
      }
      
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    
  }

  /**
   * Provider and status changes are ignored; only a delivered fix matters.
   */
  public final void onProviderDisabled(String provider)
  {
  }

  public final void onProviderEnabled(String provider)
  {
  }

  public final void onStatusChanged(String provider, int status, Bundle extras)
  {
  }
}
