/*
 * Writes one string into a named shared-preferences file.
 */
package com.brinetec.android.plugin.util;

import android.content.Context;

public final class SharedPrefsWriter
{
  public static void putString(Context paramContext, String paramPrefName, String paramKey, String paramValue)
  {
    paramContext.getSharedPreferences(paramPrefName, Context.MODE_PRIVATE).edit().putString(paramKey, paramValue).commit();
  }
}
