/*
 * Stand-in for the Cocos2d-x video helper: no video player here. It keeps the skip button values
 * it is given.
 */
package org.cocos2dx.lib;

public class Cocos2dxVideoHelper {
    public static int skipLabel;
    public static String skipButtonImg;
    public static int[] skipBtnRect;

    public static void addSkipButton(int label, String buttonImg) {
        skipLabel = label;
        skipButtonImg = buttonImg;
    }

    public static void setSkipBtnRect(int top, int right, int width, int height, int padding) {
        skipBtnRect = new int[]{top, right, width, height, padding};
    }
}
