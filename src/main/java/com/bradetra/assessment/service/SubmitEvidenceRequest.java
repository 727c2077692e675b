/*
 * A request body for one piece of evidence. It holds questionCode, saId, ulbId, zoneName, wardId,
 * WardCode, categoryId, locationId and tablename, plus an EvidenceDetails that is serialized as a
 * nested JSON object.
 */
package com.bradetra.assessment.service;

import com.bradetra.assessment.models.EvidenceDetails;

import java.io.Serializable;

public class SubmitEvidenceRequest implements Serializable {

    private String questionCode;
    private String saId;
    private EvidenceDetails evidenceDetails;
    private String zoneName;
    private String wardId;
    private String categoryId;
    /**
     * Unlike the other fields this one is capitalized, so Gson's field-name mapping writes its key
     * as WardCode; renaming the field changes the key the service receives.
     */
    private String WardCode;
    private String locationId;
    private String ulbId;
    /**
     * The key is written exactly as tablename, all in lower case.
     */
    private String tablename;

    public String getUlbId() {
        return ulbId;
    }

    public void setUlbId(String ulbId) {
        this.ulbId = ulbId;
    }

    public String getSaId() {
        return saId;
    }

    public void setSaId(String saId) {
        this.saId = saId;
    }

    public String getQuestionCode() {
        return questionCode;
    }

    public void setQuestionCode(String questionCode) {
        this.questionCode = questionCode;
    }

    public EvidenceDetails getEvidenceDetails() {
        return evidenceDetails;
    }

    public void setEvidenceDetails(EvidenceDetails evidenceDetails) {
        this.evidenceDetails = evidenceDetails;
    }

    public String getZoneName() {
        return zoneName;
    }

    public void setZoneName(String zoneName) {
        this.zoneName = zoneName;
    }

    public String getWardId() {
        return wardId;
    }

    public void setWardId(String wardId) {
        this.wardId = wardId;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getLocationId() {
        return locationId;
    }

    public void setLocationId(String locationId) {
        this.locationId = locationId;
    }

    public String getWardCode() {
        return WardCode;
    }

    public void setWardCode(String wardCode) {
        // Assigns without this because the parameter name differs from the field only in case.
        WardCode = wardCode;
    }

    public String getTablename() {
        return tablename;
    }

    public void setTablename(String tablename) {
        this.tablename = tablename;
    }
}
