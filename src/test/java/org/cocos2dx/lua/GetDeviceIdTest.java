/*
 * Checks how GetDeviceId picks, stores and returns an id. An id already stored is returned first;
 * otherwise the MAC, then the IMEI, then a random UUID is chosen and stored. The MAC depends on
 * the machine running the tests, so the tests read it the same way and adjust what they expect.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.telephony.TelephonyManager;

import java.net.NetworkInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GetDeviceIdTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /** This machine's MAC as the id reads it: eth1, else wlan0, else "". */
    private static String machineMac() throws Exception {
        NetworkInterface ni = NetworkInterface.getByName("eth1");
        if (ni == null) {
            ni = NetworkInterface.getByName("wlan0");
        }
        StringBuilder mac = new StringBuilder();
        if (ni != null && ni.getHardwareAddress() != null) {
            for (byte b : ni.getHardwareAddress()) {
                // Two uppercase hex digits per byte with no separators, so bytes 0x0A and 0xFF
                // give "0AFF".
                mac.append(String.format("%02X", b));
            }
        }
        return mac.toString();
    }

    @Test
    public void storedIdComesFirstAndIsNeverOverwritten() {
        GetDeviceId.saveDeviceID("stored-id", context);
        // The second save leaves the first id in place.
        GetDeviceId.saveDeviceID("other-id", context);
        assertEquals("stored-id", GetDeviceId.getDeviceId(context));
    }

    @Test
    public void macThenImeiIsStored() throws Exception {
        // The permission lets the IMEI be read.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setDeviceId("imei-1");
        String mac = machineMac();
        // A MAC, when the machine has one, wins over the IMEI.
        String expected = mac.isEmpty() ? "imei-1" : mac;
        assertEquals(expected, GetDeviceId.getDeviceId(context));
        assertEquals(expected, GetDeviceId.readDeviceID(context));
    }

    @Test
    public void randomUuidWithoutDashesWhenNothingElse() throws Exception {
        String id = GetDeviceId.getDeviceId(context);
        if (machineMac().isEmpty()) {
            // Checked only without a MAC: 32 lowercase hex digits, which is a UUID with its dashes
            // removed.
            assertTrue(id, id.matches("[0-9a-f]{32}"));
        }
        assertEquals(id, GetDeviceId.getDeviceId(context));
    }
}
