/*
 * Runs one blocking Call on a background thread through AppAsyncTask and hands the outcome to a
 * RequestListener on the main thread. On success it passes the value to onSuccess; on failure it
 * passes the server reply (when there was one) and the exception to onFail.
 */
package com.galtelio.edu.ddmath.MVPModel;

import com.galtelio.edu.ddmath.commons.http.AppAsyncTask;
import com.galtelio.edu.ddmath.commons.http.HttpResponse;

/**
 * 模型的一次请求：后台执行 call，结果交给 RequestListener
 */
public class ModelTask<T> extends AppAsyncTask<Void, Void, T> {

    public interface Call<T> {
        T call() throws Exception;
    }

    private final Call<T> mCall;
    private final RequestListener<T> mListener;

    private ModelTask(Call<T> call, RequestListener<T> listener) {
        mCall = call;
        mListener = listener;
    }

    /**
     * Creates the task and starts it at once. Like any AsyncTask, it must be started from the main
     * thread.
     */
    public static <T> ModelTask<T> run(Call<T> call, RequestListener<T> listener) {
        ModelTask<T> task = new ModelTask<>(call, listener);
        task.execute();
        return task;
    }

    @Override
    protected T doExecute(Void... params) throws Exception {
        return mCall.call();
    }

    @Override
    protected void onResult(T result) {
        mListener.onSuccess(result);
    }

    @Override
    protected void onFailure(HttpResponse<T> response, Exception ex) {
        mListener.onFail(response, ex);
    }
}
