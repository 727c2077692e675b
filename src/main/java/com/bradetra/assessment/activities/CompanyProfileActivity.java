/*
 * Shows the profile of the stored assessment and leads on to the parameters pager. On create it
 * first honours an EXIT extra by finishing at once. Otherwise it fills the rows of the details
 * container from the app's AssessmentDetails, and a row is shown only when its matching value is
 * present. startAllocation opens ParametersPagerActivity, and Back goes to showExitAlert instead
 * of leaving directly.
 */
package com.bradetra.assessment.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bradetra.assessment.models.AssessmentDetails;
import com.bradetra.ss20.field.prod.R;

public class CompanyProfileActivity extends BaseActivity {

    /**
     * Intent extra key; LoginActivity checks only for its presence in onResume to decide whether
     * to show the date alert.
     */
    public static final String SA_DATE_DUE = "date_due";

    Button button;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // An intent carrying EXIT=true closes this screen before any layout is set or profile
        // lookup happens.
        if (getIntent().getBooleanExtra("EXIT", false)) {
            finish();
            return;
        }

        setContentView(R.layout.activity_company_profile);
        AssessmentDetails assessmentDetails = getApp().getAssessmentDetails();
        populateData(assessmentDetails);
        button = findViewById(R.id.proceed_button);
    }

    /**
     * Walks each direct child of the details container and matches it by view id. A child with one
     * of the four known row ids and a non-null value gets its label and value text set and is made
     * visible; every other child is hidden. For example, if getUlbDistrictName() returns null, the
     * district row falls through to GONE.
     */
    private void populateData(AssessmentDetails assessmentDetails) {
        // With no details there is nothing to show, so the screen closes with a toast.
        if (assessmentDetails == null) {
            shortToast("ULB Profile Missing");
            finish();
            return;
        }
        LinearLayout detailsContainer = findViewById(R.id.details_container);
        for (int i=0; i < detailsContainer.getChildCount(); i++) {
            View container = detailsContainer.getChildAt(i);
            if (container.getId() == R.id.ulb_code && assessmentDetails.getUlbCode() != null) {
                TextView label = container.findViewById(R.id.label);
                label.setText(getResources().getString(R.string.ULB_Code));
                TextView value = container.findViewById(R.id.value);
                value.setText(assessmentDetails.getUlbCode());

                container.setVisibility(View.VISIBLE);
                // continue skips the GONE step at the end of the loop body.
                continue;
            }
            if (container.getId() == R.id.ulb_name && assessmentDetails.getUlbName() != null) {
                TextView label = container.findViewById(R.id.label);
                label.setText(getResources().getString(R.string.ULB_Name));
                TextView value = container.findViewById(R.id.value);
                value.setText(assessmentDetails.getUlbName());

                container.setVisibility(View.VISIBLE);
                continue;
            }

            if (container.getId() == R.id.state && assessmentDetails.getUlbStateName() != null) {
                TextView label = container.findViewById(R.id.label);
                label.setText(getResources().getString(R.string.State));
                TextView value = container.findViewById(R.id.value);
                value.setText(assessmentDetails.getUlbStateName());

                container.setVisibility(View.VISIBLE);
                continue;
            }

            if (container.getId() == R.id.district && assessmentDetails.getUlbDistrictName() != null) {
                TextView label = container.findViewById(R.id.label);
                label.setText(getResources().getString(R.string.District));
                TextView value = container.findViewById(R.id.value);
                value.setText(assessmentDetails.getUlbDistrictName());

                container.setVisibility(View.VISIBLE);
                continue;
            }

            // Reached by children with an unknown id and by known rows whose value is null.
            container.setVisibility(View.GONE);
        }
    }

    /**
     * Opens the pager without finishing this screen, so this screen stays beneath it in the back
     * stack.
     */
    public void startAllocation(View view) {
        Intent intent = new Intent(this, ParametersPagerActivity.class);
        startActivity(intent);
    }

    /**
     * Back never closes this screen directly; the decision is left to showExitAlert.
     */
    @Override
    public void onBackPressed() {
        showExitAlert();
    }
}
