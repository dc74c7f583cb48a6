/*
 * Runs the tracker's poll of the last known fix on a thread of its own, beside the listeners.
 */
package com.brinetec.android.plugin.location;

final class LocationRunnable
  implements Runnable
{
  final LocationTracker tracker;

  LocationRunnable(LocationTracker tracker)
  {
    this.tracker = tracker;
  }

  public final void run()
  {
    this.tracker.findLastKnownLocation();
  }
}
