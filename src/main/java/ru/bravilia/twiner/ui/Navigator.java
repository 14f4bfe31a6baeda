/*
 * Static entry points that open activities, dialogs, bottom sheets, snackbars, messages and share
 * choosers from a context. Several methods that take a plain Context check its type and do nothing
 * when it does not match, while openChannelFeed instead falls back to starting MainActivity.
 * Dialogs go through showDialogFragment, which tags each one with its class string and skips
 * showing it while a fragment with that tag is found. Snackbars go into MainActivity's main
 * content panel when the activity is MainActivity, otherwise into the window's content view.
 */
package ru.bravilia.twiner.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.ViewGroup;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import ru.bravilia.twiner.App;
import ru.bravilia.twiner.R;
import ru.bravilia.twiner.TrackingManager;
import ru.bravilia.twiner.data.Channel;
import ru.bravilia.twiner.data.FeedItem;
import ru.bravilia.twiner.data.OriginSource;
import ru.bravilia.twiner.data.Source;
import ru.bravilia.twiner.ui.activity.ChannelEditActivity;
import ru.bravilia.twiner.ui.activity.HelpActivity;
import ru.bravilia.twiner.ui.activity.MainActivity;
import ru.bravilia.twiner.ui.base.BaseDialogFragment;
import ru.bravilia.twiner.ui.bottomsheet.ChannelAccessSettingsFragment;
import ru.bravilia.twiner.ui.bottomsheet.ChannelAccessSettingsFragmentBuilder;
import ru.bravilia.twiner.ui.bottomsheet.ChannelInfoFragment;
import ru.bravilia.twiner.ui.bottomsheet.ChannelInfoFragmentBuilder;
import ru.bravilia.twiner.ui.bottomsheet.SelectChannelForMoveSourceFragment;
import ru.bravilia.twiner.ui.bottomsheet.SelectChannelForMoveSourceFragmentBuilder;
import ru.bravilia.twiner.ui.bottomsheet.SelectChannelForNewSourceFragment;
import ru.bravilia.twiner.ui.bottomsheet.SelectChannelForNewSourceFragmentBuilder;
import ru.bravilia.twiner.ui.dialog.DeleteChannelDialogFragment;
import ru.bravilia.twiner.ui.dialog.DeleteSourceDialogFragment;
import ru.bravilia.twiner.ui.dialog.NeedAuthorizationDialogFragment;
import ru.bravilia.twiner.ui.dialog.ShareChannelDialogFragment;
import ru.bravilia.twiner.ui.dialog.UnfollowChannelDialogFragment;
import ru.bravilia.twiner.ui.fragment.ChannelFeedFragmentBuilder;
import ru.bravilia.twiner.ui.fragment.SourceFeedFragmentBuilder;
import ru.bravilia.twiner.ui.player.VideoPlayerActivity;
import ru.bravilia.twiner.ui.snackbar.AddSourceWizardSnackbar;
import ru.bravilia.twiner.ui.snackbar.ChannelAccessDeniedSnackbar;
import ru.bravilia.twiner.ui.snackbar.OpenChannelSnackbar;
import ru.bravilia.twiner.utils.Helper;

import timber.log.Timber;

public class Navigator {

	public static void showChannelAccessDenied(Activity activity) {
		ChannelAccessDeniedSnackbar.create(findSnackbarContainer(activity))
		                           .setDuration(3000)
		                           .show();
	}

	public static void showAddSourceWizard(Activity activity, String text) {
		AddSourceWizardSnackbar.create(findSnackbarContainer(activity), text)
		                       .setDuration(10000)
		                       .show();
	}

	public static void showOpenChannel(Activity activity, Channel channel) {
		OpenChannelSnackbar.create(findSnackbarContainer(activity), channel)
		                   .setDuration(3000)
		                   .show();
	}

	public static void openMain(Context context) {
		context.startActivity(MainActivity.createIntent(context));
	}

	/**
	 * Activities get a short Snackbar over the window content; any other context falls back to a
	 * short Toast.
	 */
	public static void showMessage(Context context, String message) {
		if (context instanceof Activity) {
			Snackbar.make(((Activity) context).findViewById(android.R.id.content), message, Snackbar.LENGTH_SHORT)
			        .show();
		} else {
			Toast.makeText(context, message, Toast.LENGTH_SHORT)
			     .show();
		}
	}

