/*
 * Shows the settings layout; the activity adds no behavior beyond inflating it.
 */
package com.valbetix.app.dealbazar;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class SettingsAC extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_ac);
    }
}
