package com.bradetra.assessment.models;

import java.io.Serializable;

/**
 * A participant of the open or close meeting, sent in SubmitAssessmentRequest.
 */
public class Participant implements Serializable {
}
