/*
 * Keeps the signed-in account state in the local database, where each query selects the single row
 * flagged IsRecent, so that flag marks the current account and the unique() lookups expect at most
 * one row to carry it. The two login-saving methods first take the flag and tokens off the
 * previous recent row. They then insert or update the row matched by user name and mark it recent,
 * and finally store a linked third-party account row. The getters read the recent row and turn a
 * missing row or an empty string into null, an empty string or false. Token expiries are stored as
 * absolute epoch seconds: the server's relative lifetime is added to the current time.
 */
package account;

import android.text.TextUtils;

import java.util.List;
import java.util.regex.Pattern;

import crypto.PasswordCipher;

import net.jalvinex.wansviewplus.entity.SigninAccountInfo;
import net.jalvinex.wansviewplus.entity.SigninAccountInfoDao;
import net.jalvinex.wansviewplus.entity.ThirdAccountInfo;
import net.jalvinex.wansviewplus.entity.ThirdAccountInfoDao;
import net.jalvinex.wansviewplus.main.application.MainApplication;
import net.jalvinex.wansviewplus.support.core.bean.SigninBean;

public class AccountManager {
    /**
     * The one shared manager, created on the first getInstance call and reused afterwards.
     */
    private static AccountManager instance;
    private SigninAccountInfoDao signinDao;
    private ThirdAccountInfoDao thirdAccountDao;

    public static AccountManager getInstance() {
        if (instance == null) {
            instance = new AccountManager();
        }
        return instance;
    }

    /**
     * Both DAOs come from the application's DAO session at construction, so that session must
     * already exist when getInstance is first called.
     */
    private AccountManager() {
        signinDao = MainApplication.getInstance().getDaoSession().getSigninAccountInfoDao();
        thirdAccountDao = MainApplication.getInstance().getDaoSession().getThirdAccountInfoDao();
    }

    public void saveGesture(String gesture) {
        SigninAccountInfo accountInfo = signinDao.queryBuilder().where(SigninAccountInfoDao.Properties.IsRecent.eq(true)).unique();
        // A null or empty gesture is stored as an empty string, which getGesture then reports as
        // null.
        if (TextUtils.isEmpty(gesture)) {
            accountInfo.setGesture("");
        } else {
            accountInfo.setGesture(gesture);
        }
        signinDao.update(accountInfo);
    }

    /**
     * Signs the recent account out but keeps its row, recent flag, user name, password, gesture
     * and registration time. Both expiries go to 0 and the access token to null, so isTokenValid
     * then returns false.
     */
    public void clearTokens() {
        SigninAccountInfo accountInfo = signinDao.queryBuilder().where(SigninAccountInfoDao.Properties.IsRecent.eq(true)).unique();
        if (accountInfo != null) {
            accountInfo.setAccessToken(null);
            accountInfo.setRefreshToken(null);
            accountInfo.setSignToken(null);
            accountInfo.setAccessExpiresIn(0);
            accountInfo.setRefreshExpiresIn(0);
            accountInfo.setTokenType(null);
            accountInfo.setScope(null);
            signinDao.update(accountInfo);
        }
    }

    /**
     * Removes the recent row entirely, so every getter sees no current account until a
     * login-saving method marks a row recent again. Linked third-party rows are not touched here.
     */
    public void deleteRecent() {
        SigninAccountInfo accountInfo = signinDao.queryBuilder().where(SigninAccountInfoDao.Properties.IsRecent.eq(true)).unique();
        if (accountInfo != null) {
            signinDao.delete(accountInfo);
        }
    }

