/*
 * Shows and removes one LoginFragment in the calling fragment's manager, using the LoginFragment
 * class string as a shared tag; showing is skipped while a fragment with that tag exists, and
 * removal does nothing when none is found.
 */
package ru.bravilia.twiner.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import ru.bravilia.twiner.ui.fragment.LoginFragment;

public class LoginHelper {
	private static String loginFragmentTag = LoginFragment.class.toString();

	public static void removeLoginFragment(Fragment fragment) {
		FragmentManager fragmentManager = fragment.getFragmentManager();
		Fragment existFragment = fragmentManager.findFragmentByTag(loginFragmentTag);
		if (existFragment != null) {
			// commitAllowingStateLoss lets removal go through even after the host's state was
			// saved, where commit() would throw.
			fragmentManager.beginTransaction().remove(existFragment).commitAllowingStateLoss();
		}

	}

	public static void showLoginFragment(Fragment fragment, int requestCode) {
		FragmentManager fragmentManager = fragment.getFragmentManager();
		if (null == fragmentManager.findFragmentByTag(loginFragmentTag)) {
			LoginFragment newFragment = new LoginFragment();
			fragmentManager.beginTransaction()
			               .add(newFragment, loginFragmentTag)
			               .commit();
			// A requestCode of -1 means no target fragment is set on the new login fragment.
			if (requestCode != -1) {
				newFragment.setTargetFragment(fragment, requestCode);
			}
		}
	}
}
