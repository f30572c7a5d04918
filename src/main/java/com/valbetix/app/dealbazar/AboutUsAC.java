package com.valbetix.app.dealbazar;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Shows the about layout and has no logic of its own.
 */
public class AboutUsAC extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us_ac);
    }
}
