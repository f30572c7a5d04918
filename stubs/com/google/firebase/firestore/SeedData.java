/*
 * Part of the Cloud Firestore stand-in (no such class in firebase-firestore): reads the starting
 * documents of the in-memory FirebaseFirestore from a JSON file (org.json), e.g.
 *   { "Products/p1": { "PRODUCT_NAME": "Phone", "IS_DISABLED": false,
 *                      "PRODUCT_DATE_TIME": {"$date": "2026-07-01T10:00:00Z"} },
 *     "Products/p1/Feedbacks/dev1": { ... } }
 * Keys are document paths, values field maps. JSON strings, booleans, null, arrays (List) and
 * objects (Map) map as usual; numbers written without a fraction or exponent become Long, others
 * Double; {"$date": "<ISO-8601 UTC>"} is a java.util.Date. A string that is the relative path of an
 * existing file (as the seed's images, "stubs/seed/images/prod01_1.png") becomes that file's absolute
 * file: URI, as the Storage stand-in's download URLs are. FirebaseAuth reads the seeded vendors here.
 */
package com.google.firebase.firestore;

import android.net.Uri;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public final class SeedData {
    private SeedData() {
    }

    /** The documents of the file that the system property names; none when it is unset. */
    public static Map<String, Map<String, Object>> load() {
        String file = System.getProperty(FirebaseFirestore.DATA_PROPERTY);
        return file == null || file.isEmpty() ? new LinkedHashMap<String, Map<String, Object>>() : load(file);
    }

    private static Map<String, Map<String, Object>> load(String fileName) {
        File file = new File(fileName);
        try {
            JSONObject root = new JSONObject(readText(file));
            Map<String, Map<String, Object>> documents = new LinkedHashMap<>();
            Iterator<String> paths = root.keys();
            while (paths.hasNext()) {
                String path = paths.next();
                documents.put(path, toMap(root.getJSONObject(path)));
            }
            return documents;
        } catch (IOException | JSONException | ParseException e) {
            throw new IllegalStateException("Cannot load Firestore seed data from " + file.getAbsolutePath()
                    + " (system property " + FirebaseFirestore.DATA_PROPERTY + "): " + e.getMessage(), e);
        }
    }

    private static String readText(File file) throws IOException {
        try (InputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), "UTF-8");
        }
    }

    private static Map<String, Object> toMap(JSONObject object) throws JSONException, ParseException {
        Map<String, Object> map = new LinkedHashMap<>();
        Iterator<String> keys = object.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            map.put(key, toValue(object.get(key)));
        }
        return map;
    }

    private static Object toValue(Object json) throws JSONException, ParseException {
        if (json == JSONObject.NULL) {
            return null;
        }
        if (json instanceof JSONObject) {
            JSONObject object = (JSONObject) json;
            if (object.length() == 1 && object.has("$date")) {
                return parseDate(object.getString("$date"));
            }
            return toMap(object);
        }
        if (json instanceof JSONArray) {
            JSONArray array = (JSONArray) json;
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                list.add(toValue(array.get(i)));
            }
            return list;
        }
        if (json instanceof Integer || json instanceof Long) {
            return ((Number) json).longValue();
        }
        if (json instanceof Number) {
            return ((Number) json).doubleValue();
        }
        if (json instanceof String) {
            File file = new File((String) json);
            if (!file.isAbsolute() && file.isFile()) {
                return Uri.fromFile(file.getAbsoluteFile()).toString();
            }
        }
        return json; // String or Boolean
    }

    /** "2026-07-01T10:00:00Z" or "2026-07-01T10:00:00.123Z" (UTC). */
    private static Date parseDate(String text) throws ParseException {
        String pattern = text.contains(".") ? "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'" : "yyyy-MM-dd'T'HH:mm:ss'Z'";
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        format.setLenient(false);
        return format.parse(text);
    }
}
