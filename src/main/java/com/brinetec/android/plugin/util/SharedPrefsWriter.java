/*
 * Writes one string into a named shared-preferences file.
 */
package com.brinetec.android.plugin.util;

import android.content.Context;

public final class SharedPrefsWriter
{
  public static void putString(Context context, String prefName, String key, String value)
  {
    context.getSharedPreferences(prefName, Context.MODE_PRIVATE).edit().putString(key, value).commit();
  }
}
