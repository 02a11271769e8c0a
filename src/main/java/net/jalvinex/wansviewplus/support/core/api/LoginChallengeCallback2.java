/*
 * Acts as the second step of a challenge-based SMS signup. When the challenge arrives, it encrypts
 * the password with the challenge's client secret key and server public key plus a fresh nonce. It
 * then posts the credentials, agent identity and codes to smsSignupUrl. The reply goes to a
 * LoginResponseCallback built around this instance. A failed challenge goes straight to the
 * wrapped callback.
 */
package net.jalvinex.wansviewplus.support.core.api;

import android.util.Base64;

import crypto.PasswordCipher;

import net.jalvinex.wansviewplus.support.core.bean.ChallengeBean;
import net.jalvinex.wansviewplus.support.core.bean.ResponseBean;
import net.jalvinex.wansviewplus.support.core.okgo.OkGo;
import net.jalvinex.wansviewplus.support.core.okgo.request.PostRequest;

import org.json.JSONObject;

class LoginChallengeCallback2 implements ResultCallback<ChallengeBean> {
    final ResultCallback callback;
    final UserApiUnit unit;
    final String password;
    final String username;
    final String verifyCode;
    final String crCode;
    final String ctCode;

    LoginChallengeCallback2(UserApiUnit unit, String password, String username, String verifyCode, String crCode, String ctCode, ResultCallback callback) {
        this.unit = unit;
        this.password = password;
        this.username = username;
        this.verifyCode = verifyCode;
        this.crCode = crCode;
        this.ctCode = ctCode;
        this.callback = callback;
    }

    @Override
    public void onSuccess(ChallengeBean challenge) {
        JSONObject object = new JSONObject();
        try {
            // A new nonce is made for every attempt and is sent Base64-encoded next to the
            // ciphertext it was used for.
            byte[] nonce = PasswordCipher.generateNonce();
            String encryptedPassword = PasswordCipher.encryptPassword(password, challenge.clientSecretKey, challenge.serverPubKey, nonce);
            object.put("username", username);
            object.put("password", encryptedPassword);
            object.put("verifyCode", verifyCode);
            // NO_WRAP keeps the Base64 text on one line with no trailing newline.
            object.put("nonce", new String(Base64.encode(nonce, Base64.NO_WRAP), "UTF-8"));
            // The agent name and token come from the device's local info held by the unit.
            object.put("agentName", unit.localInfo.deviceName);
            object.put("agentToken", unit.localInfo.deviceId);
            object.put("crCode", crCode);
            object.put("ctCode", ctCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
        PostRequest<ResponseBean<Object>> post = OkGo.post(AppConfig.smsSignupUrl);
        // Passing this gives the response handler access to the stored fields, including the outer
        // callback.
        post.tag(this).upJson(AppConfig.buildRequest(object, null)).execute(new LoginResponseCallback(this));
    }

    @Override
    public void onFail(int code, String message) {
        callback.onFail(code, message);
    }
}
