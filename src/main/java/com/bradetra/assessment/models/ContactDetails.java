/*
 * Serializable value for one contact, filled through setters; only the phone number has a getter,
 * and the other fields reach JSON through Gson, which reads fields directly.
 */
package com.bradetra.assessment.models;

import java.io.Serializable;

/**
 * One collected contact, with the category and area it was collected in.
 */
public class ContactDetails implements Serializable {

    private String name;
    private String phoneNumber;
    private String categoryName;
    /**
     * 0 until setAreaId is called.
     */
    private int areaId;

    public void setName(String name) {
        this.name = name;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setAreaId(int areaId) {
        this.areaId = areaId;
    }
}
