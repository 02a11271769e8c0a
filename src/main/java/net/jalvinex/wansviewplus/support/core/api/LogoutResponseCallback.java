/*
 * Final step of logout: it turns the logout URL's JSON reply into exactly one call on the caller's
 * callback. That call is either success carrying the earlier challenge, or failure carrying the
 * server's code and message. The callback and the context are reached through the parent challenge
 * step.
 */
package net.jalvinex.wansviewplus.support.core.api;

import net.jalvinex.homeguardone.R;
import net.jalvinex.wansviewplus.support.core.bean.ChallengeBean;
import net.jalvinex.wansviewplus.support.core.bean.ResponseBean;
import net.jalvinex.wansviewplus.support.core.okgo.callback.JsonCallback;
import net.jalvinex.wansviewplus.support.core.okgo.model.Response;

/**
 * Finishes the logout URL call by returning the earlier challenge on success.
 */
class LogoutResponseCallback extends JsonCallback<ResponseBean<Object>> {
    /**
     * Held only so it can be handed back to the caller on success.
     */
    final ChallengeBean challenge;
    final LogoutChallengeCallback parent;

    LogoutResponseCallback(LogoutChallengeCallback parent, ChallengeBean challenge) {
        this.parent = parent;
        this.challenge = challenge;
    }

    @Override
    public void onError(Response<ResponseBean<Object>> response) {
        super.onError(response);
        // Network errors give -100 with the server error text.
        parent.callback.onFail(-100, parent.unit.context.getString(R.string.http_server_error));
    }

    @Override
    public void onSuccess(Response<ResponseBean<Object>> response) {
        ResponseBean<Object> body = response.body();
        if (body.isSuccess()) {
            // The caller gets the challenge bean, not the response body.
            parent.callback.onSuccess(challenge);
        } else {
            // Server-side rejections pass through the server's own code and message, unlike
            // transport errors, which get a fixed code.
            parent.callback.onFail(body.getResultCode(), body.message);
        }

    }
}
