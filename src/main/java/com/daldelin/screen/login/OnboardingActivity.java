package com.daldelin.screen.login;

import android.os.Bundle;

import unnamed.FragmentTransactions;
import unnamed.OnboardingFragment;
import unnamed.jz;

public final class OnboardingActivity extends jz implements OnboardingFragment.Listener {

    /**
     * Completing onboarding closes this activity.
     */
    @Override
    public final void onFinished() {
        finish();
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment is added only while the content container is empty, so a fragment restored
        // after recreation is not added twice.
        if (c().a(android.R.id.content) == null) {
            OnboardingFragment.Companion companion = OnboardingFragment.Companion;
            FragmentTransactions.showFragment(this, new OnboardingFragment(), android.R.id.content);
        }
    }
}
