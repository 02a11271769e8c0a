package net.jalvinex.wansviewplus.support.core.api;

import account.AccountManager;

import net.jalvinex.homeguardone.R;
import net.jalvinex.wansviewplus.support.core.bean.ResponseBean;
import net.jalvinex.wansviewplus.support.core.okgo.callback.JsonCallback;
import net.jalvinex.wansviewplus.support.core.okgo.model.Response;

/**
 * Finishes the email reset: saves the new password locally only after the server accepts it.
 */
class LoginResponseCallback extends JsonCallback<ResponseBean<Object>> {
    final LoginChallengeCallback parent;

    LoginResponseCallback(LoginChallengeCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onError(Response<ResponseBean<Object>> response) {
        super.onError(response);
        // Network or parse failures map to -100 with the server error text.
        parent.callback.onFail(-100, parent.unit.context.getString(R.string.http_server_error));
    }

    @Override
    public void onSuccess(Response<ResponseBean<Object>> response) {
        ResponseBean<Object> body = response.body();
        if(body.isSuccess()) {
            // The password is saved before the caller is notified, so the callback sees the
            // updated value.
            AccountManager.getInstance().savePassword(parent.password);
            parent.callback.onSuccess(body.result);
        } else {
            parent.callback.onFail(body.getResultCode(), body.message);
        }

    }
}
