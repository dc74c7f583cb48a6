/*
 * Stand-in for the Unity engine's player view, which can't be had here. It renders nothing: it
 * logs each call that reaches it under the tag "Unity" and answers input as handled.
 */
package com.unity3d.player;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.InputEvent;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout
{
  private static final String TAG = "Unity";

  public UnityPlayer(Context context)
  {
    super(context);
  }

  public static void UnitySendMessage(String object, String method, String arg)
  {
    Log.i(TAG, object + "." + method + "(" + arg + ")");
  }

  public Bundle getSettings()
  {
    return new Bundle();
  }

  public void quit()
  {
    Log.i(TAG, "quit");
  }

  public void pause()
  {
    Log.i(TAG, "pause");
  }

  public void resume()
  {
    Log.i(TAG, "resume");
  }

  public void configurationChanged(Configuration configuration)
  {
    Log.i(TAG, "configurationChanged(" + configuration + ")");
  }

  public void windowFocusChanged(boolean hasFocus)
  {
    Log.i(TAG, "windowFocusChanged(" + hasFocus + ")");
  }

  public boolean injectEvent(InputEvent event)
  {
    Log.i(TAG, "injectEvent(" + event + ")");
    return true;
  }
}
