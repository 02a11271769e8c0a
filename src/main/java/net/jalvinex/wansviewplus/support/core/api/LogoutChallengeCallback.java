/*
 * Second step of logout, run once a challenge with its key pair has arrived. It encrypts the
 * password under that challenge's keys and a fresh nonce, then posts the result as JSON to the
 * logout URL along with the username, device identity, platform, form factor and stored refresh
 * token. LogoutResponseCallback handles the reply and reads callback and unit back through its
 * parent reference, so these fields must be set before onSuccess runs. Failures of the challenge
 * itself go straight to the caller's callback.
 */
package net.jalvinex.wansviewplus.support.core.api;

import android.util.Base64;

import account.AccountManager;
import crypto.PasswordCipher;

import net.jalvinex.wansviewplus.support.core.bean.ChallengeBean;
import net.jalvinex.wansviewplus.support.core.bean.ResponseBean;
import net.jalvinex.wansviewplus.support.core.okgo.OkGo;

import org.json.JSONObject;

/**
 * Challenge step that posts the encrypted credentials and refresh token to the logout URL.
 */
class LogoutChallengeCallback implements ResultCallback<ChallengeBean> {
    /**
     * Supplies localInfo for the device name and id, and the context that the response step uses
     * for its error text.
     */
    final UserApiUnit unit;
    final String password;
    final String username;
    /**
     * Raw callback that ends the whole logout; the response step calls it through this object.
     */
    final ResultCallback callback;

    LogoutChallengeCallback(UserApiUnit unit, String password, String username, ResultCallback callback) {
        this.unit = unit;
        this.password = password;
        this.username = username;
        this.callback = callback;
    }

    @Override
    public void onSuccess(ChallengeBean challengeBean) {
        JSONObject params = new JSONObject();
        try {
            byte[] nonce = PasswordCipher.generateNonce();
            // The nonce used here must match the "nonce" field sent below.
            String encryptPwd = PasswordCipher.encrypt(password, challengeBean.clientSecretKey, challengeBean.serverPubKey, nonce);

            params.put("username", username);
            params.put("password", encryptPwd);
            // The nonce bytes are sent as Base64 with no line breaks, so the value stays a
            // single-line JSON string.
            params.put("nonce", new String(Base64.encode(nonce, Base64.NO_WRAP), "UTF-8"));
            params.put("agentName", unit.localInfo.deviceName);
            params.put("agentToken", unit.localInfo.deviceId);
            params.put("osName", "android");
            params.put("origin", AppConfig.isTablet() ? "pad" : "mobile phone");
            params.put("refreshToken", AccountManager.getInstance().getRefreshToken());
        } catch (Exception e) {
            // Failures while building params are only logged; the request still goes out.
            e.printStackTrace();
        }

        // Passes the challenge on, so the response step can hand it back to the caller.
        OkGo.<ResponseBean<Object>>post(AppConfig.logoutUrl).tag(this)
                .upJson(AppConfig.buildRequest(params, null)).execute(new LogoutResponseCallback(this, challengeBean));
    }

    @Override
    public void onFail(int code, String msg) {
        callback.onFail(code, msg);
    }
}
