/*
 * Bridges the BzSDK framework to the GameSDK library through a lazily created singleton. Framework
 * calls such as init, login, logout, pay, role reporting and exit are forwarded to GameSDK on the
 * main thread, and outcomes go back through BzSDK.onResult, onLoginResult and onLogout. The
 * SDKState field is written by many callbacks and read by isLogined() to gate pay(). GameSDK
 * itself is initialised inside login(), so initSDK(Activity, SDKParams) must run first to store
 * the Activity that later GameSDK calls use.
 */
package com.u8.sdk;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.widget.Toast;

import com.bzsuper.sdk.ActivityCallbackAdapter;
import com.bzsuper.sdk.BzSDK;
import com.bzsuper.sdk.PayParams;
import com.bzsuper.sdk.SDKParams;
import com.bzsuper.sdk.SDKTools;
import com.bzsuper.sdk.UserExtraData;
import com.c3733.sdk.GameSDK;
import com.c3733.sdk.listener.LoginCallback;
import com.c3733.sdk.listener.OnExitListener;
import com.c3733.sdk.listener.OnInitListener;
import com.c3733.sdk.listener.OnLoginListener;
import com.c3733.sdk.listener.OnLogoutNotifyListener;
import com.c3733.sdk.listener.OnPaymentListener;
import com.c3733.sdk.listener.PaymentInfo;
import com.c3733.sdk.params.RoleInfo;

import java.util.List;

import org.json.JSONObject;

public class C3733SDK {
    
    /**
     * Re-entry guard for login(): false while a login is in flight. The init failure and the
     * login success, error and cancel callbacks set it back to true.
     */
    private boolean canLogin = true;
    private Activity context;
    /**
     * Created by the first getInstance() call; getInstance() does no locking.
     */
    private static C3733SDK instance;
    /**
     * Progress states in declared order; isLogined() compares ordinals, so the order of these
     * constants matters.
     */
    enum SDKState {
        StateDefault, StateIniting, StateInited, StateLogin, StateLogined
    }
    private SDKState state = SDKState.StateDefault;

    private C3733SDK() {

    }

    public static C3733SDK getInstance() {
        if (instance == null) {
            instance = new C3733SDK();
        }
        return instance;
    }

    /**
     * Stores the Activity that login(), pay() and exit() later pass to GameSDK, then runs
     * initSDK().
     */
    public void initSDK(Activity context, SDKParams sdkParams) {
        this.context = context;
        parseSDKParams(sdkParams);
        initSDK();
    }

    public void initSDK() {
        state = SDKState.StateIniting;
        // Replaces BzSDK's activity callback: onResume and onStop defer to the adapter, while
        // onDestroy and onBackPressed have empty bodies, so the adapter's versions of those two
        // are not called.
        BzSDK.getInstance().setActivityCallback(new ActivityCallbackAdapter() {

            @Override
            public void onResume() {

                super.onResume();
            }

            @Override
            public void onDestroy() {
            }

            @Override
            public void onStop() {
                super.onStop();
            }

            @Override
            public void onBackPressed() {
            }
        });
        // Reports code 1 at once without touching GameSDK; the GameSDK init happens later, inside
        // login().
        BzSDK.getInstance().onResult(1, "初始化成功");
        state = SDKState.StateInited;
    }

    private void parseSDKParams(SDKParams sdkParams){

    }

