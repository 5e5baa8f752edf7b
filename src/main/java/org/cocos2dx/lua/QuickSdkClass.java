/*
 * Connects the game's ThirdSDKInterface calls to the SDK classes Sdk, User, Payment and Extend,
 * and sends the SDK's notifier results back through ThirdSdk.sendCallbackFunc. The constructor
 * stores the activity and publishes itself as the static instance that share(), the notifiers and
 * onRequestPermissionsResult read. It then runs init, which registers the notifiers before
 * Sdk.init. A login passes from doLogin through checkPermissions and doSdkLogin on the UI thread,
 * then to the LoginNotifier and verifyRealName, and ends as a JSON payload on s_loginHandler. The
 * static lifecycle methods pass the host Activity's events on to Sdk.
 */
package org.cocos2dx.lua;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.PermissionChecker;

import com.google.gson.Gson;
import com.quicksdk.BaseCallBack;
import com.quicksdk.Extend;
import com.quicksdk.Payment;
import com.quicksdk.QuickSDK;
import com.quicksdk.Sdk;
import com.quicksdk.User;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.ExitNotifier;
import com.quicksdk.notifier.InitNotifier;
import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.notifier.LogoutNotifier;
import com.quicksdk.notifier.PayNotifier;
import com.quicksdk.notifier.SwitchAccountNotifier;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.lua.sdk.ThirdSDKInterface;
import org.cocos2dx.lua.utils.PayParams;
import org.cocos2dx.lua.utils.ShareParams;
import org.cocos2dx.lua.utils.UserExtraData;
import org.json.JSONObject;

public class QuickSdkClass implements ThirdSDKInterface {
	/**
	 * Product code and key passed to Sdk.init in initSdkParam; PRO_KEY is read only there.
	 */
	private static String PRO_CODE = "YOUR_PRODUCT_CODE";
	private static String PRO_KEY = "YOUR_PRODUCT_KEY";

	public Cocos2dxActivity appActivity;
	/**
	 * Set by the constructor and returned by share(); verifyRealName and
	 * onRequestPermissionsResult dereference it, so they need a QuickSdkClass to have been
	 * constructed first.
	 */
	private static QuickSdkClass instance;

	/**
	 * When false, verifyRealName sends the login payload at once; when true, it first asks the
	 * channel for real-name data.
	 */
	public boolean UserSMRZ = false;

	/**
	 * Params of the last doLogin call, handed to doSdkLogin from onRequestPermissionsResult;
	 * doLogOut resets it to empty.
	 */
	private String loginJsonStr = "";
	/**
	 * Chooses when init runs: false runs it in the constructor and lets the 321 result start the
	 * saved login; true holds init until checkPermissions passes or that result arrives. Nothing
	 * in the class changes it after construction.
	 */
	private boolean initAskPermission = false;

	/**
	 * A second construction replaces the static instance and calls initNotifiers and Sdk.init
	 * again.
	 */
	public QuickSdkClass(Cocos2dxActivity activity) {
		appActivity = activity;
		instance = this;

		initSdk();
	}

