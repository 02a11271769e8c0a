/*
 * Carries the target and credentials for uploading one view-angle picture, plus the device and
 * file it belongs to.
 */
package net.jalvinex.wansviewplus.support.core.bean;

/**
 * Where an uploaded view-angle picture goes (upload-token answer).
 */
public class B2UploadInfoBean {
    public String resourceId;
    public String viewAngle;
    public String storageMode;
    public String uploadUrl;
    public String authorizationToken;
    /** Device and local picture the upload is for (kept by the app, not sent by the server). */
    public String deviceId;
    public String localPath;
}