    /**
     * 登录
     */
    public void login() {
        // Without a network, reports code 0 and starts nothing, so the canLogin guard stays
        // unchanged.
        if (!SDKTools.isNetworkAvailable(BzSDK.getInstance().getContext())) {
            BzSDK.getInstance().onResult(0,
                    "The network now is unavailable");
            return;
        }

        // A second call while a login is pending does nothing and reports nothing.
        if (canLogin) {
            canLogin = false;
            BzSDK.getInstance().runOnMainThread(new Runnable() {

                @Override
                public void run() {
                    // GameSDK.init runs on every login attempt, and only its success callback
                    // starts the GameSDK login.
                    GameSDK.defaultSDK().init(context,new OnInitListener() {
                        @Override
                        public void initSuccess() {
                            GameSDK.defaultSDK().login(context, new OnLoginListener() {
                                @Override
                                public void loginSuccess(LoginCallback loginCallback) {
                                    // mem_id is sent as user_id and user_token keeps its name in
                                    // the JSON string handed to onLoginResult.
                                    String username = loginCallback.mem_id;
                                    String token = loginCallback.user_token;
                                    canLogin = true;
                                    state = SDKState.StateLogined;
                                    JSONObject response = new JSONObject();
                                    try {
                                        response.put("user_id", username);
                                        response.put("user_token", token);
                                    }
                                    catch (Exception e) {
                                        // If a put fails, the exception is only logged and the
                                        // JSON is still sent with whatever fields were added.
                                        e.printStackTrace();
                                    }
                                    // 将用户id和token交给BzSDK
                                    BzSDK.getInstance().onLoginResult(response.toString());
                                }

                                @Override
                                public void loginError(String s) {
                                    canLogin = true;
                                    state = SDKState.StateInited;
                                    // ""+s turns a null message into the text "null"; code 5 is
                                    // reported after state drops back to StateInited.
                                    BzSDK.getInstance().onResult(5, ""+s);
                                }

                                @Override
                                public void loginCancel() {
                                    // Cancel only reopens the guard: state is unchanged and no
                                    // result is reported to BzSDK.
                                    canLogin = true;
                                }
                            });
                        }

                        @Override
                        public void initFailure(String s) {
                            canLogin = true;
                            BzSDK.getInstance().runOnMainThread(new Runnable()
                            {
                                @Override
                                public void run() {
                                    // The init failure text is only shown as a toast; BzSDK gets
                                    // no result code and state is not changed.
                                    Toast.makeText(context, s, Toast.LENGTH_LONG).show();
                                }
                            });
                        }
                    });
                    // Registered right after the init call rather than inside initSuccess, so it
                    // is registered again on every attempt that passes the guard.
                    GameSDK.defaultSDK().registerOnLogoutNotifyListener(new OnLogoutNotifyListener() {
                        @Override
                        public void onLogout() {
                            BzSDK.getInstance().runOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    // A logout raised by GameSDK is reported as both a logout and
                                    // an account switch, and drops state below StateLogined, so
                                    // pay() is refused until the next login.
                                    state = SDKState.StateInited;
                                    BzSDK.getInstance().onLogout();
                                    BzSDK.getInstance().onSwitchAccount();
                                }
                            });
                        }
                    });
                }
            });
        }
    }

    /**
     * 切换到登录界面
     */
    public void switchLogin() {
        // switchLogin() and logout() have the same body: neither calls GameSDK; both only reset
        // local state and notify BzSDK of a logout, then an account switch.
        BzSDK.getInstance().runOnMainThread(new Runnable() {

            @Override
            public void run() {
                state = SDKState.StateInited;
                BzSDK.getInstance().onLogout();
                BzSDK.getInstance().onSwitchAccount();
            }
        });
    }

    public void logout() {
        BzSDK.getInstance().runOnMainThread(new Runnable() {

            @Override
            public void run() {
                state = SDKState.StateInited;
                BzSDK.getInstance().onLogout();
                BzSDK.getInstance().onSwitchAccount();
            }
        });
    }

    public void showUserCenter() {


    }

    public void exit() {
        BzSDK.getInstance().runOnMainThread(new Runnable() {

            @Override
            public void run() {
                // GameSDK runs its exit flow; only onExit ends the app, while onBackGame leaves it
                // running.
                GameSDK.defaultSDK().exit(context, new OnExitListener() {
                    @Override
                    public void onExit() {
                        // From API 21 (LOLLIPOP) every task of this app is finished and removed;
                        // older versions end the process with System.exit(0).
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                            if (activityManager == null) {
                                // Without an ActivityManager, onExit returns and the app keeps
                                // running.
                                return;
                            }
                            List<ActivityManager.AppTask> appTaskList = activityManager.getAppTasks();
                            for (ActivityManager.AppTask appTask : appTaskList) {
                                appTask.finishAndRemoveTask();
                            }
                        } else {
                            System.exit(0);
                        }
                    }

                    @Override
                    public void onBackGame() {
                    }
                });
            }
        });
    }

    /**
     * 上报角色数据
     */
    public void submitGameData(final UserExtraData extraData) {
        BzSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The server ID becomes a string by concatenation, and the role level must
                    // parse as an int; a non-numeric level throws NumberFormatException, the empty
                    // catch swallows it, and nothing is submitted.
                    GameSDK.defaultSDK().submitRoleInfo(new RoleInfo(extraData.getRoleID(),
                            extraData.getRoleName(), extraData.getServerID() + "",
                            extraData.getServerName(),
                            Integer.parseInt(extraData.getRoleLevel()),
                            extraData.getRoleCreateTime()));
                } catch (Exception e) {
                }
            }
        });
    }

    public void pay(final PayParams data) {
        // Checks run in this order: not logged in gives code 2, then no network gives code 0, and
        // only then is the order ID checked.
        if (!isLogined()) {
            BzSDK.getInstance().onResult(2,
                    "The sdk is not logined.");
            return;
        }
        if (!SDKTools.isNetworkAvailable(BzSDK.getInstance().getContext())) {
            BzSDK.getInstance().onResult(0,
                    "The network now is unavailable");
            return;
        }
        // An order ID shorter than 23 characters, empty included, only shows a toast; no payment
        // starts and no result code is reported.
        if ("".equals(data.getOrderID()) || data.getOrderID().length() < 23) {
            BzSDK.getInstance().runOnMainThread(new Runnable() {

                @Override
                public void run() {
                    Toast.makeText(context, "订单号异常,请稍候重试", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            BzSDK.getInstance().runOnMainThread(new Runnable() {

                @Override
                public void run() {
                    // Copies the framework PayParams field by field into GameSDK's own PayParams,
                    // keeping the order ID as given.
                    com.c3733.sdk.params.PayParams params = new com.c3733.sdk.params.PayParams(data.getRoleId(),data.getPrice(),data.getServerId(),data.getProductName(),data.getProductDesc(),data.getOrderID());
                    GameSDK.defaultSDK().pay(context,params,new OnPaymentListener() {
                        // Outcomes map to codes 10 for success, 11 for failure and 33 for cancel;
                        // the payment amount and message are not forwarded.
                        @Override
                        public void paySuccess(PaymentInfo paymentInfo) {
                            double amount = paymentInfo.amount;
                            String msg = paymentInfo.msg;
                            BzSDK.getInstance().onResult(10, "支付成功");
                        }

                        @Override
                        public void payError(String s) {
                            BzSDK.getInstance().onResult(11, "支付失败");
                        }

                        @Override
                        public void payCancel() {
                            BzSDK.getInstance().onResult(33, "支付取消");
                        }
                    });

                }
            });
        }
    }

    public boolean isLogined() {
        // True only in StateLogined, the last constant; for example StateInited has ordinal 2,
        // which is below 4, so it gives false.
        return !(state.ordinal() < SDKState.StateLogined.ordinal());
    }
}
