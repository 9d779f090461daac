/*
 * Saves an object's toMap result through a subclass-supplied stream as one 'key:value' line per
 * entry, each side encoded with HashUtils, and load reverses it into fromMap. Subclasses choose
 * where the bytes go through openOutput and openInput.
 */
package com.cyvotia.app381412.cache.store;

import android.content.Context;

import com.cyvotia.app381412.util.HashUtils;
import com.cyvotia.app381412.util.StreamUtils;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public abstract class FilePersistable extends AbstractPersistable {
    public boolean load(Context context) throws IOException {
        InputStream in = null;

        try {
            in = openInput(context);

            // A FileNotFoundException from openInput propagates instead of reaching this check.
            if (in == null) return false;

            Map map = new HashMap();

            String[] lines = StreamUtils.readLines(in);
            for (String line : lines) {
                // Each line needs a non-empty part on both sides of ':', since split without a
                // limit drops an empty trailing part.
                String[] parts = line.split(":");
                String key = HashUtils.decodeToString(parts[0]);
                String value = HashUtils.decodeToString(parts[1]);
                map.put(key, value);
            }

            fromMap(map);

            return true;
        }
        finally {
            if (in != null) in.close();
        }
    }

    public boolean save(Context context) throws IOException {
        OutputStream out = null;

        try {
            out = openOutput(context);

            Map map = toMap();
            Set keys = map.keySet();
            for (Object key : keys) {
                String value = (String) map.get(key);

                // Entries with a null value are left out, so after load their keys are absent from
                // the map rather than mapped to null.
                if (value != null) {
                    out.write(HashUtils.encodeToBytes(((String) key).getBytes()));
                    out.write(":".getBytes());
                    out.write(HashUtils.encodeToBytes(value.getBytes()));
                    out.write("\n".getBytes());
                }
            }

            out.flush();

            return true;
        }
        finally {
            if (out != null) out.close();
        }
    }

    protected abstract OutputStream openOutput(Context context) throws FileNotFoundException;
    protected abstract InputStream openInput(Context context) throws FileNotFoundException;
}
