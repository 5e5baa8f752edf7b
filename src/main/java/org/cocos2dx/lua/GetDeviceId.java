/*
 * Produces a device identifier that stays stable across calls by caching it in a file. getDeviceId
 * reads the cached value first; when none is found it tries the network hardware address, then the
 * telephony device ID, then a random UUID, and saves whichever it picks. saveDeviceID writes only
 * when no non-empty value is stored, so the first saved ID wins. readDeviceID and saveDeviceID
 * both locate the file through getDevicesFile.
 */
package org.cocos2dx.lua;

import android.content.Context;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.net.NetworkInterface;
import java.util.UUID;

public class GetDeviceId {
	private static final String DEVICES_DIR = "aray/cache/devices";
	private static final String DEVICES_FILE_NAME = ".DEVICES";

	public static String getDeviceId(Context context) {
		Log.d("ddt2", "getDeviceId()");
		String device_id = readDeviceID(context);
		// A missing file gives null and an empty file gives ""; both fall through to generating a
		// new ID.
		if (device_id == null || "".equals(device_id)) {
			String locMac = getLocalMac(context);
			locMac = locMac.replace(":", "");

			if (!"".equals(locMac)) {
				saveDeviceID(locMac, context);
				return locMac;
			}

			String imei = getIMEI(context);
			if (imei != null && !"".equals(imei)) {
				saveDeviceID(imei, context);
				return imei;
			}

			// Last resort: a UUID with its dashes removed, 32 hex characters, which is new on each
			// call until one is saved.
			String aDeviceID = UUID.randomUUID().toString();
			aDeviceID = aDeviceID.replace("-", "");

			saveDeviceID(aDeviceID, context);
			return aDeviceID;

		}
		return device_id;

	}

	private static File getDevicesFile(Context context) {
		File devices;

		// Uses external storage when it is mounted, otherwise the app's private files directory;
		// the directory is created if missing, and the file name is appended straight onto the
		// directory path string.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) { // external storage is mounted
			devices = new File(Environment.getExternalStorageDirectory() + "/" + DEVICES_DIR);
			if (!devices.exists()) {
				devices.mkdirs();
			}
			devices = new File(devices + DEVICES_FILE_NAME);
		} else {
			File file = new File(context.getFilesDir(), DEVICES_DIR);
			if (!file.exists()) {
				file.mkdirs();
			}
			devices = new File(file + DEVICES_FILE_NAME);
		}

		return devices;
	}

	private static String getIMEI(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			return tm.getDeviceId();
		} catch (Exception e) {
			return "";
		}

	}

	private static String getLocalMac(Context context) {

		Log.d("ddt2", "getLocalMac()");
		String macAddress;
		StringBuffer buf = new StringBuffer();
		NetworkInterface networkInterface = null;
		try {
			// eth1 is tried before wlan0; if neither exists the result is "".
			networkInterface = NetworkInterface.getByName("eth1");
			if (networkInterface == null) {
				networkInterface = NetworkInterface.getByName("wlan0");
			}
			if (networkInterface == null) {
				return "";
			}

			Log.d("ddt2", "networkInterface.getHardwareAddress()");

			byte[] addr = networkInterface.getHardwareAddress();
			if (addr != null && addr.length > 0) {
				for (byte b : addr) {

					// Each byte becomes two uppercase hex digits plus a colon, then the trailing
					// colon is removed; for example bytes 0x0A and 0x1B give "0A:1B", which
					// getDeviceId turns into "0A1B".
					buf.append(String.format("%02X:", b));
				}
				if (buf.length() > 0) {
					buf.deleteCharAt(buf.length() - 1);
				}
			}
			macAddress = buf.toString();

			Log.d("ddt2", "macAddress = " + macAddress);
		} catch (Exception e) {
			return "";
		}
		return macAddress;

	}

	public static String readDeviceID(Context context) {
		File devices = getDevicesFile(context);

		StringBuffer sb = new StringBuffer();
		int ch;

		try {
			FileInputStream in = new FileInputStream(devices);
			Reader reader = new InputStreamReader(in, "UTF-8");
			Reader streader = new BufferedReader(reader);
			// Reads the whole file one character at a time, so its content, whitespace included,
			// is returned unchanged.
			while ((ch = streader.read()) > -1) {
				sb.append((char) ch);
			}
			streader.close();
			return sb.toString();
		} catch (IOException e) {
			return null;
		}

	}

	public static void saveDeviceID(String aDeviceID, Context context) {

		String storedID = readDeviceID(context);
		// Write-once: an existing non-empty ID is kept and the new one is dropped.
		if (storedID != null && !"".equals(storedID)) {
			return;
		}
		File devices = getDevicesFile(context);
		try {

			FileOutputStream out = new FileOutputStream(devices);
			Writer writer = new OutputStreamWriter(out, "UTF-8");
			writer.write(aDeviceID);
			// Write failures are ignored, so a later getDeviceId repeats the fallback chain and,
			// on the UUID path, picks a new value.
			writer.close();
		} catch (IOException e) {
		}

	}
}
