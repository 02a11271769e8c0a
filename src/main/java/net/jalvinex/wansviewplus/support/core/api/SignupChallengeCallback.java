/*
 * Second step of sign-up, run after SignupNodeCallback has requested a "signup" challenge. The
 * password is encrypted with the challenge keys and a fresh nonce, then posted to the sign-up URL
 * with the username, crCode, ctCode and device details. SignupResponseCallback reports the reply.
 */
package net.jalvinex.wansviewplus.support.core.api;

import android.util.Base64;

import crypto.PasswordCipher;

import net.jalvinex.wansviewplus.support.core.bean.ChallengeBean;
import net.jalvinex.wansviewplus.support.core.bean.ResponseBean;
import net.jalvinex.wansviewplus.support.core.okgo.OkGo;

import org.json.JSONObject;

class SignupChallengeCallback implements ResultCallback<ChallengeBean> {
    final SignupNodeCallback parent;

    SignupChallengeCallback(SignupNodeCallback parent) {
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
            params.put("crCode", parent.crCode);
            params.put("ctCode", parent.ctCode);
            params.put("nonce", new String(Base64.encode(nonce, Base64.NO_WRAP), "UTF-8"));
            params.put("agentName", parent.unit.localInfo.deviceName);
            params.put("agentToken", parent.unit.localInfo.deviceId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        OkGo.<ResponseBean<Object>>post(AppConfig.signupUrl).tag(this)
                .upJson(AppConfig.buildRequest(params, null)).execute(new SignupResponseCallback(this));
    }

    @Override
    public void onFail(int code, String msg) {
        // A failed challenge goes straight to the caller, with no node clearing or retry by code.
        parent.callback.onFail(code, msg);
    }
}
