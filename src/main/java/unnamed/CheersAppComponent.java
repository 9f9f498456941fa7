/*
 * Holds the app's Dagger object graph. The constructor wires providers for the API client,
 * context, storage, repositories and notification helpers, and inject hands the cached ones to
 * CheersApplication. inject also installs three class-keyed dispatching injectors. For each listed
 * activity, service or receiver, the dispatcher takes a fresh builder from its map entry, seeds
 * and checks the instance, and gets a small injector whose inject sets that object's fields.
 * Activity injectors install their own fragment maps, and every injector reads the same outer
 * provider fields, so DoubleCheck-wrapped objects are shared throughout this component.
 */
package unnamed;

import android.app.Application;
import android.content.Context;

import com.daldelin.CheersApplication;
import com.daldelin.data.UserManager;
import com.daldelin.data.storage.UserStorageService;
import com.daldelin.functionality.LaunchActivity;
import com.daldelin.functionality.notifications.CheersFirebaseMessagingService;
import com.daldelin.functionality.notifications.NotificationsBroadcastReceiver;
import com.daldelin.screen.MainActivity;
import com.daldelin.screen.eventslist.NewEventsActivity;
import com.daldelin.screen.invites.ContactsActivity;
import com.daldelin.screen.login.SplashActivity;
import com.daldelin.screen.profile.InitProfileActivity;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.MapBuilder;
import dagger.internal.Preconditions;

import java.util.Collections;
import java.util.Map;

import javax.inject.Provider;

