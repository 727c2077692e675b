package com.bradetra.assessment.service;

import com.bradetra.assessment.models.ContactDetails;

import java.util.List;

/**
 * Body of the SubmitContactDetails request: the contacts collected in one ward. Gson builds the
 * JSON keys from these field names.
 */
public class SubmitContactDetailsRequest {

    private String saId;
    private String ulbCode;
    private String wardNumber;
    private List<ContactDetails> contactDetails;

    public SubmitContactDetailsRequest(String saId, String ulbCode, String wardNumber, List<ContactDetails> contactDetails) {
        this.saId = saId;
        this.ulbCode = ulbCode;
        this.wardNumber = wardNumber;
        this.contactDetails = contactDetails;
    }
}
