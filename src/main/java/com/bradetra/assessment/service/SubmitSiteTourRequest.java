/*
 * Groups a list of site tour photos with the saId and zedId they belong to, using plain accessors
 * that store and return values unchanged.
 */
package com.bradetra.assessment.service;

import com.bradetra.assessment.models.ImageData;

import java.util.List;

public class SubmitSiteTourRequest {
    private String saId;
    private String zedId;
    /**
     * The setter keeps the caller's list reference, so later edits to that list show up here. Null
     * is accepted.
     */
    private List<ImageData> siteTourPhotos;

    public String getSaId() {
        return saId;
    }

    public void setSaId(String saId) {
        this.saId = saId;
    }

    public String getZedId() {
        return zedId;
    }

    public void setZedId(String zedId) {
        this.zedId = zedId;
    }

    public List<ImageData> getSiteTourPhotos() {
        return siteTourPhotos;
    }

    public void setSiteTourPhotos(List<ImageData> siteTourPhotos) {
        this.siteTourPhotos = siteTourPhotos;
    }
}
