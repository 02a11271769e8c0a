/*
 * Third step of sign-in, after SigninNodeCallback has obtained the account node and requested a
 * "signin" challenge. The password is encrypted with the challenge keys and a fresh nonce. It is
 * posted to the sign-in URL with device details, a password grant type and an "all" scope.
 * SigninResponseCallback takes the reply and reaches the username, password and caller callback
 * through parent. Challenge failures are routed by code before they reach the caller.
 */
package net.jalvinex.wansviewplus.support.core.api;

import android.util.Base64;

import crypto.PasswordCipher;
import prefs.PreferenceStore;

import net.jalvinex.wansviewplus.support.core.bean.ChallengeBean;
import net.jalvinex.wansviewplus.support.core.bean.ResponseBean;
import net.jalvinex.wansviewplus.support.core.bean.SigninBean;
import net.jalvinex.wansviewplus.support.core.okgo.OkGo;

import org.json.JSONObject;

class SigninChallengeCallback implements ResultCallback<ChallengeBean> {
    /**
     * Holds the credentials, the unit and the caller's callback for the whole sign-in chain; this
     * class keeps no state of its own.
     */
    final SigninNodeCallback parent;

    SigninChallengeCallback(SigninNodeCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onSuccess(ChallengeBean challengeBean) {
        JSONObject params = new JSONObject();
        try {
            byte[] nonce = PasswordCipher.generateNonce();
            String encryptPwd = PasswordCipher.encrypt(parent.password, challengeBean.clientSecretKey, challengeBean.serverPubKey, nonce);

            params.put("username", parent.username);
            params.put("password", encryptPwd);
            params.put("nonce", new String(Base64.encode(nonce, Base64.NO_WRAP), "UTF-8"));
            params.put("agentName", parent.unit.localInfo.deviceName);
            // modelName and agentName both carry the device name from the unit's local info.
            params.put("modelName", parent.unit.localInfo.deviceName);
            params.put("agentToken", parent.unit.localInfo.deviceId);
            params.put("osName", "android");
            params.put("origin", AppConfig.isTablet() ? "pad" : "mobile phone");
            params.put("grantType", "password");
            params.put("scope", "all");
        } catch (Exception e) {
            e.printStackTrace();
        }

        OkGo.<ResponseBean<SigninBean>>post(AppConfig.signinUrl).tag(this)
                .upJson(AppConfig.buildRequest(params, null)).execute(new SigninResponseCallback(this));
    }

    @Override
    public void onFail(int code, String msg) {
        // On 1014 the saved account node is cleared and sign-in is retried through signInWithEmail
        // with the same credentials and caller callback.
        if (code == 1014) {
            PreferenceStore.clearAccountNode(parent.unit.context,parent.username);
            parent.unit.signInWithEmail(parent.username, parent.password, parent.callback);
        } else if (code == 1015) {
            PreferenceStore.clearAccountNode(parent.unit.context,parent.username);
            parent.callback.onFail(code, msg);
        } else {
            parent.callback.onFail(code, msg);
        }
    }
}
