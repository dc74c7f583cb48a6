/*
 * One device position, as Unity reads it from LocationTracker.getLocation().
 */
package com.brinetec.android.plugin.location;

public final class LocationInfo
{
  public double latitude;
  public double longitude;
}
