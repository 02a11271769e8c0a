/*
 * Last step of sign-up: reaches the caller's callback two levels up, through
 * SignupChallengeCallback to SignupNodeCallback, and reports the reply to the post to it.
 */
package net.jalvinex.wansviewplus.support.core.api;

import net.jalvinex.homeguardone.R;
import net.jalvinex.wansviewplus.support.core.bean.ResponseBean;
import net.jalvinex.wansviewplus.support.core.okgo.callback.JsonCallback;
import net.jalvinex.wansviewplus.support.core.okgo.model.Response;

class SignupResponseCallback extends JsonCallback<ResponseBean<Object>> {
    final SignupChallengeCallback parent;

    SignupResponseCallback(SignupChallengeCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onError(Response<ResponseBean<Object>> response) {
        super.onError(response);
        // Transport errors become code -100 with the localized server-error text.
        parent.parent.callback.onFail(-100, parent.parent.unit.context.getResources().getString(R.string.http_server_error));
    }

    @Override
    public void onSuccess(Response<ResponseBean<Object>> response) {
        ResponseBean<Object> body = response.body();
        if(body.isSuccess()) {
            // The whole response bean, not just its result field, is handed to the caller on
            // success.
            parent.parent.callback.onSuccess(body);
        } else {
            parent.parent.callback.onFail(body.getResultCode(), body.message);
        }

    }
}
