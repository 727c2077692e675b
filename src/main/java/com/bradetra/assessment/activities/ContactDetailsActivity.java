/*
 * Collects one contact, a name and a 10-digit mobile number, for the ward named by the WARD_NUMBER
 * extra. The contact is appended to that ward's list inside the app's assessment details.
 * setUpViews finds the ward, shows the collected count against the ward's sample count and binds
 * the two input fields. saveDetails validates the input, checks the number against every ward,
 * adds the record, then persists on a background thread and closes. The CATEGORY_NAME and AREA_ID
 * extras are copied onto the record as they arrive.
 */
package com.bradetra.assessment.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bradetra.assessment.global.Utils;
import com.bradetra.assessment.models.ContactDetails;
import com.bradetra.assessment.models.WardDetails;
import com.bradetra.ss20.field.prod.R;

import java.util.Locale;

public class ContactDetailsActivity extends BaseActivity {

    /**
     * Intent extra keys read by this screen; without WARD_NUMBER the screen closes at once.
     */
    public static String WARD_NUMBER = "WARD_NUMBER";
    public static String CATEGORY_NAME = "CATEGORY_NAME";
    public static String AREA_ID = "AREA_ID";

    /**
     * Set by setUpViews only when a ward with the requested number exists; saveDetails appends the
     * new contact to its list.
     */
    private WardDetails selectedWard;
    private View name;
    private View mobileNumber;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_details);
        setUpViews();
    }

    private void setUpViews() {
        if (getIntent() == null || getIntent().getStringExtra(WARD_NUMBER) == null) {
            shortToast("Missing required data");
            finish();
            return;
        }

        String wardNumber = getIntent().getStringExtra(WARD_NUMBER);

        // Matches the ward number with equals; the loop stops at the first match, so a duplicate
        // number resolves to the earliest ward.
        for (WardDetails wardDetails : getApp().getAssessmentDetails().getWards()) {
            if (wardDetails.getWardNumber().equals(wardNumber)) {
                selectedWard = wardDetails;
                break;
            }
        }

        // No matching ward: return before the count and the input fields are set up.
        if (selectedWard == null) {
            return;
        }

        TextView addedCount = findViewById(R.id.added_count);
        // For example, 3 saved contacts against a sample count of 10 reads "3 / 10 collected";
        // Locale.ENGLISH fixes the number formatting.
        addedCount.setText(String.format(Locale.ENGLISH, "%d / %d collected", selectedWard.getContactDetails().size(), selectedWard.getSamplesCount()));

        name = findViewById(R.id.name);
        Utils.getLayoutLabel(name).setText(R.string.Name);
        Utils.forceAlphabetUpperCase(Utils.getLayoutEditText(name));

        mobileNumber = findViewById(R.id.mobile_number);
        Utils.getLayoutLabel(mobileNumber).setText(R.string.mobile_number);
        Utils.setMobileNumberValidator(Utils.getLayoutEditText(mobileNumber));

    }

    /**
     * Every check runs even after an earlier one fails, so each field can flag its own problem.
     * The record is added only when none failed. A null from getTextFieldValue counts as an error
     * but sets no message here.
     */
    public void saveDetails(View view) {
        ContactDetails contactDetails = new ContactDetails();
        boolean errors = false;
        String enteredValue = Utils.getTextFieldValue(name);
        if (enteredValue != null) {
            contactDetails.setName(enteredValue);
        } else {
            errors = true;
        }

        enteredValue = Utils.getTextFieldValue(mobileNumber);
        if (enteredValue != null) {
            // Only the length is checked here, so a 9-character entry gets the inline "Invalid
            // Mobile Number" error.
            if (enteredValue.length() == 10) {
                // The duplicate check spans all wards, not only the selected one.
                if (!isAlreadyAdded(enteredValue)) {
                    contactDetails.setPhoneNumber(enteredValue);
                } else {
                    errors = true;
                    shortToast("Phone Number already added");
                }
            } else {
                errors = true;
                Utils.getLayoutEditText(mobileNumber).setError("Invalid Mobile Number");
            }
        } else {
            errors = true;
        }

        contactDetails.setCategoryName(getIntent().getStringExtra(CATEGORY_NAME));
        // -1 is stored when the caller supplied no AREA_ID.
        contactDetails.setAreaId(getIntent().getIntExtra(AREA_ID, -1));

        if (!errors) {
            // The in-memory list changes first; updateDetails then runs off the UI thread so
            // finish() is not held up by it.
            selectedWard.getContactDetails().add(contactDetails);
            new Thread(() -> {
                getApp().updateDetails();
            }).start();
            shortToast("Data Saved");
            finish();
        }
    }

    /**
     * Returns true at the first contact in any ward whose phone number equals the given one. Wards
     * with a null list and contacts with no number are skipped.
     */
    private boolean isAlreadyAdded(String phoneNumber) {
        for (WardDetails wardDetails : getApp().getAssessmentDetails().getWards()) {
            if (wardDetails.getContactDetails() == null) {
                continue;
            }
            for (ContactDetails contactDetails : wardDetails.getContactDetails()) {
                if (contactDetails.getPhoneNumber() == null) {
                    continue;
                }
                if (phoneNumber.equals(contactDetails.getPhoneNumber())) {
                    return true;
                }
            }
        }
        return false;
    }
}
