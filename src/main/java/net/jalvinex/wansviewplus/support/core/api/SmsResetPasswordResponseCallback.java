/*
 * Final step of the SMS reset: it maps the reset URL's reply to one call on the caller's callback.
 * The new plain password is saved through AccountManager only when the server reports success, and
 * the caller then receives the server's result object rather than the challenge.
 */
package net.jalvinex.wansviewplus.support.core.api;

import account.AccountManager;

import net.jalvinex.homeguardone.R;
import net.jalvinex.wansviewplus.support.core.bean.ResponseBean;
import net.jalvinex.wansviewplus.support.core.okgo.callback.JsonCallback;
import net.jalvinex.wansviewplus.support.core.okgo.model.Response;

/**
 * Finishes the verify-code reset: stores the new password locally on success.
 */
class SmsResetPasswordResponseCallback extends JsonCallback<ResponseBean<Object>> {
    /**
     * Source of the password, the callback and the context; this class keeps no state of its own.
     */
    final SmsResetPasswordChallengeCallback parent;

    SmsResetPasswordResponseCallback(SmsResetPasswordChallengeCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onError(Response<ResponseBean<Object>> response) {
        super.onError(response);
        // Transport errors are reported as -100 with the localized server error text.
        parent.callback.onFail(-100, parent.unit.context.getString(R.string.http_server_error));
    }

    @Override
    public void onSuccess(Response<ResponseBean<Object>> response) {
        ResponseBean<Object> body = response.body();
        if(body.isSuccess()) {
            // The local password is updated before the caller's success callback runs.
            AccountManager.getInstance().savePassword(parent.password);
            parent.callback.onSuccess(body.result);
        } else {
            // A rejected reset leaves the stored password untouched.
            parent.callback.onFail(body.getResultCode(), body.message);
        }

    }
}
