/*
 * Final step of sign-in: turns the reply to the sign-in post into local account state and one
 * callback to the caller. It reaches the credentials and the caller's callback two levels up,
 * through SigninChallengeCallback to SigninNodeCallback. On success the steps run in a fixed
 * order: last ident status, saved login, push setup, and only then the caller.
 */
package net.jalvinex.wansviewplus.support.core.api;

import account.AccountManager;
import crash.EmailChecker;

import net.jalvinex.homeguardone.R;
import net.jalvinex.wansviewplus.entity.SigninAccountInfo;
import net.jalvinex.wansviewplus.main.application.MainApplication;
import net.jalvinex.wansviewplus.support.core.bean.ResponseBean;
import net.jalvinex.wansviewplus.support.core.bean.SigninBean;
import net.jalvinex.wansviewplus.support.core.okgo.callback.JsonCallback;
import net.jalvinex.wansviewplus.support.core.okgo.model.Response;

class SigninResponseCallback extends JsonCallback<ResponseBean<SigninBean>> {
    final SigninChallengeCallback parent;

    SigninResponseCallback(SigninChallengeCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onError(Response<ResponseBean<SigninBean>> response) {
        super.onError(response);
        parent.parent.callback.onFail(-100, parent.parent.unit.context.getString(R.string.http_server_error));
    }

    @Override
    public void onSuccess(Response<ResponseBean<SigninBean>> response) {
        ResponseBean<SigninBean> body = response.body();
        SigninNodeCallback rawCallback = parent.parent;

        if(body.isSuccess()) {
            // The unwrapped SigninBean is what gets saved and handed to the caller; the saved
            // login type is email when EmailChecker accepts the username and phone otherwise.
            SigninBean raw = body.result;
            // ident may be absent from the result, and the last state is updated only when it is
            // present.
            if (raw.ident != null) {
                MainApplication.getInstance().setLastState(raw.ident.status);
            }

            // 保存登陆相关信息到本地
            AccountManager.getInstance().saveAccountLogin((EmailChecker.isValidEmail(rawCallback.username) ? SigninAccountInfo.LOGIN_TYPE_EMAIL : SigninAccountInfo.LOGIN_TYPE_PHONE),
                    rawCallback.username, rawCallback.password, raw);

            // Push setup runs after the login data has been saved and before the caller is
            // notified.
            MainApplication.getInstance().initPushByRegion();
            // 回调
            rawCallback.callback.onSuccess(raw);
        } else {
            // A server-side rejection leaves local account state as it was and passes the server's
            // code and message on.
            rawCallback.callback.onFail(body.getResultCode(), body.message);
        }

    }
}
