package ru.bravilia.twiner.ui.player;

import android.net.Uri;
import android.os.Bundle;

/**
 * Builds YouTubePlayerFragment instances with videoUri stored in the argument bundle so it
 * survives fragment re-creation.
 */
public final class YouTubePlayerFragmentBuilder {
  private final Bundle mArguments;

  /**
   * Creates a builder with the required arguments
   *
   * @param videoUri (mandatory)
   */
  public YouTubePlayerFragmentBuilder(Uri videoUri) {
    // The Uri is stored as a Parcelable, so a null Uri is accepted here but leaves a null videoUri
    // after injection.
    mArguments = new Bundle();

    // Required arguments
    mArguments.putParcelable("videoUri", videoUri);
  }

  /**
  * Creates the fragment with the given arguments
  * @return The constructed fragment with all arguments set.
  */
  public static YouTubePlayerFragment create(Uri videoUri) {
    return new YouTubePlayerFragmentBuilder(videoUri).build();
  }

  /**
   * Builds the new instance with all required arguments
   * @return The instance with all arguments
   */
  public YouTubePlayerFragment build() {
    YouTubePlayerFragment fragment = new YouTubePlayerFragment();
    // Arguments are attached before the fragment is returned, because injectArguments throws if
    // none are set.
    fragment.setArguments(mArguments);

    return fragment;
  }

  /**
  * Injects the arguments into the given fragment
  * @throws IllegalStateException if no arguments are set or videoUri is missing
  */
  public static final void injectArguments(YouTubePlayerFragment fragment) {
    Bundle args = fragment.getArguments();
    if (args == null) {
      throw new IllegalStateException("No arguments set. Have you setup this Fragment with the corresponding FragmentArgs Builder? ");
    }
    // A present key with a null value passes this check and is injected as null.
    if (!args.containsKey("videoUri")) {
      throw new IllegalStateException("required argument videoUri is not set");
    }
    fragment.videoUri = (android.net.Uri) args.getParcelable("videoUri");
  }
}
