/*
 * Application entry point that, once per process in onCreate, registers crash reporting, has
 * AppInjector fill the public fields, then uses them to install a crash handler, restore the saved
 * login session, create the events notification channel, register two activity-lifecycle observers
 * and purge old stored events. The three dispatching injectors are handed to the Android injection
 * framework for activities, services and receivers. Every field read goes through a null check
 * that throws UninitializedPropertyAccessException if injection has not run.
 * AppInjector.INSTANCE.inject must therefore run before any field is used, which is why it sits
 * near the top of onCreate.
 */
package com.daldelin;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.os.Build;
import android.support.v4.content.ContextCompat;

import com.daldelin.data.UserManager;

import java.util.Calendar;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.HasActivityInjector;
import dagger.android.HasBroadcastReceiverInjector;
import dagger.android.HasServiceInjector;
import es.dmoral.toasty.Toasty;
import kotlin.jvm.internal.Intrinsics;
import net.hockeyapp.android.CrashManager;
import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

import unnamed.AppInjector;
import unnamed.CrashSaveHandler;
import unnamed.EventDao;
import unnamed.EventRepository;
import unnamed.EventTimes;
import unnamed.ForegroundTracker;
import unnamed.NotificationHelper;
import unnamed.SessionWatcher;

public final class CheersApplication extends Application implements HasActivityInjector, HasServiceInjector, HasBroadcastReceiverInjector {
    /**
     * These fields stay null until AppInjector.inject in onCreate fills them, and each reader
     * below throws if it reaches one earlier.
     */
    public DispatchingAndroidInjector<Activity> dispatchingActivityInjector;
    public DispatchingAndroidInjector<Service> dispatchingServiceInjector;
    public DispatchingAndroidInjector<BroadcastReceiver> dispatchingBroadcastReceiverInjector;
    public UserManager userManager;
    public ForegroundTracker notificationsLifecycleObserver;
    public EventRepository eventManager;
    public NotificationHelper notifications;

    /**
     * Called by the framework when an activity asks to be injected; returns the dispatcher set
     * during onCreate, or throws if injection has not happened yet.
     */
    @Override
    public final AndroidInjector<Activity> activityInjector() {
        DispatchingAndroidInjector<Activity> injector = this.dispatchingActivityInjector;
        if (injector == null) {
            Intrinsics.throwUninitializedPropertyAccessException("dispatchingActivityInjector");
        }

        return injector;
    }

    /**
     * Same contract as activityInjector, for services.
     */
    @Override
    public final AndroidInjector<Service> serviceInjector() {
        DispatchingAndroidInjector<Service> injector = this.dispatchingServiceInjector;
        if (injector == null) {
            Intrinsics.throwUninitializedPropertyAccessException("dispatchingServiceInjector");
        }

        return injector;
    }