/**
 * The raw Map casts passed to newDispatchingAndroidInjector and the raw AndroidInjector return
 * types in the builder classes would otherwise raise unchecked and rawtypes warnings.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class CheersAppComponent implements AppComponent {
  // Wraps the Application given to the builder; its only reader is ApplicationContextProvider in
  // the constructor.
  private Provider<Application> applicationProvider;

  // DoubleCheck makes every get return one ApiClient. It is passed to the user manager, event
  // repository and contacts manager providers.
  private Provider<ApiClient> apiClientProvider;

  // Not wrapped in DoubleCheck, so this component caches nothing from it. Like the next two
  // fields, it is only handed to NewEventsRepositoryProvider in the constructor.
  private EventResponsesStorageProvider eventResponsesStorageProvider;

  private RemovedEventsStorageProvider removedEventsStorageProvider;

  private NewEventsStorageProvider newEventsStorageProvider;

  // Its only consumer is NotificationHelperProvider. provideNotificationHelper builds its own
  // storage through AppModule and does not use this field.
  private NotificationIdStorageProvider notificationIdStorageProvider;

  private AppModule appModule;

  // Unwrapped and passed only to UserManagerProvider, which must be created after it.
  private UserStorageProvider userStorageProvider;

  // Read only by ForegroundTrackerProvider. The helpers assigned in inject methods come from
  // provideNotificationHelper instead.
  private NotificationHelperProvider notificationHelperProvider;

  // After the first get, DoubleCheck returns the same Context derived from the Application, and
  // every storage provider and notification object is built from it.
  Provider<Context> contextProvider;

  // Cached UserManager read by most injectors here, from the application down to the login and
  // profile fragments and both services. They all receive the same instance.
  Provider<UserManager> userManagerProvider;

  // One cached EventRepository, assigned to fields named eventsManager in screens, services and
  // the receiver, and eventManager in the application.
  Provider<EventRepository> eventRepositoryProvider;

  // Cached, so the application's notificationsLifecycleObserver and the messaging service's
  // lifecycleObserver hold the same ForegroundTracker.
  Provider<ForegroundTracker> foregroundTrackerProvider;

  // Cached and read only by the two DaldeLinFragment injectors, one under contacts and one under
  // main.
  Provider<ContactsManager> contactsManagerProvider;

  // Each get returns a new builder, so every LaunchActivity injection starts unseeded. The eight
  // providers below follow the same pattern for their own targets.
  private Provider<LaunchActivityModule.LaunchActivitySubcomponent.Builder> launchInjectorProvider =
      new Provider<LaunchActivityModule.LaunchActivitySubcomponent.Builder>() {
        @Override
        public LaunchActivityModule.LaunchActivitySubcomponent.Builder get() {
          return new LaunchInjectorBuilder();
        }
      };

  private Provider<InitProfileActivityModule.InitProfileActivitySubcomponent.Builder> initProfileInjectorProvider =
      new Provider<InitProfileActivityModule.InitProfileActivitySubcomponent.Builder>() {
        @Override
        public InitProfileActivityModule.InitProfileActivitySubcomponent.Builder get() {
          return new InitProfileInjectorBuilder();
        }
      };

  private Provider<NewEventsActivityModule.NewEventsActivitySubcomponent.Builder> newEventsInjectorProvider =
      new Provider<NewEventsActivityModule.NewEventsActivitySubcomponent.Builder>() {
        @Override
        public NewEventsActivityModule.NewEventsActivitySubcomponent.Builder get() {
          return new NewEventsInjectorBuilder();
        }
      };

  private Provider<ContactsActivityModule.ContactsActivitySubcomponent.Builder> contactsInjectorProvider =
      new Provider<ContactsActivityModule.ContactsActivitySubcomponent.Builder>() {
        @Override
        public ContactsActivityModule.ContactsActivitySubcomponent.Builder get() {
          return new ContactsInjectorBuilder();
        }
      };

  private Provider<SplashActivityModule.SplashActivitySubcomponent.Builder> splashInjectorProvider =
      new Provider<SplashActivityModule.SplashActivitySubcomponent.Builder>() {
        @Override
        public SplashActivityModule.SplashActivitySubcomponent.Builder get() {
          return new SplashInjectorBuilder();
        }
      };

  private Provider<MainActivityModule.MainActivitySubcomponent.Builder> mainInjectorProvider =
      new Provider<MainActivityModule.MainActivitySubcomponent.Builder>() {
        @Override
        public MainActivityModule.MainActivitySubcomponent.Builder get() {
          return new MainInjectorBuilder();
        }
      };

  private Provider<UserStorageModule.UserStorageSubcomponent.Builder> userStorageInjectorProvider =
      new Provider<UserStorageModule.UserStorageSubcomponent.Builder>() {
        @Override
        public UserStorageModule.UserStorageSubcomponent.Builder get() {
          return new UserStorageInjectorBuilder();
        }
      };

  private Provider<MessagingModule.MessagingSubcomponent.Builder> messagingInjectorProvider =
      new Provider<MessagingModule.MessagingSubcomponent.Builder>() {
        @Override
        public MessagingModule.MessagingSubcomponent.Builder get() {
          return new MessagingInjectorBuilder();
        }
      };

  private Provider<NotificationsBroadcastReceiverModule.NotificationsBroadcastReceiverSubcomponent.Builder> receiverInjectorProvider =
      new Provider<NotificationsBroadcastReceiverModule.NotificationsBroadcastReceiverSubcomponent.Builder>() {
        @Override
        public NotificationsBroadcastReceiverModule.NotificationsBroadcastReceiverSubcomponent.Builder get() {
          return new ReceiverInjectorBuilder();
        }
      };

  // Order matters here. Each provider is passed the provider fields it needs by reference at
  // construction, so a field assigned later would be captured as null.
  private CheersAppComponent(Builder builder) {
    // Comes first because UserManagerProvider, NewEventsRepositoryProvider and
    // ConnectionsApiProvider each take it below.
    this.apiClientProvider =
        DoubleCheck.provider(new WebServiceProvider(builder.appModule));
    // Must exist before contextProvider, which is built from it on the next line.
    this.applicationProvider = InstanceFactory.create(builder.application);
    // Everything context-based below depends on this provider, so it must be assigned before any
    // storage provider.
    this.contextProvider =
        DoubleCheck.provider(new ApplicationContextProvider(builder.appModule, applicationProvider));
    // Must precede userManagerProvider, which receives it as an argument.
    this.userStorageProvider = new UserStorageProvider(builder.appModule, contextProvider);
    // DoubleCheck builds the UserManager on the first get and returns that same object on every
    // later get.
    this.userManagerProvider =
        DoubleCheck.provider(new UserManagerProvider(builder.appModule, apiClientProvider, userStorageProvider));
    // These three storage providers must all be assigned before the repository provider is
    // constructed from them.
    this.newEventsStorageProvider = new NewEventsStorageProvider(builder.appModule, contextProvider);
    this.removedEventsStorageProvider = new RemovedEventsStorageProvider(builder.appModule, contextProvider);
    this.eventResponsesStorageProvider = new EventResponsesStorageProvider(builder.appModule, contextProvider);
    // Takes the API client and the three event storage providers, and is cached the same way as
    // the user manager.
    this.eventRepositoryProvider =
        DoubleCheck.provider(new NewEventsRepositoryProvider(builder.appModule, apiClientProvider, newEventsStorageProvider, removedEventsStorageProvider, eventResponsesStorageProvider));
    // Needs contextProvider. notificationHelperProvider then takes this, and foregroundTrackerProvider takes notificationHelperProvider,
    // so these three lines keep this relative order.
    this.notificationIdStorageProvider = new NotificationIdStorageProvider(builder.appModule, contextProvider);
    this.notificationHelperProvider = new NotificationHelperProvider(contextProvider, notificationIdStorageProvider);
    this.foregroundTrackerProvider =
        DoubleCheck.provider(new ForegroundTrackerProvider(notificationHelperProvider));
    // Stored after all providers above have received the same module instance from the builder.
    this.appModule = builder.appModule;
    // Cached, so the DaldeLinFragment injectors in both the contacts and main screens share one
    // ContactsManager.
    this.contactsManagerProvider =
        DoubleCheck.provider(new ConnectionsApiProvider(builder.appModule, apiClientProvider));
  }

  // Returns an empty builder. application(...) must be called before build(), or build throws
  // IllegalStateException.
  public static AppComponent.Builder builder() {
    return new Builder();
  }

  // Assigns the application's three dispatching injectors and its shared services. Calling it
  // again replaces the dispatchers with new maps, but the DoubleCheck instances stay the same
  // objects.
  @Override
  public void inject(CheersApplication application) {
    // Keys are exact classes. For example, when a MainActivity is injected, the dispatcher looks
    // up MainActivity.class and calls mainInjectorProvider.get() for a new MainInjectorBuilder.
    // That builder seeds the activity and builds a MainSubcomponent, whose inject fills the
    // activity's fields. The size hint 6 matches the six puts.
    application.dispatchingActivityInjector = DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector((Map) MapBuilder.newMapBuilder(6)
        .put(LaunchActivity.class, launchInjectorProvider)
        .put(InitProfileActivity.class, initProfileInjectorProvider)
        .put(NewEventsActivity.class, newEventsInjectorProvider)
        .put(ContactsActivity.class, contactsInjectorProvider)
        .put(SplashActivity.class, splashInjectorProvider)
        .put(MainActivity.class, mainInjectorProvider)
        .build());
    // Only UserStorageService and CheersFirebaseMessagingService are registered as services; the
    // hint 2 matches the two entries.
    application.dispatchingServiceInjector = DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector((Map) MapBuilder.newMapBuilder(2)
        .put(UserStorageService.class, userStorageInjectorProvider)
        .put(CheersFirebaseMessagingService.class, messagingInjectorProvider)
        .build());
    // With one receiver class, an immutable one-entry map from Collections.singletonMap stands in
    // for MapBuilder.
    application.dispatchingBroadcastReceiverInjector = DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector((Map) Collections.singletonMap(NotificationsBroadcastReceiver.class, this.receiverInjectorProvider));
    // These three gets return the component's cached instances, the same objects later given to
    // screens, services and the receiver.
    application.userManager = userManagerProvider.get();
    application.eventManager = eventRepositoryProvider.get();
    application.notificationsLifecycleObserver = foregroundTrackerProvider.get();
    // The application gets its own NotificationHelper. Each call to provideNotificationHelper builds a
    // new one.
    application.notifications = provideNotificationHelper();
  }

  // Builds a new NotificationHelper on every call. The application, the messaging service and the
  // receiver therefore each hold a separate instance. The context is fetched twice, once for the
  // helper and once for the notification id storage. A null storage fails here with the message below.
  final NotificationHelper provideNotificationHelper() {
    // createNotificationIdStorage is called statically on AppModule, so neither the stored
    // appModule nor notificationIdStorageProvider takes part in building these helpers.
    return new NotificationHelper(contextProvider.get(), Preconditions.checkNotNull(AppModule.createNotificationIdStorage(contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method"));
  }

  // Collects the Application and an optional AppModule. Its private constructor leaves builder()
  // as the only way to obtain one.
  static final class Builder implements AppComponent.Builder {
    /**
     * Stays null unless code in this package assigns it, and build then supplies a default
     * AppModule.
     */
    AppModule appModule;

    Application application;

    private Builder() {
    }

    @Override
    public AppComponent.Builder application(Application application) {
      // A null argument fails here with NullPointerException, not later at build.
      this.application = Preconditions.checkNotNull(application);
      return this;
    }

    @Override
    public AppComponent build() {
      // The default module is assigned before the application check, so even a build that throws
      // leaves appModule set.
      if (appModule == null) {
        this.appModule = new AppModule();
      }
      // The Application is mandatory because applicationProvider, and through it contextProvider,
      // are built from it.
      if (application == null) {
        throw new IllegalStateException(Application.class.getCanonicalName() + " must be set");
      }
      // Passes the builder itself, and the constructor reads appModule and application from it.
      return new CheersAppComponent(this);
    }
  }

  // The dispatcher uses this builder through AndroidInjector.Builder's create, which calls
  // seedInstance and then build. launchInjectorProvider supplies a new one for each injection, and
  // every builder class below has this same shape.
  final class LaunchInjectorBuilder extends LaunchActivityModule.LaunchActivitySubcomponent.Builder {
    private LaunchActivity activity;

    @Override
    public void seedInstance(LaunchActivity activity) {
      // Null is rejected here with NullPointerException, so the check in build fails only when
      // seedInstance was never called.
      this.activity = Preconditions.checkNotNull(activity);
    }

    @Override
    public AndroidInjector build() {
      // The seeded activity is used only by this check. The returned injector receives the
      // activity again through its inject method.
      if (activity == null) {
        throw new IllegalStateException(LaunchActivity.class.getCanonicalName() + " must be set");
      }
      return new LaunchMembersInjector();
    }
  }

  // Seeds and checks an InitProfileActivity, then returns an InitProfileSubcomponent that carries
  // its own fragment map.
  final class InitProfileInjectorBuilder extends InitProfileActivityModule.InitProfileActivitySubcomponent.Builder {
    private InitProfileActivity activity;

    @Override
    public void seedInstance(InitProfileActivity activity) {
      this.activity = Preconditions.checkNotNull(activity);
    }

    @Override
    public AndroidInjector build() {
      if (activity == null) {
        throw new IllegalStateException(InitProfileActivity.class.getCanonicalName() + " must be set");
      }
      return new InitProfileSubcomponent();
    }
  }

  // Seeds a NewEventsActivity and returns a NewEventsSubcomponent holding builders for its two
  // fragments.
  final class NewEventsInjectorBuilder extends NewEventsActivityModule.NewEventsActivitySubcomponent.Builder {
    private NewEventsActivity activity;

    @Override
    public void seedInstance(NewEventsActivity activity) {
      this.activity = Preconditions.checkNotNull(activity);
    }

    @Override
    public AndroidInjector build() {
      if (activity == null) {
        throw new IllegalStateException(NewEventsActivity.class.getCanonicalName() + " must be set");
      }
      return new NewEventsSubcomponent();
    }
  }

  // Seeds a ContactsActivity; build fails with IllegalStateException naming the class if seeding
  // was skipped.
  final class ContactsInjectorBuilder extends ContactsActivityModule.ContactsActivitySubcomponent.Builder {
    private ContactsActivity activity;

    @Override
    public void seedInstance(ContactsActivity activity) {
      this.activity = Preconditions.checkNotNull(activity);
    }

    @Override
    public AndroidInjector build() {
      if (activity == null) {
        throw new IllegalStateException(ContactsActivity.class.getCanonicalName() + " must be set");
      }
      return new ContactsSubcomponent();
    }
  }

  // Builds the SplashSubcomponent, which sets the activity's user manager and its LoginFragment
  // dispatcher.
  final class SplashInjectorBuilder extends SplashActivityModule.SplashActivitySubcomponent.Builder {
    private SplashActivity activity;

    @Override
    public void seedInstance(SplashActivity activity) {
      this.activity = Preconditions.checkNotNull(activity);
    }

    @Override
    public AndroidInjector build() {
      if (activity == null) {
        throw new IllegalStateException(SplashActivity.class.getCanonicalName() + " must be set");
      }
      return new SplashSubcomponent();
    }
  }

  // Seeds a MainActivity and returns a MainSubcomponent, whose inject creates the seven-entry
  // fragment map.
  final class MainInjectorBuilder extends MainActivityModule.MainActivitySubcomponent.Builder {
    private MainActivity activity;

    @Override
    public void seedInstance(MainActivity activity) {
      this.activity = Preconditions.checkNotNull(activity);
    }

    @Override
    public AndroidInjector build() {
      if (activity == null) {
        throw new IllegalStateException(MainActivity.class.getCanonicalName() + " must be set");
      }
      return new MainSubcomponent();
    }
  }

  // Service counterpart of the activity builders. It seeds a UserStorageService and yields an
  // injector that sets only the user manager.
  final class UserStorageInjectorBuilder extends UserStorageModule.UserStorageSubcomponent.Builder {
    private UserStorageService userStorageService;

    @Override
    public void seedInstance(UserStorageService userStorageService) {
      this.userStorageService = Preconditions.checkNotNull(userStorageService);
    }

    @Override
    public AndroidInjector build() {
      if (userStorageService == null) {
        throw new IllegalStateException(UserStorageService.class.getCanonicalName() + " must be set");
      }
      return new UserStorageMembersInjector();
    }
  }

  // Builder for the messaging service; the injector it returns assigns five fields to the service.
  final class MessagingInjectorBuilder extends MessagingModule.MessagingSubcomponent.Builder {
    private CheersFirebaseMessagingService service;

    @Override
    public void seedInstance(CheersFirebaseMessagingService service) {
      this.service = Preconditions.checkNotNull(service);
    }

    @Override
    public AndroidInjector build() {
      if (service == null) {
        throw new IllegalStateException(CheersFirebaseMessagingService.class.getCanonicalName() + " must be set");
      }
      return new MessagingMembersInjector();
    }
  }

  // Seeds a NotificationsBroadcastReceiver and returns an injector that sets its event repository
  // and notification helper.
  final class ReceiverInjectorBuilder extends NotificationsBroadcastReceiverModule.NotificationsBroadcastReceiverSubcomponent.Builder {
    private NotificationsBroadcastReceiver receiver;

    @Override
    public void seedInstance(NotificationsBroadcastReceiver receiver) {
      this.receiver = Preconditions.checkNotNull(receiver);
    }

    @Override
    public AndroidInjector build() {
      if (receiver == null) {
        throw new IllegalStateException(NotificationsBroadcastReceiver.class.getCanonicalName() + " must be set");
      }
      return new ReceiverMembersInjector();
    }
  }

  // A new injector object is made for each LaunchActivity, but the UserManager it assigns is the
  // component's cached one.
  final class LaunchMembersInjector implements LaunchActivityModule.LaunchActivitySubcomponent {
    private LaunchMembersInjector() {
    }

    @Override
    public void inject(LaunchActivity instance) {
      instance.userManager = userManagerProvider.get();
    }
  }

  // Sets no managers on the activity itself. It installs only a fragment dispatcher for
  // ProfileFragment.
  final class InitProfileSubcomponent implements InitProfileActivityModule.InitProfileActivitySubcomponent {
    /**
     * This field initializer runs once per InitProfileSubcomponent, that is once per injected
     * activity, while each get yields a new builder for each fragment.
     */
    private Provider<InitProfileFragmentModule.ProfileFragmentSubcomponent.Builder> profileFragmentInjectorProvider =
        new Provider<InitProfileFragmentModule.ProfileFragmentSubcomponent.Builder>() {
          @Override
          public InitProfileFragmentModule.ProfileFragmentSubcomponent.Builder get() {
            return new ProfileFragmentInjectorBuilder();
          }
        };

    private InitProfileSubcomponent() {
    }

    @Override
    public void inject(InitProfileActivity instance) {
      // Inside an InitProfileActivity, ProfileFragment maps to this subcomponent's builder, not to
      // the one MainSubcomponent registers for the same class. Each activity's fragmentInjector
      // holds its own map.
      instance.fragmentInjector = DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector((Map) Collections.singletonMap(ProfileFragment.class, profileFragmentInjectorProvider));
    }

    /**
     * Builder for ProfileFragment under InitProfileActivity; build fails if no fragment was
     * seeded.
     */
    final class ProfileFragmentInjectorBuilder extends InitProfileFragmentModule.ProfileFragmentSubcomponent.Builder {
      private ProfileFragment profileFragment;

      @Override
      public void seedInstance(ProfileFragment profileFragment) {
        this.profileFragment = Preconditions.checkNotNull(profileFragment);
      }

      @Override
      public AndroidInjector build() {
        if (profileFragment == null) {
          throw new IllegalStateException(ProfileFragment.class.getCanonicalName() + " must be set");
        }
        return new ProfileFragmentMembersInjector();
      }
    }

    /**
     * Gives the fragment only the shared UserManager, the same field the main screen's profile
     * injector sets.
     */
    final class ProfileFragmentMembersInjector implements InitProfileFragmentModule.ProfileFragmentSubcomponent {
      private ProfileFragmentMembersInjector() {
      }

      @Override
      public void inject(ProfileFragment instance) {
        instance.userManager = userManagerProvider.get();
      }
    }
  }

  // Registers two fragments for NewEventsActivity and sets nothing else on the activity.
  final class NewEventsSubcomponent implements NewEventsActivityModule.NewEventsActivitySubcomponent {
    private Provider<NewEventsEventsFragmentModule.EventsFragmentSubcomponent.Builder> eventsFragmentInjectorProvider =
        new Provider<NewEventsEventsFragmentModule.EventsFragmentSubcomponent.Builder>() {
          @Override
          public NewEventsEventsFragmentModule.EventsFragmentSubcomponent.Builder get() {
            return new EventsFragmentInjectorBuilder();
          }
        };

    private Provider<NewEventsAttendeesDialogModule.AttendeesDialogFragmentSubcomponent.Builder> attendeesDialogFragmentInjectorProvider =
        new Provider<NewEventsAttendeesDialogModule.AttendeesDialogFragmentSubcomponent.Builder>() {
          @Override
          public NewEventsAttendeesDialogModule.AttendeesDialogFragmentSubcomponent.Builder get() {
            return new AttendeesDialogFragmentInjectorBuilder();
          }
        };

    private NewEventsSubcomponent() {
    }

    @Override
    public void inject(NewEventsActivity instance) {
      // Here EventsFragment and AttendeesDialogFragment map to this subcomponent's builders. Their
      // classes differ from MainSubcomponent's, but their injectors assign the same fields.
      instance.fragmentInjector = DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector((Map) MapBuilder.newMapBuilder(2)
          .put(EventsFragment.class, eventsFragmentInjectorProvider)
          .put(AttendeesDialogFragment.class, attendeesDialogFragmentInjectorProvider)
          .build());
    }

    /**
     * Builder for EventsFragment within NewEventsActivity; build rejects an unseeded builder.
     */
    final class EventsFragmentInjectorBuilder extends NewEventsEventsFragmentModule.EventsFragmentSubcomponent.Builder {
      private EventsFragment eventsFragment;

      @Override
      public void seedInstance(EventsFragment eventsFragment) {
        this.eventsFragment = Preconditions.checkNotNull(eventsFragment);
      }

      @Override
      public AndroidInjector build() {
        if (eventsFragment == null) {
          throw new IllegalStateException(EventsFragment.class.getCanonicalName() + " must be set");
        }
        return new EventsFragmentMembersInjector();
      }
    }

    /**
     * Builder for AttendeesDialogFragment within NewEventsActivity.
     */
    final class AttendeesDialogFragmentInjectorBuilder extends NewEventsAttendeesDialogModule.AttendeesDialogFragmentSubcomponent.Builder {
      private AttendeesDialogFragment attendeesDialogFragment;

      @Override
      public void seedInstance(AttendeesDialogFragment attendeesDialogFragment) {
        this.attendeesDialogFragment = Preconditions.checkNotNull(attendeesDialogFragment);
      }

      @Override
      public AndroidInjector build() {
        if (attendeesDialogFragment == null) {
          throw new IllegalStateException(AttendeesDialogFragment.class.getCanonicalName() + " must be set");
        }
        return new AttendeesDialogFragmentMembersInjector();
      }
    }

    /**
     * Assigns the cached repository and user manager, in the same way as the main screen's
     * EventsFragment injector.
     */
    final class EventsFragmentMembersInjector implements NewEventsEventsFragmentModule.EventsFragmentSubcomponent {
      private EventsFragmentMembersInjector() {
      }

      @Override
      public void inject(EventsFragment instance) {
        instance.eventsManager = eventRepositoryProvider.get();
        instance.userManager = userManagerProvider.get();
      }
    }

    /**
     * The dialog fragment receives only the event repository.
     */
    final class AttendeesDialogFragmentMembersInjector implements NewEventsAttendeesDialogModule.AttendeesDialogFragmentSubcomponent {
      private AttendeesDialogFragmentMembersInjector() {
      }

      @Override
      public void inject(AttendeesDialogFragment instance) {
        instance.eventsManager = eventRepositoryProvider.get();
      }
    }
  }

  // Fragment dispatcher for ContactsActivity, covering InvitesFragment and DaldeLinFragment.
  final class ContactsSubcomponent implements ContactsActivityModule.ContactsActivitySubcomponent {
    private Provider<ContactsInvitesFragmentModule.InvitesFragmentSubcomponent.Builder> invitesFragmentInjectorProvider =
        new Provider<ContactsInvitesFragmentModule.InvitesFragmentSubcomponent.Builder>() {
          @Override
          public ContactsInvitesFragmentModule.InvitesFragmentSubcomponent.Builder get() {
            return new InvitesFragmentInjectorBuilder();
          }
        };

    private Provider<ContactsDaldeLinFragmentModule.DaldeLinFragmentSubcomponent.Builder> daldeLinFragmentInjectorProvider =
        new Provider<ContactsDaldeLinFragmentModule.DaldeLinFragmentSubcomponent.Builder>() {
          @Override
          public ContactsDaldeLinFragmentModule.DaldeLinFragmentSubcomponent.Builder get() {
            return new DaldeLinFragmentInjectorBuilder();
          }
        };

    private ContactsSubcomponent() {
    }

    @Override
    public void inject(ContactsActivity instance) {
      // The hint 2 matches the two entries. Both fragment classes are also registered, through
      // other builders, in MainSubcomponent.
      instance.fragmentInjector = DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector((Map) MapBuilder.newMapBuilder(2)
          .put(InvitesFragment.class, invitesFragmentInjectorProvider)
          .put(DaldeLinFragment.class, daldeLinFragmentInjectorProvider)
          .build());
    }

    /**
     * Builder for InvitesFragment within ContactsActivity.
     */
    final class InvitesFragmentInjectorBuilder extends ContactsInvitesFragmentModule.InvitesFragmentSubcomponent.Builder {
      private InvitesFragment invitesFragment;

      @Override
      public void seedInstance(InvitesFragment invitesFragment) {
        this.invitesFragment = Preconditions.checkNotNull(invitesFragment);
      }

      @Override
      public AndroidInjector build() {
        if (invitesFragment == null) {
          throw new IllegalStateException(InvitesFragment.class.getCanonicalName() + " must be set");
        }
        return new InvitesFragmentMembersInjector();
      }
    }

    /**
     * Builder for DaldeLinFragment within ContactsActivity.
     */
    final class DaldeLinFragmentInjectorBuilder extends ContactsDaldeLinFragmentModule.DaldeLinFragmentSubcomponent.Builder {
      private DaldeLinFragment daldeLinFragment;

      @Override
      public void seedInstance(DaldeLinFragment daldeLinFragment) {
        this.daldeLinFragment = Preconditions.checkNotNull(daldeLinFragment);
      }

      @Override
      public AndroidInjector build() {
        if (daldeLinFragment == null) {
          throw new IllegalStateException(DaldeLinFragment.class.getCanonicalName() + " must be set");
        }
        return new DaldeLinFragmentMembersInjector();
      }
    }

    /**
     * InvitesFragment receives only the shared UserManager.
     */
    final class InvitesFragmentMembersInjector implements ContactsInvitesFragmentModule.InvitesFragmentSubcomponent {
      private InvitesFragmentMembersInjector() {
      }

      @Override
      public void inject(InvitesFragment instance) {
        instance.userManager = userManagerProvider.get();
      }
    }

    final class DaldeLinFragmentMembersInjector implements ContactsDaldeLinFragmentModule.DaldeLinFragmentSubcomponent {
      private DaldeLinFragmentMembersInjector() {
      }

      @Override
      public void inject(DaldeLinFragment instance) {
        // DaldeLinFragment needs both the contacts manager and the event repository. Together with
        // its main-screen counterpart, it is the only reader of contactsManagerProvider.
        instance.contactsManager = contactsManagerProvider.get();
        instance.eventsManager = eventRepositoryProvider.get();
      }
    }
  }

  // Like MainSubcomponent, it sets both a manager on the activity and a fragment dispatcher, here
  // for LoginFragment alone.
  final class SplashSubcomponent implements SplashActivityModule.SplashActivitySubcomponent {
    private Provider<LoginFragmentModule.LoginFragmentSubcomponent.Builder> loginFragmentInjectorProvider =
        new Provider<LoginFragmentModule.LoginFragmentSubcomponent.Builder>() {
          @Override
          public LoginFragmentModule.LoginFragmentSubcomponent.Builder get() {
            return new LoginFragmentInjectorBuilder();
          }
        };

    private SplashSubcomponent() {
    }

    @Override
    public void inject(SplashActivity instance) {
      instance.userManager = userManagerProvider.get();
      // A single fragment needs no MapBuilder, so a one-entry immutable map is used, as for the
      // receiver.
      instance.fragmentInjector = DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector((Map) Collections.singletonMap(LoginFragment.class, loginFragmentInjectorProvider));
    }

    /**
     * Builder for LoginFragment; it fails in build if no fragment was seeded.
     */
    final class LoginFragmentInjectorBuilder extends LoginFragmentModule.LoginFragmentSubcomponent.Builder {
      private LoginFragment loginFragment;

      @Override
      public void seedInstance(LoginFragment loginFragment) {
        this.loginFragment = Preconditions.checkNotNull(loginFragment);
      }

      @Override
      public AndroidInjector build() {
        if (loginFragment == null) {
          throw new IllegalStateException(LoginFragment.class.getCanonicalName() + " must be set");
        }
        return new LoginFragmentMembersInjector();
      }
    }

    /**
     * LoginFragment receives the same cached UserManager that SplashActivity gets.
     */
    final class LoginFragmentMembersInjector implements LoginFragmentModule.LoginFragmentSubcomponent {
      private LoginFragmentMembersInjector() {
      }

      @Override
      public void inject(LoginFragment instance) {
        instance.userManager = userManagerProvider.get();
      }
    }
  }

  // Holds the largest fragment map, seven classes. Five of them are also registered by the
  // InitProfile, NewEvents or Contacts subcomponents with separate builder classes.
  final class MainSubcomponent implements MainActivityModule.MainActivitySubcomponent {
    private Provider<MainEventsListFragmentModule.EventsListFragmentSubcomponent.Builder> eventsListFragmentInjectorProvider =
        new Provider<MainEventsListFragmentModule.EventsListFragmentSubcomponent.Builder>() {
          @Override
          public MainEventsListFragmentModule.EventsListFragmentSubcomponent.Builder get() {
            return new EventsListFragmentInjectorBuilder();
          }
        };

    private Provider<MainEventsFragmentModule.EventsFragmentSubcomponent.Builder> eventsFragmentInjectorProvider =
        new Provider<MainEventsFragmentModule.EventsFragmentSubcomponent.Builder>() {
          @Override
          public MainEventsFragmentModule.EventsFragmentSubcomponent.Builder get() {
            return new EventsFragmentInjectorBuilder();
          }
        };

    private Provider<MainAddEventFragmentModule.AddEventFragmentSubcomponent.Builder> addEventFragmentInjectorProvider =
        new Provider<MainAddEventFragmentModule.AddEventFragmentSubcomponent.Builder>() {
          @Override
          public MainAddEventFragmentModule.AddEventFragmentSubcomponent.Builder get() {
            return new AddEventFragmentInjectorBuilder();
          }
        };

    private Provider<MainProfileFragmentModule.ProfileFragmentSubcomponent.Builder> profileFragmentInjectorProvider =
        new Provider<MainProfileFragmentModule.ProfileFragmentSubcomponent.Builder>() {
          @Override
          public MainProfileFragmentModule.ProfileFragmentSubcomponent.Builder get() {
            return new ProfileFragmentInjectorBuilder();
          }
        };

    private Provider<MainInvitesFragmentModule.InvitesFragmentSubcomponent.Builder> invitesFragmentInjectorProvider =
        new Provider<MainInvitesFragmentModule.InvitesFragmentSubcomponent.Builder>() {
          @Override
          public MainInvitesFragmentModule.InvitesFragmentSubcomponent.Builder get() {
            return new InvitesFragmentInjectorBuilder();
          }
        };

    private Provider<MainAttendeesDialogModule.AttendeesDialogFragmentSubcomponent.Builder> attendeesDialogFragmentInjectorProvider =
        new Provider<MainAttendeesDialogModule.AttendeesDialogFragmentSubcomponent.Builder>() {
          @Override
          public MainAttendeesDialogModule.AttendeesDialogFragmentSubcomponent.Builder get() {
            return new AttendeesDialogFragmentInjectorBuilder();
          }
        };

    private Provider<MainDaldeLinFragmentModule.DaldeLinFragmentSubcomponent.Builder> daldeLinFragmentInjectorProvider =
        new Provider<MainDaldeLinFragmentModule.DaldeLinFragmentSubcomponent.Builder>() {
          @Override
          public MainDaldeLinFragmentModule.DaldeLinFragmentSubcomponent.Builder get() {
            return new DaldeLinFragmentInjectorBuilder();
          }
        };

    private MainSubcomponent() {
    }

    @Override
    public void inject(MainActivity instance) {
      // The hint 7 matches the seven puts; EventsListFragment and AddEventFragment appear only in
      // this map.
      instance.fragmentInjector = DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector((Map) MapBuilder.newMapBuilder(7)
          .put(EventsListFragment.class, eventsListFragmentInjectorProvider)
          .put(EventsFragment.class, eventsFragmentInjectorProvider)
          .put(AddEventFragment.class, addEventFragmentInjectorProvider)
          .put(ProfileFragment.class, profileFragmentInjectorProvider)
          .put(InvitesFragment.class, invitesFragmentInjectorProvider)
          .put(AttendeesDialogFragment.class, attendeesDialogFragmentInjectorProvider)
          .put(DaldeLinFragment.class, daldeLinFragmentInjectorProvider)
          .build());
      // The activity itself also receives the shared UserManager.
      instance.userManager = userManagerProvider.get();
    }

    /**
     * Builder for EventsListFragment, found only in the main screen's map.
     */
    final class EventsListFragmentInjectorBuilder extends MainEventsListFragmentModule.EventsListFragmentSubcomponent.Builder {
      private EventsListFragment eventsListFragment;

      @Override
      public void seedInstance(EventsListFragment eventsListFragment) {
        this.eventsListFragment = Preconditions.checkNotNull(eventsListFragment);
      }

      @Override
      public AndroidInjector build() {
        if (eventsListFragment == null) {
          throw new IllegalStateException(EventsListFragment.class.getCanonicalName() + " must be set");
        }
        return new EventsListFragmentMembersInjector();
      }
    }

    /**
     * Builder for EventsFragment when hosted by MainActivity.
     */
    final class EventsFragmentInjectorBuilder extends MainEventsFragmentModule.EventsFragmentSubcomponent.Builder {
      private EventsFragment eventsFragment;

      @Override
      public void seedInstance(EventsFragment eventsFragment) {
        this.eventsFragment = Preconditions.checkNotNull(eventsFragment);
      }

      @Override
      public AndroidInjector build() {
        if (eventsFragment == null) {
          throw new IllegalStateException(EventsFragment.class.getCanonicalName() + " must be set");
        }
        return new EventsFragmentMembersInjector();
      }
    }

    /**
     * Builder for AddEventFragment, whose injector sets only the event repository.
     */
    final class AddEventFragmentInjectorBuilder extends MainAddEventFragmentModule.AddEventFragmentSubcomponent.Builder {
      private AddEventFragment addEventFragment;

      @Override
      public void seedInstance(AddEventFragment addEventFragment) {
        this.addEventFragment = Preconditions.checkNotNull(addEventFragment);
      }

      @Override
      public AndroidInjector build() {
        if (addEventFragment == null) {
          throw new IllegalStateException(AddEventFragment.class.getCanonicalName() + " must be set");
        }
        return new AddEventFragmentMembersInjector();
      }
    }

    /**
     * Builder for ProfileFragment under MainActivity, distinct from the InitProfile one.
     */
    final class ProfileFragmentInjectorBuilder extends MainProfileFragmentModule.ProfileFragmentSubcomponent.Builder {
      private ProfileFragment profileFragment;

      @Override
      public void seedInstance(ProfileFragment profileFragment) {
        this.profileFragment = Preconditions.checkNotNull(profileFragment);
      }

      @Override
      public AndroidInjector build() {
        if (profileFragment == null) {
          throw new IllegalStateException(ProfileFragment.class.getCanonicalName() + " must be set");
        }
        return new ProfileFragmentMembersInjector();
      }
    }

    /**
     * Builder for InvitesFragment under MainActivity.
     */
    final class InvitesFragmentInjectorBuilder extends MainInvitesFragmentModule.InvitesFragmentSubcomponent.Builder {
      private InvitesFragment invitesFragment;

      @Override
      public void seedInstance(InvitesFragment invitesFragment) {
        this.invitesFragment = Preconditions.checkNotNull(invitesFragment);
      }

      @Override
      public AndroidInjector build() {
        if (invitesFragment == null) {
          throw new IllegalStateException(InvitesFragment.class.getCanonicalName() + " must be set");
        }
        return new InvitesFragmentMembersInjector();
      }
    }

    /**
     * Builder for AttendeesDialogFragment under MainActivity.
     */
    final class AttendeesDialogFragmentInjectorBuilder extends MainAttendeesDialogModule.AttendeesDialogFragmentSubcomponent.Builder {
      private AttendeesDialogFragment attendeesDialogFragment;

      @Override
      public void seedInstance(AttendeesDialogFragment attendeesDialogFragment) {
        this.attendeesDialogFragment = Preconditions.checkNotNull(attendeesDialogFragment);
      }

      @Override
      public AndroidInjector build() {
        if (attendeesDialogFragment == null) {
          throw new IllegalStateException(AttendeesDialogFragment.class.getCanonicalName() + " must be set");
        }
        return new AttendeesDialogFragmentMembersInjector();
      }
    }

    /**
     * Builder for DaldeLinFragment under MainActivity.
     */
    final class DaldeLinFragmentInjectorBuilder extends MainDaldeLinFragmentModule.DaldeLinFragmentSubcomponent.Builder {
      private DaldeLinFragment daldeLinFragment;

      @Override
      public void seedInstance(DaldeLinFragment daldeLinFragment) {
        this.daldeLinFragment = Preconditions.checkNotNull(daldeLinFragment);
      }

      @Override
      public AndroidInjector build() {
        if (daldeLinFragment == null) {
          throw new IllegalStateException(DaldeLinFragment.class.getCanonicalName() + " must be set");
        }
        return new DaldeLinFragmentMembersInjector();
      }
    }

    /**
     * Sets both the cached repository and user manager on EventsListFragment.
     */
    final class EventsListFragmentMembersInjector implements MainEventsListFragmentModule.EventsListFragmentSubcomponent {
      private EventsListFragmentMembersInjector() {
      }

      @Override
      public void inject(EventsListFragment instance) {
        instance.eventsManager = eventRepositoryProvider.get();
        instance.userManager = userManagerProvider.get();
      }
    }

    /**
     * Sets the same two fields as the EventsFragment injector under NewEventsActivity.
     */
    final class EventsFragmentMembersInjector implements MainEventsFragmentModule.EventsFragmentSubcomponent {
      private EventsFragmentMembersInjector() {
      }

      @Override
      public void inject(EventsFragment instance) {
        instance.eventsManager = eventRepositoryProvider.get();
        instance.userManager = userManagerProvider.get();
      }
    }

    /**
     * AddEventFragment receives only the event repository.
     */
    final class AddEventFragmentMembersInjector implements MainAddEventFragmentModule.AddEventFragmentSubcomponent {
      private AddEventFragmentMembersInjector() {
      }

      @Override
      public void inject(AddEventFragment instance) {
        instance.eventsManager = eventRepositoryProvider.get();
      }
    }

    /**
     * ProfileFragment under MainActivity receives only the UserManager.
     */
    final class ProfileFragmentMembersInjector implements MainProfileFragmentModule.ProfileFragmentSubcomponent {
      private ProfileFragmentMembersInjector() {
      }

      @Override
      public void inject(ProfileFragment instance) {
        instance.userManager = userManagerProvider.get();
      }
    }

    /**
     * InvitesFragment under MainActivity receives only the UserManager.
     */
    final class InvitesFragmentMembersInjector implements MainInvitesFragmentModule.InvitesFragmentSubcomponent {
      private InvitesFragmentMembersInjector() {
      }

      @Override
      public void inject(InvitesFragment instance) {
        instance.userManager = userManagerProvider.get();
      }
    }

    /**
     * The dialog receives only the event repository.
     */
    final class AttendeesDialogFragmentMembersInjector implements MainAttendeesDialogModule.AttendeesDialogFragmentSubcomponent {
      private AttendeesDialogFragmentMembersInjector() {
      }

      @Override
      public void inject(AttendeesDialogFragment instance) {
        instance.eventsManager = eventRepositoryProvider.get();
      }
    }

    /**
     * Same two assignments as the contacts-screen version, with the cached contacts manager and
     * repository.
     */
    final class DaldeLinFragmentMembersInjector implements MainDaldeLinFragmentModule.DaldeLinFragmentSubcomponent {
      private DaldeLinFragmentMembersInjector() {
      }

      @Override
      public void inject(DaldeLinFragment instance) {
        instance.contactsManager = contactsManagerProvider.get();
        instance.eventsManager = eventRepositoryProvider.get();
      }
    }
  }

  // Gives UserStorageService the shared UserManager.
  final class UserStorageMembersInjector implements UserStorageModule.UserStorageSubcomponent {
    private UserStorageMembersInjector() {
    }

    @Override
    public void inject(UserStorageService instance) {
      instance.userManager = userManagerProvider.get();
    }
  }

  // Sets the most fields of any injector here: three cached objects plus two built fresh for each
  // call.
  final class MessagingMembersInjector implements MessagingModule.MessagingSubcomponent {
    private MessagingMembersInjector() {
    }

    @Override
    public void inject(CheersFirebaseMessagingService instance) {
      instance.userManager = userManagerProvider.get();
      instance.eventsManager = eventRepositoryProvider.get();
      instance.lifecycleObserver = foregroundTrackerProvider.get();
      instance.notifications = provideNotificationHelper();
      // Built directly with the cached context rather than through a provider, so each injected
      // service gets its own EventNotifier.
      instance.foregroundNotifications = new EventNotifier(contextProvider.get());
    }
  }

  // Each call assigns the cached repository and a newly built NotificationHelper to the receiver.
  final class ReceiverMembersInjector implements NotificationsBroadcastReceiverModule.NotificationsBroadcastReceiverSubcomponent {
    private ReceiverMembersInjector() {
    }

    @Override
    public void inject(NotificationsBroadcastReceiver instance) {
      instance.eventsManager = eventRepositoryProvider.get();
      instance.notifications = provideNotificationHelper();
    }
  }
}
