/*
 * Receives the HTTP result of the change-password post and reaches the caller's callback and the
 * context through the ChangePasswordChallengeCallback that created it.
 */
package net.jalvinex.wansviewplus.support.core.api;

import net.jalvinex.homeguardone.R;
import net.jalvinex.wansviewplus.support.core.bean.ResponseBean;
import net.jalvinex.wansviewplus.support.core.okgo.callback.JsonCallback;
import net.jalvinex.wansviewplus.support.core.okgo.model.Response;

/**
 * Finishes the password change: reports the server's answer to the caller.
 */
class ChangePasswordResponseCallback extends JsonCallback<ResponseBean<Object>> {
    final ChangePasswordChallengeCallback parent;

    ChangePasswordResponseCallback(ChangePasswordChallengeCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onError(Response<ResponseBean<Object>> response) {
        super.onError(response);
        // A transport-level error is reported with code -100 and the localized server-error string
        // instead of a server result code.
        parent.callback.onFail(-100, parent.unit.context.getString(R.string.http_server_error));
    }

    @Override
    public void onSuccess(Response<ResponseBean<Object>> response) {
        ResponseBean<Object> body = response.body();
        // No local password is saved on success.
        if(!body.isSuccess()) {
            // A reply that arrives but is not successful passes the server's own result code and
            // message through unchanged.
            parent.callback.onFail(body.getResultCode(), body.message);
        } else {
            parent.callback.onSuccess(body.result);
        }

    }
}
