/*
 * Holds one third-party account record that links an outside vendor's account (allyCode, allyName,
 * vendor, username) to the master account identified by masterUid, masterEmail and masterPhone,
 * along with region and node details. It is a plain value holder with no logic. The full
 * constructor fills all sixteen fields in one step, the no-argument constructor leaves every field
 * null, and each getter and setter reads or writes a single field directly. Every field except id
 * is public, so callers can also bypass the accessors.
 */
package net.jalvinex.wansviewplus.entity;

public class ThirdAccountInfo {

    /**
     * id is the only private field, so getId and setId are its only access path; as a Long it may
     * be null.
     */
    private Long id;
    public String allyCode;//第三方code
    public String allyName;//第三方名称
    /**
     * Stored as a String, not a boolean, so callers must compare it as text; isVerifiedEmail below
     * is the same.
     */
    public String isPrivateEmail;
    public String isVerifiedEmail;
    public String masterUid;//主账号，指向登录账号
    /**
     * Creation time is kept as an unparsed String.
     */
    public String createTs;
    public String vendor;//第三方品牌
    public String email;
    public String username;//第三方账号id
    public String masterEmail;
    public String masterPhone;
    /**
     * region, continent, nodeName and uacNodeUrl share their names with fields that
     * SigninAccountInfoDao stores for sign-in accounts.
     */
    public String region;
    public String continent;
    public String nodeName;
    public String uacNodeUrl;

    /**
     * The arguments are positional and all but id are Strings, so swapping two of them, for
     * example email and masterEmail, still compiles. Every caller must follow this order.
     */
    public ThirdAccountInfo(Long id, String allyCode, String allyName, String isPrivateEmail,
                            String isVerifiedEmail, String masterUid, String createTs, String vendor,
                            String email, String username, String masterEmail,
                            String masterPhone, String region, String continent, String nodeName,
                            String uacNodeUrl) {
        this.id            = id;
        this.allyCode = allyCode;
        this.allyName = allyName;
        this.isPrivateEmail = isPrivateEmail;
        this.isVerifiedEmail = isVerifiedEmail;
        this.masterUid = masterUid;
        this.createTs       = createTs;
        this.vendor = vendor;
        this.email = email;
        this.username       = username;
        this.masterEmail       = masterEmail;
        this.masterPhone   = masterPhone;
        this.region         = region;
        this.continent       = continent;
        this.nodeName       = nodeName;
        this.uacNodeUrl        = uacNodeUrl;
    }

    public String getAllyCode() {
        return allyCode;
    }

    public String getAllyName() {
        return allyName;
    }

    public String getContinent() {
        return continent;
    }

    public String getCreateTs() {
        return createTs;
    }

    public String getEmail() {
        return email;
    }

    public Long getId() {
        return id;
    }

    public String getIsPrivateEmail() {
        return isPrivateEmail;
    }

    public String getIsVerifiedEmail() {
        return isVerifiedEmail;
    }

    public String getMasterEmail() {
        return masterEmail;
    }

    public String getMasterPhone() {
        return masterPhone;
    }

    public String getMasterUid() {
        return masterUid;
    }

    public String getNodeName() {
        return nodeName;
    }

    public String getRegion() {
        return region;
    }

    public String getUacNodeUrl() {
        return uacNodeUrl;
    }

    public String getUsername() {
        return username;
    }

    public String getVendor() {
        return vendor;
    }

    public void setAllyCode(String allyCode) {
        this.allyCode = allyCode;
    }

    public void setAllyName(String allyName) {
        this.allyName = allyName;
    }

    public void setContinent(String continent) {
        this.continent = continent;
    }

    public void setCreateTs(String createTs) {
        this.createTs = createTs;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setIsPrivateEmail(String isPrivateEmail) {
        this.isPrivateEmail = isPrivateEmail;
    }

    public void setIsVerifiedEmail(String isVerifiedEmail) {
        this.isVerifiedEmail = isVerifiedEmail;
    }

    public void setMasterEmail(String masterEmail) {
        this.masterEmail = masterEmail;
    }

    public void setMasterPhone(String masterPhone) {
        this.masterPhone = masterPhone;
    }

    public void setMasterUid(String masterUid) {
        this.masterUid = masterUid;
    }

    public void setNodeName(String nodeName) {
        this.nodeName = nodeName;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setUacNodeUrl(String uacNodeUrl) {
        this.uacNodeUrl = uacNodeUrl;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setVendor(String vendor) {
        this.vendor = vendor;
    }

    /**
     * Leaves every field null, id included, for code that fills the object afterwards through
     * setters or the public fields.
     */
    public ThirdAccountInfo() {

    }

}
