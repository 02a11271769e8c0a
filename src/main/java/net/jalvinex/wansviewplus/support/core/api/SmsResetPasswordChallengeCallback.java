/*
 * Challenge step of an SMS password reset. The new password is encrypted with the challenge keys
 * and a fresh nonce. It is posted with the username, the SMS verification code and device details
 * to the SMS reset URL, and SmsResetPasswordResponseCallback handles the reply. Unlike the email
 * reset and sign-in handlers, a 1014 challenge failure here does not start the flow again.
 */
package net.jalvinex.wansviewplus.support.core.api;

import android.util.Base64;

import crypto.PasswordCipher;
import prefs.PreferenceStore;

import net.jalvinex.wansviewplus.support.core.bean.ChallengeBean;
import net.jalvinex.wansviewplus.support.core.bean.ResponseBean;
import net.jalvinex.wansviewplus.support.core.okgo.OkGo;

import org.json.JSONObject;

class SmsResetPasswordChallengeCallback implements ResultCallback<ChallengeBean> {
    final UserApiUnit unit;
    final String password;
    final String username;
    /**
     * The verification code is sent as given; only the password goes through PasswordCipher.
     */
    final String verifyCode;
    final ResultCallback callback;

    SmsResetPasswordChallengeCallback(UserApiUnit unit, String password, String username, String verifyCode, ResultCallback callback) {
        this.unit = unit;
        this.password = password;
        this.username = username;
        this.verifyCode = verifyCode;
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
            params.put("verifyCode", verifyCode);
            params.put("nonce", new String(Base64.encode(nonce, Base64.NO_WRAP), "UTF-8"));
            params.put("agentName", unit.localInfo.deviceName);
            params.put("agentToken", unit.localInfo.deviceId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        OkGo.<ResponseBean<Object>>post(AppConfig.smsResetPasswordUrl).tag(this)
                .upJson(AppConfig.buildRequest(params, null)).execute(new SmsResetPasswordResponseCallback(this));
    }

    @Override
    public void onFail(int code, String msg) {
        // The caller is notified once in each branch.
        if (code == 1014) {
            // 1014 and 1015 both clear the saved account node for this username.
            PreferenceStore.clearAccountNode(unit.context,username);
            callback.onFail(code, msg);
        } else if (code == 1015) {
            PreferenceStore.clearAccountNode(unit.context,username);
            callback.onFail(code, msg);
        } else {
            // Any other code reaches the caller without touching the stored node.
            callback.onFail(code, msg);
        }
    }
}
