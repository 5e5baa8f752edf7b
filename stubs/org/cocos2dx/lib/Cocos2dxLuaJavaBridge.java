/*
 * Stand-in for the Cocos2d-x Lua-Java bridge: there is no Lua VM here. Each call is logged and
 * kept in order in received ("function <id>: <value>" or "global <name>: <value>"), so that a run
 * can read what Lua was sent.
 */
package org.cocos2dx.lib;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class Cocos2dxLuaJavaBridge {
    public static final List<String> received = new ArrayList<String>();

    public static int callLuaFunctionWithString(int luaFunctionId, String value) {
        return keep("function " + luaFunctionId + ": " + value);
    }

    public static int callLuaGlobalFunctionWithString(String luaFunctionName, String value) {
        return keep("global " + luaFunctionName + ": " + value);
    }

    private static int keep(String call) {
        Log.d("Lua", call);
        received.add(call);
        // Always returns 0, unlike Cocos2d-x, which hands the call to the Lua engine and returns
        // its result.
        return 0;
    }
}
