/*
 * Challenge step of an email password reset. The password is encrypted with the challenge keys and
 * a fresh nonce, then posted with the username and device details to the reset-password URL.
 * LoginResponseCallback finishes the flow and reads the plain password from this object. Challenge
 * failures are routed by code, so some of them touch the stored account node before the caller
 * hears of them.
 */
package net.jalvinex.wansviewplus.support.core.api;

import android.util.Base64;

import crypto.PasswordCipher;
import prefs.PreferenceStore;

import net.jalvinex.wansviewplus.support.core.bean.ChallengeBean;
import net.jalvinex.wansviewplus.support.core.bean.ResponseBean;
import net.jalvinex.wansviewplus.support.core.okgo.OkGo;

import org.json.JSONObject;

class LoginChallengeCallback implements ResultCallback<ChallengeBean> {
    final UserApiUnit unit;
    /**
     * The plain-text password to set; LoginResponseCallback saves it through AccountManager only
     * after the server accepts the reset.
     */
    final String password;
    final String username;
    final ResultCallback callback;

    LoginChallengeCallback(UserApiUnit unit, String password, String username, ResultCallback callback) {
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
            String encryptPwd = PasswordCipher.encrypt(password, challengeBean.clientSecretKey, challengeBean.serverPubKey, nonce);

            params.put("username", username);
            params.put("password", encryptPwd);
            params.put("nonce", new String(Base64.encode(nonce, Base64.NO_WRAP), "UTF-8"));
            params.put("agentName", unit.localInfo.deviceName);
            params.put("agentToken", unit.localInfo.deviceId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        OkGo.<ResponseBean<Object>>post(AppConfig.resetPasswordUrl).tag(this)
                .upJson(AppConfig.buildRequest(params, null)).execute(new LoginResponseCallback(this));
    }

    @Override
    public void onFail(int code, String msg) {
        // On 1014 the saved account node is cleared and resetPasswordByEmail is called again with the
        // same arguments.
        if (code == 1014) {
            PreferenceStore.clearAccountNode(unit.context,username);
            unit.resetPasswordByEmail(username, password, callback);
        } else if (code == 1015) {
            PreferenceStore.clearAccountNode(unit.context,username);
            callback.onFail(code, msg);
        } else {
            // Any other code reaches the caller without touching the stored node.
            callback.onFail(code, msg);
        }
    }
}
