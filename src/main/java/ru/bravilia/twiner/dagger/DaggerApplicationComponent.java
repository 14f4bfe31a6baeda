/*
 * Assembles the application-wide object graph from a single ApplicationModule and hands it out
 * through ApplicationComponent. Builder collects the module, and build() checks that it is set and
 * calls the private constructor, which runs initialize once to wire every provider and members
 * injector. Every Provider field is wrapped with DoubleCheck, which defers the wrapped factory's
 * get() until first use; every later consumer then shares that same instance. The inject methods
 * fill fields of already-created app, activity, fragment, dialog, adapter and snackbar objects,
 * while getTrackingManager and getDataManager return shared instances directly.
 */
package ru.bravilia.twiner.dagger;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.bravilia.twiner.App;
import ru.bravilia.twiner.App_MembersInjector;
import ru.bravilia.twiner.EventBus;
import ru.bravilia.twiner.TrackingManager;
import ru.bravilia.twiner.data.DataCache;
import ru.bravilia.twiner.data.DataCache_Factory;
import ru.bravilia.twiner.data.DataManager;
import ru.bravilia.twiner.data.DataManager_Factory;
import ru.bravilia.twiner.data.OrmLiteHelper;
import ru.bravilia.twiner.manager.AuthManager;
import ru.bravilia.twiner.manager.AuthManager_Factory;
import ru.bravilia.twiner.manager.AuthManager_MembersInjector;
import ru.bravilia.twiner.manager.CurrentUserManager;
import ru.bravilia.twiner.manager.CurrentUserManager_Factory;
import ru.bravilia.twiner.net.AuthApi;
import ru.bravilia.twiner.net.MainApi;
import ru.bravilia.twiner.ui.activity.LauncherActivity;
import ru.bravilia.twiner.ui.activity.LauncherActivity_MembersInjector;
import ru.bravilia.twiner.ui.activity.MainActivity;
import ru.bravilia.twiner.ui.activity.MainActivity_MembersInjector;
import ru.bravilia.twiner.ui.activity.OpenPublicChannelActivity;
import ru.bravilia.twiner.ui.activity.OpenPublicChannelActivity_MembersInjector;
import ru.bravilia.twiner.ui.activity.ReceivingDataActivity;
import ru.bravilia.twiner.ui.activity.ReceivingDataActivity_MembersInjector;
import ru.bravilia.twiner.ui.adapter.BaseFeedAdapter;
import ru.bravilia.twiner.ui.adapter.BaseFeedAdapter_MembersInjector;
import ru.bravilia.twiner.ui.bottomsheet.AddSourceFromUrlFragment;
import ru.bravilia.twiner.ui.bottomsheet.AddSourceFromUrlFragment_MembersInjector;
import ru.bravilia.twiner.ui.bottomsheet.ChannelAccessSettingsFragment;
import ru.bravilia.twiner.ui.bottomsheet.ChannelAccessSettingsFragment_MembersInjector;
import ru.bravilia.twiner.ui.bottomsheet.ChannelInfoFragment;
import ru.bravilia.twiner.ui.bottomsheet.ChannelInfoFragment_MembersInjector;
import ru.bravilia.twiner.ui.bottomsheet.SelectChannelFragment;
import ru.bravilia.twiner.ui.bottomsheet.SelectChannelFragment_MembersInjector;
import ru.bravilia.twiner.ui.dialog.DeleteChannelDialogFragment;
import ru.bravilia.twiner.ui.dialog.DeleteChannelDialogFragment_MembersInjector;
import ru.bravilia.twiner.ui.dialog.DeleteSourceDialogFragment;
import ru.bravilia.twiner.ui.dialog.DeleteSourceDialogFragment_MembersInjector;
import ru.bravilia.twiner.ui.dialog.ShareChannelDialogFragment;
import ru.bravilia.twiner.ui.dialog.ShareChannelDialogFragment_MembersInjector;
import ru.bravilia.twiner.ui.dialog.UnfollowChannelDialogFragment;
import ru.bravilia.twiner.ui.dialog.UnfollowChannelDialogFragment_MembersInjector;
import ru.bravilia.twiner.ui.fragment.AuthFragment;
import ru.bravilia.twiner.ui.fragment.AuthFragment_MembersInjector;
import ru.bravilia.twiner.ui.fragment.BaseFeedFragment;
import ru.bravilia.twiner.ui.fragment.BaseFeedFragment_MembersInjector;
import ru.bravilia.twiner.ui.fragment.ChannelEditFragment;
import ru.bravilia.twiner.ui.fragment.ChannelEditFragment_MembersInjector;
import ru.bravilia.twiner.ui.fragment.ChannelsFragment;
import ru.bravilia.twiner.ui.fragment.ChannelsFragment_MembersInjector;
import ru.bravilia.twiner.ui.fragment.LoginFragment;
import ru.bravilia.twiner.ui.fragment.LoginFragment_MembersInjector;
import ru.bravilia.twiner.ui.fragment.ProfileFragment;
import ru.bravilia.twiner.ui.fragment.ProfileFragment_MembersInjector;
import ru.bravilia.twiner.ui.fragment.TestFragment;
import ru.bravilia.twiner.ui.fragment.TestFragment_MembersInjector;
import ru.bravilia.twiner.ui.snackbar.AddSourceWizardSnackbar;
import ru.bravilia.twiner.ui.snackbar.AddSourceWizardSnackbar_MembersInjector;

