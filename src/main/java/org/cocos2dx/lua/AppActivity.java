/*
 * Runs the game activity and serves as the file picker for web pages. A WebChromeClient hands its
 * callback to showFileChooser (Uri[] form) or openFileChooser (single Uri form), which keeps it
 * and launches a content picker. onActivityResult later turns the returned Intent into Uris,
 * delivers them to whichever callback is kept, then clears it. Only one request code is used, so a
 * second chooser of the same kind started before the first returns overwrites the kept callback.
 */
package org.cocos2dx.lua;

import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.tools.CrashHandler;
import org.cocos2dx.tools.SpecialScreenAdaptation;

/**
 * The game's activity: starts the crash handler and the notch probe, and serves the web file
 * chooser of MMDDTWebChromeClient.
 */
public class AppActivity extends Cocos2dxActivity {
    /**
     * Both chooser paths share this code, and onActivityResult uses it to ignore every other
     * result.
     */
    private static final int FILE_CHOOSER_REQUEST = 10086;

    private ValueCallback<Uri[]> filePathCallback;
    private ValueCallback<Uri> uploadMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CrashHandler.getInstance().init(this);
        // Sets the cutout mode before the window shows.
        SpecialScreenAdaptation.Init(this);
    }

    public void showFileChooser(ValueCallback<Uri[]> callback, WebChromeClient.FileChooserParams params) {
        filePathCallback = callback;
        // Without FileChooserParams the generic any-type picker is used in place of the page's
        // accept types.
        startActivityForResult(params != null ? params.createIntent() : fileIntent(), FILE_CHOOSER_REQUEST);
    }

    public void openFileChooser(ValueCallback<Uri> callback) {
        uploadMessage = callback;
        startActivityForResult(fileIntent(), FILE_CHOOSER_REQUEST);
    }

    private static Intent fileIntent() {
        // GET_CONTENT with CATEGORY_OPENABLE limits the choices to content that can be opened as a
        // stream.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        return intent;
    }

    /**
     * Hands the picked Uri(s), or null when cancelled, to the kept callback, then forgets it.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != FILE_CHOOSER_REQUEST) {
            return;
        }
        Uri[] uris = null;
        if (resultCode == RESULT_OK && data != null) {
            // A multi-select result arrives as ClipData, which wins over the single getData() Uri.
            ClipData clip = data.getClipData();
            if (clip != null) {
                uris = new Uri[clip.getItemCount()];
                for (int i = 0; i < uris.length; i++) {
                    uris[i] = clip.getItemAt(i).getUri();
                }
            } else if (data.getData() != null) {
                uris = new Uri[]{data.getData()};
            }
        }
        if (filePathCallback != null) {
            filePathCallback.onReceiveValue(uris);
            filePathCallback = null;
        }
        if (uploadMessage != null) {
            // The older callback takes only the first Uri.
            uploadMessage.onReceiveValue(uris == null ? null : uris[0]);
            uploadMessage = null;
        }
    }
}
