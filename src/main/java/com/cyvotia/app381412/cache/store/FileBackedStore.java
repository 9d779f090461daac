/*
 * Saves a whole CacheManager to one file and rebuilds it, one line per entry, gzip-compressed
 * while gzip stays true as it does here. Each line holds the encoded class name, a '|', and the
 * entry's toMap pairs as encoded 'key:value' joined by ','; loading recreates each object
 * reflectively, feeds it fromMap and puts it into the cache under its getKey. Subclasses only
 * choose the directory through getBaseDir.
 */
package com.cyvotia.app381412.cache.store;

import android.content.Context;

import com.cyvotia.app381412.cache.CacheManager;
import com.cyvotia.app381412.cache.CacheStore;
import com.cyvotia.app381412.lifecycle.LoggerModule;
import com.cyvotia.app381412.util.HashUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public abstract class FileBackedStore {
    /**
     * The line format relies on encoded class names, keys and values never containing '|', ':' or
     * ','.
     */
    private final String fieldSeparator = "|";
    private final String keyValueSeparator = ":";
    private final String entrySeparator = ",";
    private boolean gzip = true;
    private String fileName;

    public FileBackedStore(String fileName) {
        this.fileName = fileName;
    }

    public abstract File getBaseDir(Context context);

    public final void loadStore(Context context, CacheManager cache)
            throws IOException,
            ClassNotFoundException,
            IllegalAccessException,
            InstantiationException {
        // The cache is emptied first, so after a failure it holds only the entries read before the
        // bad line.
        cache.clear();

        File baseDir = getBaseDir(context);
        File storeFile = new File(baseDir.getAbsolutePath() + System.getProperty("file.separator") + fileName);

        boolean corrupt = false;
        if (storeFile.exists() && storeFile.length() > 0) {
            InputStream in = null;
            try {
                in = new FileInputStream(storeFile);
                if (gzip) {
                    in = new GZIPInputStream(in);
                }
                BufferedReader reader = new BufferedReader(new InputStreamReader(in));
                String commaSeparatedVals;

                commaSeparatedVals = reader.readLine();

                Map values = new HashMap();
                // Reading stops at end of file or at the first blank line.
                while (commaSeparatedVals != null &&
                       commaSeparatedVals.trim().length() > 0) {
                    values.clear();
                    // split takes a regular expression, so the separator is escaped; an unescaped
                    // '|' would split between every character.
                    String[] fields = commaSeparatedVals.split("\\" + fieldSeparator);
                    String className = new String(HashUtils.decodeToBytes(fields[0]));

                    // The named class needs an accessible no-argument constructor and must
                    // implement both MapSerializable and CacheStore, or the call or cast throws
                    // and the file is purged.
                    MapSerializable object = (MapSerializable) Class.forName(className).newInstance();

                    // An empty map leaves no second field.
                    String[] mapData = fields.length > 1 ? fields[1].split("\\" + entrySeparator) : new String[0];
                    // Example: an entry whose map was empty was saved as its encoded class name
                    // followed by '|'; split drops the trailing empty field, fields has length 1,
                    // and fromMap is never called.
                    if (mapData.length > 0) {
                        for (int i = 0; i < mapData.length; i++) {
                            String data = mapData[i];
                            // -1 keeps the empty value field that a null or empty value leaves.
                            String[] pair = data.split("\\" + keyValueSeparator, -1);

                            String key = new String(HashUtils.decodeToBytes(pair[0]));
                            String val = new String(HashUtils.decodeToBytes(pair[1]));

                            values.put(key, val);
                        }
                        object.fromMap(values);
                    }

                    cache.put(((CacheStore) object).getKey(), (CacheStore) object);

                    commaSeparatedVals = reader.readLine();
                }
            }
            catch (Exception e) {
                corrupt = true;
                // Rethrowing keeps the original exception type for the caller; the finally block
                // then closes the stream and deletes the file, so one bad line discards the whole
                // store.
                throw e;
            }
            finally {
                if (in != null) {
                    in.close();
                }

                if (corrupt) {
                    LoggerModule.getLogger().error("Possible cache file corruption, purging cache");
                    storeFile.delete();
                }
            }
        }
    }

    /**
     * Synchronized so two saves on this store cannot interleave their renames and writes.
     */
    public final synchronized void saveStore(Context context, CacheManager cache) throws IOException {
        OutputStream out = null;
        File storeFile = null;
        File tmpStoreFile = null;

        Set keys = cache.keys();
        try {
            File baseDir = getBaseDir(context);
            String path = baseDir.getAbsolutePath() + System.getProperty("file.separator") + fileName;
            String tmpPath = path + "_tmp";

            storeFile = new File(path);
            // The current file is moved aside to the _tmp path so it can be restored if writing
            // fails; a leftover temp file is removed first so the rename can succeed.
            if (storeFile.exists()) {
                tmpStoreFile = new File(tmpPath);
                if (tmpStoreFile.exists()) {
                    if (!tmpStoreFile.delete()) {
                        throw new IOException("Could not delete temp file [" + tmpPath + "]");
                    }
                }

                if (!storeFile.renameTo(tmpStoreFile)) {
                    throw new IOException("Could not rename store file [" + path + "] to temp file [" + tmpPath + "]");
                }
            }

            // Any existing store file was moved to the temp file above, so this starts a new one.
            out = new FileOutputStream(storeFile);
            if (gzip) {
                out = new GZIPOutputStream(out);
            }
            StringBuilder line = new StringBuilder();

            for (Object key : keys) {
                int count = 0;
                MapSerializable object = (MapSerializable) cache.get((Comparable) key);

                // Keys whose entry is no longer in the cache are skipped and write no line.
                if (object != null && object instanceof MapSerializable) {
                    Map map = object.toMap();
                    Set mapKeys = map.keySet();
                    // first, get our classname
                    line.append(HashUtils.encodeToString(object.getClass().getName().getBytes()));
                    line.append(fieldSeparator);

                    // build up each map component
                    for (Object mapKey : mapKeys) {
                        String keystr = (String) mapKey;

                        if (count > 0) {
                            line.append(entrySeparator);
                        }

                        // k,v line is of the order "key:value"
                        String val = (String) map.get(keystr);

                        line.append(HashUtils.encodeToString(keystr.getBytes()));
                        line.append(keyValueSeparator);
                        // A null value leaves the part after ':' empty.
                        if (val != null) {
                            line.append(HashUtils.encodeToString(val.getBytes()));
                        }

                        count++;
                    }
                    out.write(line.toString().getBytes());
                    out.write(System.getProperty("line.separator").getBytes());
                }
                // Cleared for every key, skipped ones included, so no text carries into the next
                // line.
                line.delete(0, line.length());
            }
            // flush does not finish the gzip stream; its trailer is written only by close in the
            // finally block.
            out.flush();
        }
        catch (IOException e) {
            // put the previous store file back over any partly written new one
            if (tmpStoreFile != null && storeFile != null) {
                if (tmpStoreFile.exists()) {
                    tmpStoreFile.renameTo(storeFile);
                }
            }
            throw e;
        }
        finally {
            if (out != null) {
                out.close();
            }

            // After a successful write this removes the old copy; after a successful restore the
            // temp file is already gone.
            if (tmpStoreFile != null && tmpStoreFile.exists()) {
                tmpStoreFile.delete();
            }
        }
    }
}