/**
 * Every field starts out null and is assigned exactly once, in initialize; no other method writes
 * them.
 */
public final class DaggerApplicationComponent implements ApplicationComponent {
  /**
   * Each Provider field is a DoubleCheck wrapper, so its first get() creates the instance and each
   * later get() returns that same object. This one backs getTrackingManager and also feeds
   * DataManager and four injectors.
   */
  private Provider<TrackingManager> trackingManagerProvider;

  private Provider<Context> contextProvider;

  private Provider<SharedPreferences> sharedPreferencesProvider;

  private Provider<Gson> provideGsonProvider;

  private Provider<AuthApi> provideAuthApiProvider;

  private Provider<EventBus> provideEventBusProvider;

  private Provider<CurrentUserManager> currentUserManagerProvider;

  /**
   * This injector is not wrapped in DoubleCheck because it is not a shared object itself. It
   * carries the context, SharedPreferences, AuthApi and CurrentUserManager providers, and its only
   * use is as the input to AuthManager_Factory.
   */
  private MembersInjector<AuthManager> authManagerMembersInjector;

  private Provider<AuthManager> authManagerProvider;

  private Provider<MainApi> provideMainApiProvider;

  private Provider<OrmLiteHelper> provideDbHelperProvider;

  private Provider<DataCache> dataCacheProvider;

  private Provider<DataManager> dataManagerProvider;

  /**
   * Each MembersInjector field holds provider references rather than instances. Injecting two
   * objects of the same type therefore gives both the same shared dependencies, because the
   * providers behind the injector are DoubleCheck wrappers.
   */
  private MembersInjector<SelectChannelFragment> selectChannelFragmentMembersInjector;

  private MembersInjector<ChannelInfoFragment> channelInfoFragmentMembersInjector;

  private MembersInjector<TestFragment> testFragmentMembersInjector;

  private MembersInjector<ChannelEditFragment> channelEditFragmentMembersInjector;

  private MembersInjector<AddSourceFromUrlFragment> addSourceFromUrlFragmentMembersInjector;

  private MembersInjector<ChannelsFragment> channelsFragmentMembersInjector;

  private MembersInjector<DeleteSourceDialogFragment> deleteSourceDialogFragmentMembersInjector;

  private MembersInjector<MainActivity> mainActivityMembersInjector;

  private MembersInjector<LauncherActivity> launcherActivityMembersInjector;

  private MembersInjector<BaseFeedFragment> baseFeedFragmentMembersInjector;

  private MembersInjector<AddSourceWizardSnackbar> addSourceWizardSnackbarMembersInjector;

  private MembersInjector<ReceivingDataActivity> receivingDataActivityMembersInjector;

  private MembersInjector<BaseFeedAdapter> baseFeedAdapterMembersInjector;

  private MembersInjector<DeleteChannelDialogFragment> deleteChannelDialogFragmentMembersInjector;

  private MembersInjector<AuthFragment> authFragmentMembersInjector;

  private MembersInjector<ShareChannelDialogFragment> shareChannelDialogFragmentMembersInjector;

  private MembersInjector<UnfollowChannelDialogFragment> unfollowChannelDialogFragmentMembersInjector;

  private MembersInjector<App> appMembersInjector;

  private MembersInjector<ChannelAccessSettingsFragment> channelAccessSettingsFragmentMembersInjector;

