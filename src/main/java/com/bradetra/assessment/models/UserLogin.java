/*
 * Request body for login, built through setters. userName and ulbCode can also be read back, while
 * password, version and deviceInfo have no getters and reach the JSON only through Gson.
 */
package com.bradetra.assessment.models;

/**
 * Body of the Login request. Gson builds the JSON keys from these field names.
 */
public class UserLogin {

    private String userName;
    private String password;
    private String ulbCode;
    private String version;
    /**
     * Serialized as a nested JSON object; if left null, Gson omits it by default.
     */
    private DeviceInfo deviceInfo;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getUlbCode() {
        return ulbCode;
    }

    public void setUlbCode(String ulbCode) {
        this.ulbCode = ulbCode;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setDeviceInfo(DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }
}
