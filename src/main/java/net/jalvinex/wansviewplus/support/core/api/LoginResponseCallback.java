package net.jalvinex.wansviewplus.support.core.api;

import account.AccountManager;

import net.jalvinex.homeguardone.R;
import net.jalvinex.wansviewplus.support.core.bean.ResponseBean;
import net.jalvinex.wansviewplus.support.core.okgo.callback.JsonCallback;
import net.jalvinex.wansviewplus.support.core.okgo.model.Response;

/**
 * Finishes the email reset: saves the new password locally only after the server accepts it.
 * Also the final step of the login chain: turns the HTTP result of the login post into one
 * onSuccess or onFail on the caller's callback held by challengeCallback.
 */
class LoginResponseCallback extends JsonCallback<ResponseBean<Object>> {
    final LoginChallengeCallback parent;

    final LoginChallengeCallback2 challengeCallback;

    LoginResponseCallback(LoginChallengeCallback parent) {
        this.parent = parent;
        this.challengeCallback = null;
    }

    LoginResponseCallback(LoginChallengeCallback2 callback) {
        this.parent = null;
        this.challengeCallback = callback;
    }

    @Override
    public void onError(Response<ResponseBean<Object>> response) {
        super.onError(response);
        if (parent != null) {
            // Network or parse failures map to -100 with the server error text.
            parent.callback.onFail(-100, parent.unit.context.getString(R.string.http_server_error));
            return;
        }
        // Transport failures are reported with code -100 and a localized message, so callers can
        // tell them from server result codes.
        challengeCallback.callback.onFail(-100, challengeCallback.unit.context.getResources().getString(R.string.http_server_error));
    }

    @Override
    public void onSuccess(Response<ResponseBean<Object>> response) {
        if (parent == null) {
            onLoginSuccess(response);
            return;
        }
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

    private void onLoginSuccess(Response<ResponseBean<Object>> response) {
        ResponseBean responseBean = response.body();
        // A response that arrives but is not marked success is passed on with the server's own
        // result code and message.
        if (responseBean.isSuccess()) {
            challengeCallback.callback.onSuccess(responseBean);
        } else {
            challengeCallback.callback.onFail(responseBean.getResultCode(), responseBean.message);
        }
    }
}
