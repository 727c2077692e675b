/*
 * Carries the login result: the ulb code, name, state name and district name, plus a list of
 * WardDetails, on top of the fields inherited from LoginServiceResponse.
 * ServiceProxy.callForLoginService has RestHelper parse the Login reply into this class with Gson.
 * Gson matches JSON keys to field names, so renaming a field here changes which key it reads.
 */
package com.bradetra.assessment.models;

import com.bradetra.assessment.service.LoginServiceResponse;

import java.io.Serializable;
import java.util.List;

/*
 * Represents the allocated assessment for the login user
 */
public class AssessmentDetails extends LoginServiceResponse implements Serializable {

    private String ulbCode;
    private String ulbName;
    private String ulbStateName;
    private String ulbDistrictName;
    /**
     * Stays null when the reply has no wards key.
     */
    private List<WardDetails> wards;

    public String getUlbCode() {
        return ulbCode;
    }

    public void setUlbCode(String ulbCode) {
        this.ulbCode = ulbCode;
    }

    public String getUlbName() {
        return ulbName;
    }

    public void setUlbName(String ulbName) {
        this.ulbName = ulbName;
    }

    public String getUlbStateName() {
        return ulbStateName;
    }

    public void setUlbStateName(String ulbStateName) {
        this.ulbStateName = ulbStateName;
    }

    public String getUlbDistrictName() {
        return ulbDistrictName;
    }

    public void setUlbDistrictName(String ulbDistrictName) {
        this.ulbDistrictName = ulbDistrictName;
    }

    public List<WardDetails> getWards() {
        return wards;
    }

    public void setWards(List<WardDetails> wards) {
        this.wards = wards;
    }
}