    /**
     * Same contract as activityInjector, for broadcast receivers.
     */
    @Override
    public final AndroidInjector<BroadcastReceiver> broadcastReceiverInjector() {
        DispatchingAndroidInjector<BroadcastReceiver> injector = this.dispatchingBroadcastReceiverInjector;
        if (injector == null) {
            Intrinsics.throwUninitializedPropertyAccessException("dispatchingBroadcastReceiverInjector");
        }

        return injector;
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        Context context = this;
        CrashManager.register(context);
        // Fills the public fields; every later read in this method depends on this call having
        // completed.
        AppInjector.INSTANCE.inject(this);
        // Sets the default font for text views handled by Calligraphy; the attribute id is passed
        // as a raw resource number.
        CalligraphyConfig.Builder calligraphyBuilder = (new CalligraphyConfig.Builder()).setDefaultFontPath("fonts/Roboto-Regular.ttf").setFontAttrId(2130968845);
        CalligraphyConfig.initDefault(calligraphyBuilder.build());
        UserManager crashUserManager = this.userManager;
        if (crashUserManager == null) {
            Intrinsics.throwUninitializedPropertyAccessException("userManager");
        }

        // The previous default handler goes to CrashSaveHandler along with the user manager. It
        // is installed before the session is restored, so a crash during the restore already
        // reaches it.
        Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        // Throws if no default handler is installed, because the new handler is built around the
        // existing one.
        Intrinsics.checkExpressionValueIsNotNull(defaultHandler, "Thread.getDefaultUncaughtExceptionHandler()");
        Thread.setDefaultUncaughtExceptionHandler(new CrashSaveHandler(crashUserManager, defaultHandler));
        UserManager restoredManager = this.userManager;
        if (restoredManager == null) {
            Intrinsics.throwUninitializedPropertyAccessException("userManager");
        }

        // Restore the persisted session, if any
        UserManager storedManager = restoredManager.userStorage.getUserManager();
        // The stored values are copied onto the injected instance rather than replacing it,
        // because the crash handler already holds this same object and SessionWatcher will receive
        // it too. When nothing is stored, the empty tokens from the constructor remain, so
        // isLoggedIn stays false.
        if (storedManager != null) {
            restoredManager.token = storedManager.token;
            restoredManager.refreshToken = storedManager.refreshToken;
            restoredManager.user = storedManager.user;
            restoredManager.notificationsToken = storedManager.notificationsToken;
        }

        NotificationHelper notificationHelper = this.notifications;
        if (notificationHelper == null) {
            Intrinsics.throwUninitializedPropertyAccessException("notifications");
        }

        // Notification channels exist only from API 26 on. Creating an existing channel again on
        // each start only updates its name and description.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelName = notificationHelper.context.getString(R.string.notification_channel_name);
            String channelDescription = notificationHelper.context.getString(R.string.notification_channel_description);
            // The channel id is the plain string EVENTS_CHANNEL; on API 26 and later,
            // notifications must name an existing channel id to be shown.
            NotificationChannel channel = new NotificationChannel("EVENTS_CHANNEL", channelName, NotificationManager.IMPORTANCE_DEFAULT);
            channel.setDescription(channelDescription);
            notificationHelper.context.getSystemService(NotificationManager.class).createNotificationChannel(channel);
        }

        UserManager userManager = this.userManager;
        if (userManager == null) {
            Intrinsics.throwUninitializedPropertyAccessException("userManager");
        }

        EventRepository eventRepository = this.eventManager;
        if (eventRepository == null) {
            Intrinsics.throwUninitializedPropertyAccessException("eventManager");
        }

        NotificationHelper sessionNotifications = this.notifications;
        if (sessionNotifications == null) {
            Intrinsics.throwUninitializedPropertyAccessException("notifications");
        }

        // SessionWatcher gets the same UserManager whose session was just restored, so it sees the
        // logged-in state from the first activity onward.
        this.registerActivityLifecycleCallbacks(new SessionWatcher(userManager, eventRepository, sessionNotifications));
        ForegroundTracker foregroundTracker = this.notificationsLifecycleObserver;
        if (foregroundTracker == null) {
            Intrinsics.throwUninitializedPropertyAccessException("notificationsLifecycleObserver");
        }

        // Registered after SessionWatcher, so for each activity lifecycle event it is called
        // second, in registration order.
        this.registerActivityLifecycleCallbacks(foregroundTracker);
        EventRepository cleanupRepository = this.eventManager;
        if (cleanupRepository == null) {
            Intrinsics.throwUninitializedPropertyAccessException("eventManager");
        }

        EventDao eventDao = cleanupRepository.newEventsStorage;
        Calendar now = Calendar.getInstance();
        Intrinsics.checkExpressionValueIsNotNull(now, "Calendar.getInstance()");
        // Passes the current time, converted by EventTimes to epoch seconds, to the event store's
        // deleteOlderThan, so this runs on every process start.
        eventDao.deleteOlderThan(EventTimes.getEpochSeconds(now));
        // Toast text and error colours come from the app's colour resources; apply() makes them
        // the defaults for later Toasty calls.
        Toasty.Config.getInstance().setTextColor(ContextCompat.getColor(context, R.color.toast_text)).setErrorColor(ContextCompat.getColor(context, R.color.toast_error)).apply();
    }
}
