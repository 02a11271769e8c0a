/*
 * Sends the app's account, sharing, group, pinning, time-zone, start-up and push-registration
 * requests, and turns each reply into a ResultCallback onSuccess or onFail. Each method builds a
 * JSONObject, wraps it with AppConfig.buildRequest, posts it through OkGo and reads a
 * ResponseBean; in most methods a transport error becomes code -100 with the http_server_error
 * string. Password flows take two requests: requestChallenge returns keys and a temporaryToken,
 * and a private callback class then encrypts the password with PasswordCipher and a fresh nonce
 * before posting. The node lookups write AppConfig.uacBaseUrl and call AppConfig.resetUrls()
 * before their callback fires, so the sign-up and sign-in steps chained behind them run against
 * the chosen node. State is shared through AppConfig statics, the AccountManager singleton,
 * PreferenceStore and the device cache, and tokens are refreshed either asynchronously by
 * refreshSession or synchronously by ensureValidToken under tokenLock.
 */
package net.jalvinex.wansviewplus.support.core.api;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.Gson;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.text.SimpleDateFormat;
import java.util.List;

import app.common.LanguageHelper;
import app.common.ToastUtils;

import account.AccountManager;
import account.TimeZoneUtil;

import crypto.PasswordCipher;



import crash.Logger;

import prefs.PreferenceStore;