	/**
	 * The throwable must not be null, since its message is read for the log before a user-facing
	 * text is built by Helper.getErrorMessage.
	 */
	public static void showError(Context context, Throwable t) {
		Timber.e(t, t.getMessage());
		showMessage(context, Helper.getErrorMessage(context, t));
	}

	/**
	 * The tracking event is logged before the edit screen is started.
	 */
	public static void openChannelEdit(Context context, Channel channel) {
		getTrackingManager(context).logChannelInfoEditOpen(channel);
		context.startActivity(ChannelEditActivity.createIntent(context, channel));
	}

	/**
	 * Only items that are videos and have a URI start the player; any other item is ignored.
	 */
	public static void playVideo(Context context, FeedItem feedItem) {
		if (feedItem.isVideo() && feedItem.getUri() != null) {
			context.startActivity(VideoPlayerActivity.createIntent(context, feedItem));
		}
	}

	/**
	 * The bottom sheet is tagged with its class name; a context that is not a FragmentActivity
	 * shows nothing.
	 */
	public static void showSelectChannelForNewSource(Context context, OriginSource originSource) {
		if (context instanceof FragmentActivity) {
			SelectChannelForNewSourceFragment fragment = SelectChannelForNewSourceFragmentBuilder.create(originSource);
			fragment.show(((FragmentActivity) context).getSupportFragmentManager(), fragment.getClass()
			                                                     .getName());
		}
	}

	/**
	 * The tag "source-<id>" is the same one selectSourceTab pops to, so the two formats must stay
	 * in step.
	 */
	public static void openSourceFeed(Context context, Source source) {
		if (context instanceof MainActivity) {
			((MainActivity) context).addFragmentToCurrentPage(SourceFeedFragmentBuilder.newInstance(source), "source-" + source.getId());
		}
	}

	public static void openHelp(Context context) {
		context.startActivity(new Intent(context, HelpActivity.class));
	}

	/**
	 * When no app can handle the URL, the ActivityNotFoundException is logged and nothing else
	 * happens.
	 */
	public static void openUrl(Context context, String url) {
		try {
			context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		} catch (ActivityNotFoundException e) {
			Timber.e(e);
		}
	}

	/**
	 * Uses the tag "channel-<id>", which selectChannelTab relies on; outside MainActivity it
	 * starts MainActivity with a channel intent instead.
	 */
	public static void openChannelFeed(Context context, Channel channel) {
		if (context instanceof MainActivity) {
			((MainActivity) context).addFragmentToCurrentPage(ChannelFeedFragmentBuilder.newInstance(channel), "channel-" + channel.getId());
		} else {
			context.startActivity(MainActivity.createChannelIntent(context, channel));
		}
	}

	public static void selectSourceTab(Context context, Source source) {
		if (context instanceof MainActivity) {
			((MainActivity) context).popToTag("source-" + source.getId());
		}
	}

	public static void showUnfollowChannel(FragmentActivity context, Channel channel) {
		showDialog(context, UnfollowChannelDialogFragment.class, UnfollowChannelDialogFragment.createArgs(channel));
	}

	public static void showDeleteSource(FragmentActivity context, Source source) {
		showDialog(context, DeleteSourceDialogFragment.class, DeleteSourceDialogFragment.createArgs(source));
	}

	private static TrackingManager getTrackingManager(Context context) {
		return App.getComponent(context)
		          .getTrackingManager();
	}

