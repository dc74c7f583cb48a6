/*
 * Checks, under Robolectric, that UnityPlayerActivity passes Unity's calls on to the MiYuGame SDK,
 * passes the SDK's answers back to Unity, and forwards lifecycle, input and window events to both.
 * The SDK and the Unity player are the stubs, which write each call they get to android.util.Log
 * under the tags "MiYuGame" and "Unity". Tests read those lines back through ShadowLog and match
 * their exact text. The account the SDK answers with comes from system properties, which signIn
 * sets and signOut clears.
 */
package com.fenrotor.huanyi.miyugame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Toast;

import com.app.yjy.game.MiYuGame;
import com.unity3d.player.UnityPlayer;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UnityPlayerActivityTest
{
  private ActivityController<UnityPlayerActivity> controller;
  private UnityPlayerActivity activity;

  @Before
  public void start()
  {
    // The static listener is cleared before setup, so the listener that sdkLogoutReachesUnity
    // calls can only have been stored by this activity's own onCreate.
    MiYuGame.logoutListener = null;
    // setup() takes the activity through create, start and resume before each test.
    controller = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
    activity = controller.get();
  }

  @After
  public void signOut()
  {
    // Without miyugame.userid the stub answers result 0. sessionid may stay set because the stub
    // reads it only when a userid is present.
    System.clearProperty("miyugame.userid");
  }

  private static void signIn()
  {
    System.setProperty("miyugame.userid", "42");
    System.setProperty("miyugame.sessionid", "ab");
  }

  /**
   * Collects just the message text of every line logged under the tag, in logging order.
   */
  private static List<String> log(String tag)
  {
    List<String> messages = new ArrayList<>();
    for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag))
      messages.add(item.msg);
    return messages;
  }

  private static long count(String tag, String prefix)
  {
    return log(tag).stream().filter(m -> m.startsWith(prefix)).count();
  }

  @Test
  public void startShowsUnityPlayerFullScreenAndTheSplash()
  {
    assertTrue(((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0) instanceof UnityPlayer);
    int fullscreen = WindowManager.LayoutParams.FLAG_FULLSCREEN;
    // Masks the window flags down to the fullscreen bit, so other flags set on the window do not
    // affect the comparison.
    assertEquals(fullscreen, activity.getWindow().getAttributes().flags & fullscreen);
    // The stub logs a call as its name plus Arrays.toString of its arguments, so splash(activity,
    // false) appears as splash[false].
    assertTrue(log("MiYuGame").contains("splash[false]"));
  }

  @Test
  public void loginSendsUseridAndSessionidToUnity()
  {
    signIn();
    activity.unityTologin();
    // UnitySendMessage logs object.method(arg), so the expected argument is the userid and
    // sessionid joined by a comma: "42,ab".
    assertTrue(log("Unity").contains("SDKUnityObj.loginSuccess(42,ab)"));
  }

  /**
   * No user is signed in, so the stub answers {"result":0}. Login must still be called once, but
   * nothing may reach SDKUnityObj.
   */
  @Test
  public void loginWithoutResultOneSendsNothing()
  {
    activity.unityTologin();
    assertEquals(1, count("MiYuGame", "login["));
    assertEquals(0, count("Unity", "SDKUnityObj."));
  }

  @Test
  public void sdkLogoutReachesUnity()
  {
    // The listener is not null only because the activity registered one through MiYuGame.onCreate
    // during setup.
    MiYuGame.logoutListener.onLogoutSuccess();
    assertTrue(log("Unity").contains("SDKUnityObj.logout()"));
  }

  @Test
  public void switchAccountSendsLogoutToUnity()
  {
    signIn();
    activity.logOut();
    assertEquals(1, count("MiYuGame", "changeAccount["));
    assertTrue(log("Unity").contains("SDKUnityObj.logout()"));
  }

  @Test
  public void payPassesPriceAsIntAndToastsTheAnswer()
  {
    activity.payMiYu("42", "o1", "600", "t", "g", "gem", "6", "0", 3, "", "r1", "Hero", "1", "S1", "", "10", "");
    // The prefix shows the price string "600" arriving at the SDK as the int 600.
    assertEquals(1, count("MiYuGame", "pay[42, o1, 600, t,"));
    // The stub's pay always calls onMiYuGameFailure, so this checks the activity's failure toast
    // text and its long duration.
    assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
    assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
  }

  @Test
  public void payWithANonIntegerPriceThrowsBeforeTheSdk()
  {
    // "6.00" is not an integer string. Parsing it must throw, and the count below shows the throw
    // happens before any pay call is logged.
    assertThrows(NumberFormatException.class, () -> activity.payMiYu("42", "o1", "6.00", "t", "g", "gem",
        "6", "0", 3, "", "r1", "Hero", "1", "S1", "", "10", ""));
    assertEquals(0, count("MiYuGame", "pay["));
  }

  @Test
  public void exitSendsExitSuccessToUnity()
  {
    activity.exitGame();
    assertTrue(log("Unity").contains("SDKUnityObj.exitSuccess()"));
  }

  @Test
  public void roleReportsCarryTheirCodeAndTheTimeInSeconds()
  {
    long before = System.currentTimeMillis() / 1000;
    activity.createRole("42", "1", "S1", "r1", "Hero", "1", "100", "200", 7L);
    activity.enterGame("42", "1", "S1", "r1", "Hero", "1", "100", "200", 7L);
    activity.levelChange("42", "1", "S1", "r1", "Hero", "2", "100", "300", 7L);
    activity.exitGame("42", "1", "S1", "r1", "Hero", "2", "100", "300", 7L);
    long after = System.currentTimeMillis() / 1000;
    // The last four MiYuGame lines are taken as the four role reports, in call order.
    List<String> log = log("MiYuGame");
    String[] calls = {"createRole[", "enterGame[", "levelChange[", "exitGame["};
    for (int i = 0; i < 4; i++) {
      String report = log.get(log.size() - 4 + i);
      assertTrue(report, report.startsWith(calls[i] + "42, 1, S1, r1, Hero"));
      // Dropping the closing "]" and splitting on ", " puts code at index 12 and time at index 14.
      // For example, i = 0 expects createRole to carry code "2", and exitGame at i = 3 carries
      // "5".
      String[] args = report.substring(0, report.length() - 1).split(", ");
      assertEquals(String.valueOf(i + 2), args[12]);
      long time = Long.parseLong(args[14]);
      // before and after are truncated to whole seconds, so a time reported in seconds at any
      // moment of the calls falls inside this inclusive range.
      assertTrue(report, before <= time && time <= after);
    }
  }

  @Test
  public void lifecycleReachesTheSdkAndTheUnityPlayer()
  {
    List<String> steps = new ArrayList<>();
    // A dynamic proxy records the name of each lifecycle callback. The Pre and Post variants are
    // skipped so only the main callbacks count. Returning null is valid because every callback is
    // void.
    activity.registerActivityLifecycleCallbacks((Application.ActivityLifecycleCallbacks) Proxy.newProxyInstance(
        Application.class.getClassLoader(), new Class<?>[] {Application.ActivityLifecycleCallbacks.class},
        (proxy, method, args) -> {
          if (!method.getName().matches("onActivity(Pre|Post).*"))
            steps.add(method.getName());
          return null;
        }));
    controller.pause().stop().restart().resume().newIntent(new Intent("next"));
    // The base lifecycle runs in order: no resume while restarting or on a new intent.
    assertEquals(List.of("onActivityPaused", "onActivityStopped", "onActivityStarted", "onActivityResumed"), steps);
    activity.onActivityResult(1, 2, null);
    activity.onBackPressed();
    controller.destroy();
    // The MiYuGame lines are joined into one string so that partial texts, such as the start of an
    // Intent's toString, can be found with contains.
    String sdk = String.join(" ", log("MiYuGame"));
    for (String call : new String[] {"onPause[]", "onStop[]", "onRestart[]", "onStart[]", "onResume[]",
        "onNewIntent[Intent { act=next", "onActivityResult[1, 2, null]", "onBackPressed[]", "onDestroy[]"})
      assertTrue(call, sdk.contains(call));
    assertTrue(log("Unity").containsAll(List.of("pause", "resume", "quit")));
  }

  @Test
  public void inputAndWindowChangesReachTheUnityPlayer()
  {
    // Each dispatch is expected to return true, which the stub's injectEvent always gives.
    assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));
    assertTrue(activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0)));
    assertTrue(activity.dispatchGenericMotionEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_HOVER_MOVE, 1, 1, 0)));
    // The key, touch and generic motion events each reach injectEvent once.
    assertEquals(3, count("Unity", "injectEvent("));
    activity.onWindowFocusChanged(false);
    Configuration config = new Configuration(activity.getResources().getConfiguration());
    config.orientation = Configuration.ORIENTATION_LANDSCAPE;
    controller.configurationChange(config);
    assertTrue(log("Unity").contains("windowFocusChanged(false)"));
    assertEquals(1, count("Unity", "configurationChanged("));
  }

  /**
   * Records the action of each key event that reaches onKeyDown or onKeyUp, while still running
   * the activity's own handling.
   */
  public static class KeyActivity extends UnityPlayerActivity
  {
    final List<Integer> actions = new ArrayList<>();

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
      actions.add(event.getAction());
      return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event)
    {
      actions.add(event.getAction());
      return super.onKeyUp(keyCode, event);
    }
  }

  @Test
  public void keyActionMultipleGoesToUnityWithoutOnKeyDownOrUp()
  {
    KeyActivity keys = Robolectric.buildActivity(KeyActivity.class).setup().get();
    // Clears the lines logged while setting up KeyActivity, so the injectEvent count covers only
    // the three dispatches below.
    ShadowLog.clear();
    for (int action : new int[] {KeyEvent.ACTION_MULTIPLE, KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP})
      assertTrue(keys.dispatchKeyEvent(new KeyEvent(action, KeyEvent.KEYCODE_A)));
    // ACTION_MULTIPLE must skip onKeyDown and onKeyUp, while the count below shows that all three
    // events still reach the Unity player.
    assertEquals(List.of(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP), keys.actions);
    assertEquals(3, count("Unity", "injectEvent("));
  }
}
