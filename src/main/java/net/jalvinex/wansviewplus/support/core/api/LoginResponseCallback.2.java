package net.jalvinex.wansviewplus.support.core.api;

import net.jalvinex.homeguardone.R;
import net.jalvinex.wansviewplus.support.core.bean.ResponseBean;
import net.jalvinex.wansviewplus.support.core.okgo.callback.JsonCallback;
import net.jalvinex.wansviewplus.support.core.okgo.model.Response;

/**
 * Final step of the login chain: turns the HTTP result of the login post into one onSuccess or
 * onFail on the caller's callback held by challengeCallback.
 */
class LoginResponseCallback extends JsonCallback<ResponseBean<Object>> {

    final LoginChallengeCallback2 challengeCallback;

    LoginResponseCallback(LoginChallengeCallback2 callback) {
        this.challengeCallback = callback;
    }

    @Override
    public void onError(Response<ResponseBean<Object>> response) {
        super.onError(response);
        // Transport failures are reported with code -100 and a localized message, so callers can
        // tell them from server result codes.
        challengeCallback.callback.onFail(-100, challengeCallback.unit.context.getResources().getString(R.string.http_server_error));
    }

    @Override
    public void onSuccess(Response<ResponseBean<Object>> response) {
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
