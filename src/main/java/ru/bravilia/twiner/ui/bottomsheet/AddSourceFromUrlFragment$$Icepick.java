/*
 * Saves and restores the fragment's mChannel through an Icepick Bundle, so a channel chosen before
 * the fragment is recreated is still there afterwards. save lets the parent injector write its
 * state first and then writes the channel. restore reads the channel first and then passes the
 * same Bundle to the parent.
 */
package ru.bravilia.twiner.ui.bottomsheet;

import android.os.Bundle;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

import ru.bravilia.twiner.data.Channel;

public class AddSourceFromUrlFragment$$Icepick<T extends AddSourceFromUrlFragment> extends Injector.Object<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<String, Bundler<?>>();

  private static final Injector.Helper helper = new Injector.Helper("ru.bravilia.twiner.ui.bottomsheet.AddSourceFromUrlFragment$$Icepick.", BUNDLERS);

  @Override
  public void restore(T target, Bundle state) {
    // A null Bundle means there is no saved state, so the method returns before reading the key
    // and before the parent restores anything.
    if (state == null) {
      return;
    }

    target.mChannel = (Channel) helper.getSerializable(state, "mChannel");
    super.restore(target, state);
  }

  @Override
  public void save(T target, Bundle state) {
    super.save(target, state);
    helper.putSerializable(state, "mChannel", target.mChannel);
  }
}
