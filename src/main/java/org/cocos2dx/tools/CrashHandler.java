/*
 * Installs itself as the process-wide default uncaught-exception handler and saves a logcat
 * snapshot to a cache file at init. On a crash it writes the stack trace chain to an error file,
 * copies the error and logcat text to the clipboard through ThirdSdk, and then kills the process.
 * At init it first copies any error file left by an earlier crash, then deletes both files. The
 * two path fields are shared state: they hold bare names until init rewrites them under the cache
 * directory, so init must run before a crash is handled.
 */
package org.cocos2dx.tools;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.lua.ThirdSdk;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
	public static final String TAG = "ddt2";
	/**
	 * Created eagerly; the private constructor makes getInstance the only way to reach it.
	 */
	private static CrashHandler INSTANCE = new CrashHandler();
	public static String url;

	/**
	 * Optional line put at the top of each crash report; an empty value adds no line.
	 */
	private static String dyParams = "";

	private Context mContext;
	private Map<String, String> infos = new HashMap<String, String>();
	private DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
	/**
	 * The handler that was installed before init; it is called only when handleException returns
	 * false.
	 */
	private Thread.UncaughtExceptionHandler mDefaultHandler;

	private String logFilePath = "/ddt2Log.txt";
	private String errorFilePath = "/ddt2ErrorLog.txt";

	private CrashHandler() {
	}

	/**
	 * Deletes and recreates the file, so each call starts from an empty file. Content is written
	 * only for a non-empty log. Exceptions are printed, not rethrown.
	 */
	private void createFile(String filePath, String log) {
		File file = new File(filePath);
		try {
			if (file.exists()) {
				file.delete();
			}
			file.createNewFile();

			if (file.canWrite() && log != null && log.length() > 0) {
				try (FileOutputStream fos = new FileOutputStream(file)) {
					fos.write(log.getBytes());
				}
			} else {
				log("crash handler No permission to write file.");
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static CrashHandler getInstance() {
		return INSTANCE;
	}

	/**
	 * Skips blank lines and keeps only the text before the first '+' on each line, ending each
	 * kept line with a newline; for example, "a+b" becomes "a\n". A missing file gives "", and a
	 * failure partway returns what was read so far.
	 */
	private String getLog(String filePath) {
		String filterLog = "";

		try {
			File logFile = new File(filePath);
			if (logFile.isFile() && logFile.exists()) {
				InputStreamReader inputStreamReader = new InputStreamReader(new FileInputStream(logFile));
				BufferedReader bufferedReader = new BufferedReader(inputStreamReader);

				String strLine = null;
				while ((strLine = bufferedReader.readLine()) != null) {
					if (!"".equals(strLine)) {
						filterLog += strLine.split("\\+")[0] + "\n";
					}
				}

				inputStreamReader.close();
				bufferedReader.close();

				return filterLog;
			} else {
				log("can not find file");
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return filterLog;
	}

	/**
	 * Falls back to 0 when the package lookup throws.
	 */
	public static synchronized int getVersionCode(Context context) {
		int versionCode = 0;
		PackageManager manager = null;
		PackageInfo info = null;

		try {
			manager = context.getPackageManager();
			info = manager.getPackageInfo(context.getPackageName(), 0);
			versionCode = info.versionCode;
		} catch (Exception e) {
			versionCode = 0;
			e.printStackTrace();
		}

		return versionCode;
	}

	/**
	 * Falls back to "" when the package lookup throws.
	 */
	public static synchronized String getVersionName(Context context) {
		String versionName = "";
		PackageManager manager = null;
		PackageInfo info = null;

		try {
			manager = context.getPackageManager();
			info = manager.getPackageInfo(context.getPackageName(), 0);
			versionName = info.versionName;
		} catch (Exception e) {
			versionName = "";
			e.printStackTrace();
		}

		return versionName;
	}

	/**
	 * Returns false only for null. Otherwise it overwrites the error file and copies it to the
	 * clipboard without deleting it, so the next init finds and reports it again.
	 */
	private boolean handleException(Throwable ex) {
		if (ex == null) {
			return false;
		}

		log("crash happened");

		infos.clear();
		
		String content = getCrashInfo(ex);

		createFile(errorFilePath, content);
		copyLogToSystem(false, true);

		return true;
	}

	private void initLogcatLog() {
		// Paths become absolute only here, built from the file names at each init.
		logFilePath = mContext.getCacheDir() + "/ddt2Log.txt";
		errorFilePath = mContext.getCacheDir() + "/ddt2ErrorLog.txt";
		log("CrashHandler initLogLogCat " + logFilePath + ", errorPath" + errorFilePath);

		log("CrashHandler initLogLogCat");
		// Runs before createFile empties the log file, so the logcat saved before an earlier crash
		// is still there to copy.
		copyLogToSystem(true, false);

		try {
			// "-d" dumps the current buffer and exits, so the reader thread reaches end of stream
			// and stops.
			final Process process = Runtime.getRuntime().exec("logcat -d");
			final InputStream is = process.getInputStream();

			createFile(logFilePath, null);
			log("CrashHandler initLogLogCat createFile");

			// Dump the logcat output into logFilePath in the background
			new Thread() {
				@Override
				public void run() {
					FileOutputStream fos = null;

					try {
						fos = new FileOutputStream(logFilePath);

						byte[] buffer = new byte[1024];

						while (true) {
							int readIndex = is.read(buffer);
							if (-1 == readIndex) {
								break;
							}

							fos.write(buffer, 0, readIndex);
							fos.flush();
						}
					} catch (Exception e) {
						Log.d(TAG, "CrashHandler InputStream exec" + e.getMessage());
					} finally {
						if (fos != null) {
							try {
								fos.close();
							} catch (IOException e) {
							}
						}
					}
				}
			}.start();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private void log(String content) {
		Log.d(TAG, "CrashHandler-" + content);
	}

	private String getCrashInfo(Throwable ex) {
		StringWriter stringWriter = new StringWriter();
		PrintWriter printWriter = new PrintWriter(stringWriter);
		ex.printStackTrace(printWriter);

		Throwable cause = ex.getCause();
		// Walks the cause chain and prints each cause's trace after the top-level one.
		while (null != cause) {
			cause.printStackTrace(printWriter);
			cause = cause.getCause();
		}

		printWriter.close();

		String content = stringWriter.toString();

		String firstLine;
		if (!CrashHandler.dyParams.isEmpty()) {
			firstLine = CrashHandler.dyParams + "\n";
		} else {
			firstLine = "";
		}

		content = firstLine + content;

		log("crash content got");

		return content;
	}

	public static void setCrashFlg(String text)
	{
	}

	public static void setDyParams(String params) {
		CrashHandler.dyParams = params;
	}

	/**
	 * Builds "Error: <error file>" and then adds "\n\nLogCat: <log file>". It returns early when
	 * there is no error file, so the logcat file alone never reaches the clipboard. removeFile
	 * deletes each file after reading it.
	 */
	public void copyLogToSystem(boolean removeFile, boolean showToast) {
		log("CrashHandler copyLogToSystem");

		String content = "";
		File file = new File(errorFilePath);
        boolean hasError = false;
		
		if (file.isFile()) {
			content = "Error: " + getLog(errorFilePath);
			log("CrashHandler copyLogToSystem error " + content);

            hasError = true;

			if (removeFile) {
				file.delete();
			}
		}

		if (!hasError) {
			return;
		}

		file = new File(logFilePath);

		if (file.isFile()) {
			if (hasError) {
				content += "\n\n" + "LogCat: " + getLog(logFilePath);
				log("CrashHandler copyLogToSystem log " + content);
			}
			
			if (removeFile) {
				file.delete();
			}
		}

		ThirdSdk.copyToSystem(content, false);

		if (showToast) {
			// A Toast needs a thread with a Looper, so a new thread prepares one and loops to
			// process the toast's messages.
			new Thread() {
				@Override
				public void run() {
					Looper.prepare();
					Toast.makeText(mContext, "发现错误信息，已存入系统剪贴板，粘贴查看。\n(An error message was found, it has been stored in the system clipboard, paste it to view.)",  Toast.LENGTH_LONG).show();
					Looper.loop();
				}
			}.start();
		}
	}

	public void init(Context context) {
		mContext = context;
		// Saved before it is replaced, so the earlier handler can still be called.
		mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
		
		initLogcatLog();
	}

	public void uncaughtException(Thread thread, Throwable ex) {
		Log.d(TAG, "Crash uncaughtException");
		
		if (!handleException(ex) && mDefaultHandler != null) {
			mDefaultHandler.uncaughtException(thread, ex);
		} else {
			// Waits 3 seconds before killing the process, which gives the toast thread time to
			// run.
			try {
	            setCrashFlg("");
				Thread.sleep(3000);
			} catch (Exception e) {
				Log.d(TAG, "uncaughtException Exception: ", e);
			}
			
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(1);
		}
	}
    
}