    /**
     * 获取用户显示的账号名
     *
     * @return
     */
    public String getLoginUserName() {
        SigninAccountInfo accountInfo = signinDao.queryBuilder().where(SigninAccountInfoDao.Properties.IsRecent.eq(true)).unique();
        if (accountInfo == null) {
            return null;
        }

        // For third-party logins, the display name comes from the first linked account whose ally
        // name is one of the two listed values. Otherwise it falls back to the row's user name,
        // which saveThirdLogin sets to the ally code.
        if (accountInfo.getLoginType() == SigninAccountInfo.LOGIN_TYPE_THIRD) {
            List<ThirdAccountInfo> thirdAccounts = accountInfo.getThirdAccounts();
            for (ThirdAccountInfo info : thirdAccounts) {
                if (info.allyName.equals("google") || info.allyName.equals("weixin")) {
                    return info.getUsername();
                }
            }
            return accountInfo.getUserName();
        }

        return accountInfo.getUserName();
    }


    /**
     * 获取AccessToken
     *
     * @return
     */
    public String getAccessToken() {
        SigninAccountInfo accountInfo = signinDao.queryBuilder().where(SigninAccountInfoDao.Properties.IsRecent.eq(true)).unique();
        if (accountInfo == null) {
            return null;
        }
        String accessToken = accountInfo.getAccessToken();
        // An empty stored token is normalized to null, so callers only need a null check.
        if (TextUtils.isEmpty(accessToken)) {
            return null;
        }
        return accessToken;
    }


    /**
     * 获取access token失效时间戳
     *
     * @return
     */
    public long getAccessExpiresIn() {
        SigninAccountInfo accountInfo = signinDao.queryBuilder().where(SigninAccountInfoDao.Properties.IsRecent.eq(true)).unique();
        if (accountInfo == null) {
            return 0;
        }
        // Absolute epoch seconds as written by the login-saving methods; 0 when there is no recent
        // row or after tokens were cleared.
        return accountInfo.getAccessExpiresIn();
    }


    /**
     * 用户手势密码
     *
     * @return
     */
    public String getGesture() {
        SigninAccountInfo accountInfo = signinDao.queryBuilder().where(SigninAccountInfoDao.Properties.IsRecent.eq(true)).unique();
        if (accountInfo == null) {
            return null;
        }
        String gesture = accountInfo.getGesture();
        if (TextUtils.isEmpty(gesture)) {
            return null;
        }
        return gesture;
    }


    /**
     * 获取刷新token
     *
     * @return
     */
    public String getRefreshToken() {
        SigninAccountInfo accountInfo = signinDao.queryBuilder().where(SigninAccountInfoDao.Properties.IsRecent.eq(true)).unique();
        if (accountInfo == null) {
            return null;
        }
        String refreshToken = accountInfo.getRefreshToken();
        if (TextUtils.isEmpty(refreshToken)) {
            return null;
        }
        return refreshToken;
    }

    /**
     * 获得用户名(电话, 邮箱, 第三方昵称)
     *
     * @return
     */
    public String getAccountName() {
        SigninAccountInfo accountInfo = signinDao.queryBuilder().where(SigninAccountInfoDao.Properties.IsRecent.eq(true)).unique();
        if (accountInfo == null) {
            return null;
        }

        //如果是电话登录, 去掉区号
        if (accountInfo.getLoginType() == SigninAccountInfo.LOGIN_TYPE_PHONE) {
            // Only a leading country code is removed, because of the "^" anchor. Pattern.quote
            // makes a code such as "+1" match literally instead of as a regex quantifier. For
            // example, code "44" and user name "447700900123" give "7700900123".
            return accountInfo.getUserName().replaceFirst("^" + Pattern.quote(accountInfo.getCountryCode()), "");
        }

        // Same lookup as getLoginUserName: a linked account with one of the two listed ally names
        // wins, and otherwise the row's own user name is returned.
        if (accountInfo.getLoginType() == SigninAccountInfo.LOGIN_TYPE_THIRD) {
            List<ThirdAccountInfo> thirdAccounts = accountInfo.getThirdAccounts();
            for (ThirdAccountInfo info : thirdAccounts) {
                if (info.allyName.equals("google") || info.allyName.equals("weixin")) {
                    return info.getUsername();
                }
            }
            return accountInfo.getUserName();
        }

        return accountInfo.getUserName();
    }

