/*
 * Entry activity that routes a launch and then finishes or hands off. It reads whether the launch
 * came from a notification (extras "notification" and "events") or from a deep link URI; a path
 * events/{id} becomes a one-element list of event IDs. A plain launch goes to splash only when
 * this activity is the task root. Otherwise the user state picks the target: logged-out users go
 * to splash with the event IDs, logged-in users without a name go to profile setup, and the rest
 * go to the new events list or the main screen, each in a fresh task.
 */
package com.daldelin.functionality;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.daldelin.data.UserManager;
import com.daldelin.data.model.User;
import com.daldelin.screen.MainActivity;
import com.daldelin.screen.eventslist.NewEventsActivity;
import com.daldelin.screen.login.SplashActivity;
import com.daldelin.screen.profile.InitProfileActivity;

import java.util.ArrayList;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import unnamed.BaseActivity;
import unnamed.Injectable;

public final class LaunchActivity extends BaseActivity implements Injectable {
    public static final Companion Companion = new Companion((byte) 0);
    public UserManager userManager;

    public static final class Companion {
        private Companion() {
        }

        public Companion(byte marker) {
            this();
        }
    }

    /**
     * Copies the incoming extras and data URI onto the splash intent, together with eventIds,
     * which may be null.
     */
    private final Intent buildSplashIntent(ArrayList<String> eventIds) {
        Intent intent = getIntent();
        Intrinsics.checkExpressionValueIsNotNull(intent, "intent");
        return SplashActivity.SplashLauncher.createIntent(this, false, eventIds, false, intent.getExtras()).setData(intent.getData());
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean isNotification = getIntent().getBooleanExtra("notification", false);
        // Notification event IDs are read only when the notification flag is set; a matching deep
        // link below replaces them.
        ArrayList eventIds = isNotification ? getIntent().getStringArrayListExtra("events") : null;
        Intent intent = getIntent();
        Intrinsics.checkExpressionValueIsNotNull(intent, "intent");
        Uri uri = intent.getData();
        boolean hasName = true;
        boolean isDeeplink = uri != null;
        // A deep link with the path events/{id} opens that event
        if (isDeeplink) {
            Intent intent2 = getIntent();
            Intrinsics.checkExpressionValueIsNotNull(intent2, "intent");
            Uri data = intent2.getData();
            Intrinsics.checkExpressionValueIsNotNull(data, "intent.data");
            // Example: path /events/abc has segments [events, abc], giving eventIds = [abc]. Any
            // other path leaves eventIds as they were.
            if (data.getPathSegments().size() == 2) {
                intent2 = getIntent();
                Intrinsics.checkExpressionValueIsNotNull(intent2, "intent");
                Uri data2 = intent2.getData();
                Intrinsics.checkExpressionValueIsNotNull(data2, "intent.data");
                if (Intrinsics.areEqual(data2.getPathSegments().get(0), "events")) {
                    String[] ids = new String[1];
                    Intent intent3 = getIntent();
                    Intrinsics.checkExpressionValueIsNotNull(intent3, "intent");
                    Uri data3 = intent3.getData();
                    Intrinsics.checkExpressionValueIsNotNull(data3, "intent.data");
                    Object segment = data3.getPathSegments().get(1);
                    Intrinsics.checkExpressionValueIsNotNull(segment, "intent.data.pathSegments[1]");
                    ids[0] = (String) segment;
                    eventIds = CollectionsKt.arrayListOf(ids);
                }
            }
        }
        new StringBuilder("isNotification: ").append(isNotification).append(", isDeeplink: ").append(isDeeplink).append(", isTaskRoot ").append(isTaskRoot());
        // Plain launch. If this activity is not the task root, an existing task lies underneath,
        // so finishing returns to it instead of starting splash again. As the root it hands over
        // to splash and finishes, so Back does not return to this empty screen.
        if (!isNotification && !isDeeplink) {
            if (!isTaskRoot()) {
                finish();
            } else {
                Intent splashIntent = buildSplashIntent(eventIds);
                startActivity(splashIntent);
                finish();
            }
        } else {
            Intent newIntent;
            UserManager userManager = this.userManager;
            if (userManager == null) {
                Intrinsics.throwUninitializedPropertyAccessException("userManager");
            }
            if (userManager.isLoggedIn()) {
                UserManager userManager2 = this.userManager;
                if (userManager2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("userManager");
                }
                User user = userManager2.user;
                // hasName becomes false when the user or the user's name is null. That routes to
                // profile setup, which still receives the event IDs if there are any.
                if ((user != null ? user.name : null) == null) {
                    hasName = false;
                }
                if (eventIds != null) {
                    if (hasName) {
                        newIntent = NewEventsActivity.Companion.createIntent(this, eventIds);
                    } else {
                        newIntent = InitProfileActivity.InitProfileLauncher.createIntent(this, null, null, eventIds);
                    }
                } else if (hasName) {
                    newIntent = MainActivity.Companion.newIntent(this);
                } else {
                    newIntent = InitProfileActivity.InitProfileLauncher.createIntent(this, null, null, null);
                }
            } else {
                // Logged out: splash receives the event IDs and the original extras and URI.
                newIntent = buildSplashIntent(eventIds);
            }
            // NEW_TASK with CLEAR_TASK replaces the whole task, this activity included. That is
            // why this branch needs no finish call and Back cannot return to older screens.
            newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(newIntent);
        }
        // Zero enter and exit animations, so the hand-off shows no transition.
        overridePendingTransition(0, 0);
    }
}
