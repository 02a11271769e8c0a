/*
 * Second step of a password change. Once a challenge arrives, the current and new passwords are
 * both encrypted with the challenge's client secret key and server public key. They are then
 * posted to the change-password URL together with device, platform and refresh-token details.
 * ChangePasswordResponseCallback handles the reply and reaches back through this object for the
 * unit and the caller's callback.
 */
package net.jalvinex.wansviewplus.support.core.api;

import android.util.Base64;

import account.AccountManager;
import crypto.PasswordCipher;

import net.jalvinex.wansviewplus.support.core.bean.ChallengeBean;
import net.jalvinex.wansviewplus.support.core.bean.ResponseBean;
import net.jalvinex.wansviewplus.support.core.okgo.OkGo;

import org.json.JSONObject;

class ChangePasswordChallengeCallback implements ResultCallback<ChallengeBean> {
    final UserApiUnit unit;
    final String password;
    final String newPassword;
    /**
     * The caller's callback: a failed challenge is reported to it here, and
     * ChangePasswordResponseCallback reports the post's outcome to it.
     */
    final ResultCallback callback;

    ChangePasswordChallengeCallback(UserApiUnit unit, String password, String newPassword, ResultCallback callback) {
        this.unit = unit;
        this.password = password;
        this.newPassword = newPassword;
        this.callback = callback;
    }

    @Override
    public void onSuccess(ChallengeBean challengeBean) {
        JSONObject params = new JSONObject();
        try {
            // One nonce is generated and used for both passwords, and its Base64 form, without
            // line breaks, is sent as the nonce field.
            byte[] nonce = PasswordCipher.generateNonce();
            String encryptPwd = PasswordCipher.encrypt(password, challengeBean.clientSecretKey, challengeBean.serverPubKey, nonce);
            String encryptNewPwd = PasswordCipher.encrypt(newPassword, challengeBean.clientSecretKey, challengeBean.serverPubKey, nonce);

            params.put("password", encryptPwd);
            params.put("newPassword", encryptNewPwd);
            params.put("nonce", new String(Base64.encode(nonce, Base64.NO_WRAP), "UTF-8"));
            params.put("agentName", unit.localInfo.deviceName);
            params.put("agentToken", unit.localInfo.deviceId);
            params.put("osName", "android");
            params.put("origin", AppConfig.isTablet() ? "pad" : "mobile phone");
            params.put("refreshToken", AccountManager.getInstance().getRefreshToken());
        } catch (Exception e) {
            e.printStackTrace();
        }

        OkGo.<ResponseBean<Object>>post(AppConfig.changePasswordUrl).tag(this)
                .upJson(AppConfig.buildRequest(params, null)).execute(new ChangePasswordResponseCallback(this));
    }

    @Override
    public void onFail(int code, String msg) {
        callback.onFail(code, msg);
    }
}
