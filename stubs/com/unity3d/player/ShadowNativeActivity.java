/*
 * Stand-in for the Unity native library that NativeActivity.onCreate loads: a Robolectric shadow
 * whose onCreate runs only Activity's own onCreate, as no native code can be loaded here.
 */
package com.unity3d.player;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.app.NativeActivity;
import android.os.Bundle;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

@Implements(NativeActivity.class)
public class ShadowNativeActivity extends ShadowActivity
{
  @RealObject private NativeActivity realActivity;

  @Implementation
  protected void onCreate(Bundle savedInstanceState)
  {
    reflector(ActivityReflector.class, realActivity).onCreate(savedInstanceState);
  }

  @ForType(Activity.class)
  interface ActivityReflector
  {
    @Direct
    void onCreate(Bundle savedInstanceState);
  }
}
