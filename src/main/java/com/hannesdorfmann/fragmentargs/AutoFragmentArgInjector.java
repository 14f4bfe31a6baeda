/*
 * Dispatches argument injection for a fragment object to the builder made for its class, matching
 * fully qualified class names rather than using instanceof. Each branch casts the target to the
 * matched fragment type and passes it to that type's builder, whose injectArguments reads the
 * fragment's arguments Bundle. The first match returns, so at most one builder runs per call, even
 * when a class and its superclass both have branches here.
 */
package com.hannesdorfmann.fragmentargs;

/**
 * Maps each fragment class to its builder's injectArguments; FragmentArgs.inject loads this class
 * by name. The target's own class is tried first, then each superclass in turn, so a subclass
 * without a builder of its own gets the arguments of the nearest superclass that has one. A class
 * with no builder anywhere above it is left alone.
 */
public final class AutoFragmentArgInjector implements FragmentArgsInjector {

  @Override
  public void inject(Object target) {

    // A null target throws NullPointerException here, before any lookup is made.
    Class<?> targetClass = target.getClass();

    // getSuperclass returns null above Object, which ends the loop with nothing injected.
    while (targetClass != null) {
      // The name is compared as a string against each known class's getName, so both sides use the
      // same binary-name form.
      String targetName = targetClass.getName();

      // The cast in the branch cannot fail, since the name matched exactly the runtime class or
      // one of its superclasses.
      if ( ru.bravilia.twiner.ui.bottomsheet.AddSourceFromUrlFragment.class.getName().equals(targetName) ) {
        ru.bravilia.twiner.ui.bottomsheet.AddSourceFromUrlFragmentBuilder.injectArguments( ( ru.bravilia.twiner.ui.bottomsheet.AddSourceFromUrlFragment ) target);
        // Returning stops the climb, so once a subclass has matched, no superclass's builder runs.
        return;
      }

      if ( ru.bravilia.twiner.ui.bottomsheet.ChannelAccessSettingsFragment.class.getName().equals(targetName) ) {
        ru.bravilia.twiner.ui.bottomsheet.ChannelAccessSettingsFragmentBuilder.injectArguments( ( ru.bravilia.twiner.ui.bottomsheet.ChannelAccessSettingsFragment ) target);
        return;
      }

      if ( ru.bravilia.twiner.ui.bottomsheet.ChannelInfoFragment.class.getName().equals(targetName) ) {
        ru.bravilia.twiner.ui.bottomsheet.ChannelInfoFragmentBuilder.injectArguments( ( ru.bravilia.twiner.ui.bottomsheet.ChannelInfoFragment ) target);
        return;
      }

      if ( ru.bravilia.twiner.ui.bottomsheet.OpenChannelFragment.class.getName().equals(targetName) ) {
        ru.bravilia.twiner.ui.bottomsheet.OpenChannelFragmentBuilder.injectArguments( ( ru.bravilia.twiner.ui.bottomsheet.OpenChannelFragment ) target);
        return;
      }

      if ( ru.bravilia.twiner.ui.bottomsheet.SelectChannelForMoveSourceFragment.class.getName().equals(targetName) ) {
        ru.bravilia.twiner.ui.bottomsheet.SelectChannelForMoveSourceFragmentBuilder.injectArguments( ( ru.bravilia.twiner.ui.bottomsheet.SelectChannelForMoveSourceFragment ) target);
        return;
      }

      if ( ru.bravilia.twiner.ui.bottomsheet.SelectChannelForNewSourceFragment.class.getName().equals(targetName) ) {
        ru.bravilia.twiner.ui.bottomsheet.SelectChannelForNewSourceFragmentBuilder.injectArguments( ( ru.bravilia.twiner.ui.bottomsheet.SelectChannelForNewSourceFragment ) target);
        return;
      }

      if ( ru.bravilia.twiner.ui.fragment.ChannelEditFragment.class.getName().equals(targetName) ) {
        // ChannelEditFragmentBuilder.injectArguments throws IllegalStateException when the
        // arguments are missing or lack the channel key, and nothing here catches it.
        ru.bravilia.twiner.ui.fragment.ChannelEditFragmentBuilder.injectArguments( ( ru.bravilia.twiner.ui.fragment.ChannelEditFragment ) target);
        return;
      }

      if ( ru.bravilia.twiner.ui.fragment.ChannelFeedFragment.class.getName().equals(targetName) ) {
        ru.bravilia.twiner.ui.fragment.ChannelFeedFragmentBuilder.injectArguments( ( ru.bravilia.twiner.ui.fragment.ChannelFeedFragment ) target);
        return;
      }

      if ( ru.bravilia.twiner.ui.fragment.SourceFeedFragment.class.getName().equals(targetName) ) {
        ru.bravilia.twiner.ui.fragment.SourceFeedFragmentBuilder.injectArguments( ( ru.bravilia.twiner.ui.fragment.SourceFeedFragment ) target);
        return;
      }

      if ( ru.bravilia.twiner.ui.player.ExoPlayerFragment.class.getName().equals(targetName) ) {
        ru.bravilia.twiner.ui.player.ExoPlayerFragmentBuilder.injectArguments( ( ru.bravilia.twiner.ui.player.ExoPlayerFragment ) target);
        return;
      }

      if ( ru.bravilia.twiner.ui.player.VideoDialogFragmentOld.class.getName().equals(targetName) ) {
        ru.bravilia.twiner.ui.player.VideoDialogFragmentOldBuilder.injectArguments( ( ru.bravilia.twiner.ui.player.VideoDialogFragmentOld ) target);
        return;
      }

      if ( ru.bravilia.twiner.ui.player.YouTubePlayerFragment.class.getName().equals(targetName) ) {
        ru.bravilia.twiner.ui.player.YouTubePlayerFragmentBuilder.injectArguments( ( ru.bravilia.twiner.ui.player.YouTubePlayerFragment ) target);
        return;
      }

      // With no match at this level, the parent is tried next; for example, a subclass of
      // ChannelFeedFragment without a branch of its own matches ChannelFeedFragment on the second
      // pass.
      targetClass = targetClass.getSuperclass();
    }
  }
}
