/*
 * Base for background requests that turns a thrown exception into an onFailure call.
 */
package com.galtelio.edu.ddmath.commons.http;

import android.os.AsyncTask;

/**
 * doExecute 在后台线程执行，结果在主线程交给 onResult 或 onFailure
 */
public abstract class AppAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
    private Exception mException;

    protected abstract Result doExecute(Params... params) throws Exception;

    protected abstract void onResult(Result result);

    protected abstract void onFailure(HttpResponse<Result> response, Exception ex);

    @Override
    protected final Result doInBackground(Params... params) {
        try {
            return doExecute(params);
        } catch (Exception e) {
            mException = e;
            // Any Exception is kept and null is returned, so failures reach the main thread
            // instead of crashing the worker.
            return null;
        }
    }

    @Override
    protected final void onPostExecute(Result result) {
        // A null result without an exception still counts as success.
        if (mException == null) {
            onResult(result);
        } else if (mException instanceof HttpException) {
            onFailure(((HttpException) mException).getResponse(), mException);
        } else {
            onFailure(null, mException);
        }
    }
}
