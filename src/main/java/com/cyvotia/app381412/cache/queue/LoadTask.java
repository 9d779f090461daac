/*
 * Runs one LoadRequest on an AsyncTask: the background step calls the loadable's loadData, stores
 * the returned status on the loadable and passes it to the listener's onResult on that background
 * thread, and onPostExecute, skipped if the task is cancelled, then hands the resulting code to
 * onSuccess on the main thread.
 */
package com.cyvotia.app381412.cache.queue;

import android.os.AsyncTask;

import com.cyvotia.app381412.error.ErrorReporter;

public final class LoadTask extends AsyncTask {
    private LoadRequest request;

    @Override
    protected final Object doInBackground(Object[] params) {
        return performLoad((LoadRequest[]) params);
    }

    @Override
    protected final void onPostExecute(Object res) {
        Integer resultCode = (Integer) res;
        if (request != null && request.getListener() != null) {
            request.getListener().onSuccess(request.getLoadable(), resultCode);
        }
    }

    private Integer performLoad(LoadRequest... loads) {
        try {
            request = loads[0];

            int result = request.getLoadable().loadData(request.getContext(), request.getListener());
            request.getLoadable().setStatus(result);

            if (request.getListener() != null) {
                request.getListener().onResult(request.getLoadable(), result);
            }

            return result;
        }
        catch (Exception e) {
            ErrorReporter.report(e);

            // Any exception, including a null loadable, ends here, and the listener's onSuccess
            // then receives this fixed code.
            return 268435712;
        }

    }
}
