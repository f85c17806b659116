/*
 * Shows AppIntro onboarding slides, then starts MainActivity when the user skips or finishes. On
 * Android 6.0 (M) and above it adds a slide explaining why music files must be read, and asks for
 * READ_EXTERNAL_STORAGE tied to that slide. The two version checks must agree, because the
 * permission request names a slide position that only holds the explanation slide when the extra
 * slide was added.
 */
package com.brarovo.ravemusicplayer;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.github.paolorotolo.appintro.AppIntro;
import com.github.paolorotolo.appintro.AppIntroFragment;

public class IntroActivity extends AppIntro {

    @Override
    public void onSkipPressed(Fragment currentFragment) {
        super.onSkipPressed(currentFragment);
        // Skip and done both lead to the same MainActivity launch.
        Intent i = new Intent(this, MainActivity.class);
        startActivity(i);
    }

    @Override
    public void onDonePressed(Fragment currentFragment) {
        super.onDonePressed(currentFragment);
        Intent i = new Intent(this, MainActivity.class);
        startActivity(i);
    }

    @Override
    public void onSlideChanged(Fragment oldFragment, Fragment newFragment) {
        super.onSlideChanged(oldFragment, newFragment);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Default slides: just set a title, description, image and background. AppIntro will do the rest.

        addSlide(AppIntroFragment.newInstance("Welcome to Rave!", "Rave is the cleanest music player around",
                R.drawable.web_hi_res_512, Color.parseColor("#2C2D2E")));
        addSlide(AppIntroFragment.newInstance("Introducing A New Seek Bar!", "Drag to seek and music playback gesture controls! (Swipe left and right to rewind/skip, tap to pause/play)",
                R.drawable.seekbar_help, Color.parseColor("#2C2D2E")));


        // Before thank you
        // Show grant permissions if on supported device
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Added third, after the two feature slides, so it is the slide the permission request
            // below points at.
            addSlide(AppIntroFragment.newInstance("Before you begin...", "We need to be able to access your music files on your device",
                    R.drawable.web_hi_res_512, Color.parseColor("#2C2D2E")));
        }

        addSlide(AppIntroFragment.newInstance("Thank you!", "We hope you enjoy the beta of Rave Music Player :)",
                R.drawable.web_hi_res_512, Color.parseColor("#2C2D2E")));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // In AppIntro the number is the slide position where the prompt appears, here the
            // third slide, the access explanation.
            askForPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 3);
        }

        // Hide Skip button.
        showSkipButton(false);

        setCustomIndicator(null);
    }
}
