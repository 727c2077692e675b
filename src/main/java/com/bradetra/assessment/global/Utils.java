/*
 * Groups static helpers used by the screens. They build a lookup from Indian state and
 * union-territory names to their district arrays and remove a directory tree recursively. They
 * also ask for runtime permissions with an optional explanation dialog and gather device
 * identifiers and build details into a DeviceInfo. A set of EditText helpers attaches watchers
 * that force upper-case letters or reject mobile numbers by first digit. Two more find the label
 * and value children of a field layout, and one reads a required field's trimmed value, marking it
 * with an error when empty. No state is shared between calls apart from the constant pattern and
 * request codes.
 */
package com.bradetra.assessment.global;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.BaseInputConnection;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.bradetra.assessment.database.AuditCenterConstants;
import com.bradetra.assessment.models.DeviceInfo;
import com.bradetra.ss20.field.prod.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

public class Utils {

    private static final String TAG = "Utils";
    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss a", Locale.ENGLISH);

    /**
     * Matches a non-empty string made only of ASCII letters and spaces; "AB C" matches, while "A1"
     * and "" do not.
     */
    public static final Pattern ONLY_ALPHABETS = Pattern.compile("^[a-zA-Z ]+$");

    /**
     * Builds a fresh map on every call, so callers may modify it; a state name not listed here
     * looks up as null.
     */
    public static Map<String, String[]> loadDistricts() {
        Map<String, String[]> districts = new HashMap<>();
        districts.put("Andaman and Nicobar Islands", AuditCenterConstants.districts_anb_island);
        districts.put("Andhra Pradesh", AuditCenterConstants.districts_ap);
        districts.put("Arunachal Pradesh", AuditCenterConstants.districts_arunachal);
        districts.put("Assam", AuditCenterConstants.districts_assam);
        districts.put("Bihar", AuditCenterConstants.districts_bihar);
        districts.put("Chandigarh", AuditCenterConstants.districts_chandigarh);
        districts.put("Chhattisgarh", AuditCenterConstants.districts_chattisghar);
        districts.put("Dadra and Nagar Haveli", AuditCenterConstants.districts_dabra_nagar);
        districts.put("Daman and Diu", AuditCenterConstants.districts_daman_diu);
        districts.put("Delhi", AuditCenterConstants.districts_delhi);
        districts.put("Goa", AuditCenterConstants.districts_goa);
        districts.put("Gujarat", AuditCenterConstants.districts_gujrat);
        districts.put("Haryana", AuditCenterConstants.districts_haryana);
        districts.put("Himachal Pradesh", AuditCenterConstants.districts_himachal);
        districts.put("Jammu and Kashmir", AuditCenterConstants.districts_Jammu_Kashmir);
        districts.put("Jharkhand", AuditCenterConstants.districts_jharkhand);
        districts.put("Karnataka", AuditCenterConstants.districts_karnataka);
        districts.put("Kerala", AuditCenterConstants.districts_kerala);
        districts.put("Lakshadweep", AuditCenterConstants.districts_lakshdweep);
        districts.put("Madhya Pradesh", AuditCenterConstants.districts_madya_pradesh);
        districts.put("Maharashtra", AuditCenterConstants.districts_maha_rastra);
        districts.put("Manipur", AuditCenterConstants.districts_manipur);
        districts.put("Meghalaya", AuditCenterConstants.districts_meghalaya);
        districts.put("Mizoram", AuditCenterConstants.districts_mizoram);
        districts.put("Nagaland", AuditCenterConstants.districts_nagaland);
        districts.put("Orissa", AuditCenterConstants.districts_odisha);
        districts.put("Pondicherry", AuditCenterConstants.districts_pandichery);
        districts.put("Punjab", AuditCenterConstants.districts_punjab);
        districts.put("Rajasthan", AuditCenterConstants.districts_rajasthan);
        districts.put("Sikkim", AuditCenterConstants.districts_sikkim);
        districts.put("Tamil Nadu", AuditCenterConstants.districts_tamil_nadu);
        districts.put("Telangana", AuditCenterConstants.districts_tg);
        districts.put("Tripura", AuditCenterConstants.districts_tripura);
        districts.put("Uttaranchal", AuditCenterConstants.districts_uttarakhand);
        districts.put("Uttar Pradesh", AuditCenterConstants.districts_uttar_pradesh);
        districts.put("West Bengal", AuditCenterConstants.districts_west_bengal);
        return districts;
    }

    /**
     * A null name returns false without touching the file system.
     */
    static boolean removeDirectoryAndContents(String directoryName) {
        if (directoryName == null) {
            return false;
        }

        return removeDirectoryAndContents(new File(directoryName));
    }

