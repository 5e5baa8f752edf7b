package org.cocos2dx.lua.utils;

/**
 * What a share from Lua carries; no channel here shares.
 */
public class ShareParams {
}