	// 固定初始化方式
	public static void initNotifiers() {
		// Login results reach the login handler as JSON: {"cancel":"1"} on cancel, {"error":"1"}
		// on failure or a null user, and the verifyRealName payload on success. A logout and a
		// successful account switch both send an empty string to the logout handler.
		Log.d("ddt2", "Quick sdk init notifiers");

		QuickSDK.getInstance().setInitNotifier(new InitNotifier() {

			@Override
			public void onFailed(String code, String message) {
				showToastTips("初始化失败:" + code);
				Log.d("ddt2", "初始化失败:" + code);
			}

			@Override
			public void onSuccess() {
				showToastTips("初始化成功");
				Log.d("ddt2", "初始化成功");
			}
		}).setLoginNotifier(new LoginNotifier() {

			@Override
			public void onCancel() {
				showToastTips("取消登陆");
				Log.d("ddt2", "取消登陆");

				ThirdSdk.sendCallbackFunc(ThirdSdk.s_loginHandler, "{\"cancel\":\"1\"}");
			}

			@Override
			public void onFailed(String code, String message) {
				showToastTips("登陆失败:" + code);
				Log.d("ddt2", "登陆失败: " + code);
				ThirdSdk.sendCallbackFunc(ThirdSdk.s_loginHandler, "{\"error\":\"1\"}");
			}

			@Override
			public void onSuccess(UserInfo userInfo) {
				if (userInfo != null) {
					Log.d("ddt2", "登录成功");
					// verifyRealName sends the login message on every path except a real-name
					// check that succeeds without returning data.
					verifyRealName(userInfo);
					QuickSdkClass.launchCustomService();
				} else {
					showToastTips("userInfo = null");
					Log.d("ddt2", "登录成功， 数据为空");

					ThirdSdk.sendCallbackFunc(ThirdSdk.s_loginHandler, "{\"error\":\"1\"}");
				}
			}
		}).setLogoutNotifier(new LogoutNotifier() {

			@Override
			public void onFailed(String code, String message) {
				Log.d("ddt2", "登出/注销失败");
			}

			@Override
			public void onSuccess() {
				Log.d("ddt2", "登出/注销成功");
				ThirdSdk.sendCallbackFunc(ThirdSdk.s_logoutHandler, "");
			}

		}).setSwitchAccountNotifier(new SwitchAccountNotifier() {

			@Override
			public void onCancel() {
				Log.d("ddt2", "取消切换账号");
			}

			@Override
			public void onFailed(String code, String message) {
				Log.d("ddt2", "切换账号失败");

			}

			@Override
			public void onSuccess(UserInfo userInfo) {
				if (userInfo != null) {
					// A switch is reported on the logout handler, exactly as a logout is; a null
					// user sends nothing.
					ThirdSdk.sendCallbackFunc(ThirdSdk.s_logoutHandler, "");
					Log.d("ddt2", "切换账号成功");
				}
			}
		}).setPayNotifier(new PayNotifier() {

			// Payment outcomes are only logged and passed to showToastTips; nothing is sent to a
			// handler here.
			@Override
			public void onCancel(String code) {
				Log.d("ddt2", "支付取消");
				showToastTips("支付取消");
			}

			@Override
			public void onFailed(String orderID, String code, String message) {
				Log.d("ddt2", "支付失败：" + orderID + ", message: " + code);
				showToastTips("支付失败");
			}

			@Override
			public void onSuccess(String orderID, String code, String message) {
				Log.d("ddt2", "支付完成");
				showToastTips("支付完成");
			}

		}).setExitNotifier(new ExitNotifier() {

			@Override
			public void onFailed(String code, String message) {
				Log.d("ddt2", "退出失败");
			}

			@Override
			public void onSuccess() {
				System.exit(0);
				android.os.Process.killProcess(android.os.Process.myPid());
			}
		});
	}

	/**
	 * With initAskPermission true and permissions missing, checkPermissions opens the dialog and
	 * returns false, so init waits for onRequestPermissionsResult.
	 */
	private void initSdk() {
		if (initAskPermission) {
			if (checkPermissions()) {
				initSdkParam();
			}
		} else {
			initSdkParam();
		}
	}

	private void initSdkParam() {
		// The notifiers are registered before Sdk.init, so the InitNotifier is already set when
		// init reports its result.
		initNotifiers();

		Sdk.getInstance().init(appActivity, PRO_CODE, PRO_KEY);
		Sdk.getInstance().onCreate(appActivity);

		Log.d("ddt2", "Quick init sdk onCreate!");
	}

