/*
 * Tracks running upload tasks in one app-wide list so that stopAllUploadTask can cancel them
 * together. Each task removes itself from the list when it succeeds or fails, before passing the
 * result on.
 */
package com.galtelio.edu.ddmath.module.mylearn;

import com.galtelio.edu.ddmath.MVPModel.ModelTask;
import com.galtelio.edu.ddmath.MVPModel.RequestListener;
import com.galtelio.edu.ddmath.commons.http.HttpResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 上传管理：记下进行中的上传，退出登录时全部停止
 */
public class UploadManager {
    private static final UploadManager instance = new UploadManager();
    private final List<ModelTask<?>> mTasks = new ArrayList<>();

    public static UploadManager getUploadManager() {
        return instance;
    }

    /**
     * 后台上传，结束时不再记着它
     */
    public <T> void upload(ModelTask.Call<T> call, final RequestListener<T> listener) {
        // A one-item list lets the callbacks refer to the task, which exists only once
        // ModelTask.run returns it.
        final List<ModelTask<?>> task = new ArrayList<>();
        task.add(ModelTask.run(call, new RequestListener<T>() {
            @Override
            public void onSuccess(T res) {
                mTasks.removeAll(task);
                listener.onSuccess(res);
            }

            @Override
            public void onFail(HttpResponse<T> response, Exception ex) {
                mTasks.removeAll(task);
                listener.onFail(response, ex);
            }
        }));
        mTasks.addAll(task);
    }

    public void stopAllUploadTask() {
        for (ModelTask<?> task : mTasks) {
            task.cancel(true);
        }
        // cancel(true) asks each running call to be interrupted; the list is then emptied.
        mTasks.clear();
    }
}