  private MembersInjector<OpenPublicChannelActivity> openPublicChannelActivityMembersInjector;

  private MembersInjector<LoginFragment> loginFragmentMembersInjector;

  private MembersInjector<ProfileFragment> profileFragmentMembersInjector;

  /**
   * Only Builder.build() reaches this constructor, and it does so after rejecting a missing
   * module. initialize must complete before any getter or inject call, since every field is null
   * until then.
   */
  private DaggerApplicationComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  /**
   * Returns a fresh Builder whose module is unset; applicationModule must be called on it before
   * build().
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Order matters here: each create call receives the current value of the fields passed to it, so
   * a provider must be assigned before the line that passes it on. Moving a dependent line earlier
   * would give its factory null. The chain runs Gson to AuthApi, then CurrentUserManager and
   * AuthManager, then MainApi, then DataManager, and all injectors come last.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    // Tracking, context, SharedPreferences and Gson depend only on the module, so these first four
    // assignments could be in any order among themselves.
    this.trackingManagerProvider =
        DoubleCheck.provider(ApplicationModule_ProvideTrackingManagerFactory.create(builder.module));

    this.contextProvider =
        DoubleCheck.provider(ApplicationModule_ProvideApplicationContextFactory.create(builder.module));

    this.sharedPreferencesProvider =
        DoubleCheck.provider(ApplicationModule_ProvideSharedPreferencesFactory.create(builder.module));

    this.provideGsonProvider =
        DoubleCheck.provider(ApplicationModule_ProvideGsonFactory.create(builder.module));

    // AuthApi receives the already-wrapped Gson provider, so it shares one Gson instance with
    // CurrentUserManager and MainApi.
    this.provideAuthApiProvider =
        DoubleCheck.provider(
                ApplicationModule_ProvideAuthApiFactory.create(
                        builder.module, provideGsonProvider));

    this.provideEventBusProvider =
        DoubleCheck.provider(ApplicationModule_ProvideEventBusFactory.create(builder.module));

    // CurrentUserManager gets the same SharedPreferences, Gson and EventBus instances as every
    // other consumer; all three fields must be set above this line.
    this.currentUserManagerProvider =
        DoubleCheck.provider(
                CurrentUserManager_Factory.create(
                        sharedPreferencesProvider, provideGsonProvider, provideEventBusProvider));

    // This injector bundles four providers for AuthManager and is the sole input to
    // AuthManager_Factory, so it has to exist before authManagerProvider is built.
    this.authManagerMembersInjector =
        AuthManager_MembersInjector.create(
                contextProvider,
                sharedPreferencesProvider,
                provideAuthApiProvider,
                currentUserManagerProvider);

    // The DoubleCheck wrapper makes AuthManager one shared instance for MainApi, App, the feed
    // fragment and the auth, login and profile fragments.
    this.authManagerProvider =
        DoubleCheck.provider(AuthManager_Factory.create(authManagerMembersInjector));

    // MainApi depends on AuthManager, which in turn depends on context, SharedPreferences, AuthApi
    // and CurrentUserManager. Each of these is created once, on first need, and then reused, so
    // the Gson handed to MainApi here is the same object AuthApi already received.
    this.provideMainApiProvider =
        DoubleCheck.provider(
                ApplicationModule_ProvideMainApiFactory.create(
                        builder.module, authManagerProvider, provideGsonProvider));

    // The database helper comes only from the module, and DataCache is its sole consumer in this
    // component.
    this.provideDbHelperProvider =
        DoubleCheck.provider(ApplicationModule_ProvideDbHelperFactory.create(builder.module));

    this.dataCacheProvider = DoubleCheck.provider(DataCache_Factory.create(provideDbHelperProvider));

    // DataManager joins MainApi, EventBus, DataCache and TrackingManager, so all four fields must
    // be assigned before this line. It is the shared instance that most injectors below receive
    // and the one getDataManager returns.
    this.dataManagerProvider =
        DoubleCheck.provider(
                DataManager_Factory.create(
                        provideMainApiProvider,
                        provideEventBusProvider,
                        dataCacheProvider,
                        trackingManagerProvider));

    // From here on only members injectors are built. None of them depends on another, so their
    // relative order is free, but each must follow the providers it takes.
    this.selectChannelFragmentMembersInjector =
        SelectChannelFragment_MembersInjector.create(dataManagerProvider);

    this.channelInfoFragmentMembersInjector =
        ChannelInfoFragment_MembersInjector.create(dataManagerProvider, provideEventBusProvider);

    this.testFragmentMembersInjector = TestFragment_MembersInjector.create(dataManagerProvider);

    this.channelEditFragmentMembersInjector =
        ChannelEditFragment_MembersInjector.create(
                dataManagerProvider, trackingManagerProvider, provideEventBusProvider);

    this.addSourceFromUrlFragmentMembersInjector =
        AddSourceFromUrlFragment_MembersInjector.create(dataManagerProvider);

    this.channelsFragmentMembersInjector =
        ChannelsFragment_MembersInjector.create(
                provideEventBusProvider, dataManagerProvider, trackingManagerProvider);

    this.deleteSourceDialogFragmentMembersInjector =
        DeleteSourceDialogFragment_MembersInjector.create(dataManagerProvider);

    // MainActivity gets CurrentUserManager directly as well as through DataManager's graph. It is
    // the same instance AuthManager's injector was given, because both use one DoubleCheck
    // provider.
    this.mainActivityMembersInjector =
        MainActivity_MembersInjector.create(
                provideEventBusProvider, dataManagerProvider, currentUserManagerProvider);

    this.launcherActivityMembersInjector =
        LauncherActivity_MembersInjector.create(trackingManagerProvider, dataManagerProvider);

    this.baseFeedFragmentMembersInjector =
        BaseFeedFragment_MembersInjector.create(
                provideEventBusProvider, dataManagerProvider, authManagerProvider);

    this.addSourceWizardSnackbarMembersInjector =
        AddSourceWizardSnackbar_MembersInjector.create(dataManagerProvider);

    this.receivingDataActivityMembersInjector =
        ReceivingDataActivity_MembersInjector.create(dataManagerProvider);

    this.baseFeedAdapterMembersInjector =
        BaseFeedAdapter_MembersInjector.create(trackingManagerProvider);

    this.deleteChannelDialogFragmentMembersInjector =
        DeleteChannelDialogFragment_MembersInjector.create(dataManagerProvider);

    this.authFragmentMembersInjector =
        AuthFragment_MembersInjector.create(
                provideEventBusProvider, authManagerProvider, currentUserManagerProvider);

    this.shareChannelDialogFragmentMembersInjector =
        ShareChannelDialogFragment_MembersInjector.create(dataManagerProvider);

    this.unfollowChannelDialogFragmentMembersInjector =
        UnfollowChannelDialogFragment_MembersInjector.create(dataManagerProvider);

    // App depends only on AuthManager, not on DataManager or the database helper.
    this.appMembersInjector = App_MembersInjector.create(authManagerProvider);

    this.channelAccessSettingsFragmentMembersInjector =
        ChannelAccessSettingsFragment_MembersInjector.create(dataManagerProvider);

    // OpenPublicChannelActivity takes MainApi directly besides DataManager. Both reach the single
    // MainApi instance, since DataManager's factory was given the same provider.
    this.openPublicChannelActivityMembersInjector =
        OpenPublicChannelActivity_MembersInjector.create(provideMainApiProvider, dataManagerProvider);

    this.loginFragmentMembersInjector = LoginFragment_MembersInjector.create(authManagerProvider);

    this.profileFragmentMembersInjector =
        ProfileFragment_MembersInjector.create(
                provideEventBusProvider, authManagerProvider, currentUserManagerProvider);
  }

  /**
   * Returns the component-wide TrackingManager: the first call creates it through the module, and
   * later calls, including those made by injectors, yield the same object.
   */
  @Override
  public TrackingManager getTrackingManager() {
    return this.trackingManagerProvider.get();
  }

