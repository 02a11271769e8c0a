/*
 * First step of sign-up: holds the registration inputs and the caller's callback for the whole
 * chain. Once the account node arrives, it requests a "signup" challenge whose handler reads those
 * inputs back through this object.
 */
package net.jalvinex.wansviewplus.support.core.api;

import net.jalvinex.wansviewplus.support.core.bean.AccountNodeBean;

class SignupNodeCallback implements ResultCallback<AccountNodeBean> {
    final UserApiUnit unit;
    final String username;
    final String password;
    /**
     * crCode and ctCode are copied as given into the sign-up request and take no part in the
     * challenge.
     */
    final String crCode;
    final String ctCode;
    final ResultCallback callback;

    SignupNodeCallback(UserApiUnit unit, String username, String password, String crCode, String ctCode, ResultCallback callback) {
        this.unit = unit;
        this.username = username;
        this.password = password;
        this.crCode = crCode;
        this.ctCode = ctCode;
        this.callback = callback;
    }

    @Override
    public void onSuccess(AccountNodeBean accountNodeBean) {
        unit.requestChallenge(username, "signup", new SignupChallengeCallback(this));
    }

    @Override
    public void onFail(int code, String msg) {
        callback.onFail(code, msg);
    }
}
