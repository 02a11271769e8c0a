/*
 * Checks a username for sign-up: once the account node is fetched, the username alone is posted to
 * the sign-up check URL, with no challenge or encryption. UsernameResponseCallback reports the
 * answer to the caller through this object.
 */
package net.jalvinex.wansviewplus.support.core.api;

import net.jalvinex.wansviewplus.support.core.bean.AccountNodeBean;
import net.jalvinex.wansviewplus.support.core.bean.ResponseBean;
import net.jalvinex.wansviewplus.support.core.okgo.OkGo;

import org.json.JSONObject;

class UsernameRequestCallback implements ResultCallback<AccountNodeBean> {
    final UserApiUnit unit;
    final String username;
    final ResultCallback callback;

    UsernameRequestCallback(UserApiUnit unit, String username, ResultCallback callback) {
        this.unit = unit;
        this.username = username;
        this.callback = callback;
    }

    @Override
    public void onSuccess(AccountNodeBean accountNodeBean) {
        JSONObject params = new JSONObject();
        try {
            params.put("username", username);
        }  catch (Exception e) {
            e.printStackTrace();
        }

        OkGo.<ResponseBean<Object>>post(AppConfig.signupCheckUrl).tag(this)
                .upJson(AppConfig.buildRequest(params, null)).execute(new UsernameResponseCallback(this));
    }

    @Override
    public void onFail(int code, String msg) {
        // A node failure skips the check and goes straight to the caller.
        callback.onFail(code, msg);
    }
}
