/*
 * Plays two entry animations on the splash images, then after SPLASH_SCREEN_TIMEOUT opens
 * MainActivity and closes itself.
 */
package com.valbetix.app.dealbazar;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

public class SplashScreen extends AppCompatActivity {
    /**
     * Delay in milliseconds before MainActivity opens, here 1.5 seconds; the code does not tie it
     * to the animations' lengths.
     */
    private static final int SPLASH_SCREEN_TIMEOUT = 1500;
    Animation upToDown;
    ImageView dealShopTV;
    Animation translate;
    ImageView dealShopIC;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);

        dealShopTV = findViewById(R.id.splash_text_iv);
        dealShopIC = findViewById(R.id.dealshop_ic_iv);

        upToDown = AnimationUtils.loadAnimation(this,R.anim.splash_alpha);
        dealShopTV.startAnimation(upToDown);

        translate = AnimationUtils.loadAnimation(this,R.anim.translatefromdown);
        dealShopIC.startAnimation(translate);

        // The no-argument Handler posts to the looper of the thread running onCreate, the main
        // thread, so the Runnable can start activities.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Back during the delay has already closed the splash; then nothing opens.
                if (isFinishing()) {
                    return;
                }
                Intent intent = new Intent(SplashScreen.this,MainActivity.class);
                startActivity(intent);
                // Finishing after starting MainActivity takes the splash off the back stack, so
                // Back from MainActivity does not return to it.
                finish();
            }
        },SPLASH_SCREEN_TIMEOUT);
    }
}
