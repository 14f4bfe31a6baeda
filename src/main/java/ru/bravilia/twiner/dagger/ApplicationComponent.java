/*
 * Declares the application-wide dependency graph over ApplicationModule. Each inject method fills
 * the @Inject fields of one type of object, and the two getters hand objects to code that is not
 * injected. Bindings marked @ApplicationScope are created once per component, so all injected
 * objects and both getters share one instance of each, such as a single EventBus.
 */
package ru.bravilia.twiner.dagger;

import dagger.Component;

import ru.bravilia.twiner.App;
import ru.bravilia.twiner.TrackingManager;
import ru.bravilia.twiner.data.DataManager;
import ru.bravilia.twiner.ui.activity.LauncherActivity;
import ru.bravilia.twiner.ui.activity.MainActivity;
import ru.bravilia.twiner.ui.activity.OpenPublicChannelActivity;
import ru.bravilia.twiner.ui.activity.ReceivingDataActivity;
import ru.bravilia.twiner.ui.adapter.BaseFeedAdapter;
import ru.bravilia.twiner.ui.bottomsheet.AddSourceFromUrlFragment;
import ru.bravilia.twiner.ui.bottomsheet.ChannelAccessSettingsFragment;
import ru.bravilia.twiner.ui.bottomsheet.ChannelInfoFragment;
import ru.bravilia.twiner.ui.bottomsheet.SelectChannelFragment;
import ru.bravilia.twiner.ui.dialog.DeleteChannelDialogFragment;
import ru.bravilia.twiner.ui.dialog.DeleteSourceDialogFragment;
import ru.bravilia.twiner.ui.dialog.ShareChannelDialogFragment;
import ru.bravilia.twiner.ui.dialog.UnfollowChannelDialogFragment;
import ru.bravilia.twiner.ui.fragment.AuthFragment;
import ru.bravilia.twiner.ui.fragment.BaseFeedFragment;
import ru.bravilia.twiner.ui.fragment.ChannelEditFragment;
import ru.bravilia.twiner.ui.fragment.ChannelsFragment;
import ru.bravilia.twiner.ui.fragment.LoginFragment;
import ru.bravilia.twiner.ui.fragment.ProfileFragment;
import ru.bravilia.twiner.ui.fragment.TestFragment;
import ru.bravilia.twiner.ui.snackbar.AddSourceWizardSnackbar;

/**
 * App.onCreate builds one component and keeps it, so application scope lasts as long as that App
 * object.
 */
@ApplicationScope
@Component(modules = {ApplicationModule.class})
public interface ApplicationComponent {
    // Each overload matches the declared type only. For a subclass passed in, only the fields
    // declared on that type and its supertypes are filled, not the subclass's own fields.
    void inject(App app);

    void inject(LauncherActivity launcherActivity);
    void inject(MainActivity mainActivity);
    void inject(ReceivingDataActivity receivingDataActivity);
    void inject(OpenPublicChannelActivity openPublicChannelActivity);

    void inject(LoginFragment loginFragment);
    void inject(ChannelsFragment channelsFragment);
    void inject(AuthFragment authFragment);
    void inject(BaseFeedFragment baseFeedFragment);
    void inject(ChannelEditFragment channelEditFragment);
    void inject(TestFragment testFragment);

    void inject(DeleteChannelDialogFragment deleteChannelDialogFragment);
    void inject(UnfollowChannelDialogFragment unfollowChannelDialogFragment);
    void inject(ShareChannelDialogFragment shareChannelDialogFragment);

    void inject(ChannelInfoFragment channelInfoFragment);
    void inject(SelectChannelFragment selectChannelFragment);
    void inject(AddSourceFromUrlFragment addSourceFromUrlFragment);
    void inject(ChannelAccessSettingsFragment channelAccessSettingsFragment);
    void inject(ProfileFragment profileFragment);
    void inject(DeleteSourceDialogFragment deleteSourceDialogFragment);

    void inject(AddSourceWizardSnackbar addSourceWizardSnackbar);

    void inject(BaseFeedAdapter baseFeedAdapter);


    // ApplicationModule scopes TrackingManager, so every call returns the one instance built on
    // first use.
    DataManager getDataManager();
    TrackingManager getTrackingManager();
}