	/**
	 * Builds the chooser from explicit per-app intents so that this app itself is never offered as
	 * a share target.
	 */
	public static void shareText(Context context, String text) {
		Intent sendIntent = new Intent(Intent.ACTION_SEND);
		sendIntent.putExtra(Intent.EXTRA_TEXT, text);
		sendIntent.setType("text/plain");

		List < Intent > targetedShareIntents = new ArrayList<>();
		List < ResolveInfo > resInfo = context.getPackageManager()
		                                      .queryIntentActivities(sendIntent, 0);

		// one explicit share intent per app, excluding this app itself
		for (ResolveInfo info : resInfo) {
			String packageName = info.activityInfo.packageName;
			if (!packageName.equals(context.getPackageName())) {
				Intent targetedShare = new Intent(sendIntent);
				targetedShare.setPackage(packageName);

				targetedShare.setComponent(new ComponentName(packageName, info.activityInfo.name));
				targetedShareIntents.add(targetedShare);
			}
		}

		// When no other app handles plain text, no chooser is started.
		if (!targetedShareIntents.isEmpty()) {
			// remove(0) takes the first intent as the chooser's main intent before the rest go in
			// as initial intents, so it is not listed twice; with three matching apps, one goes to
			// createChooser and two into EXTRA_INITIAL_INTENTS.
			Intent chooserIntent = Intent.createChooser(targetedShareIntents.remove(0), context.getString(R.string.share_intent_title));
			chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[0]));
			context.startActivity(chooserIntent);
		}
	}

	public static void selectChannelTab(Context context, Channel channel) {
		if (context instanceof MainActivity) {
			((MainActivity) context).popToTag("channel-" + channel.getId());
		}
	}

	public static void showDeleteChannel(FragmentActivity context, Channel channel) {
		showDialog(context, DeleteChannelDialogFragment.class, DeleteChannelDialogFragment.createArgs(channel));
	}

	public static void showChannelAccessSettings(Context context, Channel channel) {
		if (context instanceof FragmentActivity) {
			ChannelAccessSettingsFragment fragment = ChannelAccessSettingsFragmentBuilder.create(channel);
			fragment.show(((FragmentActivity) context).getSupportFragmentManager(), fragment.getClass()
			                                                     .getName());
		}
	}

	public static void showNeedAuthorization(FragmentActivity context) {
		showDialog(context, NeedAuthorizationDialogFragment.class, null);
	}

	/**
	 * args may be null, as showNeedAuthorization passes, and is then set on the dialog as is.
	 */
	public static void showDialog(FragmentActivity context, Class < ? extends BaseDialogFragment > dialog, Bundle args) {
		showDialogFragment(context.getSupportFragmentManager(), dialog, fragment -> fragment.setArguments(args));
	}

	/**
	 * The dialog is added to the target fragment's own manager and gets that fragment and
	 * requestCode as its target, so it can report a result back.
	 */
	public static void showDialogForResult(Fragment target, Class < ? extends BaseDialogFragment > dialog, int requestCode, Bundle args) {
		showDialogFragment(target.getFragmentManager(), dialog, dialogFragment -> {
			dialogFragment.setArguments(args);
			dialogFragment.setTargetFragment(target, requestCode);
		});
	}

	public static void shareChannel(Fragment target, Channel channel, int requestCode) {
		showDialogForResult(target, ShareChannelDialogFragment.class, requestCode, ShareChannelDialogFragment.createArgs(channel));
	}

	public static void showChannelInfo(FragmentActivity context, Channel channel) {
		// The tracking event is logged before the bottom sheet is shown.
		getTrackingManager(context).logChannelInfoOpen(channel);
		ChannelInfoFragment fragment = ChannelInfoFragmentBuilder.create(channel);
		fragment.show(context.getSupportFragmentManager(), fragment.getTag());
	}

	public static void showMoveSource(FragmentActivity context, Source source) {
		SelectChannelForMoveSourceFragment fragment = SelectChannelForMoveSourceFragmentBuilder.create(source);
		fragment.show(context.getSupportFragmentManager(), fragment.getTag());
	}

	/**
	 * The tag is the class string, for example "class " followed by the dialog's full class name,
	 * so a second request for the same class is ignored while one is found. The dialog is built
	 * through its no-argument constructor, and any exception from creating, initializing or
	 * showing it is rethrown unchecked.
	 */
	private static void showDialogFragment(FragmentManager fragmentManager, Class < ? extends BaseDialogFragment > dialogClazz, IDialogInitializer initializer) {
		String dialogTag = dialogClazz.toString();
		if (null == fragmentManager.findFragmentByTag(dialogTag)) {
			try {
				DialogFragment fragment = dialogClazz.newInstance();
				if (null != initializer) {
					initializer.initialize(fragment);
				}
				fragment.show(fragmentManager, dialogTag);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}
	}

	private static ViewGroup findSnackbarContainer(Activity activity) {
		if (activity instanceof MainActivity) {
			return (ViewGroup) activity.findViewById(R.id.pnl_main_content);
		} else {
			return (ViewGroup) activity.findViewById(android.R.id.content);
		}
	}

	/**
	 * Callback that lets each caller set arguments or a target on the new dialog before it is
	 * shown.
	 */
	private interface IDialogInitializer {
		void initialize(DialogFragment fragment);
	}
}
