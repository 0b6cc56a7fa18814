/*
 * Shows and swaps fragments in R.id.fragment_container by hiding them rather than replacing them,
 * so hidden fragments stay added. showFragment adds a new fragment tagged with its class name,
 * switchFragment reveals one already added, and both hide the previous one. removeHiddenFragments
 * later discards whatever is hidden.
 */
package com.dalvivel.android.util;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.rabbitsoft.skillway.R;

import java.util.List;

public final class FragmentUtils {

    /**
     * Returns the first visible fragment in the manager's list order. It returns null for an empty
     * list or when none is visible.
     */
    public static Fragment getVisibleFragment(FragmentManager supportFragmentManager) {
        List<Fragment> fragments = supportFragmentManager.getFragments();
        if (fragments == null || fragments.isEmpty()) return null;
        for (Fragment f : fragments) {
            if (f != null && f.isVisible()) {
                return f;
            }
        }
        return null;
    }

    public static void showFragment(FragmentManager fm, Fragment fragment, Fragment previous) {
        FragmentTransaction transaction = fm.beginTransaction().add(R.id.fragment_container, fragment, fragment.getClass().getName());
        if (previous != null) {
            // The callback is invoked directly, right away, since commit() only schedules the
            // transaction to run later.
            previous.onHiddenChanged(true);
            transaction.hide(previous);
        }
        transaction.commit();
        fragment.onHiddenChanged(false);
    }

    /**
     * Expects fragment to be already added, because show() does not add it to the container.
     */
    public static void switchFragment(FragmentManager fm, Fragment fragment, Fragment previous) {
        FragmentTransaction transaction = fm.beginTransaction().show(fragment);
        if (previous != null) {
            previous.onHiddenChanged(true);
            transaction.hide(previous);
        }
        transaction.commit();
        fragment.onHiddenChanged(false);
    }

    public static void removeHiddenFragments(FragmentManager supportFragmentManager) {
        FragmentTransaction fragmentTransaction = supportFragmentManager.beginTransaction();
        List<Fragment> fragments = supportFragmentManager.getFragments();
        for (Fragment f : fragments) {
            // Every fragment in the list is dereferenced, so the list must hold no null entries.
            if (f.isHidden()) {
                fragmentTransaction.remove(f);
            }
        }
        // commitNow runs the removals synchronously, so the hidden fragments are gone when this
        // method returns.
        fragmentTransaction.commitNow();
    }
}
