/*
 * Holds account request values for registration, password change, and login by password or SMS.
 * The static factories pick a constructor and fill each credential a flow does not use with ""
 * rather than null. Only the login flows set the device and location fields. The fields are
 * public, so the getters and the single setter are not the only access.
 */
package com.tencent.qcloud.tim.uikit.component.network.request;

public class UserParams {
     public String mUsername;
     public String mPassword;
     public String mNewPass;
     public String mVerifyCode;
    // 设备ID
     public String mDeviceID;
    // 版本号
     public String mLoginVersion;
    // 手机型号
     public String mPhoneModel;
    // 手机系统版本
     public String mPhoneVersion;
    // 登录地址
     public String mLoginSite;
    // 经度
     public String mLongitude;
    // 纬度
     public String mLatitude;

    /**
     * Leaves every device and location field null; register and modifyPwd build through this form.
     */
    public UserParams(String username, String password, String newPass, String verifyCode) {
        mUsername = username;
        mPassword = password;
        mNewPass = newPass;
        mVerifyCode = verifyCode;
    }

    /**
     * Used by login and loginSMS, which pass "" for the credentials they skip.
     */
    public UserParams(String username, String password,
                       String newPass, String verifyCode, String deviceID,
                       String loginVersion, String phoneModel, String phoneVersion,
                       String loginSite, String longitude, String latitude) {
        mUsername = username;
        mPassword = password;
        mNewPass = newPass;
        mVerifyCode = verifyCode;
        mDeviceID = deviceID;
        mLoginVersion = loginVersion;
        mPhoneModel = phoneModel;
        mPhoneVersion = phoneVersion;
        mLoginSite = loginSite;
        mLongitude = longitude;
        mLatitude = latitude;
    }

    public static UserParams register(String username, String password, String verifyCode) {
        // Registration has no new password, so newPass is "".
        return new UserParams(username, password, "", verifyCode);
    }

    public static UserParams modifyPwd(String username, String newPass, String verifyCode) {
        // Changing a password by verify code needs no old password, so password is "".
        return new UserParams(username, "", newPass, verifyCode);
    }

    public static UserParams login(String username, String password,
                                   String deviceID, String loginVersion, String phoneModel,
                                   String phoneVersion, String loginSite, String longitude,
                                   String latitude) {
        // Password login carries no new password or verify code, so both are "", and the device
        // and location details pass through unchanged.
        return new UserParams(username, password, "", "", deviceID, loginVersion,
                phoneModel, phoneVersion, loginSite, longitude, latitude);
    }

    public static UserParams loginSMS(String username, String verifyCode,
                                      String deviceID, String loginVersion, String phoneModel,
                                      String phoneVersion, String loginSite, String longitude,
                                      String latitude) {
        // SMS login replaces the password with verifyCode, so password and newPass are "".
        return new UserParams(username, "", "", verifyCode, deviceID, loginVersion,
                phoneModel, phoneVersion, loginSite, longitude, latitude);
    }

    public String getUsername() {
        return mUsername;
    }

    public String getPassword() {
        return mPassword;
    }

    public String getNewPass() {
        return mNewPass;
    }

    public String getVerifyCode() {
        return mVerifyCode;
    }

    /**
     * This setter lets a verify code be filled in after one of the factories has built the object.
     */
    public void setVerifyCode(String verifyCode) {
        this.mVerifyCode = verifyCode;
    }

    public String getDeviceID() {
        return mDeviceID;
    }

    public String getLoginVersion() {
        return mLoginVersion;
    }

    public String getPhoneModel() {
        return mPhoneModel;
    }

    public String getPhoneVersion() {
        return mPhoneVersion;
    }

    public String getLoginSite() {
        return mLoginSite;
    }

    public String getLongitude() {
        return mLongitude;
    }

    public String getLatitude() {
        return mLatitude;
    }
}
