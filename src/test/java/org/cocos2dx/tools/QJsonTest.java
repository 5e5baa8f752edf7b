/*
 * Checks QJson in both directions. ObjtoJson turns objects, maps and arrays into JSON text, and
 * Full parses JSON text whose fields the typed get overloads then read. Most output is checked by
 * parsing it back with org.json, so key order and spacing matter only where a whole string is
 * compared. Full and get share parsed state inside QJson, so a test that reads with get must call
 * Full first. The last test shows that ObjtoJson leaves that state alone and that a failed Full
 * clears it.
 */
package org.cocos2dx.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import java.util.HashMap;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class QJsonTest {
    /**
     * Public fields keep their declared names in the JSON. The private level reaches the JSON only
     * through getLevel, and the test expects it under the key "Level", which is the getter name
     * without "get".
     */
    public static class Role {
        public String name = "Hero";
        public int[] skills = {1, 2};
        public Long exp = 120L;
        public HashMap<String, Object> bag = new HashMap<String, Object>();
        private int level = 7;

        public int getLevel() {
            return level;
        }

        public void setLevel(int level) {
            this.level = level;
        }
    }

    @Test
    public void objectsMapsAndArraysToJson() throws Exception {
        Role role = new Role();
        role.bag.put("gold", 10);
        role.bag.put("vip", true);
        // The HashMap field becomes a nested object, the int array a JSON array, and the boxed
        // Long a number readable with getLong.
        JSONObject json = new JSONObject(QJson.ObjtoJson(role));
        assertEquals("Hero", json.getString("name"));
        assertEquals(7, json.getInt("Level"));
        assertEquals(120, json.getLong("exp"));
        assertEquals(2, json.getJSONArray("skills").getInt(1));
        assertEquals(10, json.getJSONObject("bag").getInt("gold"));
        assertTrue(json.getJSONObject("bag").getBoolean("vip"));
        // Nested arrays become nested JSON arrays, and an empty inner array is written as [] with
        // no spaces, so {{1, 2}, {}} gives "[[1,2],[]]".
        assertEquals("[[1,2],[]]", QJson.ObjtoJson(new int[][]{{1, 2}, {}}));
    }

    @Test
    public void quotesAndEmptyMapsStayValidJson() throws Exception {
        HashMap<String, Object> map = new HashMap<String, Object>();
        // The value holds a quote, a backslash and a newline. Getting the same string back through
        // org.json shows that each is escaped and the text still parses.
        map.put("text", "say \"hi\"\\\n");
        map.put("empty", new HashMap<String, Object>());
        JSONObject json = new JSONObject(QJson.ObjtoJson(map));
        assertEquals("say \"hi\"\\\n", json.getString("text"));
        // An empty map is left out entirely: the key "empty" is absent rather than holding an
        // empty object.
        assertFalse(json.has("empty"));
    }

    @Test
    public void encodeOptionWritesBase64ForThatCallOnly() throws Exception {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("text", "中文 \"quoted\"");
        // With true as the second argument, string values are written as Base64 of their UTF-8
        // bytes without line breaks. Decoding with NO_WRAP therefore gives back the Chinese text
        // and the quotes exactly.
        String value = new JSONObject(QJson.ObjtoJson(map, true)).getString("text");
        assertEquals("中文 \"quoted\"", new String(Base64.decode(value, Base64.NO_WRAP), "UTF-8"));
        map.put("text", "plain");
        // A call without the flag right after writes "plain" as it is, so the option holds for
        // that one call only. The whole string can be compared because the map has a single key.
        assertEquals("{\"text\":\"plain\"}", QJson.ObjtoJson(map));
    }

    @Test
    public void typedGetsReadWithDefaults() {
        assertTrue(QJson.Full("{\"n\":5,\"s\":\"abc\",\"b\":true,\"d\":1.5,\"big\":12345678901}"));
        // Each get overload takes its type from the default. An int default reads an int, and
        // Long.valueOf(0) reads 12345678901, which does not fit in an int. A String, boolean or
        // double default reads that type.
        assertEquals(5, QJson.get("n", 0));
        assertEquals(12345678901L, QJson.get("big", Long.valueOf(0)));
        assertEquals("abc", QJson.get("s", ""));
        assertTrue(QJson.get("b", false));
        assertEquals(1.5, QJson.get("d", 0.0), 0);
        // A missing key gives the default instead of throwing. So does a key of another type: "s"
        // holds "abc" but is asked for an int, and it gives 9.
        assertEquals(9, QJson.get("missing", 9));
        assertEquals(9, QJson.get("s", 9));

        // Making JSON of an array leaves what Full parsed.
        QJson.ObjtoJson(new String[]{"a"});
        // "n" still reads 5 after the ObjtoJson call.
        assertEquals(5, QJson.get("n", 0));

        assertFalse(QJson.Full("{not json"));
        // After the parse fails, "n" gives the default 9, not the 5 parsed earlier, so a failed
        // Full keeps no old data.
        assertEquals(9, QJson.get("n", 9));
    }
}
