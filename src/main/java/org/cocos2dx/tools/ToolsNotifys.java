/*
 * Callback carrying a key, an error code and a string payload.
 */
package org.cocos2dx.tools;

public interface   ToolsNotifys
{
    void back(String key, int err, String dat);


}
