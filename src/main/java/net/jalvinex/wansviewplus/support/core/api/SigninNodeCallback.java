/*
 * First step of sign-in: once the account node is fetched, a "signin" challenge is requested for
 * the username. This object is passed down so that later steps can read the credentials and the
 * caller's callback. A node failure goes straight to the caller.
 */
package net.jalvinex.wansviewplus.support.core.api;

import net.jalvinex.wansviewplus.support.core.bean.AccountNodeBean;

class SigninNodeCallback implements ResultCallback<AccountNodeBean> {
    final UserApiUnit unit;
    final String username;
    final String password;
    final ResultCallback callback;

    SigninNodeCallback(UserApiUnit unit, String username, String password, ResultCallback callback) {
        this.unit = unit;
        this.username = username;
        this.password = password;
        this.callback = callback;
    }

    @Override
    public void onSuccess(AccountNodeBean accountNodeBean) {
        unit.requestChallenge(username, "signin", new SigninChallengeCallback(this));
    }

    @Override
    public void onFail(int code, String msg) {
        callback.onFail(code, msg);
    }
}
