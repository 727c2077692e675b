package com.bradetra.assessment.service;

/**
 * Common part of every server answer: status "1" is success; otherwise errorMessage says why.
 */
public class ServiceResponse {

    private String status;
    private String errorMessage;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