    /**
     * 获取第三方账号code, 否则返回用户名
     *
     * @return
     */
    public String getAllyCode() {
        SigninAccountInfo accountInfo = signinDao.queryBuilder().where(SigninAccountInfoDao.Properties.IsRecent.eq(true)).unique();
        if (accountInfo == null) {
            return null;
        }

        // Returns the ally code of the first linked account with one of the two listed ally names.
        // If there is none, or for non-third-party logins, it returns the user name.
        if (accountInfo.getLoginType() == SigninAccountInfo.LOGIN_TYPE_THIRD) {
            List<ThirdAccountInfo> thirdAccounts = accountInfo.getThirdAccounts();
            for (ThirdAccountInfo info : thirdAccounts) {
                if (info.allyName.equals("google") || info.allyName.equals("weixin")) {
                    return info.getAllyCode();
                }
            }
            return accountInfo.getUserName();
        }

        return accountInfo.getUserName();
    }

    public String getRegTime() {
        SigninAccountInfo accountInfo = signinDao.queryBuilder().where(SigninAccountInfoDao.Properties.IsRecent.eq(true)).unique();
        if (accountInfo == null) {
            return null;
        }
        String regTime = accountInfo.getRegTime();
        if (TextUtils.isEmpty(regTime)) {
            return null;
        }
        return regTime;
    }

    public String getSignToken() {
        SigninAccountInfo accountInfo = signinDao.queryBuilder().where(SigninAccountInfoDao.Properties.IsRecent.eq(true)).unique();
        if (accountInfo == null) {
            return null;
        }
        String signToken = accountInfo.getSignToken();
        if (TextUtils.isEmpty(signToken)) {
            return null;
        }
        return signToken;
    }



    /**
     * The raw recent row, or null when no row is flagged recent; callers must check for null
     * themselves.
     */
    public SigninAccountInfo getRecentAccount() {
        return signinDao.queryBuilder().where(SigninAccountInfoDao.Properties.IsRecent.eq(true)).unique();
    }

    public String getMasterEmail() {
        // Assumes a recent row exists and has at least one linked account, and reads the email of
        // the first one.
        return getRecentAccount().getThirdAccounts().get(0).getEmail();
    }

    public String getContinent() {
        SigninAccountInfo accountInfo = signinDao.queryBuilder().where(SigninAccountInfoDao.Properties.IsRecent.eq(true)).unique();
        if (accountInfo == null) {
            return "";
        }
        // The continent is only reported while an access token is stored; after signing out, this
        // returns an empty string so callers never get null from this branch.
        if (!TextUtils.isEmpty(accountInfo.getAccessToken())) {
            return accountInfo.getContinent();
        }
        return "";
    }

    public String getRegionCode() {
        SigninAccountInfo accountInfo = signinDao.queryBuilder().where(SigninAccountInfoDao.Properties.IsRecent.eq(true)).unique();
        if (accountInfo == null) {
            // With no recent row at all this returns an empty string, whereas a row without an
            // access token falls through to the app language below.
            return "";
        }
        if (!TextUtils.isEmpty(accountInfo.getAccessToken())) {
            return accountInfo.getRegion();
        }
        // 未登录时使用应用语言
        return MainApplication.getInstance().getLocalInfo().getAppLang();
    }

    public boolean hasEmail() {
        SigninAccountInfo accountInfo = signinDao.queryBuilder().where(SigninAccountInfoDao.Properties.IsRecent.eq(true)).unique();
        if (accountInfo == null) {
            return false;
        }
        return !TextUtils.isEmpty(accountInfo.getEmail());
    }

    public boolean isTokenValid() {
        SigninAccountInfo accountInfo = signinDao.queryBuilder().where(SigninAccountInfoDao.Properties.IsRecent.eq(true)).unique();
        if (accountInfo == null) {
            return false;
        }
        if (TextUtils.isEmpty(accountInfo.getAccessToken())) {
            return false;
        }

        // Validity is judged against the refresh expiry, not the access expiry, so the token
        // counts as usable while it can still be refreshed. For example, a refresh expiry stored
        // as now plus 3600 returns true for the next hour.
        if(System.currentTimeMillis() / 1000 < accountInfo.getRefreshExpiresIn()){
            return true;
        }
        return false;
    }

