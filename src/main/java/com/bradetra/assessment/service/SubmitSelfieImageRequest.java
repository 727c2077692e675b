/*
 * Carries one selfie image along with the saId and ulbId it belongs to. Its plain accessors store
 * and return values unchanged, so each field stays null until set.
 */
package com.bradetra.assessment.service;

import com.bradetra.assessment.models.ImageData;

import java.io.Serializable;

/**
 Request holding the selfie image to submit
 * */
public class SubmitSelfieImageRequest implements Serializable {


    private String saId;
    private String ulbId;
    /**
     * Because the class is Serializable, serializing an instance also requires ImageData to be
     * serializable.
     */
    private ImageData selfieImage;

    public String getSaId() {
        return saId;
    }

    public void setSaId(String saId) {
        this.saId = saId;
    }

    public String getUlbId() {
        return ulbId;
    }

    public void setUlbId(String ulbId) {
        this.ulbId = ulbId;
    }

    public ImageData getSelfieImage() {
        return selfieImage;
    }

    public void setSelfieImage(ImageData selfieImage) {
        this.selfieImage = selfieImage;
    }
}
