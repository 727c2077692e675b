/*
 * An activity that runs only BaseActivity's creation and sets no layout.
 */
package com.bradetra.assessment.activities;

import android.os.Bundle;

public class OptionsInfoScreen extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
