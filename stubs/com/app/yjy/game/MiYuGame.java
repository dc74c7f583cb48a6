/*
 * Stand-in for the MiYuGame SDK's sign-in and billing, which can't be had here. Each call is
 * logged with its arguments under the tag "MiYuGame". Login and account switch answer with the
 * account in the system properties miyugame.userid and miyugame.sessionid, or result 0 when no
 * user is set; pay answers unpaid; exit confirms at once.
 */
package com.app.yjy.game;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.miyu.game.lib.callback.MiYuGameCallback;
import com.miyu.game.lib.callback.MiYuGameExitCallback;
import com.miyu.game.lib.callback.MiYuGameLogoutListener;

import org.json.JSONObject;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

public class MiYuGame
{
  /** Kept from onCreate; the SDK's own screens call it when the player logs out. */
  public static MiYuGameLogoutListener logoutListener;

  private static void log(String call, Object... args)
  {
    Log.i("MiYuGame", call + Arrays.toString(args));
  }

  private static void answerAccount(MiYuGameCallback callback)
  {
    String userid = System.getProperty("miyugame.userid");
    Map<String, Object> answer = new LinkedHashMap<>();
    answer.put("result", userid == null ? 0 : 1);
    if (userid != null) {
      answer.put("userid", userid);
      answer.put("sessionid", System.getProperty("miyugame.sessionid"));
    }
    callback.onMiYuGameSucess(new JSONObject(answer).toString());
  }

  public static void onCreate(Activity activity, MiYuGameLogoutListener listener)
  {
    log("onCreate");
    logoutListener = listener;
  }

  public static void splash(Activity activity, boolean flag)
  {
    log("splash", flag);
  }

  public static void login(Activity activity, MiYuGameCallback callback)
  {
    log("login");
    answerAccount(callback);
  }

  public static void changeAccount(Activity activity, MiYuGameCallback callback)
  {
    log("changeAccount");
    answerAccount(callback);
  }

  public static void pay(Activity activity, String uid, String orderid, int price, String goodsidtype,
      String goodsidstring, String goodsName, String cpinfoPrice, String cpinfoTime, int roleLevel,
      String cpinfoGuild, String roleId, String roleName, String serverId, String serverName,
      String cpinfoDun, String cpinfoRatio, String cpinfoExt, MiYuGameCallback callback)
  {
    log("pay", uid, orderid, price, goodsidtype, goodsidstring, goodsName, cpinfoPrice, cpinfoTime,
        roleLevel, cpinfoGuild, roleId, roleName, serverId, serverName, cpinfoDun, cpinfoRatio, cpinfoExt);
    callback.onMiYuGameFailure();
  }

  public static void exitGame(Activity activity, MiYuGameExitCallback callback)
  {
    log("exitGame");
    callback.exitGame();
  }

  public static void createRole(Activity activity, String userid, String serviceid, String serviceName,
      String roleId, String roleName, String roleLevel, String text1, String gameName, String text2,
      String roleCTime, String roleLevelMTime, String text3, int code, long accountId, long time)
  {
    log("createRole", userid, serviceid, serviceName, roleId, roleName, roleLevel, text1, gameName,
        text2, roleCTime, roleLevelMTime, text3, code, accountId, time);
  }

  public static void enterGame(Activity activity, String userid, String serviceid, String serviceName,
      String roleId, String roleName, String roleLevel, String text1, String gameName, String text2,
      String roleCTime, String roleLevelMTime, String text3, int code, long accountId, long time)
  {
    log("enterGame", userid, serviceid, serviceName, roleId, roleName, roleLevel, text1, gameName,
        text2, roleCTime, roleLevelMTime, text3, code, accountId, time);
  }

  public static void levelChange(Activity activity, String userid, String serviceid, String serviceName,
      String roleId, String roleName, String roleLevel, String text1, String gameName, String text2,
      String roleCTime, String roleLevelMTime, String text3, int code, long accountId, long time)
  {
    log("levelChange", userid, serviceid, serviceName, roleId, roleName, roleLevel, text1, gameName,
        text2, roleCTime, roleLevelMTime, text3, code, accountId, time);
  }

  public static void exitGame(Activity activity, String userid, String serviceid, String serviceName,
      String roleId, String roleName, String roleLevel, String text1, String gameName, String text2,
      String roleCTime, String roleLevelMTime, String text3, int code, long accountId, long time)
  {
    log("exitGame", userid, serviceid, serviceName, roleId, roleName, roleLevel, text1, gameName,
        text2, roleCTime, roleLevelMTime, text3, code, accountId, time);
  }

  public static void onStart(Activity activity)
  {
    log("onStart");
  }

  public static void onResume(Activity activity)
  {
    log("onResume");
  }

  public static void onPause(Activity activity)
  {
    log("onPause");
  }

  public static void onStop(Activity activity)
  {
    log("onStop");
  }

  public static void onRestart(Activity activity)
  {
    log("onRestart");
  }

  public static void onDestroy(Activity activity)
  {
    log("onDestroy");
  }

  public static void onBackPressed(Activity activity)
  {
    log("onBackPressed");
  }

  public static void onNewIntent(Intent intent, Activity activity)
  {
    log("onNewIntent", intent);
  }

  public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data)
  {
    log("onActivityResult", requestCode, resultCode, data);
  }
}