    /**
     * Children are deleted depth-first before the directory itself; their individual results are
     * ignored, but the final delete returns false if anything remained inside. A missing target
     * also yields false from that delete. When listFiles returns null, as for a plain file, the
     * method returns true without deleting.
     */
    private static boolean removeDirectoryAndContents(File targetDirectory) {
        if (targetDirectory.exists()) {
            File[] allFiles = targetDirectory.listFiles();
            if (allFiles == null) {
                return true;
            }
            for (File residualFile : allFiles) {
                if (residualFile.isDirectory()) {
                    removeDirectoryAndContents(residualFile);
                } else {
                    residualFile.delete();
                }
            }
        }

        return targetDirectory.delete();
    }

    /**
     * Passed to requestPermissions so the activity's permission-result callback can tell which
     * request is answering.
     */
    public static final int REQUEST_LOCATION = 101;
    public static final int REQUEST_STORAGE = 102;
    public static final int REQUEST_CAMERA = 103;

    public static void requestPermission(final Activity activity, final String permissionToRequest, final int requestCode, String userMessage) {

        // When the system says a rationale should be shown, the request waits behind a
        // non-cancellable dialog and is made only when OK is tapped; otherwise it is made at once.
        if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permissionToRequest)) {
            AlertDialog alertDialog = new AlertDialog.Builder(activity)
                    .setMessage(userMessage == null ? "App needs the permission to proceed" : userMessage)
                    .setCancelable(false)
                    .setPositiveButton(activity.getString(R.string.OK),
                            (dialog, id) -> ActivityCompat.requestPermissions(activity, new String[]{permissionToRequest}, requestCode))
                    .create();

            alertDialog.show();
        } else {
            ActivityCompat.requestPermissions(activity, new String[]{permissionToRequest}, requestCode);
        }
    }

    public static DeviceInfo getDeviceInfo(Context ctx) {
        DeviceInfo deviceInfo = null;
        try {
            // Any exception while reading the id or build fields makes the whole result null
            // rather than a partly filled object.
            deviceInfo = new DeviceInfo(Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID));
            // Combines the kernel version with the build's incremental number, e.g. "4.14.1
            // (1234)".
            deviceInfo.setOsVersion(System.getProperty("os.version") + " (" + Build.VERSION.INCREMENTAL + ")");
            deviceInfo.setApiLevel(Build.VERSION.SDK_INT);
            deviceInfo.setDevice(Build.DEVICE);
            deviceInfo.setModelProduct(Build.MODEL + " (" + Build.PRODUCT + ")");
            deviceInfo.setManufacturer(Build.MANUFACTURER);

        } catch (Exception e) {
            deviceInfo = null;
            e.printStackTrace();
        }

        return deviceInfo;
    }

    /**
     * Each edit is checked against ONLY_ALPHABETS; on a mismatch, while the field has focus, a
     * delete key press is sent, which removes the character before the cursor, typically the one
     * just typed. The text is then upper-cased and the cursor moved to the end.
     */
    public static void forceAlphabetUpperCase(EditText editText) {
        editText.addTextChangedListener(new TextWatcher() {
            // Guards the delete step so that the key event's own text change, which calls this
            // watcher again, does not trigger another deletion.
            boolean ignoreChange = false;

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();
                if (!ignoreChange) {
                    ignoreChange = true;
                    BaseInputConnection textFieldInputConnection = new BaseInputConnection(editText, true);
                    if (text.length() > 0 && !ONLY_ALPHABETS.matcher(text).matches()) {
                        if (editText.hasFocus()) {
                            textFieldInputConnection.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
                        }
                    }
                    ignoreChange = false;
                }

                // The DEL key event may have changed the field's text, so it is read again.
                text = editText.getText().toString();
                // setText calls this watcher again; on that pass the text is already upper case,
                // so no further setText happens.
                if (!text.equals(text.toUpperCase())) {
                    editText.setText(text.toUpperCase());
                }
                editText.setSelection(editText.getText().length());
            }
        });
    }

    public static TextView getLayoutLabel(View view) {
        return view.findViewById(R.id.label);
    }

    public static EditText getLayoutEditText(View layout) {
        return layout.findViewById(R.id.value);
    }

    /**
     * Example: typing "5" as the first character sets the error and clears the field, while "9" is
     * kept. A non-digit first character makes Integer.valueOf throw NumberFormatException, which
     * is caught, so the text stays. Clearing re-enters the watcher with empty text, which the
     * length check skips.
     */
    public static void setMobileNumberValidator(final EditText mobileNumber) {
        mobileNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (mobileNumber.getText().length() > 0) {
                    try {
                        int firstDigit = Integer.valueOf(Character.toString(mobileNumber.getText().charAt(0)));
                        if (firstDigit < 6) {
                            mobileNumber.setError("Mobile Number cannot begin with 0-5");
                            mobileNumber.setText("");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Reads the layout's value field; blank or whitespace-only input sets a "Required" error on it
     * and returns null, so callers must check for null before using the value.
     */
    public static String getTextFieldValue(View layout) {
        String fieldValue = getLayoutEditText(layout).getText().toString().trim();
        if (fieldValue.length() > 0) {
            return fieldValue;
        } else {
            getLayoutEditText(layout).setError("Required");
            return null;
        }
    }
}
