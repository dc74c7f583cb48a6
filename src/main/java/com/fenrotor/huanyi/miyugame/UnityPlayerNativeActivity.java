/*
 * Hosts the Unity player inside a native activity and bridges it to the MiYuGame SDK. Unity calls
 * the public methods for login, account switch, payment, exit and role reporting, and these hand
 * the work to the SDK. SDK results come back to Unity through UnitySendMessage to the object
 * SDKUnityObj, using the methods loginSuccess, logout and exitSuccess. Lifecycle, input and
 * configuration callbacks go to the SDK, the Unity player, or both, so mUnityPlayer must already
 * exist when any of them runs.
 */
package com.fenrotor.huanyi.miyugame;

import android.annotation.SuppressLint;
import android.app.NativeActivity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.app.yjy.game.MiYuGame;
import com.miyu.game.lib.callback.MiYuGameCallback;
import com.miyu.game.lib.callback.MiYuGameExitCallback;
import com.miyu.game.lib.callback.MiYuGameLogoutListener;
import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

public class UnityPlayerNativeActivity extends NativeActivity 
{
  protected UnityPlayer mUnityPlayer;

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    // Window features have to be requested before any content is set, so this runs before
    // super.onCreate and setContentView.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    super.onCreate(savedInstanceState);
    
    // NativeActivity claims the window surface in its own onCreate, so this must come after
    // super.onCreate; passing null releases the surface so the UnityPlayer view can render
    // instead.
    getWindow().takeSurface(null);

    setTheme(android.R.style.Theme_NoTitleBar_Fullscreen);

