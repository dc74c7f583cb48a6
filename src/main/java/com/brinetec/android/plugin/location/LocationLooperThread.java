/*
 * Gives the location callbacks a thread with its own looper, so the listeners run there and can
 * stop it by quitting that looper.
 */
package com.brinetec.android.plugin.location;

import android.os.Looper;

final class LocationLooperThread extends Thread
{
  final LocationTracker tracker;

  LocationLooperThread(LocationTracker tracker)
  {
    this.tracker = tracker;
  }

  public final void run()
  {
    Looper.prepare();
    this.tracker.looper = Looper.myLooper();
    // The update interval in ms defaults to 1000 when the LbsTime config is missing or not an
    // integer; the parse failure is swallowed.
    int intervalMs = 1000;
    try {
		intervalMs = Integer.parseInt(LocationUtils.getConfig("LbsTime"));
	} catch (Exception e) {
	}
    if (this.tracker.locationManager.isProviderEnabled("network")) {
      this.tracker.networkListener = new LocationUpdateListener(this.tracker);
      this.tracker.locationManager.requestLocationUpdates("network", intervalMs, 1.0F, 
        this.tracker.networkListener, this.tracker.looper);
    }
    if (this.tracker.isGpsEnabled()) {
      this.tracker.gpsListener = new LocationUpdateListener(this.tracker);
      this.tracker.locationManager.requestLocationUpdates("gps", intervalMs, 1.0F, 
        this.tracker.gpsListener, this.tracker.looper);
    }
    // Blocks until a listener quits the looper; with both providers disabled no listener exists to
    // quit it, so the thread ends here.
    if (this.tracker.networkListener != null || this.tracker.gpsListener != null)
      Looper.loop();
  }
}
