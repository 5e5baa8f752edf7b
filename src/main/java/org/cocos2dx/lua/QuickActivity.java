/*
 * Extends AppActivity by forwarding lifecycle, activity-result and permission callbacks to the
 * static hooks of QuickSdkClass, each after the superclass handler has run. onCreate hands
 * ThirdSdk.init a new QuickSdkClass built around this activity, so the SDK wrapper is created once
 * per activity creation.
 */
package org.cocos2dx.lua;

import android.content.Intent;
import android.os.Bundle;

public class QuickActivity extends AppActivity {
    /**
     * @param requestCode
     *            Request code. 请求码
     * @param resultCode
     *            Result code. 结果码
     * @param data
     *            Data. 返回数据
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        QuickSdkClass.onActivityResult(this, requestCode, resultCode, data);
    }

    /**
     * @param savedInstanceState
     *            Save the instance state. 保存实例。
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // super.onCreate runs first so the parent's setup has finished before the SDK object is
        // built around this activity.
        ThirdSdk.init(new QuickSdkClass(this));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        QuickSdkClass.onDestroy(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only the intent is passed on here, not the activity.
        QuickSdkClass.onNewIntent(intent);
    }

    @Override
    public void onPause() {
        super.onPause();
        QuickSdkClass.onPause(this);
    }

    /**
     * 权限申请结果，grantResults 为空时直接忽略
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        // With no grant results, neither the superclass nor QuickSdkClass sees this callback.
        if(grantResults==null||grantResults.length<1)
            return;
        super.onRequestPermissionsResult(requestCode, permissions,
                grantResults);
        QuickSdkClass.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        QuickSdkClass.onRestart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        QuickSdkClass.onResume(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        QuickSdkClass.onStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        QuickSdkClass.onStop(this);
    }
}
