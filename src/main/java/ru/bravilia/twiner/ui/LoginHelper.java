package ru.bravilia.twiner.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import ru.bravilia.twiner.ui.fragment.LoginFragment;

public class LoginHelper {
	/**
	 * The tag is derived from the class, so both methods look up the same fragment instance in the
	 * manager.
	 */
	private static String loginFragmentTag = LoginFragment.class.toString();

	public static void removeLoginFragment(Fragment fragment) {
		FragmentManager fragmentManager = fragment.s();
		Fragment existFragment = fragmentManager.a(loginFragmentTag);
		if (existFragment != null) {
			fragmentManager.a().a(existFragment).d();
		}

	}

	public static void showLoginFragment(Fragment fragment, int requestCode) {
		FragmentManager fragmentManager = fragment.s();
		// At most one login fragment is added per manager; a second call while one exists does
		// nothing, and its request code is ignored.
		if (null == fragmentManager.a(loginFragmentTag)) {
			LoginFragment newFragment = new LoginFragment();
			fragmentManager.a()
			               .a(newFragment, loginFragmentTag)
			               .c();
			// A request code of -1 means no target fragment is set.
			if (requestCode != -1) {
				newFragment.a(fragment, requestCode);
			}
		}
	}
}
