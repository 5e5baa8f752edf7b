/*
 * Stand-in for the Cocos2d-x engine's activity: the engine (GL view, Lua VM) is not rebuilt here.
 * It keeps the running activity for getContext() and runs GL-thread tasks on the main thread.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public class Cocos2dxActivity extends Activity {
    private static Cocos2dxActivity sContext;

    public static Context getContext() {
        return sContext;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sContext = this;
        Cocos2dxHelper.init(this);
    }

    /**
     * Runs the task on the UI thread, unlike Cocos2d-x, which queues it on the GL surface's render
     * thread.
     */
    public void runOnGLThread(Runnable task) {
        runOnUiThread(task);
    }
}
