/*
 * Checks that a handled crash is kept in the activity's cache dir and on the clipboard, and that
 * the next activity start copies a crash left from before and then removes its files. Both tests
 * use the activity from AppTest and the files ddt2ErrorLog.txt and ddt2Log.txt in its cache dir.
 * The first test produces the crash file through the handler, and the second writes both files
 * itself, so neither test needs the other's output.
 */
package org.cocos2dx.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;

import org.cocos2dx.lua.AppTest;
import org.cocos2dx.lua.QuickActivity;
import org.junit.Test;
import org.robolectric.Robolectric;

public class CrashHandlerTest extends AppTest {
    /**
     * Reads the text of the first item of the primary clip. If nothing was ever copied,
     * getPrimaryClip gives null, so the test stops with a NullPointerException instead of a failed
     * assertion.
     */
    private String clipboard() {
        ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        return cm.getPrimaryClip().getItemAt(0).getText().toString();
    }

    @Test
    public void crashIsSavedAndCopied() throws Exception {
        // uncaughtException ends the process after this: the test calls what handles the crash.
        Thread.setDefaultUncaughtExceptionHandler(null);
        // The method is found by its exact signature (one Throwable) and made accessible, so
        // renaming it or changing its parameter breaks this test at run time, not at compile time.
        // The result is cast to Boolean, and anything the method throws comes back wrapped in an
        // InvocationTargetException.
        Method handle = CrashHandler.class.getDeclaredMethod("handleException", Throwable.class);
        handle.setAccessible(true);
        // setDyParams sets static state that prefixes every saved crash. It is reset in finally so
        // that other tests, such as the next one, which expects the clipboard to begin "Error:
        // java.lang", get no "role=42" line.
        CrashHandler.setDyParams("role=42");
        try {
            assertTrue((Boolean) handle.invoke(CrashHandler.getInstance(), new IllegalStateException("boom")));
        } finally {
            CrashHandler.setDyParams("");
        }
        File error = new File(activity.getCacheDir(), "ddt2ErrorLog.txt");
        String saved = new String(Files.readAllBytes(error.toPath()));
        // The saved text is the dyParams value, a newline, and then the throwable's toString:
        // "role=42" + "\n" + "java.lang.IllegalStateException: boom". Only the start is checked,
        // so more text such as a stack trace may follow.
        assertTrue(saved.startsWith("role=42\njava.lang.IllegalStateException: boom"));
        assertTrue(clipboard().startsWith("Error: role=42\njava.lang.IllegalStateException: boom"));
    }

    @Test
    public void nextStartCopiesThePreviousCrashAndDeletesTheFiles() throws Exception {
        File error = new File(activity.getCacheDir(), "ddt2ErrorLog.txt");
        File log = new File(activity.getCacheDir(), "ddt2Log.txt");
        // These files are written before the activity starts and act as the crash and log that an
        // earlier run left behind.
        Files.write(error.toPath(), "java.lang.RuntimeException: old crash+extra".getBytes());
        Files.write(log.toPath(), "log line".getBytes());

        // A second start in the same process.
        Robolectric.buildActivity(QuickActivity.class).setup();
        // Traced: the crash text "java.lang.RuntimeException: old crash+extra" loses everything
        // from the '+' on and gets "Error: " in front. Then come three newlines, "LogCat: ", the
        // log file's "log line" and a final newline.
        assertEquals("Error: java.lang.RuntimeException: old crash\n\n\nLogCat: log line\n", clipboard());
        // Both files are gone after the copy, so a later start finds nothing to copy again.
        assertFalse(error.exists());
        assertFalse(log.exists());
    }
}
