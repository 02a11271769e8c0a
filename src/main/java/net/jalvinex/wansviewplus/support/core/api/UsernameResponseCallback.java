/*
 * Turns the reply to the sign-up check into one callback to the caller, reaching that callback and
 * the context through UsernameRequestCallback.
 */
package net.jalvinex.wansviewplus.support.core.api;

import net.jalvinex.homeguardone.R;
import net.jalvinex.wansviewplus.support.core.bean.ResponseBean;
import net.jalvinex.wansviewplus.support.core.okgo.callback.JsonCallback;
import net.jalvinex.wansviewplus.support.core.okgo.model.Response;

class UsernameResponseCallback extends JsonCallback<ResponseBean<Object>> {
    final UsernameRequestCallback requestCallback;

    UsernameResponseCallback(UsernameRequestCallback requestCallback) {
        this.requestCallback = requestCallback;
    }

    @Override
    public void onError(Response<ResponseBean<Object>> response) {
        super.onError(response);
        // After JsonCallback's own onError handling, a transport error is reported as code -100
        // with the localized server-error text.
        requestCallback.callback.onFail(-100, requestCallback.unit.context.getResources().getString(R.string.http_server_error));
    }

    @Override
    public void onSuccess(Response<ResponseBean<Object>> response) {
        ResponseBean<Object> body = response.body();
        if (body.isSuccess()) {
            // On success the whole response bean is passed on, not body.result.
            requestCallback.callback.onSuccess(body);
        } else {
            requestCallback.callback.onFail(body.getResultCode(), body.message);
        }
    }
}
