/*
 * Reads a whole stream as UTF-8 text and parses it as one JSON object.
 */
package com.cyvotia.app381412.util;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonUtils {
    public static final JSONObject parseJson(InputStream is) throws IOException, JSONException {
        // The stream is left open; the caller owns it and must close it.
        String jsonString = StreamUtils.readAll(is, "UTF-8");
        return new JSONObject(jsonString);
    }
}