  /**
   * Each inject method only delegates to the matching injector field filled in initialize. The
   * methods differ in which shared providers that injector was given, not in how they run.
   */
  @Override
  public void inject(App app) {
    appMembersInjector.injectMembers(app);
  }

  @Override
  public void inject(LauncherActivity launcherActivity) {
    launcherActivityMembersInjector.injectMembers(launcherActivity);
  }

  @Override
  public void inject(MainActivity mainActivity) {
    mainActivityMembersInjector.injectMembers(mainActivity);
  }

  @Override
  public void inject(OpenPublicChannelActivity openPublicChannelActivity) {
    openPublicChannelActivityMembersInjector.injectMembers(openPublicChannelActivity);
  }

  @Override
  public void inject(ReceivingDataActivity receivingDataActivity) {
    receivingDataActivityMembersInjector.injectMembers(receivingDataActivity);
  }

  @Override
  public void inject(BaseFeedAdapter baseFeedAdapter) {
    baseFeedAdapterMembersInjector.injectMembers(baseFeedAdapter);
  }

  @Override
  public void inject(AddSourceFromUrlFragment addSourceFromUrlFragment) {
    addSourceFromUrlFragmentMembersInjector.injectMembers(addSourceFromUrlFragment);
  }

  @Override
  public void inject(ChannelAccessSettingsFragment channelAccessSettingsFragment) {
    channelAccessSettingsFragmentMembersInjector.injectMembers(channelAccessSettingsFragment);
  }

