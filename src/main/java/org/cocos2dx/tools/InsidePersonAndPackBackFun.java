/*
 * Callback that receives a result code and a message.
 */
package org.cocos2dx.tools;

public interface InsidePersonAndPackBackFun {
	public void run(int res, String msg);
}
