package com.bradetra.assessment.models;

import java.io.Serializable;

/**
 * An allotted parameter, sent in SubmitAllocationRequest.
 */
public class ParametersDetails implements Serializable {
}