import net.jalvinex.homeguardone.R;
import net.jalvinex.wansviewplus.entity.LocalInfo;
import net.jalvinex.wansviewplus.main.application.MainApplication;
import net.jalvinex.wansviewplus.main.device.group.GroupInfoData;
import net.jalvinex.wansviewplus.support.core.bean.AccountNodeBean;
import net.jalvinex.wansviewplus.support.core.bean.ChallengeBean;
import net.jalvinex.wansviewplus.support.core.bean.CheckEmailBean;
import net.jalvinex.wansviewplus.support.core.bean.RefreshTokenBean;
import net.jalvinex.wansviewplus.support.core.bean.ResponseBean;
import net.jalvinex.wansviewplus.support.core.bean.ShareResultBean;
import net.jalvinex.wansviewplus.support.core.bean.SigninBean;
import net.jalvinex.wansviewplus.support.core.bean.TimezoneInfo;
import net.jalvinex.wansviewplus.support.core.bean.device.ShareDeviceBean;
import net.jalvinex.wansviewplus.support.core.bean.start.AppStartUpBean;
import net.jalvinex.wansviewplus.support.core.device.Camera;
import net.jalvinex.wansviewplus.support.core.device.DeviceInfoDictionary;
import net.jalvinex.wansviewplus.support.core.okgo.OkGo;
import net.jalvinex.wansviewplus.support.core.okgo.callback.JsonCallback;
import net.jalvinex.wansviewplus.support.core.okgo.callback.StringCallback;
import net.jalvinex.wansviewplus.support.core.okgo.model.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserApiUnit {
    /**
     * Supplies the string resources for failure messages and serves as the PreferenceStore context
     * in the node and push methods. The constructor also reads the application context from it.
     */
    Context context;
    /**
     * Taken once from MainApplication in the constructor. Its deviceName and deviceId are sent as
     * agentName, agentToken and often modelName in most request bodies, so every request from one
     * instance identifies the same handset.
     */
    LocalInfo localInfo;
    /**
     * Used only by ensureValidToken, which formats the access-token expiry for a debug log. That
     * call runs inside the tokenLock block, so this non-thread-safe formatter is never used by two
     * threads at once through that path.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");


    /**
     * The application context is cast to MainApplication, so constructing this class with a
     * context from any other Application subclass throws ClassCastException. Nothing else is
     * initialised here, and the class keeps no cached login state of its own.
     */
    public UserApiUnit(Context context) {
        this.context = context;
        localInfo = ((MainApplication) context.getApplicationContext()).getLocalInfo();
    }

    /**
     * A runtime-retained marker with no members, allowed only on parameters. In this class it
     * marks the action argument of requestChallenge, and no code here reads it reflectively, so it
     * does not restrict which strings a caller may pass.
     */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.PARAMETER)
    @interface Challenge {
    }

    /**
     * First step of every password flow. It posts username, action and the agent fields, then
     * hands the ChallengeBean (clientSecretKey, serverPubKey, temporaryToken) to the callback. A
     * server-side failure passes the body's result code and message, and a transport error passes
     * -100. The callback classes below consume the bean, so the challenge must finish before any
     * encrypted password can be built.
     */
    final void requestChallenge(String username, @Challenge String action, final ResultCallback<ChallengeBean> callback) {
        JSONObject jsonObject = new JSONObject();
        // A JSONException is only printed, and the request is still posted with whatever fields
        // were put before the failure.
        try {
            jsonObject.put("username", username);
            jsonObject.put("action", action);
            jsonObject.put("agentName", localInfo.deviceName);
            jsonObject.put("agentToken", localInfo.deviceId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String url = AppConfig.challengeUrl;
        // The action picks the endpoint. "signup", "resetpassword" and "signin" use
        // outerChallengeUrl; "changepassword", "logout" and "emailbind" use innerChallengeUrl; any
        // other string keeps the default challengeUrl. For example, action "logout" posts to
        // innerChallengeUrl, and "activate" would post to challengeUrl.
        if (TextUtils.equals("signup", action) ||
                TextUtils.equals("resetpassword", action) ||
                TextUtils.equals("signin", action) ) {
            url = AppConfig.outerChallengeUrl;
        } else if (TextUtils.equals("changepassword", action) ||
                TextUtils.equals("logout", action) ||
                TextUtils.equals("emailbind", action)) {
            url = AppConfig.innerChallengeUrl;
        }

        // Tagging with this UserApiUnit groups the request under the instance, the handle OkGo
        // uses for cancelling by tag.
        OkGo.<ResponseBean<ChallengeBean>>post(url)
                .tag(this)
                .upJson(AppConfig.buildRequest(jsonObject, null))
                .execute(new JsonCallback<ResponseBean<ChallengeBean>>() {
                    @Override
                    public void onError(Response<ResponseBean<ChallengeBean>> response) {
                        // The superclass hook runs first, then the caller gets the fixed -100 code
                        // with a localized message instead of the HTTP error text.
                        super.onError(response);
                        callback.onFail(-100, UserApiUnit.this.context.getString(R.string.http_server_error));
                    }

                    @Override
                    public void onSuccess(Response<ResponseBean<ChallengeBean>> response) {
                        ResponseBean<ChallengeBean> bean = response.body();
                        // isSuccess on the body decides the outcome. An HTTP 200 whose body
                        // reports failure still ends in onFail with the server's own code and
                        // message.
                        if (bean.isSuccess()) {
                            callback.onSuccess(bean.result);
                        } else {
                            callback.onFail(bean.getResultCode(), bean.message);
                        }
                    }
                });
    }

    /**
     * Variant of requestChallenge used by bindEmail. It always posts to innerChallengeUrl whatever
     * the action is, and it adds the account type, a fixed origin string and the current vendor
     * code to the body.
     */
    public void requestAccountChallenge(String username, String action, final ResultCallback<ChallengeBean> callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("username", username);
            jsonObject.put("action", action);
            // Phone login wins over third-party login. A phone user sends "phone", a third-party
            // user sends "allies", and anyone else sends "email". The same nested test appears in
            // bindEmail, so changing the order here without changing it there would make the two
            // bodies disagree.
            jsonObject.put("accountType", AccountManager.getInstance().isPhoneLogin()?"phone":AccountManager.getInstance().isThirdLogin()?"allies":"email");
            jsonObject.put("origin", "mobile phone");
            // AppConfig.vendorCode can be replaced by fetchAppStartUp, so the value sent depends
            // on whether start-up data has already arrived.
            jsonObject.put("appVendorCode", AppConfig.vendorCode);
            jsonObject.put("agentName", localInfo.deviceName);
            jsonObject.put("agentToken", localInfo.deviceId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkGo.<ResponseBean<ChallengeBean>>post(AppConfig.innerChallengeUrl)
                .tag(this)
                .upJson(AppConfig.buildRequest(jsonObject, null))
                .execute(new JsonCallback<ResponseBean<ChallengeBean>>() {
                    @Override
                    public void onError(Response<ResponseBean<ChallengeBean>> response) {
                        super.onError(response);
                        callback.onFail(-100, UserApiUnit.this.context.getString(R.string.http_server_error));
                    }

                    @Override
                    public void onSuccess(Response<ResponseBean<ChallengeBean>> response) {
                        ResponseBean<ChallengeBean> bean = response.body();
                        if (bean.isSuccess()) {
                            callback.onSuccess(bean.result);
                        } else {
                            callback.onFail(bean.getResultCode(), bean.message);
                        }
                    }
                });
    }


    /**
     * Second step after a challenge. It encrypts the password with the challenge keys and posts it
     * with the temporary token to signupUrl. signUpWithEmail and resetPassword both use it, and on
     * success the caller receives only bean.result. A failed challenge is forwarded unchanged
     * through onFail.
     */
    private class LoginChallengeCallback implements ResultCallback<ChallengeBean> {
        String password, username;
        ResultCallback<Object> callback;

        public LoginChallengeCallback(String password, String username, ResultCallback<Object> callback) {
            this.password = password;
            this.username = username;
            this.callback = callback;
        }

        @Override
        public void onSuccess(ChallengeBean bean) {
            //加密密码
            byte[] nonce = PasswordCipher.generateNonce();
            String cipherPwd = PasswordCipher.encryptPassword(password, bean.clientSecretKey, bean.serverPubKey, nonce);
            //注册账号
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("username", username);
                jsonObject.put("userPass", cipherPwd);
                jsonObject.put("temToken", bean.temporaryToken);
                jsonObject.put("vendor", "HGD");
                jsonObject.put("vendorCode", AppConfig.vendorCode);
                jsonObject.put("agentName", localInfo.deviceName);
                jsonObject.put("agentToken", localInfo.deviceId);
                // NO_WRAP keeps the Base64 text on one line. The String(byte[], "UTF-8")
                // constructor declares UnsupportedEncodingException, which is why this try catches
                // Exception rather than only JSONException.
                jsonObject.put("nonceSt", new String(Base64.encode(nonce,Base64.NO_WRAP), "UTF-8"));
                // Origin is numeric here, 2 for a tablet and 1 otherwise. The logout and
                // token-refresh bodies instead send the strings "pad" or "mobile phone".
                jsonObject.put("origin", AppConfig.isTablet() ? 2 : 1);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Inside this callback class, this is the callback instance, so the request is tagged
            // with it rather than with the enclosing UserApiUnit.
            OkGo.<ResponseBean<Object>>post(AppConfig.signupUrl)
                    .tag(this)
                    .upJson(AppConfig.buildRequest(jsonObject, null))
                    .execute(new JsonCallback<ResponseBean<Object>>() {
                        @Override
                        public void onError(Response<ResponseBean<Object>> response) {
                            super.onError(response);
                            callback.onFail(-100, UserApiUnit.this.context.getString(R.string.http_server_error));
                        }

                        @Override
                        public void onSuccess(Response<ResponseBean<Object>> response) {
                            ResponseBean<Object> bean = response.body();
                            if (bean.isSuccess()) {
                                // Only the result payload is delivered. LoginChallengeCallback2
                                // delivers the whole ResponseBean, so callers switching between
                                // the two see different object types in onSuccess.
                                callback.onSuccess(bean.result);
                            } else {
                                callback.onFail(bean.getResultCode(), bean.message);
                            }
                        }
                    });
        }

        @Override
        public void onFail(int errorCode, String errorReason) {
            // A challenge failure reaches the caller with the challenge request's own code and
            // message, and no signup request is sent.
            callback.onFail(errorCode, errorReason);
        }
    }

    /**
     * Region-aware version of the signup step used by signUpWithChallengeAndRegion. It adds
     * crCode, ctCode and an optional thirdAccessToken to the same encrypted body and reports
     * success with the whole ResponseBean.
     */
    private class LoginChallengeCallback2 implements ResultCallback<ChallengeBean> {
        String password, username, crCode, ctCode,  token;
        ResultCallback<Object> callback;

        /**
         * The token argument is stored for thirdAccessToken. crCode and ctCode go into the body
         * exactly as passed, with no check for emptiness.
         */
        public LoginChallengeCallback2(String password, String username, String token, String crCode, String ctCode, ResultCallback<Object> callback) {
            this.password = password;
            this.username = username;
            this.callback = callback;
            this.token = token;
            this.crCode = crCode;
            this.ctCode = ctCode;
        }

        @Override
        public void onSuccess(ChallengeBean bean) {
            //加密密码
            byte[] nonce = PasswordCipher.generateNonce();
            String cipherPwd = PasswordCipher.encryptPassword(password, bean.clientSecretKey, bean.serverPubKey, nonce);
            //注册账号
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("username", username);
                jsonObject.put("userPass", cipherPwd);
                jsonObject.put("temToken", bean.temporaryToken);
                jsonObject.put("vendor", "HGD");
                jsonObject.put("crCode", crCode);
                jsonObject.put("ctCode", ctCode);
                jsonObject.put("vendorCode", AppConfig.vendorCode);
                jsonObject.put("agentName", localInfo.deviceName);
                jsonObject.put("agentToken", localInfo.deviceId);
                // A null or empty token is sent as an empty string, so the key is always present
                // in the body. For example, a plain email sign-up passes null and the server
                // receives thirdAccessToken "".
                jsonObject.put("thirdAccessToken", !TextUtils.isEmpty(token)?token:"");
                jsonObject.put("nonceSt", new String(Base64.encode(nonce,Base64.NO_WRAP), "UTF-8"));
                jsonObject.put("origin", AppConfig.isTablet() ? 2 : 1);
            } catch (Exception e) {
                e.printStackTrace();
            }

            OkGo.<ResponseBean<Object>>post(AppConfig.signupUrl)
                    .tag(this)
                    .upJson(AppConfig.buildRequest(jsonObject, null))
                    .execute(new JsonCallback<ResponseBean<Object>>() {
                        @Override
                        public void onError(Response<ResponseBean<Object>> response) {
                            super.onError(response);
                            callback.onFail(-100, UserApiUnit.this.context.getString(R.string.http_server_error));
                        }

                        @Override
                        public void onSuccess(Response<ResponseBean<Object>> response) {
                            ResponseBean<Object> bean = response.body();
                            if (bean.isSuccess()) {
                                // The whole bean is delivered here, not bean.result.
                                callback.onSuccess(bean);
                            } else {
                                callback.onFail(bean.getResultCode(), bean.message);
                            }
                        }
                    });
        }

        @Override
        public void onFail(int errorCode, String errorReason) {
            callback.onFail(errorCode, errorReason);
        }
    }

    /**
     * 注册
     *
     * @param up
     * @param password
     * @param callback
     */
    public void signUpWithChallengeAndRegion(String crCode, String ctCode, final String up, final String password, String token, final ResultCallback<Object> callback) {
        // Skips the node lookup that signUpWithEmail performs and goes straight to a "signup"
        // challenge against outerChallengeUrl, so it relies on AppConfig already pointing at the
        // right node.
        requestChallenge(up, "signup", new LoginChallengeCallback2(password, up, token, crCode, ctCode,callback));
    }

    /**
     * 邮箱注册
     *
     * @param up
     * @param password
     * @param callback
     */
    public void signUpWithEmail(String area, final String country, final String up, final String password, final ResultCallback<Object> callback) {
        // 查区域
        resolveAccountNode("signup", up, area, country, "email", new ResultCallback<AccountNodeBean>() {
            // Runs only after the node lookup succeeds. The lookup already set
            // AppConfig.uacBaseUrl unless uacPortalUrl was empty, and the bean may be null on the
            // portal-less or cached path, which is why it is not read here. With action "signup"
            // the node is not saved to preferences. area and country are passed to the lookup as
            // crCode and ctCode.
            @Override
            public void onSuccess(AccountNodeBean bean) {
                //调用challenge
                requestChallenge(up, "signup", new LoginChallengeCallback(password, up, callback));
            }

            @Override
            public void onFail(int errorCode, String errorReason) {
                // A failed lookup ends the flow here, so no challenge is requested and the caller
                // gets the lookup's code and reason.
                callback.onFail(errorCode, errorReason);
            }
        });
    }


    /**
     * 手机注册
     *
     * @param phoneNum
     * @param callback
     */
    public void signUpWithPhone(final String area, final String code, final String phoneNum, final ResultCallback<Object> callback) {
        // 查区域
        resolveAccountNode("signup", phoneNum, area, code, "phone", new UsernameRequestCallback(phoneNum,callback));
    }

    /**
     * Last step of a phone sign-up: a "signup" challenge, then the phone number, the verify code
     * from the SMS and the encrypted password go to sms-signup (see the top-level
     * LoginChallengeCallback2).
     */
    public void completePhoneSignUp(String crCode, String ctCode, final String phoneNum, String verifyCode, String password, final ResultCallback<Object> callback) {
        requestChallenge(phoneNum, "signup", new net.jalvinex.wansviewplus.support.core.api.LoginChallengeCallback2(this, password, phoneNum, verifyCode, crCode, ctCode, callback));
    }


    /**
     * 重置密码
     *
     * @param up
     * @param password
     * @param callback
     */
    public void resetPasswordByEmail(final String up, final String password, final ResultCallback<Object> callback) {
        resolveAccountNode("resetpassword", up, "", "", "email", new ResultCallback<AccountNodeBean>() {
            // Because the action is "resetpassword", resolveAccountNode skips the cached node and
            // always queries the server when a portal URL is set. It fails with common_error when
            // accountExisted is "0", so this step runs only for accounts the server reports as
            // existing.
            @Override
            public void onSuccess(AccountNodeBean bean) {
                //获取challange
                resetPassword(up, password, callback);
            }

            @Override
            public void onFail(int errorCode, String errorReason) {
                // Node lookup failure, including the unknown-account case, goes straight to the
                // caller.
                callback.onFail(errorCode, errorReason);
            }
        });

    }


    /**
     * 重置密码
     *
     * @param up
     * @param verifyCode
     */
    public void resetPasswordWithCode(final String up, final String verifyCode,final String password, final ResultCallback<Object> callback) {

        //获取challange
        requestChallenge(up, "resetpassword", new SmsResetPasswordChallengeCallback(verifyCode, up,password,callback));

    }

    /**
     * Second step of the code-based password reset. It sends the encrypted new password together
     * with the SMS verify code to smsResetPasswordUrl and delivers bean.result on success.
     */
    private class SmsResetPasswordChallengeCallback implements ResultCallback<ChallengeBean> {
        String verifyCode, up, password;
        ResultCallback<Object> callback;

        /**
         * up is stored under that name and sent under the key "up" below, unlike the other bodies,
         * which use "username".
         */
        public SmsResetPasswordChallengeCallback(String verifyCode, String up, String password, ResultCallback<Object> callback) {
            this.verifyCode = verifyCode;
            this.up = up;
            this.password = password;
            this.callback = callback;
        }

        @Override
        public void onSuccess(ChallengeBean bean) {
            byte[] nonce = PasswordCipher.generateNonce();
            String cipherPwd = PasswordCipher.encryptPassword(password, bean.clientSecretKey, bean.serverPubKey, nonce);
            //重置密码
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("up", up);
                jsonObject.put("userPass", cipherPwd);
                jsonObject.put("verifyCode", verifyCode);
                // signupToken is sent empty and useTem "NO", the same useTem value the
                // change-password body sends.
                jsonObject.put("signupToken", "");
                jsonObject.put("useTem", "NO");
                jsonObject.put("temToken", bean.temporaryToken);
                jsonObject.put("agentName", localInfo.deviceName);
                jsonObject.put("agentToken", localInfo.deviceId);
                jsonObject.put("nonceSt", new String(Base64.encode(nonce,Base64.NO_WRAP), "UTF-8"));
                jsonObject.put("origin", AppConfig.isTablet() ? 2 : 1);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The request is tagged with this callback instance, as in the other challenge
            // callbacks.
            OkGo.<ResponseBean<Object>>post(AppConfig.smsResetPasswordUrl)
                    .tag(this)
                    .upJson(AppConfig.buildRequest(jsonObject, null))
                    .execute(new JsonCallback<ResponseBean<Object>>() {
                        @Override
                        public void onError(Response<ResponseBean<Object>> response) {
                            super.onError(response);
                            callback.onFail(-100, UserApiUnit.this.context.getString(R.string.http_server_error));
                        }

                        @Override
                        public void onSuccess(Response<ResponseBean<Object>> response) {
                            ResponseBean<Object> bean = response.body();
                            if (bean.isSuccess()) {
                                callback.onSuccess(bean.result);
                            } else {
                                callback.onFail(bean.getResultCode(), bean.message);
                            }
                        }
                    });
        }

        @Override
        public void onFail(int errorCode, String errorReason) {
            // Challenge failure is forwarded, and the reset request is not sent.
            callback.onFail(errorCode, errorReason);
        }
    }

    /**
     * 修改密码
     *
     * @param up
     * @param oldPassword
     * @param newPassword
     */
    public void changePassword(final String up, final String oldPassword, final String newPassword,  final ResultCallback<Object> callback) {
        //获取challange
        requestChallenge(up, "changepassword", new ChangePasswordChallengeCallback(oldPassword, newPassword, callback));
    }

    /**
     * Second step of changing the password. Both passwords are encrypted under one challenge and
     * posted to changePasswordUrl. The body carries no username; only the challenge's temporary
     * token and the agent fields go with the two ciphertexts.
     */
    private class ChangePasswordChallengeCallback implements ResultCallback<ChallengeBean> {
        String oldPassword, newPassword;
        ResultCallback<Object> callback;

        public ChangePasswordChallengeCallback(String oldPassword, String newPassword, ResultCallback<Object> callback) {
            this.oldPassword = oldPassword;
            this.newPassword = newPassword;
            this.callback = callback;
        }

        @Override
        public void onSuccess(ChallengeBean bean) {
            // One nonce serves both encryptions, and only that single value is sent as nonceSt.
            // Generating a second nonce for newPass would leave one of the two ciphertexts with no
            // matching nonce in the body.
            byte[] nonce = PasswordCipher.generateNonce();
            String oldPass = PasswordCipher.encryptPassword(oldPassword, bean.clientSecretKey, bean.serverPubKey, nonce);
            String newPass = PasswordCipher.encryptPassword(newPassword, bean.clientSecretKey, bean.serverPubKey, nonce);
            //修改密码
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("oldUserPass", oldPass);
                jsonObject.put("newUserPass", newPass);
                jsonObject.put("useTem", "NO");
                jsonObject.put("temToken", bean.temporaryToken);
                jsonObject.put("agentName", localInfo.deviceName);
                jsonObject.put("agentToken", localInfo.deviceId);
                jsonObject.put("nonceSt", new String(Base64.encode(nonce,Base64.NO_WRAP), "UTF-8"));
                jsonObject.put("origin", AppConfig.isTablet() ? 2 : 1);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // On success the caller receives bean.result. The saved tokens in AccountManager are
            // not changed by this method.
            OkGo.<ResponseBean<Object>>post(AppConfig.changePasswordUrl)
                    .tag(this)
                    .upJson(AppConfig.buildRequest(jsonObject, null))
                    .execute(new JsonCallback<ResponseBean<Object>>() {
                        @Override
                        public void onError(Response<ResponseBean<Object>> response) {
                            super.onError(response);
                            callback.onFail(-100, UserApiUnit.this.context.getString(R.string.http_server_error));
                        }

                        @Override
                        public void onSuccess(Response<ResponseBean<Object>> response) {
                            ResponseBean<Object> bean = response.body();
                            if (bean.isSuccess()) {
                                callback.onSuccess(bean.result);
                            } else {
                                callback.onFail(bean.getResultCode(), bean.message);
                            }
                        }
                    });

        }

        @Override
        public void onFail(int errorCode, String errorReason) {
            // If the "changepassword" challenge fails, neither password is sent.
            callback.onFail(errorCode, errorReason);
        }

    }

    /**
     * 重置密码
     *
     * @param up
     * @param password
     */
    private void resetPassword(String up, String password, ResultCallback<Object> callback) {
        //获取challange
        requestChallenge(up, "resetpassword", new LoginChallengeCallback(password, up, callback));
    }


    /**
     * 激活账号
     *
     * @param up
     * @param activeCode
     * @param callback
     */
    public void verifyAccountCode(String up, String activeCode, final ResultCallback<Object> callback) {
        //激活账号
        JSONObject jsonObject = new JSONObject();
        try {
            PasswordCipher.generateNonce();
            // Activation sends only the vendor literal, the username and the code, with no agent
            // fields and no encryption. The result of the generateNonce call above is not used in
            // the body.
            jsonObject.put("vendor", "HGD");
            jsonObject.put("username", up);
            jsonObject.put("verifyCode", activeCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
        OkGo.<ResponseBean<Object>>post(AppConfig.accountActiveUrl)
                .tag(this)
                .upJson(AppConfig.buildRequest(jsonObject, null))
                .execute(new JsonCallback<ResponseBean<Object>>() {
                    @Override
                    public void onError(Response<ResponseBean<Object>> response) {
                        super.onError(response);
                        callback.onFail(-100, UserApiUnit.this.context.getResources().getString(R.string.http_server_error));
                    }

                    @Override
                    public void onSuccess(Response<ResponseBean<Object>> response) {
                        ResponseBean<Object> bean = response.body();
                        if (bean.isSuccess()) {
                            // Success delivers the whole ResponseBean.
                            callback.onSuccess(bean);
                        } else {
                            callback.onFail(bean.getResultCode(), bean.message);
                        }
                    }
                });
    }

    /**
     * 邮箱登录
     *
     * @param username
     * @param password
     * @param callback
     */
    public void signInWithEmail(final String username, String password, final ResultCallback<SigninBean> callback) {
        // 获取区域
        resolveAccountNode("signin", username, "", "", "email", new net.jalvinex.wansviewplus.support.core.api.SigninNodeCallback(this, username, password, callback));
    }

    /**
     * Second step of a password-confirmed logout. It encrypts the password, sends both saved
     * tokens to signoutUrl, then clears the local session through MainApplication.logout(false,
     * null).
     */
    private class LogoutChallengeCallback implements ResultCallback<ChallengeBean> {
        String password, username;
        ResultCallback<Object> callback;

        public LogoutChallengeCallback(String password, String username, ResultCallback<Object> callback) {
            this.password = password;
            this.username = username;
            this.callback = callback;
        }

        @Override
        public void onSuccess(ChallengeBean bean) {
            //加密密码
            byte[] nonce = PasswordCipher.generateNonce();
            // The nonce here is both the encryption input and the nonceSt value, as in the sign-up
            // step.
            String cipherPwd = PasswordCipher.encryptPassword(password, bean.clientSecretKey, bean.serverPubKey, nonce);
            JSONObject jsonObject = new JSONObject();
            try {
                // The tokens come from AccountManager at send time, so they are the ones current
                // when the challenge returns, not when logout was first requested.
                jsonObject.put("accessToken", AccountManager.getInstance().getAccessToken());
                jsonObject.put("refreshToken", AccountManager.getInstance().getRefreshToken());
                jsonObject.put("userPass", cipherPwd);
                jsonObject.put("temToken", bean.temporaryToken);
                jsonObject.put("agentName", localInfo.deviceName);
                jsonObject.put("agentToken", localInfo.deviceId);
                jsonObject.put("osName", "android");
                jsonObject.put("nonceSt", new String(Base64.encode(nonce,Base64.NO_WRAP), "UTF-8"));
                jsonObject.put("origin", AppConfig.isTablet() ? 2 : 1);
            } catch (Exception e) {
                e.printStackTrace();
            }

            OkGo.<ResponseBean<Object>>post(AppConfig.signoutUrl)
                    .tag(this)
                    .upJson(AppConfig.buildRequest(jsonObject, null))
                    .execute(new JsonCallback<ResponseBean<Object>>() {
                        @Override
                        public void onError(Response<ResponseBean<Object>> response) {
                            super.onError(response);
                            callback.onFail(-100, UserApiUnit.this.context.getString(R.string.http_server_error));
                            // Local logout runs even when the network call fails, after the
                            // caller's onFail, so the user ends up signed out locally in either
                            // case.
                            MainApplication.getInstance().logout(false,null);
                        }

                        @Override
                        public void onSuccess(Response<ResponseBean<Object>> response) {
                            ResponseBean<Object> bean = response.body();
                            if (bean.isSuccess()) {
                                callback.onSuccess(bean);
                            } else {
                                callback.onFail(bean.getResultCode(), bean.message);
                            }
                            // Reached on both server success and server failure, so any reply from
                            // the server ends the local session after the caller is notified.
                            MainApplication.getInstance().logout(false,null);
                        }
                    });
        }

        @Override
        public void onFail(int errorCode, String errorReason) {
            // Only this path leaves the local session intact: a failed challenge is forwarded and
            // no local logout happens.
            callback.onFail(errorCode, errorReason);
        }
    }

    /**
     * 退出登陆
     *
     * @param callback
     */
    public void requestLogoutChallenge(String username, String password, final ResultCallback<Object> callback) {
        // The username decides the challenge request and the password is checked by the signout
        // endpoint; the username is not put into the signout body.
        requestChallenge(username, "logout", new LogoutChallengeCallback(password,username, callback));
    }

    /**
     * 退出登陆
     */
    public void logout(final ResultCallback<Object> callback) {
        // Logout without a password or challenge. It sends only the agent fields and the refresh
        // token, and it ends the local session in every response path, after the caller's
        // callback.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("agentName", localInfo.deviceName);
            jsonObject.put("agentToken", localInfo.deviceId);
            jsonObject.put("osName", "android");
            // Uses the string origin form, "pad" or "mobile phone", matching the token-refresh
            // bodies rather than the numeric form used in the challenge flows.
            jsonObject.put("origin", AppConfig.isTablet() ? "pad" : "mobile phone");
            jsonObject.put("refreshToken", AccountManager.getInstance().getRefreshToken());
        } catch (Exception e) {
            e.printStackTrace();
        }

        OkGo.<ResponseBean<Object>>post(AppConfig.signoutUrl)
                .tag(this)
                .upJson(AppConfig.buildRequest(jsonObject, null))
                .execute(new JsonCallback<ResponseBean<Object>>() {
                    @Override
                    public void onError(Response<ResponseBean<Object>> response) {
                        super.onError(response);
                        callback.onFail(-100, UserApiUnit.this.context.getString(R.string.http_server_error));
                        MainApplication.getInstance().logout(false,null);
                    }

                    @Override
                    public void onSuccess(Response<ResponseBean<Object>> response) {
                        ResponseBean<Object> bean = response.body();
                        if (bean.isSuccess()) {
                            callback.onSuccess(bean);
                        } else {
                            callback.onFail(bean.getResultCode(), bean.message);
                        }
                        MainApplication.getInstance().logout(false,null);
                    }
                });
    }

    /**
     * 绑定邮箱
     *
     * @param email
     * @param password
     * @param callback
     */
    public void bindEmail(final String email, final String password, final ResultCallback<Object> callback) {
        // The three derived values depend on the login type. A phone login gives identType
        // "phone", allyCode "" and needVerify "1". A third-party login gives "allies", the recent
        // account's user name as allyCode, and needVerify "0" when the email equals the recent
        // email, otherwise "1". An email login gives "email", "" and "0".
        String identType = AccountManager.getInstance().isPhoneLogin()?"phone":AccountManager.getInstance().isThirdLogin()?"allies":"email";
        final String allyCode = AccountManager.getInstance().isPhoneLogin()?"":
                AccountManager.getInstance().isThirdLogin()?AccountManager.getInstance().getRecentAccount().getUserName():"";
        // For third-party users, binding the same email they signed in with skips verification
        // ("0"), and a different email requires it ("1").
        String needVerify = AccountManager.getInstance().isPhoneLogin()?"1":
                AccountManager.getInstance().isThirdLogin()? AccountManager.getInstance().isRecentEmail(email)?"0":"1":"0";
        final String finalNeedVerify = needVerify;
        final String finalIdentType = identType;
        final String temAllyCode = allyCode;
        // An empty password means no password parameter is sent. needPwd is "0" and the challenge
        // is skipped, so submitEmailAccount receives a null challengeBean.
        String needPwd = TextUtils.isEmpty(password)?"0":"1";
        final String finalNeedPwd = needPwd;
        // Both branches end in submitEmailAccount; the only difference is whether a challenge is
        // fetched first to encrypt the password.
        if (TextUtils.isEmpty(password)) {
            submitEmailAccount(email, finalIdentType, allyCode, finalNeedVerify, finalNeedPwd, password, null, callback);
        } else {
            // The challenge is requested with the recent account's alias, not with the email being
            // bound, and the action "emailbind" goes through requestAccountChallenge, which always
            // uses innerChallengeUrl.
            requestAccountChallenge(AccountManager.getInstance().getRecentAccount().getAlias(), "emailbind", new ResultCallback<ChallengeBean>() {
                @Override
                public void onSuccess(ChallengeBean challengeBean) {
                    submitEmailAccount(email, finalIdentType, temAllyCode, finalNeedVerify, finalNeedPwd, password, challengeBean, callback);
                }

                @Override
                public void onFail(int errorCode, String errorReason) {
                    // A failed challenge stops the bind, and no bind request is posted.
                    callback.onFail(errorCode, errorReason);
                }
            });
        }
    }

    // submit email account
    private void submitEmailAccount(final String email, final String finalIdentType, final String allyCode, final String finalNeedVerify, final String finalNeedPwd, final String password, ChallengeBean challengeBean, final ResultCallback<Object> callback) {
        // Posts the bind request. pwdParam is added only when a challenge was obtained, and a
        // successful reply can switch the account node and save it under the email.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("email", email);
            jsonObject.put("identType", finalIdentType);
            jsonObject.put("allyCode", allyCode);
            jsonObject.put("needVerify", finalNeedVerify);
            jsonObject.put("needPwd", finalNeedPwd);
            jsonObject.put("agentName", localInfo.deviceName);
            jsonObject.put("agentToken", localInfo.deviceId);
            jsonObject.put("modelName", localInfo.deviceName);
            // With a null challengeBean the body has no pwdParam at all, which is how the
            // empty-password case is sent.
            if (challengeBean != null) {
                // cipher
                byte[] nonce = PasswordCipher.generateNonce();
                String cipherPwd = PasswordCipher.encryptPassword(password, challengeBean.clientSecretKey, challengeBean.serverPubKey, nonce);
                JSONObject userJsonObject = new JSONObject();
                userJsonObject.put("password", cipherPwd);
                // The nested object names the nonce "nonce", not "nonceSt" as the top-level
                // challenge bodies do.
                userJsonObject.put("nonce", new String(Base64.encode(nonce,Base64.NO_WRAP), "UTF-8"));

                jsonObject.put("pwdParam", userJsonObject);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        OkGo.<ResponseBean<SigninBean>>post(AppConfig.emailBindReqUrl)
                .tag(this)
                .upJson(AppConfig.buildRequest(jsonObject, null))
                .execute(new JsonCallback<ResponseBean<SigninBean>>() {
                    @Override
                    public void onError(Response<ResponseBean<SigninBean>> response) {
                        super.onError(response);
                        callback.onFail(-100, UserApiUnit.this.context.getResources().getString(R.string.http_server_error));
                    }

                    @Override
                    public void onSuccess(Response<ResponseBean<SigninBean>> response) {
                        ResponseBean<SigninBean> bean = response.body();
                        if (bean.isSuccess()) {
                            // The returned sign-in data is saved only for a third-party user
                            // binding the email they signed in with. Every other bind leaves the
                            // saved session unchanged.
                            if (AccountManager.getInstance().isThirdLogin() && AccountManager.getInstance().isRecentEmail(email)) {
                                AccountManager.getInstance().saveSignin(bean.result);
                            }
                            SigninBean signinBean = bean.result;
                            // When the reply carries an identity with a node URL, the app switches
                            // to that node immediately and stores it under the email. Third-party
                            // users also store it under their ally code, so later lookups by
                            // either name find the cached node.
                            if (signinBean != null && signinBean.ident != null) {
                                AccountNodeBean accountNodeBean = new AccountNodeBean();
                                accountNodeBean.uacNodeUrl = signinBean.ident.uacNodeUrl;
                                if (!TextUtils.isEmpty(accountNodeBean.uacNodeUrl)) {
                                    AppConfig.uacBaseUrl = accountNodeBean.uacNodeUrl;
                                    AppConfig.resetUrls();
                                    PreferenceStore.saveAccountNode(context, email, accountNodeBean);

                                    if (AccountManager.getInstance().isThirdLogin()) {
                                        PreferenceStore.saveAccountNode(context,AccountManager.getInstance().getAllyCode(),accountNodeBean);
                                    }
                                }
                            }
                            // The caller receives the whole ResponseBean, after any node switch
                            // above has been applied.
                            callback.onSuccess(bean);
                        } else {
                            callback.onFail(bean.getResultCode(), bean.message);
                        }
                    }
                });
    }

    /**
     * 邮箱绑定检查
     *
     * @param email
     * @param callback
     */
    public void checkEmail(String email, final ResultCallback<CheckEmailBean> callback) {
        // Asks whether an email can be bound. On success the caller gets the CheckEmailBean.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("email", email);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        OkGo.<ResponseBean<CheckEmailBean>>post(AppConfig.emailBindCheckUrl)
                .tag(this)
                .upJson(AppConfig.buildRequest(jsonObject, null))
                .execute(new JsonCallback<ResponseBean<CheckEmailBean>>() {
                    @Override
                    public void onError(Response<ResponseBean<CheckEmailBean>> response) {
                        super.onError(response);
                        callback.onFail(-100, UserApiUnit.this.context.getString(R.string.http_server_error));
                    }

                    @Override
                    public void onSuccess(Response<ResponseBean<CheckEmailBean>> response) {
                        if (response.body().isSuccess()) {
                            callback.onSuccess(response.body().result);
                        } else {
                            // On a body-level failure this passes the HTTP status code and
                            // message, not the body's result code and message as most methods here
                            // do.
                            callback.onFail(response.code(), response.message());
                        }
                    }
                });
    }

    /**
     * 邮箱绑定
     *
     * @param email
     * @param verifyCode
     */
    public void loginWithEmailCode(final String email, final String verifyCode, final ResultCallback<Object> callback) {
        // Completes an email sign-in with a verify code. On success it saves the session
        // unconditionally, then switches to and caches the node from the reply the same way
        // submitEmailAccount does.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("email", email);
            jsonObject.put("verifyCode", verifyCode);
            jsonObject.put("agentName", localInfo.deviceName);
            jsonObject.put("modelName", localInfo.deviceName);
            jsonObject.put("agentToken", localInfo.deviceId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        OkGo.<ResponseBean<SigninBean>>post(AppConfig.emailBindVerifyUrl)
                .tag(this)
                .upJson(AppConfig.buildRequest(jsonObject, null))
                .execute(new JsonCallback<ResponseBean<SigninBean>>() {
                    @Override
                    public void onSuccess(Response<ResponseBean<SigninBean>> response) {
                        ResponseBean<SigninBean> bean = response.body();
                        if (bean.isSuccess()) {
                            // The session is saved before the node check, so a reply without ident
                            // still counts as a sign-in and reaches onSuccess.
                            AccountManager.getInstance().saveSignin(bean.result);
                            SigninBean signinBean = bean.result;
                            if (signinBean != null && signinBean.ident != null) {
                                AccountNodeBean accountNodeBean = new AccountNodeBean();
                                accountNodeBean.uacNodeUrl = signinBean.ident.uacNodeUrl;
                                if (!TextUtils.isEmpty(accountNodeBean.uacNodeUrl)) {
                                    AppConfig.uacBaseUrl = accountNodeBean.uacNodeUrl;
                                    AppConfig.resetUrls();
                                    // Stored under the email so the next lookup for that name uses
                                    // the cached node instead of querying.
                                    PreferenceStore.saveAccountNode(context, email, accountNodeBean);

                                    if (AccountManager.getInstance().isThirdLogin()) {
                                        PreferenceStore.saveAccountNode(context,AccountManager.getInstance().getAllyCode(),accountNodeBean);
                                    }
                                }
                            }
                            callback.onSuccess(bean);
                        } else {
                            callback.onFail(bean.getResultCode(), bean.message);
                        }
                    }

                    @Override
                    public void onError(Response<ResponseBean<SigninBean>> response) {
                        super.onError(response);
                        callback.onFail(-100, UserApiUnit.this.context.getResources().getString(R.string.http_server_error));
                    }
                });
    }

    /**
     * 将google or wechat登录
     *
     * @param accountName
     * @param allyToken
     * @param callback
     */
    public void loginWithAlly(final String wechat, String googleToken, final String accountName, final String allyToken, final ResultCallback<Object> callback) {
        // Despite the method name, the request goes to fastLogoutUrl. An empty wechat argument
        // selects "google" and any other value selects "weixin"; googleToken travels as
        // refreshToken.
        JSONObject jsonObject = new JSONObject();
        try {
            // For example, loginWithGoogle passes "" and the body carries allyName "google";
            // passing any non-empty string such as "1" sends "weixin".
            jsonObject.put("allyName", TextUtils.isEmpty(wechat)?"google":"weixin");
            jsonObject.put("allyToken", allyToken);
            jsonObject.put("refreshToken", googleToken);
            jsonObject.put("agentName", localInfo.deviceName);
            jsonObject.put("agentToken", localInfo.deviceId);

        } catch (Exception e) {
            e.printStackTrace();
        }
        OkGo.<ResponseBean<Object>>post(AppConfig.fastLogoutUrl)
                .tag(this)
                .upJson(AppConfig.buildRequest(jsonObject, null))
                .execute(new JsonCallback<ResponseBean<Object>>() {
                    @Override
                    public void onSuccess(Response<ResponseBean<Object>> response) {
                        ResponseBean<Object> bean = response.body();
                        if (bean.isSuccess()) {
                            // Success clears the cached node for accountName, so the next lookup
                            // for that name goes to the server instead of using the stored URL.
                            PreferenceStore.clearAccountNode(context, accountName);
                            callback.onSuccess(bean);
                        } else {
                            callback.onFail(bean.getResultCode(), bean.message);
                        }
                    }

                    @Override
                    public void onError(Response<ResponseBean<Object>> response) {
                        super.onError(response);
                        callback.onFail(-100, UserApiUnit.this.context.getString(R.string.http_server_error));
                    }
                });
    }

    /**
     * 将google登录
     *
     * @param accountName
     * @param allyToken
     * @param callback
     */
    public void loginWithGoogle(String googleToken, final String accountName, final String allyToken, final ResultCallback<Object> callback) {
        // A thin wrapper that fixes the ally name to "google" by passing an empty wechat value.
        loginWithAlly("", googleToken, accountName, allyToken, callback);
    }

    /**
     * 根据国家代码跟地区代码以及第三方token登录
     *
     * @param crCode
     * @param ctCode
     * @param allyToken
     * @param callback
     */
    public void signInWithAllyRegion(String googleName, final String crCode, final String ctCode, final String accountName, final String allyToken, final ResultCallback<SigninBean> callback) {
        // Signs in with a third-party token and a region. A null or empty googleName becomes
        // "google"; otherwise the given name is sent as allyName.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("allyName",  TextUtils.isEmpty(googleName)?"google":googleName);
            jsonObject.put("allyToken", allyToken);
            jsonObject.put("crCode", crCode);
            jsonObject.put("ctCode", ctCode);
            jsonObject.put("agentName", localInfo.deviceName);
            jsonObject.put("agentToken", localInfo.deviceId);
            jsonObject.put("modelName", localInfo.deviceName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        OkGo.<ResponseBean<SigninBean>>post(AppConfig.fastSigninUrl)
                .tag(this)
                .upJson(AppConfig.buildRequest(jsonObject, null))
                .execute(new JsonCallback<ResponseBean<SigninBean>>() {
                    @Override
                    public void onSuccess(Response<ResponseBean<SigninBean>> response) {
                        ResponseBean<SigninBean> bean = response.body();
                        if (bean.isSuccess()) {
                            SigninBean signinBean = bean.result;
                            if (signinBean.ident != null) {
                                // Order on success: remember the identity status, save the
                                // third-party session, start push setup for the region, then
                                // notify the caller. The push setup therefore sees the newly saved
                                // account.
                                MainApplication.getInstance().setLastState(signinBean.ident.status);
                            }
                            AccountManager.getInstance().saveThirdLogin(accountName, allyToken, signinBean);

                            MainApplication.getInstance().initPushByRegion();
                            callback.onSuccess(signinBean);
                        } else {
                            callback.onFail(bean.getResultCode(), bean.message);
                        }
                    }

                    @Override
                    public void onError(Response<ResponseBean<SigninBean>> response) {
                        super.onError(response);
                        callback.onFail(-100, UserApiUnit.this.context.getString(R.string.http_server_error));
                    }
                });
    }

    public void signInWithRegion(String crCode, String ctCode, final String accountName, final String allyToken, final ResultCallback<SigninBean> callback) {
        // Passes null as the ally name, which the method above turns into "google".
        signInWithAllyRegion(null, crCode, ctCode, accountName, allyToken, callback);
    }

    /**
     * get device shared
     * @param callback
     */
    public void getSharedDevices(final ResultCallback<List<ShareDeviceBean>> callback) {
        // Lists devices shared with the current user. buildRequest gets no JSON body and an empty
        // string as its second argument.
        OkGo.<ResponseBean<List<ShareDeviceBean>>>post(AppConfig.shareReceivingInfoUrl)
                .tag(this)
                .upJson(AppConfig.buildRequest(null, ""))
                .execute(new JsonCallback<ResponseBean<List<ShareDeviceBean>>>() {
                    @Override
                    public void onError(Response<ResponseBean<List<ShareDeviceBean>>> response) {
                        super.onError(response);
                        // Transport failure passes the HTTP code and message and also shows a
                        // toast, unlike the -100 convention used by the account flows.
                        callback.onFail(response.code(),response.message());
                        ToastUtils.show(response.message());
                    }

                    @Override
                    public void onSuccess(Response<ResponseBean<List<ShareDeviceBean>>> response) {
                        ResponseBean<List<ShareDeviceBean>> bean = response.body();
                        if (bean.isSuccess()) {
                            callback.onSuccess(bean.result);
                        } else {
                            // Server-side failures are both reported to the caller and shown as a
                            // toast, so callers should not show their own toast as well.
                            callback.onFail(bean.getResultCode(), bean.message);
                            ToastUtils.show(bean.message);
                        }
                    }
                });
    }

    /**
     * get device shared
     * @param callback
     */
    public void getDeviceShares(String deviceId, final ResultCallback<List<ShareDeviceBean>> callback) {

        // Lists who a device is shared with. If building the body fails, the method returns
        // without posting and without calling either callback.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("deviceId", deviceId);
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        OkGo.<ResponseBean<List<ShareDeviceBean>>>post(AppConfig.shareSendingInfoUrl)
                .tag(this)
                .upJson(AppConfig.buildRequest(jsonObject, deviceId))
                .execute(new JsonCallback<ResponseBean<List<ShareDeviceBean>>>() {
                    @Override
                    public void onError(Response<ResponseBean<List<ShareDeviceBean>>> response) {
                        super.onError(response);
                        callback.onFail(-100, UserApiUnit.this.context.getString(R.string.http_server_error));
                    }

                    @Override
                    public void onSuccess(Response<ResponseBean<List<ShareDeviceBean>>> response) {
                        ResponseBean<List<ShareDeviceBean>> bean = response.body();
                        if (bean.isSuccess()) {
                            List<ShareDeviceBean> result = bean.result;
                            callback.onSuccess(result);
                        } else {
                            callback.onFail(bean.getResultCode(), bean.message);
                        }
                    }
                });
    }

    /**
     * 根据用户名和密码登陆
     *
     * @param username
     * @param password
     * @param callback
     */
    private class SigninNodeCallback implements ResultCallback<AccountNodeBean> {
        String username, password;
        ResultCallback<SigninBean> callback;

        /**
         * Chains sign-in after a node lookup: once the node is known, it requests a "signin"
         * challenge, encrypts the password and posts to signinUrl. A successful reply saves the
         * session before the caller is told.
         */
        public SigninNodeCallback(String username, String password, ResultCallback<SigninBean> callback) {
            this.username = username;
            this.password = password;
            this.callback = callback;
        }

        @Override
        public void onSuccess(AccountNodeBean bean) {
            // The AccountNodeBean is not read; by this point resolveAccountNode has already set
            // uacBaseUrl, and the bean itself may be null.
            requestChallenge(username, "signin", new ResultCallback<ChallengeBean>() {
                @Override
                public void onSuccess(ChallengeBean challenge) {
                    //加密密码
                    byte[] nonce = PasswordCipher.generateNonce();
                    // One nonce feeds encryptPassword and is sent Base64-encoded as nonceSt, as in
                    // every challenge flow here.
                    String cipherPwd = PasswordCipher.encryptPassword(password, challenge.clientSecretKey, challenge.serverPubKey, nonce);
                    //调用登录接口
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("username", username);
                        jsonObject.put("userPass", cipherPwd);
                        jsonObject.put("temToken", challenge.temporaryToken);
                        jsonObject.put("agentName", localInfo.deviceName);
                        jsonObject.put("agentToken", localInfo.deviceId);
                        jsonObject.put("osName", "android");
                        jsonObject.put("modelName", localInfo.deviceName);
                        jsonObject.put("nonceSt", new String(Base64.encode(nonce,Base64.NO_WRAP), "UTF-8"));
                        jsonObject.put("origin", AppConfig.isTablet() ? 2 : 1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    OkGo.<ResponseBean<SigninBean>>post(AppConfig.signinUrl)
                            .tag(this)
                            .upJson(AppConfig.buildRequest(jsonObject, null))
                            .execute(new JsonCallback<ResponseBean<SigninBean>>() {
                                @Override
                                public void onError(Response<ResponseBean<SigninBean>> response) {
                                    super.onError(response);
                                    callback.onFail(-100, UserApiUnit.this.context.getString(R.string.http_server_error));
                                }

                                @Override
                                public void onSuccess(Response<ResponseBean<SigninBean>> response) {
                                    ResponseBean<SigninBean> bean = response.body();
                                    if (bean.isSuccess()) {
                                        SigninBean signinBean = bean.result;
                                        // Saving comes before onSuccess, so the caller can read
                                        // the new tokens from AccountManager inside its callback.
                                        AccountManager.getInstance().saveSignin(signinBean);
                                        callback.onSuccess(signinBean);
                                    } else {
                                        callback.onFail(bean.getResultCode(), bean.message);
                                    }
                                }
                            });
                }

                @Override
                public void onFail(int errorCode, String errorReason) {
                    // A challenge failure reaches the caller unchanged, and no sign-in request is
                    // made.
                    callback.onFail(errorCode, errorReason);
                }
            });
        }

        @Override
        public void onFail(int errorCode, String errorReason) {
            // A node lookup failure reaches the caller unchanged, and no challenge is requested.
            callback.onFail(errorCode, errorReason);
        }
    }

    /**
     * 查找accountType对应的node
     *
     * @param crCode
     * @param ctCode
     * @param accountType
     * @param callback
     */
    public void lookupAccountNode(final String username, String crCode, String ctCode, String allyName, String allyToken, String accountType, final ResultCallback<AccountNodeBean> callback) {
        // There are three outcomes. With no portal URL, it succeeds with null and changes nothing.
        // With a node URL cached for the username, it switches uacBaseUrl to it and succeeds with
        // null. Otherwise it queries the portal with the ally name and token in ext. Callers must
        // therefore accept a null bean.
        if (TextUtils.isEmpty(AppConfig.uacPortalUrl)) {
            callback.onSuccess(null);
        } else if (!TextUtils.isEmpty(PreferenceStore.getAccountNodeUrl(context, username))) {
            AppConfig.uacBaseUrl = PreferenceStore.getAccountNodeUrl(context, username);
            AppConfig.resetUrls();
            callback.onSuccess(null);
        } else {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("accountType", accountType);
                jsonObject.put("crCode", crCode);
                jsonObject.put("ctCode", ctCode);
                JSONObject ext = new JSONObject();
                ext.put("allyName", allyName);
                ext.put("allyToken", allyToken);
                jsonObject.put("ext", ext);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            OkGo.<ResponseBean<AccountNodeBean>>post(AppConfig.accountNodeQueryUrl)
                    .tag(this)
                    .upJson(AppConfig.buildRequest(jsonObject, ""))
                    .execute(new JsonCallback<ResponseBean<AccountNodeBean>>() {
                        @Override
                        public void onSuccess(Response<ResponseBean<AccountNodeBean>> response) {
                            ResponseBean<AccountNodeBean> bean = response.body();
                            if (bean.isSuccess()) {
                                AccountNodeBean accountNodeBean = bean.result;
                                // The node is adopted and cached only when the server says the
                                // account exists ("1"). With "0" the caller still gets the bean,
                                // but the base URL stays as it was.
                                if (TextUtils.equals(accountNodeBean.accountExisted, "1")) {
                                    AppConfig.uacBaseUrl = accountNodeBean.uacNodeUrl;
                                    AppConfig.resetUrls();

                                    PreferenceStore.saveAccountNode(context, username, accountNodeBean);
                                }
                                callback.onSuccess(accountNodeBean);
                            } else {
                                // Body failure uses -1 with the HTTP message rather than the
                                // body's code.
                                callback.onFail(-1, response.message());
                            }
                        }

                        @Override
                        public void onError(Response<ResponseBean<AccountNodeBean>> response) {
                            super.onError(response);
                            // Transport errors are toasted here as well as reported, so callers
                            // get both.
                            ToastUtils.show(response.message());
                            callback.onFail(-1, response.message());
                        }
                    });
        }
    }

    /**
     * 根据account查找node信息
     *
     * @param action
     * @param username
     * @param crCode
     * @param ctCode
     * @param accountType
     * @param callback
     */
    public void resolveAccountNode(final String action, final String username, String crCode, String ctCode, String accountType, final ResultCallback<AccountNodeBean> callback) {
        // Used by the sign-up, sign-in and reset flows. With no portal URL it succeeds with null.
        // A cached node for the username is reused for every action except "resetpassword", which
        // always asks the server. Otherwise the portal is queried with the username, account type
        // and region codes.
        if (TextUtils.isEmpty(AppConfig.uacPortalUrl)) {
            callback.onSuccess(null);
        } else if (!TextUtils.equals(action, "resetpassword") && !TextUtils.isEmpty(PreferenceStore.getAccountNodeUrl(context, username))) {
            AppConfig.uacBaseUrl = PreferenceStore.getAccountNodeUrl(context, username);
            AppConfig.resetUrls();
            callback.onSuccess(null);
        } else {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("username", username);
                jsonObject.put("accountType", accountType);
                jsonObject.put("crCode", crCode);
                jsonObject.put("ctCode", ctCode);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            OkGo.<ResponseBean<AccountNodeBean>>post(AppConfig.accountNodeQueryUrl)
                    .tag(this)
                    .upJson(AppConfig.buildRequest(jsonObject, ""))
                    .execute(new JsonCallback<ResponseBean<AccountNodeBean>>() {
                        @Override
                        public void onSuccess(Response<ResponseBean<AccountNodeBean>> response) {
                            // When isSuccess is false, the failure callback is called with the
                            // body's result code.
                            ResponseBean<AccountNodeBean> bean = response.body();
                            if (bean.isSuccess()) {
                                AccountNodeBean accountNodeBean = bean.result;
                                // A reset for an account the server reports as missing ("0") fails
                                // with the generic common_error text, and the base URL is left
                                // unchanged. Other actions adopt the returned node even when
                                // accountExisted is "0".
                                if (TextUtils.equals(action, "resetpassword")
                                        && TextUtils.equals(accountNodeBean.accountExisted, "0")) {
                                    callback.onFail(-1, context.getString(R.string.common_error));
                                } else {
                                    //修改区域
                                    AppConfig.uacBaseUrl = accountNodeBean.uacNodeUrl;
                                    // The base URL changes before the callback runs, so the
                                    // challenge request started in the callback already goes to
                                    // the new node.
                                    AppConfig.resetUrls();

                                    if (action.equals("signin")) {//只保存登入账号区域
                                        PreferenceStore.saveAccountNode(context, username, accountNodeBean);
                                    }
                                    // Only "signin" persists the node; sign-up and reset switch to
                                    // it for this session without saving it.
                                    callback.onSuccess(accountNodeBean);
                                }
                            } else {
                                callback.onFail(bean.getResultCode(), bean.message);
                            }
                        }

                        @Override
                        public void onError(Response<ResponseBean<AccountNodeBean>> response) {
                            super.onError(response);
                            // An empty transport message falls back to -100 with the localized
                            // server-error text; otherwise -1 with the transport message.
                            if (TextUtils.isEmpty(response.message())) {
                                callback.onFail(-100, context.getString(R.string.http_server_error));
                            } else {
                                callback.onFail(-1, response.message());
                            }
                        }
                    });
        }
    }

    /**
     * 根据crCode和地区查找node
     *
     * @param crCode
     * @param ctCode
     * @param callback
     */
    public void fetchAccountNodeByRegion(final String username, String crCode, String ctCode, final ResultCallback<AccountNodeBean> callback) {
        // Resolves a node from region codes alone. Unlike the other lookups, it has no cache
        // shortcut and no accountExisted check: whenever a portal URL exists it queries, adopts
        // the returned node and saves it under the username.
        if (TextUtils.isEmpty(AppConfig.uacPortalUrl)) {
            callback.onSuccess(null);
        } else {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("crCode", crCode);
                jsonObject.put("ctCode", ctCode);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            OkGo.<ResponseBean<AccountNodeBean>>post(AppConfig.baseNodeQueryUrl)
                    .tag(this)
                    .upJson(AppConfig.buildRequest(jsonObject, ""))
                    .execute(new JsonCallback<ResponseBean<AccountNodeBean>>() {
                        @Override
                        public void onSuccess(Response<ResponseBean<AccountNodeBean>> response) {
                            ResponseBean<AccountNodeBean> bean = response.body();
                            if (bean.isSuccess()) {
                                AccountNodeBean accountNodeBean = bean.result;
                                //修改区域
                                AppConfig.uacBaseUrl = accountNodeBean.uacNodeUrl;
                                AppConfig.resetUrls();

                                // Saved without any existence check, so a later resolveAccountNode
                                // or lookupAccountNode for this username uses this node from the
                                // cache.
                                PreferenceStore.saveAccountNode(context, username, accountNodeBean);
                                callback.onSuccess(accountNodeBean);
                            } else {
                                callback.onFail(-1, response.message());
                            }
                        }

                        @Override
                        public void onError(Response<ResponseBean<AccountNodeBean>> response) {
                            super.onError(response);
                            // Transport errors are toasted and reported with -1 and the HTTP
                            // message.
                            ToastUtils.show(response.message());
                            callback.onFail(-1, response.message());
                        }
                    });
        }
    }

    /**
     * 查到node后按手机号继续注册
     *
     * @param phoneNum
     * @param callback
     */
    private class UsernameRequestCallback implements ResultCallback<AccountNodeBean> {
        String phoneNum;
        ResultCallback<Object> callback;

        public UsernameRequestCallback(String phoneNum, ResultCallback<Object> callback) {
            this.phoneNum = phoneNum;
            this.callback = callback;
        }

        /**
         * Runs after the phone sign-up node lookup and ignores the node bean. It posts the phone
         * number as accountName to signupCheckUrl and delivers bean.result on success.
         */
        @Override
        public void onSuccess(AccountNodeBean accountNodeBean) {
            //获取username
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("accountName", phoneNum);
                jsonObject.put("agentName", localInfo.deviceName);
                jsonObject.put("agentToken", localInfo.deviceId);
                jsonObject.put("osName", "android");
                jsonObject.put("modelName", localInfo.deviceName);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            OkGo.<ResponseBean<Object>>post(AppConfig.signupCheckUrl)
                    .tag(this)
                    .upJson(AppConfig.buildRequest(jsonObject, null))
                    .execute(new JsonCallback<ResponseBean<Object>>() {
                        @Override
                        public void onError(Response<ResponseBean<Object>> response) {
                            super.onError(response);
                            callback.onFail(-100, UserApiUnit.this.context.getString(R.string.http_server_error));
                        }

                        @Override
                        public void onSuccess(Response<ResponseBean<Object>> response) {
                            ResponseBean<Object> bean = response.body();
                            if (bean.isSuccess()) {
                                callback.onSuccess(bean.result);
                            } else {
                                callback.onFail(bean.getResultCode(), bean.message);
                            }
                        }
                    });
        }

        @Override
        public void onFail(int errorCode, String errorReason) {
            // A failed node lookup is forwarded without contacting signupCheckUrl.
            callback.onFail(errorCode, errorReason);
        }
    }


    /**
     * 获取verifyCode
     *
     * @param action
     * @param verifyAccount
     * @param callback
     */
    public void requestVerifyCode(String action, String verifyAccount, final ResultCallback<Object> callback) {
        // Requests a verification code for an account. verifyAccount is sent as "username", and
        // action tells the server which flow the code is for.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("username", verifyAccount);
            jsonObject.put("action", action);
        } catch (Exception e) {
            e.printStackTrace();
        }

        OkGo.<ResponseBean<Object>>post(AppConfig.verifyCodeUrl)
                .tag(this)
                .upJson(AppConfig.buildRequest(jsonObject, null))
                .execute(new JsonCallback<ResponseBean<Object>>() {
                    @Override
                    public void onError(Response<ResponseBean<Object>> response) {
                        super.onError(response);
                        callback.onFail(-100, UserApiUnit.this.context.getResources().getString(R.string.http_server_error));
                    }

                    @Override
                    public void onSuccess(Response<ResponseBean<Object>> response) {
                        ResponseBean<Object> bean = response.body();
                        if (bean.isSuccess()) {
                            // Success delivers the whole ResponseBean.
                            callback.onSuccess(bean);
                        } else {
                            callback.onFail(bean.getResultCode(), bean.message);
                        }
                    }
                });

    }

    /**
     * 获取时区
     */
    public void syncTimezones() {
        // Fetches time zones newer than the locally stored version. There is no callback: errors
        // are dropped and results are only stored.
        JSONObject jsonObject = new JSONObject();
        String version = TimeZoneUtil.INSTANCE.getVersion();
        try {
            jsonObject.put("version", version);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkGo.<ResponseBean<TimezoneInfo>>post(AppConfig.timezonesUrl)
                .tag(this)
                .upJson(AppConfig.buildRequest(jsonObject, null))
                .execute(new JsonCallback<ResponseBean<TimezoneInfo>>() {
                    @Override
                    public void onError(Response<ResponseBean<TimezoneInfo>> response) {
                    }

                    @Override
                    public void onSuccess(Response<ResponseBean<TimezoneInfo>> response) {
                        ResponseBean<TimezoneInfo> bean = response.body();
                        if (bean.isSuccess()) {
                            TimezoneInfo timezoneInfo = bean.result;
                            // Data is saved only when at least one of the two lists is non-empty.
                            // For example, a reply with zero time zones and zero districts leaves
                            // the stored version untouched.
                            if (timezoneInfo != null && ((timezoneInfo.getTimeZones() != null && timezoneInfo.getTimeZones().size() > 0)
                                    || (timezoneInfo.getTzDistricts() != null && timezoneInfo.getTzDistricts().size() > 0))) {
                                // Saving happens on a new plain thread, so this callback returns
                                // without waiting for the write to finish.
                                new Thread(() -> saveTimezones(timezoneInfo)).start();
                            }

                        }
                    }

                    /**
                     * 保存时区
                     * @param timezoneInfo
                     **/
                    private void saveTimezones(TimezoneInfo timezoneInfo) {
                        TimeZoneUtil.INSTANCE.saveTimezoneInfo(timezoneInfo);
                    }

                });

    }

    /**
     * 获取App启动配置，接口数据
     *
     * @param callback
     */
    public void fetchAppStartUp(final ResultCallback<AppStartUpBean> callback) {
        // Sends every supported device mode so the server can return capabilities for them, then
        // applies the returned configuration to AppConfig and MainApplication before notifying the
        // caller.
        JSONObject jsonObject = new JSONObject();
        JSONArray array = new JSONArray();
        // The array is built in the order getAllSupportDeviceMode returns, and an empty list still
        // sends an empty deviceModes array.
        for (String temp : DeviceInfoDictionary.getAllSupportDeviceMode()) {
            array.put(temp);
        }
        try {
            jsonObject.put("deviceModes", array);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        OkGo.<ResponseBean<AppStartUpBean>>post(AppConfig.appStartupUrl)
                .tag(this)
                .upJson(AppConfig.buildRequest(jsonObject, null))
                .execute(new JsonCallback<ResponseBean<AppStartUpBean>>() {
                    @Override
                    public void onError(Response<ResponseBean<AppStartUpBean>> response) {
                        super.onError(response);
                        callback.onFail(-1, context.getString(R.string.http_server_error));
                    }

                    @Override
                    public void onSuccess(Response<ResponseBean<AppStartUpBean>> response) {
                        ResponseBean<AppStartUpBean> bean = response.body();
                        if (bean.isSuccess()) {
                            AppStartUpBean result = bean.result;
                            //设置配置表信息
                            AppConfig.applyServerConfig(result.appConfig);
                            AppConfig.setWebBaseUrl(result.appConfig.storePortalWebUrl);
                            // Anything other than the exact string "0" turns the flag on. For
                            // example, "1" gives 1, "0" gives 0, and a missing value (null) also
                            // gives 1.
                            AppConfig.configVersion = !TextUtils.equals("0",result.appConfig.webrtcEnable)?1:0;
                            if (!TextUtils.isEmpty(result.appConfig.mktCountryCodes)) {
                                // Country codes are replaced only when the server sends a
                                // non-empty string; an empty value keeps the previous codes.
                                AppConfig.countryCodes = LanguageHelper.resolveRegionCode(result.appConfig.mktCountryCodes);
                            }
                            if (bean.result != null && bean.result.appVersion != null && !TextUtils.isEmpty(bean.result.appVersion.appVendorCode)) {
                                // A replaced vendor code is what requestAccountChallenge and the
                                // sign-up bodies send afterwards, so start-up should finish before
                                // those flows run.
                                AppConfig.vendorCode = bean.result.appVersion.appVendorCode;
                            }

                            //存储设备能力集
                            if (result.modeCapabilities != null && result.modeCapabilities.size() > 0) {
                                // An empty or missing capability list leaves the cache as it was
                                // rather than clearing it.
                                MainApplication.getInstance().getCapabilityCache().addCapabilities(result.modeCapabilities);
                            }
                            if (result.multiSdc != null) {
                                MainApplication.getInstance().setMultiSdcList(result.multiSdc);
                            }
                            callback.onSuccess(result);

                        } else {
                            callback.onFail(bean.getResultCode(), bean.message);
                        }
                    }
                });
    }

    /**
     * 分享设备
     *
     * @param deviceId
     * @param receiverName
     * @param receiverType
     * @param callback
     */
    public void shareDevice(String deviceId, String receiverName, String receiverType, String verifyType,final ResultCallback<ShareDeviceBean> callback) {
        // Shares a device with a receiver. verifyType is sent under ext.prodName, and deviceId
        // also goes to buildRequest as its second argument.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("deviceId", deviceId);
            jsonObject.put("receiverName", receiverName);
            jsonObject.put("receiverType", receiverType);
            JSONObject ext = new JSONObject();
            ext.put("prodName", verifyType);
            jsonObject.put("ext", ext);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkGo.<ResponseBean<ShareDeviceBean>>post(AppConfig.addShareEntryUrl)
                .tag(this)
                .upJson(AppConfig.buildRequest(jsonObject, deviceId))
                .execute(new JsonCallback<ResponseBean<ShareDeviceBean>>() {
                    @Override
                    public void onError(Response<ResponseBean<ShareDeviceBean>> response) {
                        super.onError(response);
                        // Like the other share requests, failures are toasted here as well as
                        // reported, with the HTTP code on transport errors.
                        callback.onFail(response.code(),response.message());
                        ToastUtils.show(response.message());
                    }

                    @Override
                    public void onSuccess(Response<ResponseBean<ShareDeviceBean>> response) {
                        ResponseBean<ShareDeviceBean> bean = response.body();
                        if (bean.isSuccess()) {
                            callback.onSuccess(bean.result);
                        } else {
                            callback.onFail(bean.getResultCode(), bean.message);
                            ToastUtils.show(bean.message);
                        }
                    }
                });
    }

    /**
     * 接受分享设备
     *
     * @param uid
     * @param deviceId
     * @param callback
     */
    public void acceptDeviceShare(String uid, String deviceId, final ResultCallback<Object> callback) {
        // Posts senderUid and deviceId to deleteSharingUrl. Every failure uses code 1: a transport
        // error passes an empty message and toasts the HTTP text, and a server failure passes and
        // toasts the body's message.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("senderUid", uid);
            jsonObject.put("deviceId", deviceId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        OkGo.<ResponseBean<Object>>post(AppConfig.deleteSharingUrl)
                .tag(this)
                .upJson(AppConfig.buildRequest(jsonObject, deviceId))
                .execute(new JsonCallback<ResponseBean<Object>>() {
                    @Override
                    public void onError(Response<ResponseBean<Object>> response) {
                        super.onError(response);
                        callback.onFail(1,"");
                        ToastUtils.show(response.message());
                    }

                    @Override
                    public void onSuccess(Response<ResponseBean<Object>> response) {
                        ResponseBean<Object> bean = response.body();
                        if (bean.isSuccess()) {
                            callback.onSuccess(bean);
                        } else {
                            callback.onFail(1, bean.message);
                            ToastUtils.show(bean.message);
                        }
                    }
                });
    }

    /**
     * 拒绝分享设备
     *
     * @param uid
     * @param deviceId
     * @param callback
     */
    public void rejectDeviceShare(String uid, String deviceId, final ResultCallback<Object> callback) {
        // Same shape as acceptDeviceShare but posts to receiveSharingUrl, with the same code-1
        // failure reporting and toasts.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("senderUid", uid);
            jsonObject.put("deviceId", deviceId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        OkGo.<ResponseBean<Object>>post(AppConfig.receiveSharingUrl)
                .tag(this)
                .upJson(AppConfig.buildRequest(jsonObject, deviceId))
                .execute(new JsonCallback<ResponseBean<Object>>() {
                    @Override
                    public void onError(Response<ResponseBean<Object>> response) {
                        super.onError(response);
                        callback.onFail(1,"");
                        ToastUtils.show(response.message());
                    }

                    @Override
                    public void onSuccess(Response<ResponseBean<Object>> response) {
                        ResponseBean<Object> bean = response.body();
                        if (bean.isSuccess()) {
                            callback.onSuccess(bean);
                        } else {
                            callback.onFail(1, bean.message);
                            ToastUtils.show(bean.message);
                        }
                    }
                });
    }

    /**
     * 提交接收者的设备分享状态，由enabled选择接口
     *
     * @param receiverUid
     * @param deviceId
     * @param enabled
     * @param callback
     */
    public void setDeviceShareState(String receiverUid, String deviceId, boolean enabled, final ResultCallback<Object> callback) {
        // One method serves both directions: enabled true posts to enableShareEntryUrl and false
        // to disableShareEntryUrl, with the same body. Failures use code 1 and show a toast.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("receiverUid", receiverUid);
            jsonObject.put("deviceId", deviceId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        OkGo.<ResponseBean<Object>>post(enabled ? AppConfig.enableShareEntryUrl : AppConfig.disableShareEntryUrl)
                .tag(this)
                .upJson(AppConfig.buildRequest(jsonObject, deviceId))
                .execute(new JsonCallback<ResponseBean<Object>>() {
                    @Override
                    public void onError(Response<ResponseBean<Object>> response) {
                        super.onError(response);
                        callback.onFail(1,"");
                        ToastUtils.show(response.message());
                    }

                    @Override
                    public void onSuccess(Response<ResponseBean<Object>> response) {
                        ResponseBean<Object> bean = response.body();
                        if (bean.isSuccess()) {
                            callback.onSuccess(bean);
                        } else {
                            callback.onFail(1, bean.message);
                            ToastUtils.show(bean.message);
                        }
                    }
                });
    }

    /**
     * 取消分享
     *
     * @param deviceId
     * @param receiverUid
     * @param callback
     */
    public void cancelDeviceShare(String deviceId, String receiverUid, final ResultCallback<ResponseBean> callback) {
        // Removes a receiver from a device's share list. The whole request sits inside the try, so
        // a JSON failure means nothing is posted and no callback runs. Transport errors report
        // -100 with the HTTP message, and body failures report -1.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("deviceId", deviceId);
            jsonObject.put("receiverUid", receiverUid);
            OkGo.<ResponseBean<Object>>post(AppConfig.delShareEntryUrl)
                    .tag(this)
                    .upJson(AppConfig.buildRequest(jsonObject, null))
                    .execute(new JsonCallback<ResponseBean<Object>>() {
                        @Override
                        public void onError(Response<ResponseBean<Object>> response) {
                            super.onError(response);
                            callback.onFail(-100, response.message());
                        }

                        @Override
                        public void onSuccess(Response<ResponseBean<Object>> response) {
                            ResponseBean bean = response.body();
                            if (bean.isSuccess()) {
                                callback.onSuccess(bean);
                            } else {
                                callback.onFail(-1, bean.message);
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 接受分享
     *
     * @param inviteCode
     * @param callback
     */
    public void acceptShareInvite(String inviteCode, final ResultCallback<ShareResultBean> callback) {
        // Redeems an invite code. Success delivers the ShareResultBean, a server failure gives -1
        // with the body message, and a JSON failure posts nothing and calls no callback.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("inviteCode", inviteCode);

            OkGo.<ResponseBean<ShareResultBean>>post(AppConfig.bindInviteCameraUrl)
                    .tag(this)
                    .upJson(AppConfig.buildRequest(jsonObject, null))
                    .execute(new JsonCallback<ResponseBean<ShareResultBean>>() {
                        @Override
                        public void onError(Response<ResponseBean<ShareResultBean>> response) {
                            super.onError(response);
                            callback.onFail(-100, UserApiUnit.this.context.getString(R.string.http_server_error));
                        }

                        @Override
                        public void onSuccess(Response<ResponseBean<ShareResultBean>> response) {
                            ResponseBean<ShareResultBean> bean = response.body();
                            if (bean.isSuccess()) {
                                callback.onSuccess(bean.result);
                            } else {
                                callback.onFail(-1, bean.message);
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 删除设备
     *
     * @param deviceId
     * @param callback
     */
    public void deleteDevice(final String deviceId, final ResultCallback<ResponseBean> callback) {
        // Deletes a device from the account. On success it also unregisters this handset's push
        // entry for the device, drops the device from the local cache and then notifies the
        // caller.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("deviceId", deviceId);
            OkGo.<ResponseBean<Object>>post(AppConfig.deleteSharingUrl)
                    .tag(this)
                    .upJson(AppConfig.buildRequest(jsonObject, null))
                    .execute(new JsonCallback<ResponseBean<Object>>() {
                        @Override
                        public void onError(Response<ResponseBean<Object>> response) {
                            super.onError(response);
                            callback.onFail(-100, UserApiUnit.this.context.getString(R.string.http_server_error));
                        }

                        @Override
                        public void onSuccess(Response<ResponseBean<Object>> response) {
                            ResponseBean bean = response.body();
                            if (bean.isSuccess()) {
                                // The registration call must come before the cache removal below,
                                // because updateDeviceRegistration looks the device up in the
                                // cache first and returns without posting when it is gone. Its
                                // result is ignored.
                                new UserApiUnit(context).updateDeviceRegistration("remove", deviceId, new ResultCallback<Object>() {
                                    @Override
                                    public void onSuccess(Object object) {
                                    }

                                    @Override
                                    public void onFail(int errorCode, String errorReason) {
                                    }
                                });
                                // The cache entry goes only after a successful server delete, so a
                                // failed delete leaves the device visible locally.
                                MainApplication.getInstance().getDeviceCache().remove(deviceId);
                                callback.onSuccess(bean);
                            } else {
                                callback.onFail(-1, bean.message);
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 创建用户分组
     *
     * @param groupName
     * @param callback
     */
    public void createGroup(String groupName, final ResultCallback<String> callback) {
        // Creates a group and returns its id. The reply is parsed by hand rather than through
        // ResponseBean, so the body's success flag is not checked; the presence of result.groupid
        // decides the outcome.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("name", groupName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        OkGo.<String>post(AppConfig.groupAddUrl)
                .tag(this)
                .upJson(AppConfig.buildRequest(jsonObject, null))
                .execute(new StringCallback() {
                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        callback.onFail(-1, response.message());
                        ToastUtils.show(response.message());
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        String result = response.body();
                        try {
                            JSONObject jsonObject1 = new JSONObject(result);
                            jsonObject1 = jsonObject1.getJSONObject("result");
                            // A missing result object or groupid throws JSONException and ends in
                            // onFail(-1, ""), as does an empty id. For example,
                            // {"result":{"groupid":"g1"}} yields "g1".
                            String string = (String) jsonObject1.get("groupid");
                            if (TextUtils.isEmpty(string)) {
                                callback.onFail(-1, "");
                            } else {
                                callback.onSuccess(string);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            callback.onFail(-1, "");
                        }

                    }
                });
    }


    /**
     * add device to group
     *
     * @param groupId
     * @param slot
     * @param did
     * @param callback
     */
    public void addDeviceToGroup(String groupId, int slot, String did, final ResultCallback<Object> callback) {
        // Places a device in a group at the given slot. Both transport and server failures use -1
        // and show a toast.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("groupid", groupId);
            jsonObject.put("slot", slot);
            jsonObject.put("did", did);
        } catch (Exception e) {
            e.printStackTrace();
        }
        OkGo.<ResponseBean<Object>>post(AppConfig.groupAddEntryUrl)
                .tag(this)
                .upJson(AppConfig.buildRequest(jsonObject, null))
                .execute(new JsonCallback<ResponseBean<Object>>() {
                    @Override
                    public void onError(Response<ResponseBean<Object>> response) {
                        super.onError(response);
                        callback.onFail(-1, response.message());
                        ToastUtils.show(response.message());
                    }

                    @Override
                    public void onSuccess(Response<ResponseBean<Object>> response) {
                        ResponseBean<Object> bean = response.body();
                        if (bean.isSuccess()) {
                            callback.onSuccess(bean);
                        } else {
                            callback.onFail(-1, bean.message);
                            ToastUtils.show(bean.message);
                        }
                    }
                });
    }

    /**
     * delete group
     *
     * @param groupId
     * @param callback
     */
    public void deleteGroup(String groupId, final ResultCallback<Object> callback) {
        // Deletes a group by id, with the same -1 and toast failure handling as the other group
        // requests.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("groupid", groupId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        OkGo.<ResponseBean<Object>>post(AppConfig.groupDelUrl)
                .tag(this)
                .upJson(AppConfig.buildRequest(jsonObject, null))
                .execute(new JsonCallback<ResponseBean<Object>>() {
                    @Override
                    public void onError(Response<ResponseBean<Object>> response) {
                        super.onError(response);
                        callback.onFail(-1, response.message());
                        ToastUtils.show(response.message());
                    }

                    @Override
                    public void onSuccess(Response<ResponseBean<Object>> response) {
                        ResponseBean<Object> bean = response.body();
                        if (bean.isSuccess()) {
                            callback.onSuccess(bean);
                        } else {
                            callback.onFail(-1, bean.message);
                            ToastUtils.show(bean.message);
                        }
                    }
                });
    }

    /**
     * remove device from group
     *
     * @param groupId
     * @param slot
     * @param callback
     */
    public void removeDeviceFromGroup(String groupId, int slot, final ResultCallback<Object> callback) {
        // Removes whatever sits at a slot; no device id is sent, so the slot alone identifies the
        // entry.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("groupid", groupId);
            jsonObject.put("slot", slot);
        } catch (Exception e) {
            e.printStackTrace();
        }
        OkGo.<ResponseBean<Object>>post(AppConfig.groupDelEntryUrl)
                .tag(this)
                .upJson(AppConfig.buildRequest(jsonObject, null))
                .execute(new JsonCallback<ResponseBean<Object>>() {
                    @Override
                    public void onError(Response<ResponseBean<Object>> response) {
                        super.onError(response);
                        callback.onFail(-1, response.message());
                        ToastUtils.show(response.message());
                    }

                    @Override
                    public void onSuccess(Response<ResponseBean<Object>> response) {
                        ResponseBean<Object> bean = response.body();
                        if (bean.isSuccess()) {
                            callback.onSuccess(bean);
                        } else {
                            callback.onFail(-1, bean.message);
                            ToastUtils.show(bean.message);
                        }
                    }
                });
    }

    /**
     * rename group name
     *
     * @param name
     * @param groupId
     * @param callback
     */
    public void renameGroup(String name, String groupId, final ResultCallback<Object> callback) {
        // Renames a group. The body uses the same "groupid" key as the other group requests, plus
        // the new name.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("groupid", groupId);
            jsonObject.put("name", name);
        } catch (Exception e) {
            e.printStackTrace();
        }
        OkGo.<ResponseBean<Object>>post(AppConfig.groupRenameUrl)
                .tag(this)
                .upJson(AppConfig.buildRequest(jsonObject, null))
                .execute(new JsonCallback<ResponseBean<Object>>() {
                    @Override
                    public void onError(Response<ResponseBean<Object>> response) {
                        super.onError(response);
                        callback.onFail(-1, response.message());
                        ToastUtils.show(response.message());
                    }

                    @Override
                    public void onSuccess(Response<ResponseBean<Object>> response) {
                        ResponseBean<Object> bean = response.body();
                        if (bean.isSuccess()) {
                            callback.onSuccess(bean);
                        } else {
                            callback.onFail(-1, bean.message);
                            ToastUtils.show(bean.message);
                        }
                    }
                });

    }


    /**
     * 同步分组及其设备
     *
     * @param groupInfoData
     * @param callback
     */
    public void createGroupWithDevices(GroupInfoData groupInfoData, final ResultCallback<String> callback) {
        // Creates a group together with its device placements in one request and returns the new
        // group id, parsed as createGroup does.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("group", groupInfoData.name);
            JSONArray array = new JSONArray();
            // A null or empty device list still sends "dids" as an empty array, so the server
            // always receives the key.
            if (groupInfoData.dids != null && groupInfoData.dids.size() > 0) {
                for (GroupInfoData.ItemInfo item : groupInfoData.dids) {
                    JSONObject jb1 = new JSONObject();
                    jb1.put("slot", item.slot);
                    jb1.put("did", item.did);
                    array.put(jb1);
                }
            }
            jsonObject.put("dids", array);
        } catch (Exception e) {
            e.printStackTrace();
        }
        OkGo.<String>post(AppConfig.groupSyncUrl)
                .tag(this)
                .upJson(AppConfig.buildRequest(jsonObject, null))
                .execute(new StringCallback() {
                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        callback.onFail(-1, response.message());
                        ToastUtils.show(response.message());
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        String result = response.body();
                        try {
                            JSONObject jsonObject1 = new JSONObject(result);
                            jsonObject1 = jsonObject1.getJSONObject("result");
                            // The same manual parse as createGroup: a missing result or groupid,
                            // or an empty id, ends in onFail(-1, "").
                            String string = (String) jsonObject1.get("groupid");
                            if (TextUtils.isEmpty(string)) {
                                callback.onFail(-1, "");
                            } else {
                                callback.onSuccess(string);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            callback.onFail(-1, "");
                        }
                    }
                });
    }


    /**
     * 刷新token
     *
     * @param callback
     */
    public void refreshSession(final ResultCallback callback) {
        // Asynchronous token refresh. The reply is applied only while the ACCOUNT preferences
        // still mark the user as logged in, so a logout that happens during the request is not
        // undone by saving fresh tokens.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("agentName", localInfo.deviceName);
            jsonObject.put("agentToken", localInfo.deviceId);
            jsonObject.put("osName", "android");
            jsonObject.put("origin", AppConfig.isTablet()?"pad":"mobile phone");
            jsonObject.put("accessToken", AccountManager.getInstance().getAccessToken());
            jsonObject.put("refreshToken", AccountManager.getInstance().getRefreshToken());

            OkGo.<ResponseBean<SigninBean>>post(AppConfig.refreshTokenUrl)
                    .tag(this)
                    .upJson(AppConfig.buildRequest(jsonObject, null))
                    .execute(new JsonCallback<ResponseBean<SigninBean>>() {
                        @Override
                        public void onError(Response<ResponseBean<SigninBean>> response) {
                            super.onError(response);
                            callback.onFail(-100, UserApiUnit.this.context.getString(R.string.http_server_error));
                        }

                        @Override
                        public void onSuccess(Response<ResponseBean<SigninBean>> response) {
                            // When the user has logged out during the request, the result is not
                            // saved and the failure callback is called.
                            if (PreferenceStore.getInstance(MainApplication.getInstance(), "ACCOUNT").get("ISLOGIN", false)) {
                                ResponseBean<SigninBean> bean = response.body();
                                if (bean.isSuccess()) {
                                    SigninBean signinBean = bean.result;
                                    AccountManager.getInstance().saveSignin(signinBean);
                                    callback.onSuccess(signinBean);
                                } else {
                                    // Two body codes end the session. "1008" logs out silently,
                                    // and "1011" logs out with the login_on_new_device message.
                                    // Any other failure only reports to the caller.
                                    if (TextUtils.equals(bean.code, "1008")) {
                                        Logger.debug("UserApiUnit", "token error,please relogin");
                                        MainApplication.getInstance().logout(false,null);
                                    } else if (TextUtils.equals(bean.code, "1011")) {
                                        Logger.debug("UserApiUnit", "ccount has been login by another device");
                                        MainApplication.getInstance().logout(true, MainApplication.getInstance().getResources().getString(R.string.login_on_new_device));
                                    }
                                    // The body code is turned into an int when present. For
                                    // example, code "1011" triggers the logout above and then
                                    // onFail(1011, "login out"); an empty code gives -1.
                                    callback.onFail(TextUtils.isEmpty(bean.code) ? -1 : Integer.valueOf(bean.code), "login out");
                                }
                            } else {
                                callback.onFail(-1, "login out");
                            }
                        }
                    });
        } catch (Exception e) {
            // A failure while building the body means no request is sent and no callback runs.
            e.printStackTrace();
        }
    }

    /**
     * tokenLock锁可以保证，同一时刻，只有一个线程可以更新token。
     */
    public final static Object tokenLock = new Object();

    //刷新返回结果
    /**
     * 0:token 有效
     * 1:token 失效，但刷新成功
     * 2:token 无效，刷新失败。此时退回登录手动登录
     */
    public int ensureValidToken() {
        // Blocking token check returning 0, 1 or 2 as documented above. The request uses execute()
        // synchronously on the caller's thread, and Android rejects network I/O on the main
        // thread. Holding tokenLock means a second caller waits, then re-reads the expiry and gets
        // 0 if the first caller's refresh already saved a later one.
        synchronized (tokenLock) {
            try {
                // The expiry is in epoch seconds, so it is multiplied by 1000 for display and
                // compared with the current time divided by 1000.
                long expireTime = AccountManager.getInstance().getAccessExpiresIn();
                Logger.debug("UserApiUnit", "当前的token\t有效期：" + dateFormat.format(expireTime * 1000L));
                //1800s 30min
                if (expireTime - System.currentTimeMillis() / 1000 > 1800) {
                    return 0;
                } else {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("agentName", localInfo.deviceName);
                    jsonObject.put("agentToken", localInfo.deviceId);
                    jsonObject.put("osName", "android");
                    jsonObject.put("origin", AppConfig.isTablet()?"pad":"mobile phone");
                    jsonObject.put("accessToken", AccountManager.getInstance().getAccessToken());
                    jsonObject.put("refreshToken", AccountManager.getInstance().getRefreshToken());
                    //获取
                    okhttp3.Response response = OkGo.<ResponseBean<SigninBean>>post(AppConfig.refreshTokenUrl)
                            .tag(this)
                            .upJson(AppConfig.buildRequest(jsonObject, null))
                            .execute();
                    //仍处于登录状态时才处理刷新结果
                    if (!PreferenceStore.getInstance(MainApplication.getInstance(), "ACCOUNT").get("ISLOGIN", false)) {
                        return 2;
                    } else {
                        //获取结果
                        String result = response.body().string();
                        Gson gson = new Gson();
                        // The raw body is parsed with Gson into RefreshTokenBean, because this
                        // synchronous path bypasses the JsonCallback conversion the other methods
                        // use.
                        RefreshTokenBean bean = gson.fromJson(result, RefreshTokenBean.class);
                        if (!bean.isSuccess()) {
                            // All requests on the app's HTTP client are cancelled before any
                            // logout, so queued calls do not go out with the rejected token.
                            OkGo.cancelAll(MainApplication.getInstance().httpClient);
                            if (TextUtils.equals(bean.code, "1008")) {
                                Logger.debug("UserApiUnit", "token error,please relogin");
                                MainApplication.getInstance().logout(false,null);
                            } else if (TextUtils.equals(bean.code, "1011")){
                                Logger.debug("UserApiUnit", "ccount has been login by another device");
                                // Unlike refreshSession, which shows a fixed local string, the
                                // "1011" logout here shows the server's message.
                                MainApplication.getInstance().logout(true, bean.message);
                            }
                            return 2;
                        }
                        SigninBean signinBean = bean.result;
                        AccountManager.getInstance().saveSignin(signinBean);
                        // Returning 1 means new tokens are now saved and the caller can read them
                        // from AccountManager.
                        return 1;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any exception, including network failure or an unparsable body, is treated as a
                // failed refresh and returns 2, without logging out.
                return 2;
            }
        }
    }

    /**
     * 更新云端对应的信息
     *
     * @param op       upsert or remove
     * @param deviceId
     */
    public void updateDeviceRegistration(String op, String deviceId, ResultCallback<Object> callback) {
        // Tells the device's push service to add or update ("upsert") or delete ("remove") this
        // handset for one device. If the device is not in the cache, it returns at once and the
        // callback is never called.
        Camera module = MainApplication.getInstance().getDeviceCache().get(deviceId);
        if (module == null) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        // The alert switch is stored per login name with a default of on. For example, a user
        // named "user1" reads key "ALERT_MOTION_user1".
        boolean isMessageOpen = PreferenceStore.getInstance(context, "ACCOUNT").get(String.format("ALERT_MOTION_%1$s", AccountManager.getInstance().getLoginUserName()), true);
        try {
            if (TextUtils.equals(op, "upsert")) {
                // An upsert for a device whose isVaild() is false returns here without posting and
                // without calling the callback.
                if (!module.isVaild()) {
                    return;
                }
                JSONObject deviceJson = new JSONObject();
                deviceJson.put("did", deviceId);
                deviceJson.put("alias", DeviceInfoDictionary.getNameByDevice(module));
                deviceJson.put("devEmcUrl", module.getDevEmcUrl());
                deviceJson.put("relType", module.isShare() ? 2 : 1);

                JSONObject agentJson = new JSONObject();
                agentJson.put("name", localInfo.deviceName);
                agentJson.put("token", localInfo.deviceId);
                agentJson.put("accept", 1);
                // The AMS type is chosen when either vendor flag is set and Firebase push is off;
                // every other build sends "FCM".
                agentJson.put("pushType", ((AppConfig.isJalvinex() || AppConfig.isJalvinexCn()) && !AppConfig.isFirebasePush()) ? "AMS" : "FCM");

                // The Ali key is used only for Jalvinex without Firebase, while pushType also
                // treats JalvinexCn as AMS.
                String pushKey = (AppConfig.isJalvinex() && !AppConfig.isFirebasePush()) ? "PUSH_TOKEN_ALI" : "PUSH_TOKEN";
                String pushToken = (String) PreferenceStore.getInstance(context, "ACCOUNT").get(pushKey, null);

                // The push token is sent only when one is stored and motion alerts are on.
                // Otherwise an empty string is sent, so the entry stays registered but no alerts
                // are delivered to this handset.
                if (!TextUtils.isEmpty(pushToken) && isMessageOpen) {
                    agentJson.put("pushToken", pushToken);
                } else {
                    agentJson.put("pushToken", "");
                }
                boolean isSysOpen = PreferenceStore.getInstance(context, "ACCOUNT").get(String.format("SYSTEM_MESSAGE_%1$s", AccountManager.getInstance().getLoginUserName()), true);
                boolean isNews = PreferenceStore.getInstance(context, "ACCOUNT").get(String.format("MARKETING_MESSAGE_%1$s", AccountManager.getInstance().getLoginUserName()), true);
                // Topics form a comma-separated list. Both switches on gives the notices topic
                // then the marketing topic with one comma; only marketing gives that topic alone
                // with no comma; both off gives "".
                StringBuilder sb = new StringBuilder();
                if (isSysOpen) {
                    sb.append(AppConfig.noticesTopic);
                }
                if (isNews) {
                    if (isSysOpen) {
                        sb.append(",");
                    }
                    sb.append(AppConfig.marketingTopic);
                }

                agentJson.put("pushTopics", sb.toString());
                jsonObject.put("op", "upsert");
                jsonObject.put("device", deviceJson);
                jsonObject.put("agent", agentJson);
            } else if (TextUtils.equals(op, "remove")) {
                JSONObject deviceJson = new JSONObject();
                deviceJson.put("did", deviceId);
                deviceJson.put("deviceType", module.deviceType);
                deviceJson.put("relType", module.isShare() ? 2 : 1);

                JSONObject agentJson = new JSONObject();
                agentJson.put("name", localInfo.deviceName);
                agentJson.put("token", localInfo.deviceId);
                jsonObject.put("op", "remove");
                jsonObject.put("device", deviceJson);
                jsonObject.put("agent", agentJson);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The target is the device's own EMC URL plus a fixed path, not a node URL from AppConfig.
        // If op is neither "upsert" nor "remove", the body stays empty and is still posted.
        OkGo.<ResponseBean<Object>>post(module.getEmcUrl() + AppConfig.pushSettingPath)
                .tag(this)
                .upJson(AppConfig.buildRequest(jsonObject, null))
                .execute(new JsonCallback<ResponseBean<Object>>() {
                    @Override
                    public void onError(Response<ResponseBean<Object>> response) {
                        super.onError(response);
                        callback.onFail(-100, UserApiUnit.this.context.getResources().getString(R.string.http_server_error));
                    }

                    @Override
                    public void onSuccess(Response<ResponseBean<Object>> response) {
                        ResponseBean<Object> bean = response.body();
                        if (bean.isSuccess()) {
                            callback.onSuccess(bean.result);
                        } else {
                            callback.onFail(bean.getResultCode(), bean.message);
                        }
                    }
                });
    }

    /**
     * 向云端登记设备，推送token为空
     *
     * @param deviceId
     */
    public void registerDevice(String deviceId) {
        // Registers this handset for a device like an upsert in updateDeviceRegistration, but with
        // an empty push token, no topics and no callback. Both the reply and any error are
        // ignored.
        Camera module = MainApplication.getInstance().getDeviceCache().get(deviceId);
        if (module == null) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {

            // An invalid device returns before any request is made, exactly as the upsert branch
            // above does.
            if (!module.isVaild()) {
                return;
            }
            JSONObject deviceJson = new JSONObject();
            deviceJson.put("did", deviceId);
            deviceJson.put("alias", DeviceInfoDictionary.getNameByDevice(module));
            deviceJson.put("devEmcUrl", module.getDevEmcUrl());
            deviceJson.put("relType", module.isShare() ? 2 : 1);

            JSONObject agentJson = new JSONObject();
            agentJson.put("name", localInfo.deviceName);
            agentJson.put("token", localInfo.deviceId);
            agentJson.put("accept", 1);
            agentJson.put("pushType", ((AppConfig.isJalvinex() || AppConfig.isJalvinexCn()) && !AppConfig.isFirebasePush()) ? "AMS" : "FCM");
            agentJson.put("pushToken", "");
            jsonObject.put("op", "upsert");
            jsonObject.put("device", deviceJson);
            jsonObject.put("agent", agentJson);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkGo.<ResponseBean<Object>>post(module.getEmcUrl() + AppConfig.pushSettingPath)
                .tag(this)
                .upJson(AppConfig.buildRequest(jsonObject, null))
                .execute(new JsonCallback<ResponseBean<Object>>() {

                    @Override
                    public void onError(Response<ResponseBean<Object>> response) {
                        super.onError(response);
                    }

                    @Override
                    public void onSuccess(Response<ResponseBean<Object>> response) {
                    }
                });
    }

    /**
     * Pins or unpins a device. pinned 0 posts to pinnerDelUrl and any other value posts to
     * pinnerAddUrl. An empty did or a device missing from the cache returns without posting or
     * calling the callback.
     */
    public void setDevicePinned(final int pinned, final String did, final ResultCallback<Object> callback) {
        if (TextUtils.isEmpty(did)) {
            return;
        }
        if (MainApplication.getInstance().getDeviceCache().get(did) == null) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("did", did);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkGo.<ResponseBean<Object>>post(pinned == 0 ? AppConfig.pinnerDelUrl : AppConfig.pinnerAddUrl)
                .tag(this)
                .upJson(AppConfig.buildRequest(jsonObject, did))
                .execute(new JsonCallback<ResponseBean<Object>>() {
                    @Override
                    public void onSuccess(Response<ResponseBean<Object>> response) {
                        ResponseBean<Object> bean = response.body();
                        if (bean.isSuccess()) {
                            List<String> pinners = MainApplication.getInstance().getDeviceCache().getPinners();
                            // The local pin order changes only after the server agrees. For
                            // example, pinning "d2" in [d1, d2] gives [d2, d1], and unpinning "d1"
                            // in [d1, d2] gives [d2].
                            pinners.remove(did);
                            if (pinned == 1) {
                                pinners.add(0, did);
                            }
                            callback.onSuccess(bean.result);
                        } else {
                            callback.onFail(bean.getResultCode(), bean.message);
                        }
                    }

                    @Override
                    public void onError(Response<ResponseBean<Object>> response) {
                        super.onError(response);
                        // Transport failure reports the HTTP code and message, and the local pin
                        // list is left unchanged.
                        callback.onFail(response.code(), response.message());
                    }
                });
    }


}
