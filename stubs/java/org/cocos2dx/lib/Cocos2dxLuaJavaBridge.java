// Stand-in for the Cocos2d-x Lua/Java bridge (calls from Java into Lua functions held by handle).
package org.cocos2dx.lib;

/**
 * There is no Lua engine here: each call into Lua is printed as one line with its handle and text.
 */
public class Cocos2dxLuaJavaBridge {

    /**
     * Cocos2d-x's version is native and returns an int.
     */
    public static void callLuaFunctionWithString(int luaFunctionId, String value) {
        System.out.println("Lua callback " + luaFunctionId + ": " + value);
    }

    /**
     * Handles are plain numbers here; no Lua reference is held, so there is nothing to free.
     */
    public static void releaseLuaFunction(int luaFunctionId) {
    }
}