    // 最近账户的第一个第三方账户邮箱是否与给定邮箱相同
    public boolean isRecentEmail(String email) {
        // TextUtils.equals is true when both values are null. This method assumes a recent row
        // with at least one linked account.
        return TextUtils.equals(getRecentAccount().getThirdAccounts().get(0).email,email);
    }

    /**
     * 是否是邮箱登录
     *
     * @return
     */
    public boolean isEmailLogin() {
        SigninAccountInfo accountInfo = signinDao.queryBuilder().where(SigninAccountInfoDao.Properties.IsRecent.eq(true)).unique();
        if (accountInfo == null) {
            return false;
        }
        return accountInfo.getLoginType() == SigninAccountInfo.LOGIN_TYPE_EMAIL;
    }

    /**
     * 是否是第三方登录
     *
     * @return
     */
    public boolean isThirdLogin() {
        SigninAccountInfo accountInfo = signinDao.queryBuilder().where(SigninAccountInfoDao.Properties.IsRecent.eq(true)).unique();
        if (accountInfo == null) {
            return false;
        }
        return accountInfo.getLoginType() == SigninAccountInfo.LOGIN_TYPE_THIRD;
    }

    /**
     * 是否是电话登录
     *
     * @return
     */
    public boolean isPhoneLogin() {
        SigninAccountInfo accountInfo = signinDao.queryBuilder().where(SigninAccountInfoDao.Properties.IsRecent.eq(true)).unique();
        if (accountInfo == null) {
            return false;
        }
        return accountInfo.getLoginType() == SigninAccountInfo.LOGIN_TYPE_PHONE;
    }


    /**
     * 保存 token signToken regTime
     *
     * @param signinBean
     */
    public void saveSignin(SigninBean signinBean) {
        // Only updates the row that is already recent and does nothing when none is, so a full
        // login save must have created or flagged the row first.
        SigninAccountInfo accountInfo = getRecentAccount();
        if (accountInfo != null) {
            accountInfo.setAccessToken(signinBean.accessToken);
            accountInfo.setRefreshToken(signinBean.refreshToken);
            accountInfo.setSignToken(signinBean.signToken);
            accountInfo.setRegTime(signinBean.regTime);
            // Converts relative lifetimes to absolute epoch seconds. For example, accessExpiresIn
            // 7200 saved at epoch second 1700000000 is stored as 1700007200.
            accountInfo.setAccessExpiresIn(signinBean.accessExpiresIn + (System.currentTimeMillis()/1000));
            accountInfo.setRefreshExpiresIn(signinBean.refreshExpiresIn+(System.currentTimeMillis()/1000));
            accountInfo.setTokenType(signinBean.tokenType);
            accountInfo.setScope(signinBean.tokenType);
            // Identity fields are overwritten only when the response carries an identity block;
            // otherwise the stored values stay.
            if (signinBean.ident != null) {
                accountInfo.setEmail(signinBean.ident.email);
                accountInfo.setRegion(signinBean.ident.region);
                accountInfo.setContinent(signinBean.ident.continent);
                accountInfo.setUacNodeUrl(signinBean.ident.uacNodeUrl);
                accountInfo.setNodeName(signinBean.ident.nodeName);
            }

            signinDao.update(accountInfo);
        }
    }

    /**
     * 保存密码
     *
     * @param password
     */
    public void savePassword(String password) {
        // Stores the password as given on the recent row and is a no-op when no row is recent.
        SigninAccountInfo accountInfo = getRecentAccount();
        if (accountInfo != null) {
            accountInfo.setPassword(password);
            signinDao.update(accountInfo);
        }
    }

