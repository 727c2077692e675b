/*
 * Describes the login device inside the request body. androidId is fixed at construction and the
 * other five fields are filled by setters; with no getters, Gson serializes the fields directly.
 */
package com.bradetra.assessment.models;

/**
 * The device a login comes from, sent with the Login request.
 */
public class DeviceInfo {

    private String androidId;
    private String osVersion;
    /**
     * Stays 0 when setApiLevel is never called, and Gson writes that 0.
     */
    private int apiLevel;
    private String device;
    private String modelProduct;
    private String manufacturer;

    public DeviceInfo(String androidId) {
        this.androidId = androidId;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setApiLevel(int apiLevel) {
        this.apiLevel = apiLevel;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public void setModelProduct(String modelProduct) {
        this.modelProduct = modelProduct;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }
}
