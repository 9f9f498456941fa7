/*
 * Shows OnboardingFragment in the content view and closes when the fragment reports it is
 * finished. The fragment is added only when none is present, so recreation does not add a second
 * copy.
 */
package com.daldelin.screen.login;

import android.os.Bundle;

import android.support.v7.app.AppCompatActivity;

import unnamed.FragmentTransactions;
import unnamed.OnboardingFragment;

public final class OnboardingActivity extends AppCompatActivity implements OnboardingFragment.Listener {

    @Override
    public final void onFinished() {
        finish();
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getSupportFragmentManager().findFragmentById(android.R.id.content) == null) {
            FragmentTransactions.showFragment(this, new OnboardingFragment(), android.R.id.content);
        }
    }
}