    /**
     * 保存本地账号登录时的用户信息
     *
     * @param loginType       登录类型
     * @param currentUserName 用户名
     * @param password        用户密码
     * @param signinBean      用户登录返回值
     */
    public void saveAccountLogin(int loginType, String currentUserName, String password, SigninBean signinBean) {
        //清除当前用户的登录状态
        SigninAccountInfo alreadyAccount = signinDao.queryBuilder().where(SigninAccountInfoDao.Properties.IsRecent.eq(true)).unique();
        // Takes the recent flag and all tokens off the previous account before another row becomes
        // recent, so the IsRecent queries keep finding at most one row. The registration time is
        // cleared here too.
        if (alreadyAccount != null) {
            alreadyAccount.setIsRecent(false);
            alreadyAccount.setAccessToken(null);
            alreadyAccount.setRefreshToken(null);
            alreadyAccount.setSignToken(null);
            alreadyAccount.setRegTime(null);
            alreadyAccount.setAccessExpiresIn(0);
            alreadyAccount.setRefreshExpiresIn(0);
            alreadyAccount.setTokenType(null);
            alreadyAccount.setScope(null);
            signinDao.update(alreadyAccount);
        }

        //账号是否已登录过
        SigninAccountInfo accountInfo = signinDao.queryBuilder().where(SigninAccountInfoDao.Properties.UserName.eq(currentUserName)).unique();

        // For a user name never seen before, a new row with a freshly generated salt is built from
        // the login result; an existing row keeps its stored salt.
        if (accountInfo == null) {
            String salt = PasswordCipher.generateSalt();
            SigninAccountInfo signinAccountInfo = new SigninAccountInfo(loginType, currentUserName, password, salt, signinBean);
            signinDao.insert(signinAccountInfo);
        } else {
            //更新信息
            String salt = accountInfo.getSalt();
            accountInfo.setIsRecent(true);

            // Identity fields are copied only when present; the remaining fields are always
            // replaced from the login result.
            if (signinBean.ident != null) {
                accountInfo.setEmail(signinBean.ident.email);
                accountInfo.setRegion(signinBean.ident.region);
                accountInfo.setContinent(signinBean.ident.continent);
                accountInfo.setUacNodeUrl(signinBean.ident.uacNodeUrl);
                accountInfo.setNodeName(signinBean.ident.nodeName);
            }
            accountInfo.setAccessToken(signinBean.accessToken);
            accountInfo.setRefreshToken(signinBean.refreshToken);
            accountInfo.setSignToken(signinBean.signToken);
            accountInfo.setRegTime(signinBean.regTime);
            // The expiries are converted to absolute epoch seconds in the same way as in
            // saveSignin.
            accountInfo.setAccessExpiresIn(System.currentTimeMillis() / 1000 + signinBean.accessExpiresIn);
            accountInfo.setRefreshExpiresIn(System.currentTimeMillis() / 1000 + signinBean.refreshExpiresIn);
            accountInfo.setTokenType(signinBean.tokenType);
            accountInfo.setScope(signinBean.tokenType);
            accountInfo.setPassword(password);
            accountInfo.setSalt(salt);
            accountInfo.setUid(signinBean.uid);
            signinDao.update(accountInfo);
        }
        // Without an identity block there are no linked accounts to store. Only the first linked
        // account in the list is stored or updated, because the loop exits after one pass.
        if (signinBean.ident == null) {
            return;
        }
        for (SigninBean.AlliesBean alliesBean : signinBean.ident.allies) {
            //查看第三方账户信息并更新
            ThirdAccountInfo thirdAccountInfo = thirdAccountDao.queryBuilder().where(ThirdAccountInfoDao.Properties.AllyCode.eq(alliesBean.allyCode)).unique();

            // Linked rows are keyed by ally code: a new code inserts a full row, while an existing
            // one is updated without rewriting its ally code. The owner's uid, email, phone,
            // region, continent and node data are copied from the identity block in both cases.
            if (thirdAccountInfo == null) {
                thirdAccountInfo = new ThirdAccountInfo();
                thirdAccountInfo.allyName = alliesBean.allyName;
                thirdAccountInfo.allyCode = alliesBean.allyCode;
                thirdAccountInfo.vendor = alliesBean.vendor;
                thirdAccountInfo.email = alliesBean.email;
                thirdAccountInfo.isPrivateEmail = alliesBean.isPrivateEmail;
                thirdAccountInfo.isVerifiedEmail = alliesBean.isVerifiedEmail;
                thirdAccountInfo.masterUid = signinBean.uid;
                thirdAccountInfo.username = alliesBean.username;
                thirdAccountInfo.createTs = alliesBean.createTs;
                thirdAccountInfo.masterEmail = signinBean.ident.email;
                thirdAccountInfo.masterPhone = signinBean.ident.phone;
                thirdAccountInfo.region = signinBean.ident.region;
                thirdAccountInfo.continent = signinBean.ident.continent;
                thirdAccountInfo.nodeName = signinBean.ident.nodeName;
                thirdAccountInfo.uacNodeUrl = signinBean.ident.uacNodeUrl;
                thirdAccountDao.insert(thirdAccountInfo);
            } else {
                thirdAccountInfo.allyName = alliesBean.allyName;
                thirdAccountInfo.vendor = alliesBean.vendor;
                thirdAccountInfo.email = alliesBean.email;
                thirdAccountInfo.isPrivateEmail = alliesBean.isPrivateEmail;
                thirdAccountInfo.isVerifiedEmail = alliesBean.isVerifiedEmail;
                thirdAccountInfo.masterUid = signinBean.uid;
                thirdAccountInfo.username = alliesBean.username;
                thirdAccountInfo.createTs = alliesBean.createTs;
                thirdAccountInfo.masterEmail = signinBean.ident.email;
                thirdAccountInfo.masterPhone = signinBean.ident.phone;
                thirdAccountInfo.region = signinBean.ident.region;
                thirdAccountInfo.continent = signinBean.ident.continent;
                thirdAccountInfo.nodeName = signinBean.ident.nodeName;
                thirdAccountInfo.uacNodeUrl = signinBean.ident.uacNodeUrl;
                thirdAccountDao.update(thirdAccountInfo);
            }
            break;
        }

    }

