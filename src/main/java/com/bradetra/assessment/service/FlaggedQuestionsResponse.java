/*
 * A service reply that adds a list of FlaggedQuestionDetails to the ServiceResponse fields; Gson
 * leaves the list null when its key is absent.
 */
package com.bradetra.assessment.service;

import java.util.List;

public class FlaggedQuestionsResponse  extends ServiceResponse {

    private  List<FlaggedQuestionDetails> flaggedQuestionDetails;

    public List<FlaggedQuestionDetails> getFlaggedQuestionDetails() {
        return flaggedQuestionDetails;
    }

    public void setFlaggedQuestionDetails(List<FlaggedQuestionDetails> flaggedQuestionDetails) {
        this.flaggedQuestionDetails = flaggedQuestionDetails;
    }
}
