/*
 * Reads the plug-in's settings from brinetec_location.properties on the class path, and names the
 * cookie's domain and the shared-preferences file that the fix is published in.
 */
package com.brinetec.android.plugin.location;

import java.io.InputStream;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

final class LocationUtils
{
  private static final Properties config = new Properties();

  static
  {
    try (InputStream in = LocationUtils.class.getResourceAsStream("/brinetec_location.properties")) {
      config.load(in);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  // Null when the key is missing.
  static String getConfig(String key)
  {
    return config.getProperty(key);
  }

  static String getCookieDomain()
  {
    return getConfig("CookieDomain");
  }

  static String getPrefName()
  {
    return "brinetec_location";
  }

  // A cookie value cannot hold the comma of "longitude,latitude", so it is URL-encoded.
  static String encode(String value)
  {
    return URLEncoder.encode(value, StandardCharsets.UTF_8);
  }
}