    /**
     * 保存第三方登录信息
     *
     * @param allyCode   第三方账号code
     * @param password   密码
     * @param signinBean 登录后的返回信息
     */
    public void saveThirdLogin(String allyCode, String password, SigninBean signinBean) {
        // Does the same reset of the previous recent account as saveAccountLogin, except that the
        // registration time is left in place.
        SigninAccountInfo alreadyAccount = signinDao.queryBuilder().where(SigninAccountInfoDao.Properties.IsRecent.eq(true)).unique();
        if (alreadyAccount != null) {
            alreadyAccount.setIsRecent(false);
            alreadyAccount.setAccessToken(null);
            alreadyAccount.setRefreshToken(null);
            alreadyAccount.setSignToken(null);
            alreadyAccount.setAccessExpiresIn(0);
            alreadyAccount.setRefreshExpiresIn(0);
            alreadyAccount.setTokenType(null);
            alreadyAccount.setScope(null);
            signinDao.update(alreadyAccount);
        }

        // For third-party logins, the ally code serves as the row's user name, which is what the
        // display-name getters fall back to.
        SigninAccountInfo accountInfo = signinDao.queryBuilder().where(SigninAccountInfoDao.Properties.UserName.eq(allyCode)).unique();
        //判断账号是否已登录过
        if (accountInfo == null) {
            String salt = PasswordCipher.generateSalt();
            SigninAccountInfo signinAccountInfo = new SigninAccountInfo(SigninAccountInfo.LOGIN_TYPE_THIRD, allyCode, password, salt, signinBean);
            signinDao.insert(signinAccountInfo);
        } else {
            //更新登录信息
            String salt = accountInfo.getSalt();
            accountInfo.setIsRecent(true);
            // This branch reads signinBean.ident without a null check, so the login result must
            // carry an identity block; it also stores the alias, which saveAccountLogin does not.
            accountInfo.setEmail(signinBean.ident.email);
            accountInfo.setAccessToken(signinBean.accessToken);
            accountInfo.setRefreshToken(signinBean.refreshToken);
            accountInfo.setSignToken(signinBean.signToken);
            accountInfo.setRegTime(signinBean.regTime);
            accountInfo.setAccessExpiresIn(System.currentTimeMillis() / 1000 + signinBean.accessExpiresIn);
            accountInfo.setRefreshExpiresIn(System.currentTimeMillis() / 1000 + signinBean.refreshExpiresIn);
            accountInfo.setTokenType(signinBean.tokenType);
            accountInfo.setScope(signinBean.tokenType);
            accountInfo.setPassword(password);
            accountInfo.setSalt(salt);
            accountInfo.setAlias(signinBean.alias);
            accountInfo.setUid(signinBean.uid);
            accountInfo.setRegion(signinBean.ident.region);
            accountInfo.setContinent(signinBean.ident.continent);
            accountInfo.setNodeName(signinBean.ident.nodeName);
            accountInfo.setUacNodeUrl(signinBean.ident.uacNodeUrl);
            signinDao.update(accountInfo);
        }

        // 用来查询本地的 第三方数据
        ThirdAccountInfo thirdAccountInfo = thirdAccountDao.queryBuilder().where(ThirdAccountInfoDao.Properties.AllyCode.eq(allyCode)).unique();

        // Only the ally entry whose code equals the login's ally code is saved, and the loop stops
        // at that match. If none matches, no linked row is written. The loop also requires ident
        // to be non-null.
        for (SigninBean.AlliesBean alliesBean : signinBean.ident.allies) {
            // 验证是当前的登录账号
            if (TextUtils.equals(alliesBean.allyCode, allyCode)) {
                //查看第三方账户信息并更新
                if (thirdAccountInfo == null) {
                    thirdAccountInfo = new ThirdAccountInfo();
                    thirdAccountInfo.allyName = alliesBean.allyName;
                    thirdAccountInfo.allyCode = alliesBean.allyCode;
                    thirdAccountInfo.vendor = alliesBean.vendor;
                    thirdAccountInfo.email = alliesBean.email;
                    thirdAccountInfo.isPrivateEmail = alliesBean.isPrivateEmail;
                    thirdAccountInfo.isVerifiedEmail = alliesBean.isVerifiedEmail;
                    thirdAccountInfo.masterUid = signinBean.uid;
                    thirdAccountInfo.username = alliesBean.username;
                    thirdAccountInfo.createTs = alliesBean.createTs;
                    thirdAccountInfo.masterEmail = signinBean.ident.email;
                    thirdAccountInfo.masterPhone = signinBean.ident.phone;
                    thirdAccountInfo.region = signinBean.ident.region;
                    thirdAccountInfo.continent = signinBean.ident.continent;
                    thirdAccountInfo.nodeName = signinBean.ident.nodeName;
                    thirdAccountInfo.uacNodeUrl = signinBean.ident.uacNodeUrl;
                    thirdAccountDao.insert(thirdAccountInfo);
                } else {
                    thirdAccountInfo.allyName = alliesBean.allyName;
                    thirdAccountInfo.vendor = alliesBean.vendor;
                    thirdAccountInfo.email = alliesBean.email;
                    thirdAccountInfo.isPrivateEmail = alliesBean.isPrivateEmail;
                    thirdAccountInfo.isVerifiedEmail = alliesBean.isVerifiedEmail;
                    thirdAccountInfo.masterUid = signinBean.uid;
                    thirdAccountInfo.username = alliesBean.username;
                    thirdAccountInfo.createTs = alliesBean.createTs;
                    thirdAccountInfo.masterEmail = signinBean.ident.email;
                    thirdAccountInfo.masterPhone = signinBean.ident.phone;
                    thirdAccountInfo.region = signinBean.ident.region;
                    thirdAccountInfo.continent = signinBean.ident.continent;
                    thirdAccountInfo.nodeName = signinBean.ident.nodeName;
                    thirdAccountInfo.uacNodeUrl = signinBean.ident.uacNodeUrl;
                    thirdAccountDao.update(thirdAccountInfo);
                }
                break;
            }

        }

    }

}