	public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		Sdk.getInstance().onActivityResult(activity, requestCode, resultCode, data);
	}

	public static void onDestroy(Activity activity) {
		Sdk.getInstance().onDestroy(activity);
	}

	public static void onNewIntent(Intent intent) {
		Sdk.getInstance().onNewIntent(intent);
	}

	public static void onPause(Activity activity) {
		Sdk.getInstance().onPause(activity);
	}

	public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// 321 is the request code used in checkPermissions. The grant results are not read, so
		// the deferred init or the saved login goes ahead whether or not the user granted.
		if (requestCode == 321) {
			// With permission asking on, init waited for this result; otherwise it ran in the
			// constructor.
			if (instance.initAskPermission) {
				instance.initSdkParam();
			}

			if (!instance.initAskPermission) {
				instance.doSdkLogin(instance.loginJsonStr);
			}
		}
	}

	public static void onRestart(Activity activity) {
		Sdk.getInstance().onRestart(activity);
	}

	public static void onResume(Activity activity) {
		Sdk.getInstance().onResume(activity);
	}

	public static void onStart(Activity activity) {
		Sdk.getInstance().onStart(activity);
	}

	public static void onStop(Activity activity) {
		Sdk.getInstance().onStop(activity);
	}

	public static void launchCustomService() {
	}

	@Override
	public Cocos2dxActivity getAppActivity() {
		return appActivity;
	}

	/**
	 * Returns the most recently constructed instance, or null if none has been constructed.
	 */
	public static QuickSdkClass share() {
		return instance;
	}

	public static void showToastTips(String msg) {
	}

	/**
	 * Builds the payload from the user's UID, name and token. With UserSMRZ off it sends the
	 * payload immediately. Otherwise, on the UI thread, it checks Extend for function 105 and
	 * calls it, copying age, realName, resumeGame and other from the returned JSONObject. The
	 * onFailed, exception and unsupported paths set verifyError to "onFailed", "Exception" or "not
	 * isFunctionSupported" and still send the payload, so the handler gets the identity either
	 * way.
	 */
	private static void verifyRealName(final UserInfo userInfo) {
		final QjsonLoginData userdata = new QjsonLoginData(userInfo.getUID(), userInfo.getUserName(), userInfo.getToken(),
			"", -1, false, true);
		if (!QuickSdkClass.share().UserSMRZ) {
			String login = new Gson().toJson(userdata);
			Log.d("ddt2", "忽略实名认证");
			ThirdSdk.sendCallbackFunc(ThirdSdk.s_loginHandler, login);
			return;
		}
		Log.d("ddt2", "开始实名认证");
		// 渠道实名认证
		Cocos2dxActivity activity = QuickSdkClass.share().getAppActivity();
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (Extend.getInstance().isFunctionSupported(105)) {
					Log.d("ddt2", "渠道支持实名认证");
					Extend.getInstance().callFunctionWithParamsCallBack(activity, 105, new BaseCallBack() {
						@Override
						public void onFailed(Object... objects) {
							Log.d("ddt2", "实名认证返回 failed");
							userdata.verifyError = "onFailed";
							String login = new Gson().toJson(userdata);
							ThirdSdk.sendCallbackFunc(ThirdSdk.s_loginHandler, login);
						}

						@Override
						public void onSuccess(Object... objects) {
							Log.d("ddt2", "实名认证返回 success");
							if (objects != null && objects.length > 0) {
								JSONObject jsonObj = (JSONObject) objects[0];
								try {
									Log.d("ddt2", "实名认证返回 success json: " + jsonObj.toString());

									// Only checks that uid is present: getString throws when the
									// key is missing, which leads to the Exception payload.
									jsonObj.getString("uid");
									// Fields assigned before a missing key stay set; e.g. if age
									// 18 is read and realName is missing, the payload carries age
									// 18 with verifyError "Exception".
									userdata.age = jsonObj.getInt("age");
									userdata.realName = jsonObj.getBoolean("realName");
									userdata.resumeGame = jsonObj.getBoolean("resumeGame");
									userdata.other = jsonObj.getString("other");

									String login = new Gson().toJson(userdata);
									ThirdSdk.sendCallbackFunc(ThirdSdk.s_loginHandler, login);
									Log.d("ddt2", "实名认证信息");
								} catch (Exception e) {
									userdata.verifyError = "Exception";
									String login = new Gson().toJson(userdata);
									Log.d("ddt2", "实名认证信息出错");
									ThirdSdk.sendCallbackFunc(ThirdSdk.s_loginHandler, login);
								}
							} else {
								Log.d("ddt2", "实名认证返回 success 数据无效");
							}
						}
					});
				} else {
					userdata.verifyError = "not isFunctionSupported";
					String login = new Gson().toJson(userdata);
					Log.d("ddt2", "渠道不支持实名认证");
					ThirdSdk.sendCallbackFunc(ThirdSdk.s_loginHandler, login);
				}
			}
		});
	}

	@Override
	public void doLogOut() {
		// Clears the params saved by doLogin before the logout request; the result reaches the
		// handler through the LogoutNotifier.
		loginJsonStr = "";
		User.getInstance().logout(appActivity);
	}

	/**
	 * If the channel shows its own exit dialog, Sdk.exit runs on the UI thread, and the
	 * ExitNotifier ends the process on success. Otherwise the GL thread calls the global Lua
	 * function AppEndToLua with an empty string. Returns true on both branches.
	 */
	public boolean doExit(Boolean showDialog) {
		if (QuickSDK.getInstance().isShowExitDialog()) {
			appActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Sdk.getInstance().exit(appActivity);
				}
			});
		} else {
			appActivity.runOnGLThread(new Runnable() {
				@Override
				public void run() {
					Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("AppEndToLua", "");
				}
			});
		}

		return true;
	}

	@Override
	public void doLogin(String params) {
		// Saved so onRequestPermissionsResult can start the login after the dialog; when
		// checkPermissions returns false, nothing more happens until that result arrives.
		loginJsonStr = params;
		Log.d("ddt2", "doLogin: begin");

		if (checkPermissions()) {
			doSdkLogin(params);
		}
	}

	/**
	 * Posts User.login to the UI thread; the outcome arrives asynchronously through the
	 * LoginNotifier set in initNotifiers.
	 */
	public void doSdkLogin(final String params) {
		appActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Log.d("ddt2", "doSdkLogin: run");

				User.getInstance().login(appActivity);

				Log.d("ddt2", "doSdkLogin: run end");
			}
		});
	}

	@Override
	public void doPay(PayParams payParams) {
		// Maps PayParams onto a GameRoleInfo and an OrderInfo whose count is fixed at 1, with both
		// amount and price set to getPrice(). For example, price 6 with buy number 3 still orders
		// one unit at 6. Any exception while building or paying becomes a long Toast instead of
		// propagating.
		try {
			Log.d("mmddt", "price:"+payParams.getPrice()+"getBuyNum:"+payParams.getBuyNum());
			GameRoleInfo gameRoleInfo = new GameRoleInfo();
			gameRoleInfo.setServerID(payParams.getServerId());
			gameRoleInfo.setServerName(payParams.getServerName());
			gameRoleInfo.setGameRoleName(payParams.getRoleName());
			gameRoleInfo.setGameRoleID(payParams.getRoleId());
			gameRoleInfo.setGameUserLevel(payParams.getRoleLevel()+"");
			// 以下为充值所需的参数
			gameRoleInfo.setVipLevel("0");

			gameRoleInfo.setGameBalance("");
			gameRoleInfo.setPartyName("");
			// Falls back to "0" when PayParams has no roleCreateTime value.
			gameRoleInfo.setRoleCreateTime(payParams.get("roleCreateTime", "0"));
			// order
			OrderInfo orderInfo = new OrderInfo();
			orderInfo.setCpOrderID(payParams.getOrderID());

			orderInfo.setGoodsName(payParams.getProductName());

			orderInfo.setCount(1);

			orderInfo.setAmount(payParams.getPrice());

			orderInfo.setPrice(payParams.getPrice());

			orderInfo.setGoodsID(payParams.getProductId());

			orderInfo.setExtrasParams("");
			orderInfo.setGoodsDesc(payParams.getProductDesc());

			Payment.getInstance().pay(appActivity, orderInfo, gameRoleInfo);
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(appActivity, e.getMessage(), Toast.LENGTH_LONG).show();
		}

	}

	@Override
	public void doOtherAction(String params) {

	}

	@Override
	public void doExit() {

	}

	@Override
	public void doSubmitExData(final UserExtraData extraData) {
		// The type is read before posting. Type 1 passes true to setGameRoleInfo, types 2 and 3
		// pass false, and any other type sends nothing. The rest of extraData is read later on the
		// UI thread, and exceptions there are only printed.
		final int dataType = extraData.getDataType();

		appActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					if (dataType == 1 || dataType == 2 || dataType == 3) {
						GameRoleInfo gameRoleInfo = new GameRoleInfo();
						gameRoleInfo.setServerID("" + extraData.getServerID());
						gameRoleInfo.setServerName(extraData.getServerName());
						gameRoleInfo.setGameRoleName(extraData.getRoleName());
						gameRoleInfo.setGameRoleID(extraData.getRoleID());
						gameRoleInfo.setGameBalance("" + extraData.getMoneyNum());
						gameRoleInfo.setVipLevel("0");
						gameRoleInfo.setGameUserLevel(extraData.getRoleLevel());
						gameRoleInfo.setPartyName("");
						gameRoleInfo.setRoleCreateTime("");
						gameRoleInfo.setPartyId("");
						gameRoleInfo.setGameRoleGender("");
						gameRoleInfo.setGameRolePower("");
						gameRoleInfo.setPartyRoleId("");
						gameRoleInfo.setPartyRoleName("");
						gameRoleInfo.setProfessionId("");
						gameRoleInfo.setProfession("");
						gameRoleInfo.setFriendlist("无");

						if (dataType == 1) {
							User.getInstance().setGameRoleInfo(appActivity, gameRoleInfo, true);
						} else if (dataType == 3 || dataType == 2) {
							User.getInstance().setGameRoleInfo(appActivity, gameRoleInfo, false);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public void doShare(ShareParams params) {

	}

	@Override
	public void onSceneChange(int scene) {

	}

	/**
	 * Asks at most once: the RequestPermissions flag is stored before the check, so every later
	 * call returns true without looking at the grant state. On the first call it returns true only
	 * if both phone-state and storage are already granted. Otherwise it opens the dialog with code
	 * 321 and returns false, and onRequestPermissionsResult continues the flow.
	 */
	public boolean checkPermissions() {
		Log.d("ddt2", "检查权限");
		if (Cocos2dxHelper.getBoolForKey("RequestPermissions", false)) {
			return true;
		}

		Cocos2dxHelper.setBoolForKey("RequestPermissions", true);
		try {
			if ((PermissionChecker.checkSelfPermission(appActivity, "android.permission.READ_PHONE_STATE") == PackageManager.PERMISSION_GRANTED)
				&& (PermissionChecker.checkSelfPermission(appActivity, "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED)) {
				Log.d("ddt2", "已有权限");
				return true;
			}
			ActivityCompat.requestPermissions(appActivity, new String[]{"android.permission.READ_PHONE_STATE", "android.permission.WRITE_EXTERNAL_STORAGE"}, 321);
		} catch (Exception e) {
			// If the check throws, the dialog is still requested, so the 321 result still follows.
			ActivityCompat.requestPermissions(appActivity, new String[]{"android.permission.READ_PHONE_STATE", "android.permission.WRITE_EXTERNAL_STORAGE"}, 321);
		}
		return false;
	}

	@Override
	public void getDeviceInfo(String data) {

	}
}