    getWindow().setFormat(PixelFormat.RGBX_8888);
    this.mUnityPlayer = new UnityPlayer(this);
    // The setting defaults to true when it is absent, so the flag bits are set unless Unity
    // explicitly turns hide_status_bar off.
    if (this.mUnityPlayer.getSettings().getBoolean("hide_status_bar", true))
      getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    setContentView(this.mUnityPlayer);
    this.mUnityPlayer.requestFocus();
    // Registers the SDK-side logout listener, so whenever the SDK reports a logout, Unity receives
    // logout with an empty argument.
    MiYuGame.onCreate(this, new MiYuGameLogoutListener() {

		@Override
		public void onLogoutSuccess() {
			UnityPlayer.UnitySendMessage("SDKUnityObj","logout","");
		}
	});
    MiYuGame.splash(this, false);
  }
  
  public void unityTologin(){
	  // Posted to the UI thread so the SDK call runs there, whichever thread Unity calls from.
	  runOnUiThread(new Runnable() {
			public void run() {
				MiYuGame.login(UnityPlayerNativeActivity.this, new MiYuGameCallback() {

					@Override
					public void onMiYuGameSucess(String msg) {
						try {
							JSONObject json = new JSONObject(msg);
							// optInt yields 0 when result is missing or not numeric, so only an
							// explicit 1 reaches Unity; for
							// {"result":1,"userid":"42","sessionid":"ab"} Unity gets "42,ab" via
							// loginSuccess.
							int result = json.optInt("result");
							if(1 == result){//登录成功
								String uid = json.optString("userid");
								String sessionid = json.optString("sessionid");
								System.out.println("loginSuccess:" + uid);
								UnityPlayer.UnitySendMessage("SDKUnityObj","loginSuccess",uid + "," + sessionid);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					// Failure and cancel send nothing to Unity, so Unity receives no message for
					// these outcomes.
					@Override
					public void onMiYuGameFailure() {
						
					}

					@Override
					public void onMiYuGameCancel() {
						
					}
				});
			}
		});
	}
  public void logOut(){
	  runOnUiThread(new Runnable() {
			public void run() {
				// A successful account switch reaches Unity as the same logout message that the
				// logout listener sends, so Unity handles both paths the same way.
				MiYuGame.changeAccount(UnityPlayerNativeActivity.this, new MiYuGameCallback() {
					@Override
					public void onMiYuGameSucess(String msg) {
						try {
							JSONObject json = new JSONObject(msg);
							int result = json.optInt("result");
							if (1 == result) {// 切换用户成功
								UnityPlayer.UnitySendMessage("SDKUnityObj","logout","");
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onMiYuGameFailure() {
						
					}

					@Override
					public void onMiYuGameCancel() {
						
					}
				});
			}
		});
  }
  /**
   * Unlike the other bridge methods, this calls the SDK on the caller's thread. price must be a
   * plain integer string: "600" passes 600, while "6.00" or null makes parseInt throw
   * NumberFormatException before the SDK is called.
   */
  public void payMiYu(String uid,String orderid,String price,String  goodsidtype,String  goodsidstring,String  goodsName,String cpinfoPrice,String cpinfoTime,int roleLevel ,String  cpinfoGuild, String  roleId,String  roleName, String serverId,String  serverName,String  cpinfoDun,String  cpinfoRatio,String cpinfoExt){
	  MiYuGame.pay(this, uid, orderid, Integer.parseInt(price), goodsidtype, goodsidstring, goodsName, cpinfoPrice, cpinfoTime, roleLevel, cpinfoGuild, roleId, roleName, serverId, serverName, cpinfoDun, cpinfoRatio, cpinfoExt, new MiYuGameCallback() {
		
		// Every payment outcome only raises a long toast; no message is sent to Unity for any of
		// them.
		@Override
		public void onMiYuGameSucess(String arg0) {
			Toast.makeText(getApplicationContext(), "支付成功", Toast.LENGTH_LONG).show();
		}
		
		@Override
		public void onMiYuGameFailure() {
			Toast.makeText(getApplicationContext(), "支付失败", Toast.LENGTH_LONG).show();
		}
		
		@Override
		public void onMiYuGameCancel() {
			Toast.makeText(getApplicationContext(), "支付取消", Toast.LENGTH_LONG).show();
		}
	  });
  }
  public void exitGame(){
	  runOnUiThread(new Runnable() {
			public void run() {
				// This exit callback is the only path that sends exitSuccess to Unity.
				MiYuGame.exitGame(UnityPlayerNativeActivity.this, new MiYuGameExitCallback() {

					@Override
					public void exitGame() {
						//退出游戏接口
						UnityPlayer.UnitySendMessage("SDKUnityObj","exitSuccess","");
					}
				});
			}
		});
  }
  
  /**
   * The four role-reporting methods differ only in the SDK call and the trailing code they pass
   * (2, 3, 4, 5). Each passes a fixed title string, and its last argument is the current time in
   * whole seconds, e.g. 12345 ms becomes 12.
   */
  public void createRole(String userid, String serviceid, String serviceName, String roleId, String roleName, String roleLevel, String roleCTime, String roleLevelMTime, long accountId){
	  MiYuGame.createRole(this, userid, serviceid, serviceName, roleId, roleName, roleLevel, "", "幻翼物语", "", roleCTime, roleLevelMTime, "", 2, accountId, System.currentTimeMillis()/1000);
  }
  
  public void enterGame(String userid, String serviceid, String serviceName, String roleId, String roleName, String roleLevel, String roleCTime, String roleLevelMTime, long accountId){
	  MiYuGame.enterGame(this, userid, serviceid, serviceName, roleId, roleName, roleLevel, "", "幻翼物语", "", roleCTime, roleLevelMTime, "", 3, accountId, System.currentTimeMillis()/1000);
  }
  
  public void levelChange(String userid, String serviceid, String serviceName, String roleId, String roleName, String roleLevel, String roleCTime, String roleLevelMTime, long accountId){
	  MiYuGame.levelChange(this, userid, serviceid, serviceName, roleId, roleName, roleLevel, "", "幻翼物语", "", roleCTime, roleLevelMTime, "", 4, accountId,System.currentTimeMillis()/1000);
  }
  /**
   * Overload of the no-argument exitGame that only reports role data; it registers no exit
   * callback and sends nothing to Unity.
   */
  public void exitGame(String userid, String serviceid, String serviceName, String roleId, String roleName, String roleLevel, String roleCTime, String roleLevelMTime, long accountId){
	  MiYuGame.exitGame(this, userid, serviceid, serviceName, roleId, roleName, roleLevel, "", "幻翼物语", "", roleCTime, roleLevelMTime, "", 5, accountId,System.currentTimeMillis()/1000);
  }

  protected void onDestroy()
  {
  	 MiYuGame.onDestroy(this);
    this.mUnityPlayer.quit();
    super.onDestroy();
  }
  protected void onPause()
  {
	  MiYuGame.onPause(this);
    super.onPause();
    this.mUnityPlayer.pause();
  }
  protected void onResume()
  {
	  MiYuGame.onResume(this);
    super.onResume();
    this.mUnityPlayer.resume();
  }
  protected void onStart()
  {
	  MiYuGame.onStart(this);
	  super.onStart();
  }
  protected void onStop() {
	  MiYuGame.onStop(this);
	  super.onStop();
  }
  protected void onNewIntent(Intent intent) {
	  MiYuGame.onNewIntent(intent, this);
	  super.onNewIntent(intent);
  }
  protected void onRestart() {
	  MiYuGame.onRestart(this);
	  super.onRestart();
  }
  
  @SuppressLint("NewApi")
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		MiYuGame.onBackPressed(this);
	}
  
  protected void onActivityResult(int requestCode, int resultCode, Intent data){
		super.onActivityResult(requestCode, resultCode, data);
		MiYuGame.onActivityResult(this,requestCode, resultCode, data);
	}
  @Override
  public void onConfigurationChanged(Configuration newConfig)
  {
    super.onConfigurationChanged(newConfig);
    this.mUnityPlayer.configurationChanged(newConfig);
  }
  public void onWindowFocusChanged(boolean hasFocus)
  {
    super.onWindowFocusChanged(hasFocus);
    this.mUnityPlayer.windowFocusChanged(hasFocus);
  }
  public boolean dispatchKeyEvent(KeyEvent event)
  {
    // ACTION_MULTIPLE key events go straight to Unity; all others go through super, which
    // reaches onKeyDown and onKeyUp below.
    if (event.getAction() == KeyEvent.ACTION_MULTIPLE)
      return this.mUnityPlayer.injectEvent(event);
    return super.dispatchKeyEvent(event);
  }
  public boolean onKeyUp(int keyCode, KeyEvent event)
  {
    // Returns Unity's answer, so the player decides whether the key counts as handled, not the
    // activity.
    return this.mUnityPlayer.injectEvent(event);
  }
  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    return this.mUnityPlayer.injectEvent(event);
  }
  public boolean onTouchEvent(MotionEvent event)
  {
    return this.mUnityPlayer.injectEvent(event);
  }
  public boolean onGenericMotionEvent(MotionEvent event)
  {
    return this.mUnityPlayer.injectEvent(event);
  }
}
