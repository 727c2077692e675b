/*
 * A request body that pairs saId and zedId with a list of ParametersDetails held as
 * allocatedParameters. Gson writes each field under its own name, and fields left null are
 * omitted.
 */
package com.bradetra.assessment.service;

import com.bradetra.assessment.models.ParametersDetails;

import java.io.Serializable;
import java.util.List;

public class SubmitAllocationRequest implements Serializable {

    private String saId;
    private String zedId;
    private List<ParametersDetails> allocatedParameters;

    public String getZedId() {
        return zedId;
    }

    public void setZedId(String zedId) {
        this.zedId = zedId;
    }

    public List<ParametersDetails> getAllocatedParameters() {
        return allocatedParameters;
    }

    public void setAllocatedParameters(List<ParametersDetails> allocatedParameters) {
        this.allocatedParameters = allocatedParameters;
    }

    public String getSaId() {
        return saId;
    }

    public void setSaId(String saId) {
        this.saId = saId;
    }
}
