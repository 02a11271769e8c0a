/*
 * Stores one signed-in account as a greenDAO entity: its tokens and their expiry times, login
 * credentials and type, profile values and identity details for third-party accounts. The sign-in
 * constructor turns a server SigninBean into this form. It turns relative expiry values into
 * absolute seconds, marks the account as the latest, and takes the phone country code from the
 * user name. The all-fields constructor restores a record exactly as given. Linked
 * ThirdAccountInfo rows are loaded lazily by uid. That load, and delete, refresh and update, work
 * only after __setDaoSession has attached the entity to a session.
 */
package net.jalvinex.wansviewplus.entity;

import java.util.List;

import net.jalvinex.wansviewplus.support.core.bean.SigninBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.DaoException;

public class SigninAccountInfo {
    /**
     * These are the values kept in loginType; the sign-in constructor checks for LOGIN_TYPE_PHONE
     * to decide whether to pull a country code out of the user name.
     */
    public static int LOGIN_TYPE_EMAIL = 0; //默认登录方式 EMAIL
    public static int LOGIN_TYPE_PHONE = 1;
    public static int LOGIN_TYPE_THIRD = 2;

    private Long id;

    private String userName;
    private String countryCode;

    /**
     * The default 0 equals LOGIN_TYPE_EMAIL, so an account built with the no-argument constructor
     * counts as an email login.
     */
    private int loginType = 0; //0:email, 1:phone, 2:third

    private String accessToken; //access token

    private String refreshToken; //refresh token

    private String signToken; //sign token

    private String scope; //access scope

    private String tokenType; //token type

    /**
     * The sign-in constructor fills this as current epoch seconds plus the server's relative
     * value; for example, now = 1,700,000,000 and a server value of 3600 give 1,700,003,600.
     */
    private long accessExpiresIn; //absolute time in seconds

    private long refreshExpiresIn; //absolute time in seconds

    /**
     * The sign-in constructor always sets this true; the no-argument constructor leaves it false.
     */
    private boolean isRecent; //true = latest signin, false = inactive signin

    private String password;

    private String uid; //user id

    private String gesture;

    private String salt;

    private String alias;

    private String regTime;

    private String pushEnable;

    private String email;

    private String phone;

    private String region;

    private String continent;

    private String nodeName;

    private String uacNodeUrl;

    public void setSignToken(String signToken) {
        this.signToken = signToken;
    }

