/*
 * Callbacks for a finished ModelTask; onFail gets a null response unless the server replied with
 * an error code.
 */
package com.galtelio.edu.ddmath.MVPModel;

import com.galtelio.edu.ddmath.commons.http.HttpResponse;

public interface RequestListener<T> {
    void onSuccess(T res);

    void onFail(HttpResponse<T> response, Exception ex);
}
