/*
 * Helpers the app's screens inherit by extending this activity: messages, dialogs, the loading
 * view, title and status bar colour, keyboard hiding and a connectivity check. None of them keeps
 * state. Each acts on the calling activity's window, layout or system services at the moment it is
 * called, so the view helpers need setContentView to have run first.
 */
package com.bradetra.assessment.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.bradetra.assessment.global.GlobalDataManager;
import com.bradetra.assessment.models.WardDetails;
import com.bradetra.ss20.field.prod.R;

/**
 * Common base of the app's screens: toasts, alerts, the loading indicator, the action bar title
 * and the network check.
 */
public class BaseActivity extends FragmentActivity {

    /**
     * Lets a ward row hand its submit button back to the list that owns it.
     */
    public interface WardSubmissionCallback {
        /**
         * Called with the ward whose row was submitted; the receiver decides what submitting does.
         */
        void submitWard(WardDetails wardDetails);
    }

    public GlobalDataManager getApp() {
        // Casts the Application object, so it throws ClassCastException unless the manifest names
        // GlobalDataManager, or a subclass of it, as the application.
        return (GlobalDataManager) getApplication();
    }

    public void shortToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    public void longToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    public void showAlert(String message) {
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton(getString(R.string.OK), (dialog, which) -> dialog.dismiss())
                .create().show();
    }

    /**
     * Confirming restarts CompanyProfileActivity on top of the cleared task with EXIT set, which
     * closes it and so the app.
     */
    public void showExitAlert() {
        new AlertDialog.Builder(this)
                .setMessage("Do you want to exit the app?")
                .setPositiveButton("Exit", (dialog, which) -> {
                    Intent intent = new Intent(this, CompanyProfileActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("EXIT", true);
                    startActivity(intent);
                })
                .setNegativeButton("Cancel", (dialog, which) -> dialog.dismiss())
                .create().show();
    }

    public void showLoadingScreen() {
        // Throws NullPointerException when the current layout has no view with id
        // loading_indicator; hideLoadingScreen has the same precondition.
        findViewById(R.id.loading_indicator).setVisibility(View.VISIBLE);
    }

    public void hideLoadingScreen() {
        findViewById(R.id.loading_indicator).setVisibility(View.GONE);
    }

    public void updateToolbarTitle(String title) {
        // getActionBar returns the platform action bar, which is null when the theme has none; the
        // title is then left unchanged without any error.
        if (getActionBar() != null) {
            getActionBar().setTitle(title);
        }
    }

    public void setUpStatusBar() {
        getWindow().setStatusBarColor(getColor(R.color.dark_teal));
    }

    public void hideSoftKeyboard(Activity activity) {
        // Uses the focus of the activity passed in, not this one; with nothing focused there is no
        // window token, so nothing is hidden.
        View focused = activity.getCurrentFocus();
        if (focused != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focused.getWindowToken(), 0);
        }
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // A null active network means offline, and isConnected is stricter than mere availability,
        // so a network that is still connecting counts as unavailable.
        return activeNetwork != null && activeNetwork.isConnected();
    }
}
