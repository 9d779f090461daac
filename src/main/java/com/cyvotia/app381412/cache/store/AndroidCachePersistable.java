/*
 * Entry persisted as its own file in the SDK storage cache directory, named by the subclass's
 * getFileName; it supplies the file streams FilePersistable reads and writes, reports size,
 * deletes the file on purge, and wraps save and load so failures are reported and turned into
 * false.
 */
package com.cyvotia.app381412.cache.store;

import android.content.Context;

import com.cyvotia.app381412.App;
import com.cyvotia.app381412.cache.CacheStore;
import com.cyvotia.app381412.lifecycle.LoggerModule;
import com.cyvotia.app381412.error.ErrorReporter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class AndroidCachePersistable extends FilePersistable implements CacheStore {
    private File file;

    public abstract String getFileName();

    public final File getFile(Context context) {
        // The File is built once and reused, so a file name that changes after the first call does
        // not move the file.
        if (file == null) {
            File cacheDir = App.getInstance().getSdkModule().getStorage().getCacheDir(context);
            file = new File(cacheDir.getAbsolutePath() + System.getProperty("file.separator") + getFileName());
        }

        return file;
    }

    @Override
    public final long getSize(Context context) {
        File file = getFile(context);
        return (file == null || !file.exists()) ? 0 : file.length();
    }

    @Override
    public boolean clean(Context context, boolean purge) {
        // Without purge nothing is touched and the result is true; with purge the result is
        // whether delete succeeded, or true if there was no file.
        if (purge) {
            // delete the file from disk
            File file_ = getFile(context);
            if (file_ != null && file_.exists()) {
                LoggerModule.getLogger().debug("Deleting file " + file_.getAbsolutePath() + " in onRemove()");
                return file_.delete();
            }
        }

        return true;
    }

    @Override
    public final boolean trySave(Context context) {
        try {
            return save(context);
        }
        catch (Exception e) {
            ErrorReporter.report(e);
            return false;
        }
    }

    @Override
    public final boolean tryLoad(Context context) {
        try {
            return load(context);
        }
        catch (Exception e) {
            ErrorReporter.report(e);
            return false;
        }
    }

    @Override
    protected final OutputStream openOutput(Context context) throws FileNotFoundException {
        // FileOutputStream truncates an existing file, so each save replaces the previous content.
        return new FileOutputStream(getFile(context));
    }

    @Override
    protected final InputStream openInput(Context context) throws FileNotFoundException {
        return new FileInputStream(getFile(context));
    }
}