  @Override
  public void inject(ChannelInfoFragment channelInfoFragment) {
    channelInfoFragmentMembersInjector.injectMembers(channelInfoFragment);
  }

  @Override
  public void inject(SelectChannelFragment selectChannelFragment) {
    selectChannelFragmentMembersInjector.injectMembers(selectChannelFragment);
  }

  @Override
  public void inject(DeleteChannelDialogFragment deleteChannelDialogFragment) {
    deleteChannelDialogFragmentMembersInjector.injectMembers(deleteChannelDialogFragment);
  }

  @Override
  public void inject(DeleteSourceDialogFragment deleteSourceDialogFragment) {
    deleteSourceDialogFragmentMembersInjector.injectMembers(deleteSourceDialogFragment);
  }

  @Override
  public void inject(ShareChannelDialogFragment shareChannelDialogFragment) {
    shareChannelDialogFragmentMembersInjector.injectMembers(shareChannelDialogFragment);
  }

  @Override
  public void inject(UnfollowChannelDialogFragment unfollowChannelDialogFragment) {
    unfollowChannelDialogFragmentMembersInjector.injectMembers(unfollowChannelDialogFragment);
  }

  @Override
  public void inject(AuthFragment authFragment) {
    authFragmentMembersInjector.injectMembers(authFragment);
  }

  @Override
  public void inject(BaseFeedFragment baseFeedFragment) {
    baseFeedFragmentMembersInjector.injectMembers(baseFeedFragment);
  }

  @Override
  public void inject(ChannelEditFragment channelEditFragment) {
    channelEditFragmentMembersInjector.injectMembers(channelEditFragment);
  }

  @Override
  public void inject(ChannelsFragment channelsFragment) {
    channelsFragmentMembersInjector.injectMembers(channelsFragment);
  }

  @Override
  public void inject(LoginFragment loginFragment) {
    loginFragmentMembersInjector.injectMembers(loginFragment);
  }

  @Override
  public void inject(ProfileFragment profileFragment) {
    profileFragmentMembersInjector.injectMembers(profileFragment);
  }

  @Override
  public void inject(TestFragment testFragment) {
    testFragmentMembersInjector.injectMembers(testFragment);
  }

  @Override
  public void inject(AddSourceWizardSnackbar addSourceWizardSnackbar) {
    addSourceWizardSnackbarMembersInjector.injectMembers(addSourceWizardSnackbar);
  }

  /**
   * Returns the shared DataManager. The first call may have to create MainApi, AuthManager,
   * DataCache and the database helper along the way, so it can be costly; later calls return the
   * cached object.
   */
  @Override
  public DataManager getDataManager() {
    return this.dataManagerProvider.get();
  }

  /**
   * Collects the one module the component needs. Its constructor is private, so instances come
   * only from DaggerApplicationComponent.builder().
   */
  public static final class Builder {
    /**
     * Stays null until applicationModule is called; initialize reads it for every module-backed
     * factory.
     */
    private ApplicationModule module;

    private Builder() {
    }

    /**
     * Fails fast with IllegalStateException when applicationModule was never called, because every
     * provider above reads builder.module.
     */
    public ApplicationComponent build() {
      if (module == null) {
        throw new IllegalStateException(ApplicationModule.class.getCanonicalName() + " must be set");
      }
      return new DaggerApplicationComponent(this);
    }

    /**
     * A null module is rejected here, so build() sees null only when applicationModule was skipped; a
     * second call replaces the earlier module.
     */
    public Builder applicationModule(ApplicationModule module) {
      this.module = Preconditions.checkNotNull(module);
      return this;
    }
  }
}