    /**
     * Builds the account from a sign-in response. id stays null, gesture is not set, and the
     * third-party identity fields are filled only when the response carries one.
     */
    public SigninAccountInfo(int loginType, String userName, String password, String salt, SigninBean bean) {
        this.loginType = loginType;
        this.userName = userName;
        //phone user names begin with the country code
        if (loginType == LOGIN_TYPE_PHONE) {
            // Takes the first four characters, so a user name such as "00441234567" gives "0044".
            // A phone user name shorter than four characters throws
            // StringIndexOutOfBoundsException, and a null one throws NullPointerException.
            this.countryCode = userName.substring(0, 4);
        }
        this.accessToken = bean.accessToken;
        this.refreshToken = bean.refreshToken;
        this.signToken = bean.signToken;
        this.scope = bean.scope;
        this.tokenType = bean.tokenType;
        // The bean's expiry counts are treated as seconds from now. The clock is read once for
        // each line, so the two results may be based on times up to a second apart.
        this.accessExpiresIn = System.currentTimeMillis()/1000 + bean.accessExpiresIn;
        this.refreshExpiresIn = System.currentTimeMillis()/1000 + bean.refreshExpiresIn;
        this.password = password;
        this.salt = salt;
        this.isRecent = true;
        this.alias = bean.alias;
        this.regTime = bean.regTime;
        this.uid = bean.uid;
        this.pushEnable = bean.pushEnable;
        // When the response has no ident, email, phone, region, continent, nodeName and uacNodeUrl
        // all stay null.
        SigninBean.ThirdAccountBean thirdAccount = bean.ident;
        if (thirdAccount != null) {
            this.email = thirdAccount.email;
            this.phone = thirdAccount.phone;
            this.region = thirdAccount.region;
            this.continent = thirdAccount.continent;
            this.nodeName = thirdAccount.nodeName;
            this.uacNodeUrl = thirdAccount.uacNodeUrl;
        }
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getAlias() {
        return alias;
    }

    public void setRegTime(String regTime) {
        this.regTime = regTime;
    }

    public String getRegTime() {
        return regTime;
    }

    public void setPushEnable(String pushEnable) {
        this.pushEnable = pushEnable;
    }

    public String getPushEnable() {
        return pushEnable;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getEmail() {
        return email;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPhone() {
        return phone;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getRegion() {
        return region;
    }

    public void setContinent(String continent) {
        this.continent = continent;
    }

    public String getContinent() {
        return continent;
    }

    public void setNodeName(String nodeName) {
        this.nodeName = nodeName;
    }

    public String getNodeName() {
        return nodeName;
    }

    public void setUacNodeUrl(String uacNodeUrl) {
        this.uacNodeUrl = uacNodeUrl;
    }

    public String getUacNodeUrl() {
        return uacNodeUrl;
    }

    public void setSalt(String salt) {
        this.salt = salt;
    }

    public String getSalt() {
        return salt;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getPassword() {
        return password;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserName() {
        return userName;
    }

    public void setIsRecent(boolean isRecent) {
        this.isRecent = isRecent;
    }

    public boolean getIsRecent() {
        return isRecent;
    }

    public void setTokenType(String tokenType) {
        this.tokenType = tokenType;
    }

    public String getTokenType() {
        return tokenType;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }

    public String getScope() {
        return scope;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshExpiresIn(long refreshExpiresIn) {
        this.refreshExpiresIn = refreshExpiresIn;
    }

    public long getRefreshExpiresIn() {
        return refreshExpiresIn;
    }

    public void setAccessExpiresIn(long accessExpiresIn) {
        this.accessExpiresIn = accessExpiresIn;
    }

    public long getAccessExpiresIn() {
        return accessExpiresIn;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getSignToken() {
        return signToken;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getCountryCode() {
        return this.countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public int getLoginType() {
        return this.loginType;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }
    public String getGesture() {
        return this.gesture;
    }

    public void setGesture(String gesture) {
        this.gesture = gesture;
    }

    /** To-many relationship, resolved on first access (and after reset). */
    private List<ThirdAccountInfo> thirdAccounts;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient SigninAccountInfoDao myDao;

    /**
     * Restores every stored field as given. Expiry values are taken as already absolute and are
     * not converted again, unlike in the sign-in constructor.
     */
    public SigninAccountInfo(Long id, String userName, String countryCode,
            int loginType, String accessToken, String refreshToken,
            String signToken, String scope, String tokenType,
            long accessExpiresIn, long refreshExpiresIn, boolean isRecent,
            String password, String uid, String gesture, String salt,
            String alias, String regTime, String pushEnable, String email,
            String phone, String region, String continent, String nodeName,
            String uacNodeUrl) {
        this.id = id;
        this.userName = userName;
        this.countryCode = countryCode;
        this.loginType = loginType;
        this.accessToken = accessToken;
        this.refreshToken = refreshToken;
        this.signToken = signToken;
        this.scope = scope;
        this.tokenType = tokenType;
        this.accessExpiresIn = accessExpiresIn;
        this.refreshExpiresIn = refreshExpiresIn;
        this.isRecent = isRecent;
        this.password = password;
        this.uid = uid;
        this.gesture = gesture;
        this.salt = salt;
        this.alias = alias;
        this.regTime = regTime;
        this.pushEnable = pushEnable;
        this.email = email;
        this.phone = phone;
        this.region = region;
        this.continent = continent;
        this.nodeName = nodeName;
        this.uacNodeUrl = uacNodeUrl;
    }

    /**
     * Leaves every field at its Java default: id null, loginType 0 and isRecent false.
     */
    public SigninAccountInfo() {
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     */
    public List<ThirdAccountInfo> getThirdAccounts() {
        // The query runs only while the list is unloaded, and it needs an attached session or a
        // DaoException is thrown. Rows are matched by this account's uid.
        if (thirdAccounts == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ThirdAccountInfoDao targetDao = daoSession.getThirdAccountInfoDao();
            // The query runs outside the lock, so two threads that call at once may both query the
            // database.
            List<ThirdAccountInfo> thirdAccountsNew = targetDao
                    ._querySigninAccountInfo_ThirdAccounts(uid);
            // The second null check under the lock keeps the first list stored, so every later
            // call returns that same list.
            synchronized (this) {
                if (thirdAccounts == null) {
                    thirdAccounts = thirdAccountsNew;
                }
            }
        }
        return thirdAccounts;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetThirdAccounts() {
        // After a reset, the next getThirdAccounts call queries again, and it throws if the entity
        // has since been detached.
        thirdAccounts = null;
    }

    /**
     * Convenient call for {@link AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        // myDao is set only by __setDaoSession. Without it, delete, refresh and update all throw
        // DaoException instead of touching the database.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /**
     * Convenient call for {@link AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    /**
     * Convenient call for {@link AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /** Attaches this entity to a session. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null detaches the entity: both the session and myDao become null, so the
        // relation load and the active operations start to throw.
        myDao = daoSession != null ? daoSession.getSigninAccountInfoDao() : null;
    }
}
