/*
 * Stores an object in a named file in the app's private internal storage through Context's
 * openFileOutput and openFileInput; the name must not contain a path separator, which those calls
 * reject.
 */
package com.cyvotia.app381412.cache.store;

import android.content.Context;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class InternalStoragePersistable extends FilePersistable {
    private String fileName;

    public InternalStoragePersistable(final String fileName) {
        this.fileName = fileName;
    }

    @Override
    protected final OutputStream openOutput(Context context) throws FileNotFoundException {
        // Context.MODE_PRIVATE replaces any existing file.
        return context.openFileOutput(fileName, Context.MODE_PRIVATE);
    }

    @Override
    protected final InputStream openInput(Context context) throws FileNotFoundException {
        return context.openFileInput(fileName);
    }

    public final void deleteFile(Context context) {
        // getFilesDir is the directory openFileOutput writes to, so this removes the same file; a
        // missing file is ignored.
        File toDelete = new File(context.getFilesDir().getAbsolutePath() + System.getProperty("file.separator") + fileName);
        if(toDelete.exists()){
            toDelete.delete();
        }
    }
}
