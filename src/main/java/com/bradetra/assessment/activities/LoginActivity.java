/*
 * Signs the assessor in and loads their assessment before moving on to the company profile screen.
 * On create it checks free RAM and storage, then requests storage, location and camera permissions
 * one at a time. When online, login calls the service on a worker thread, and the result returns
 * to the main thread through serviceHandler. When offline, login is accepted only if the entries
 * match the credentials saved after the last successful login and details exist for that user and
 * ULB. A successful result runs LocalDataUpdater, which stores the downloaded assessment unless
 * one already exists, saves the credentials and opens CompanyProfileActivity.
 */
package com.bradetra.assessment.activities;

import android.Manifest;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bradetra.assessment.database.Constants;
import com.bradetra.assessment.global.Utils;
import com.bradetra.assessment.models.AssessmentDetails;
import com.bradetra.assessment.models.UserLogin;
import com.bradetra.assessment.models.WardDetails;
import com.bradetra.assessment.service.ServiceProxy;
import com.bradetra.ss20.field.prod.R;

import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

/**
 * Here user will be asked to enter the login details and necessary validations will be performed
 */

public class LoginActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Shared request object. The click handler fills it with trimmed, upper-cased entries,
     * processLogin adds device info before the call, and later steps read the user name and ULB
     * code from it.
     */
    private UserLogin loginRequest = new UserLogin();
    private EditText userId, password, ulbId;
    /**
     * Written by the worker thread in processLogin and read on the main thread by handleResponse
     * and LocalDataUpdater. It is not reassigned when the service call throws.
     */
    private AssessmentDetails loginResp = null;

    /**
     * SharedPreferences keys for the saved login; the user id and ULB id are stored as Base64
     * text, and the password as a salted derived key.
     */
    String USER_ID = "user_id";
    String PASSWORD = "PASSWORD";
    String ULB_ID = "ulb_id";



    /**
     * Receives the worker's empty message on the main thread, so the loading screen and toasts are
     * touched only from the UI thread. The message itself carries nothing; handleResponse reads
     * loginResp instead.
     */
    private Handler serviceHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            hideLoadingScreen();
            handleResponse();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.login);

        setUpStatusBar();

        initialize();

        // Permissions are requested only when the RAM and storage checks pass; a failed check
        // leaves an exit-only dialog on screen instead.
        if (checkAvailableRAM() && !checkIfAllThePermissionsGranted()) {
            askMissingPermissions();
        }
    }

    /**
     * Converts available memory to megabytes with Constants.MEGA_BYTE. Below 256 it shows a
     * non-cancelable dialog whose only button ends the process; otherwise it goes on to the
     * storage check. For example, 200 MB free fails here, and storage is never checked.
     */
    private boolean checkAvailableRAM() {
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        activityManager.getMemoryInfo(mi);
        long availableMegs = mi.availMem / Constants.MEGA_BYTE;

        if (availableMegs < 256) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this)
                    .setMessage("The RAM available on your device seems to be less, this may affect the functionality of this application.\n\nPlease try closing all the background applications to free the memory and try again").setCancelable(false)
                    .setPositiveButton("Exit", (dialog, which) -> {
                        android.os.Process.killProcess(android.os.Process.myPid());
                        finish();
                    }).setCancelable(false);
            AlertDialog alert = builder.create();
            alert.show();
            return false;
        }

        return checkAvailableMemory();
    }

    /**
     * Free bytes on the data partition are block size times available blocks; for example, 4096 ×
     * 25,000 = 102,400,000 bytes is under 128 megabytes, so the exit dialog is shown.
     */
    private boolean checkAvailableMemory() {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        long bytesAvailable = stat.getBlockSizeLong() * stat.getAvailableBlocksLong();
        long megAvailable = bytesAvailable / Constants.MEGA_BYTE;

        if (megAvailable < 128) {

            AlertDialog.Builder builder = new AlertDialog.Builder(this)
                    .setMessage("The storage available on your device seems to be less, this may affect the functionality of this application.\n\nPlease try uninstalling unnecessary apps or removing unused files to free the memory and try again").setCancelable(false)
                    .setPositiveButton("Exit", (dialog, which) -> {
                        android.os.Process.killProcess(android.os.Process.myPid());
                        finish();
                    }).setCancelable(false);
            AlertDialog alert = builder.create();
            alert.show();
            return false;
        }

        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only the presence of the extra matters, not its value, and the alert reappears on every
        // resume while the intent still carries it.
        if (getIntent().hasExtra(CompanyProfileActivity.SA_DATE_DUE)) {
            showDateCheckAlert();
        }
    }

    private void showDateCheckAlert() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("You can only login 2 days prior to your allocated Site Assessment date").setCancelable(false)
                .setPositiveButton("OK", (dialog, which) -> dialog.dismiss());
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Initialize the object fields  of the views
     */
    public void initialize() {

        userId = findViewById(R.id.user_id);
        password = findViewById(R.id.password);
        ulbId = findViewById(R.id.ulb_id);

        Button loginButton = findViewById(R.id.login_button);
        loginButton.setOnClickListener(view -> {
            hideSoftKeyboard(this);

            // All three fields must be non-blank after trimming. Values are trimmed and
            // upper-cased before use, the same form saveCredentials and compareCredentials use.
            if (userId.getText().toString().trim().length() != 0 && password.getText().toString().trim().length() != 0 && ulbId.getText().toString().trim().length() != 0) {
                loginRequest.setUserName(userId.getText().toString().trim().toUpperCase());
                loginRequest.setPassword(password.getText().toString().trim().toUpperCase());
                loginRequest.setUlbCode(ulbId.getText().toString().trim().toUpperCase());
                processLogin();
            } else {
                longToast("Please enter all the details.");
            }
        });

        // The version comes from the installed package; if that lookup throws, the string resource
        // is used, so the request carries a version either way.
        try {
            PackageInfo pinfo = getApplicationContext().getPackageManager().getPackageInfo(getApplicationContext().getPackageName(), 0);
            ((TextView)findViewById(R.id.app_version)).setText("Version : "+pinfo.versionName);
            loginRequest.setVersion(pinfo.versionName);
        }
        catch (Exception e) {
            loginRequest.setVersion(getResources().getString(R.string.version));
            e.printStackTrace();
        }

        preFillUsername();
    }

    /**
     * Decodes the Base64 user id and ULB id written by saveCredentials back into the input fields.
     */
    private void preFillUsername() {
        SharedPreferences preferences = getPreferences(MODE_PRIVATE);
        String un = new String(Base64.decode(preferences.getString(USER_ID, ""), Base64.DEFAULT));
        if (un.trim().length() > 0) {
            userId.setText(un.trim());
        }
        String ulbId = new String(Base64.decode(preferences.getString(ULB_ID, ""), Base64.DEFAULT));
        if (un.trim().length() > 0) {
            this.ulbId.setText(ulbId.trim());
        }
    }

    /**
     * Do login when user click on the login button
     */
    public void processLogin() {
        // When online, the service is always tried. When offline, login goes through only if
        // compareCredentials matches and details are already stored for this user and ULB.
        // getLoginResponse then runs with loginResp as it stands; when that is null, it goes
        // straight to the next screen.
        if (isNetworkAvailable()) {
            showLoadingScreen();

            // Start lengthy operation in a background thread
            new Thread() {
                public void run() {
                    ServiceProxy service = new ServiceProxy();
                    try {
                        loginRequest.setDeviceInfo(Utils.getDeviceInfo(getApplicationContext()));
                        loginResp = service.callForLoginService(loginRequest);
                    } catch (Exception e) {
                        Log.e("", String.valueOf(e.getMessage()));
                    }
                    // Sent whether or not the call threw, so the loading screen is hidden in every
                    // case.
                    serviceHandler.sendEmptyMessage(0);
                }
            }.start();
        } else if (!compareCredentials() || getApp().getAssessmentDetails(loginRequest.getUserName(), loginRequest.getUlbCode()) == null) {
            longToast("Network Unavailable");
        } else {
            getLoginResponse();
        }
    }

    private void handleResponse() {
        // Status "1" is success, and "2" leads to the update dialog. Otherwise the server's error
        // message is shown if it is non-empty, else a generic one. A null loginResp, as after a
        // thrown call, reaches the generic message.
        if (loginResp != null && loginResp.getStatus().equals("1")) {
            shortToast("Login Successful, Please wait...");
            getLoginResponse();
        } else if (loginResp != null && (loginResp.getStatus().equals("2"))) {
            showAppUpdateDialog();
        }
        else if (loginResp != null && loginResp.getErrorMessage() != null && loginResp.getErrorMessage().length() > 0) {
            longToast(loginResp.getErrorMessage());
        }else{
            longToast("Unknown error occurred, please check your network and try again");
        }
    }

    /**
     * Store the login data locally, then continue to the next screen
     */
    private void getLoginResponse() {
        // With a server response, the data is stored through LocalDataUpdater before moving on;
        // without one, the already stored data is used as is.
        if (loginResp != null && loginRequest.getUserName() != null && loginRequest.getUlbCode() != null) {
            new LocalDataUpdater().execute();
        } else {
            goToNextScreen();
        }
    }

    /**
     * The user id and ULB id are saved as Base64 text and the password as the "salt$key" form from
     * encodePassword. If hashing fails, the saved password is removed rather than left stale.
     */
    private void saveCredentials() {
        SharedPreferences preferences = getPreferences(MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(USER_ID, new String(Base64.encode(userId.getText().toString().trim().toUpperCase().getBytes(), Base64.DEFAULT)));
        String encodedPassword = encodePassword(password.getText().toString().trim().toUpperCase());
        if (encodedPassword != null) {
            editor.putString(PASSWORD, encodedPassword);
        } else {
            editor.remove(PASSWORD);
        }
        editor.putString(ULB_ID, new String(Base64.encode(ulbId.getText().toString().trim().toUpperCase().getBytes(), Base64.DEFAULT)));
        // apply() writes asynchronously; this runs on LocalDataUpdater's background thread.
        editor.apply();
    }

    /**
     * Offline check: the user id, password and ULB id must all match the entered values after the
     * same trimming and upper-casing used when saving.
     */
    private boolean compareCredentials() {
        SharedPreferences preferences = getPreferences(MODE_PRIVATE);
        String un = new String(Base64.decode(preferences.getString(USER_ID, ""), Base64.DEFAULT));
        String pwd = preferences.getString(PASSWORD, "");
        String ulbId = new String(Base64.decode(preferences.getString(ULB_ID, ""), Base64.DEFAULT));
        return un.equals(userId.getText().toString().trim().toUpperCase()) && passwordMatches(pwd, password.getText().toString().trim().toUpperCase()) && ulbId.equals(this.ulbId.getText().toString().trim().toUpperCase());
    }

    /**
     * PBKDF2 with HMAC-SHA1, 10,000 iterations and a 256-bit output, so the derived key is 32
     * bytes.
     */
    private static byte[] derivePasswordKey(String pwd, byte[] salt) throws GeneralSecurityException {
        PBEKeySpec spec = new PBEKeySpec(pwd.toCharArray(), salt, 10000, 256);
        return SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(spec).getEncoded();
    }

    /**
     * Uses a fresh 16-byte random salt on every save. The result is "salt$key", with both parts in
     * Base64 without line breaks, or null if the key factory throws.
     */
    private static String encodePassword(String pwd) {
        byte[] salt = new byte[16];
        new SecureRandom().nextBytes(salt);
        try {
            return Base64.encodeToString(salt, Base64.NO_WRAP) + "$" + Base64.encodeToString(derivePasswordKey(pwd, salt), Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            return null;
        }
    }

    /**
     * A stored value with no '$' is decoded as Base64 and compared directly with the entered
     * password. Otherwise the salt before '$' derives a key from the entered password, and
     * MessageDigest.isEqual compares it with the stored key. Malformed Base64 or a derivation
     * error yields false instead of throwing.
     */
    private static boolean passwordMatches(String stored, String pwd) {
        int sep = stored.indexOf('$');
        if (sep < 0) {
            return new String(Base64.decode(stored, Base64.DEFAULT)).equals(pwd);
        }
        try {
            byte[] salt = Base64.decode(stored.substring(0, sep), Base64.NO_WRAP);
            byte[] expected = Base64.decode(stored.substring(sep + 1), Base64.NO_WRAP);
            return MessageDigest.isEqual(expected, derivePasswordKey(pwd, salt));
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return false;
        }
    }

    /**
     * displays alert dialog with updated url of the application to update
     */
    private void showAppUpdateDialog() {
        // Both buttons end the process, so the app cannot be used from here without updating. The
        // store link is built from this package's name, and a failure to open it is only logged.
        new AlertDialog.Builder(this)
                .setMessage("There is an Updated version of the App available in Play store, Please update from Google Play store.")
                .setCancelable(false)
                .setPositiveButton("Go to Play Store", (dialog, which) -> {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getApplicationContext().getPackageName())));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    android.os.Process.killProcess(android.os.Process.myPid());
                    finish();
                })
                .setNegativeButton("Exit", (dialogInterface, i) -> {
                    android.os.Process.killProcess(android.os.Process.myPid());
                    finish();
                })
                .create().show();
    }

    /**
     * Navigate to the company profile screen
     */
    private void goToNextScreen() {
        // finish() takes the login screen off the back stack.
        Intent intent = new Intent(this, CompanyProfileActivity.class);
        startActivity(intent);
        finish();
    }

    private boolean checkIfAllThePermissionsGranted() {
        return (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED);
    }

    /**
     * Requests at most one missing permission per call, in the order storage, location, camera,
     * and returns true if it asked. onRequestPermissionsResult calls it again after each grant to
     * work through the rest.
     */
    private boolean askMissingPermissions() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            Utils.requestPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, Utils.REQUEST_STORAGE, getString(R.string.storage_permission_rationale));
            return true;
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            Utils.requestPermission(this, Manifest.permission.ACCESS_FINE_LOCATION, Utils.REQUEST_LOCATION, getString(R.string.location_permission_rationale));
            return true;
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            Utils.requestPermission(this, Manifest.permission.CAMERA, Utils.REQUEST_CAMERA, getString(R.string.camera_permission_rationale));
            return true;
        }

        return false;
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, final String[] permissions, int[] grantResults) {

        // Only the three request codes used above are handled here; any other code goes to the
        // superclass.
        if (requestCode == Utils.REQUEST_STORAGE || requestCode == Utils.REQUEST_LOCATION || requestCode == Utils.REQUEST_CAMERA) {
            // Each request covers a single permission, so anything but exactly one granted result
            // counts as a denial. If the system would still show a rationale, the user is asked
            // again; otherwise the denial is treated as final and the app exits.
            if (grantResults.length != 1
                    || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                if (requestCode == Utils.REQUEST_STORAGE && ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        || requestCode == Utils.REQUEST_LOCATION && ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)
                        || requestCode == Utils.REQUEST_CAMERA && ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                    shortToast("Permission not granted");
                    showPermissionsNeededDialog();
                } else {
                    showPermissionDeniedDialog();
                }
            } else {
                boolean isStillDeniedPermissions = askMissingPermissions();
                if (!isStillDeniedPermissions) {
                    shortToast("All the permissions granted, please proceed with login.");
                }
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    private void showPermissionsNeededDialog() {
        AlertDialog dialog = new AlertDialog.Builder(this).setMessage("The app needs some permissions to function properly. Please grant all the permissions to proceed.").setCancelable(false).setNeutralButton(getString(R.string.OK), (dialog1, which) -> {
            askMissingPermissions();
        }).create();
        dialog.show();
    }

    private void showPermissionDeniedDialog() {
        AlertDialog dialog = new AlertDialog.Builder(this).setMessage("You have denied the permissions required for proper functioning of the app. Please go to the settings and provide all the permissions then relaunch the app to proceed.").setCancelable(false).setNeutralButton(getString(R.string.OK), (dialog1, which) -> {
            android.os.Process.killProcess(android.os.Process.myPid());
            finish();
        }).create();
        dialog.show();
    }

    /**
     * Runs the storage step off the UI thread behind the loading screen and returns a status code
     * that onPostExecute maps to the next action.
     */
    private class LocalDataUpdater extends AsyncTask<Void, Void, Integer> {

        private final int SUCCESS = 1;
        private final int DATA_UPDATE_FAILED = 2;
        private final int ASSESSMENT_DATA_EXISTS = 3;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showLoadingScreen();
        }

        @Override
        protected Integer doInBackground(Void... voids) {
            // New data is stored only when nothing usable exists for this user and ULB: no
            // details, null wards or an empty ward list. Existing details are kept, so contacts
            // collected earlier survive a new login.
            if (getApp().getAssessmentDetails(loginRequest.getUserName(), loginRequest.getUlbCode()) == null
                    || getApp().getAssessmentDetails(loginRequest.getUserName(), loginRequest.getUlbCode()).getWards() == null
                    || getApp().getAssessmentDetails(loginRequest.getUserName(), loginRequest.getUlbCode()).getWards().size() == 0) {

                // Any assessment already stored for this assessor id blocks saving the new one,
                // and the method returns before credentials are saved.
                if (getApp().getAssessmentDetailsByAssessorId(loginRequest.getUserName()) != null) {
                    return ASSESSMENT_DATA_EXISTS;
                }

                // loginResp is non-null here, because getLoginResponse starts this task only when
                // it is set.
                for (WardDetails wardDetails : loginResp.getWards()) {
                    // Start every ward with an empty contact list
                    wardDetails.setContactDetails(new ArrayList<>());
                }

                getApp().saveAssessmentDetails(loginResp, loginRequest.getUserName(), loginRequest.getUlbCode());
            }

            saveCredentials();
            getApp().updateDetails();
            return SUCCESS;
        }

        @Override
        protected void onPostExecute(Integer status) {
            super.onPostExecute(status);
            // Hide the loading screen and act on the result.
            hideLoadingScreen();
            if (status == DATA_UPDATE_FAILED) {
                longToast("Failed to update Data status");
            } else if (status == ASSESSMENT_DATA_EXISTS) {
                showAlert("There is an assessment already in progress for the assessor Id. Please complete that before starting a new one.");
            } else if (status == SUCCESS) {
                goToNextScreen();
            }
        }
    }
}
