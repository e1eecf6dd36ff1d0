// Stand-in for Fragmentation (me.yokeyword.fragmentation, not served): working replacement over
// the androidx FragmentManager.
package me.yokeyword.fragmentation;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.List;

/**
 * An activity whose fragments are SupportFragments: root fragments in a container, tabs shown and
 * hidden, fragments started over others and popped, and the back press offered to the visible
 * fragment before the activity handles it.
 */
public class SupportActivity extends AppCompatActivity {

    /** Adds the first fragment to a container (one back-stack entry). */
    public void loadRootFragment(int containerId, SupportFragment toFragment) {
        loadRoot(getSupportFragmentManager(), containerId, toFragment);
    }

    /** Adds all fragments to the container and shows the one at showPosition. */
    public void loadMultipleRootFragment(int containerId, int showPosition, SupportFragment... toFragments) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < toFragments.length; i++) {
            SupportFragment fragment = toFragments[i];
            ft.add(containerId, fragment, fragment.getClass().getName());
            if (i != showPosition) {
                ft.hide(fragment);
            }
        }
        ft.commitAllowingStateLoss();
    }

    /** Shows the fragment and hides every other fragment beside it. */
    public void showHideFragment(SupportFragment showFragment) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        for (Fragment fragment : fm.getFragments()) {
            if (fragment != showFragment && fragment.getId() == showFragment.getId() && !fragment.isHidden()) {
                ft.hide(fragment);
            }
        }
        ft.show(showFragment).commitAllowingStateLoss();
    }

    public <T extends SupportFragment> T findFragment(Class<T> fragmentClass) {
        return find(getSupportFragmentManager(), fragmentClass);
    }

    /** Shows toFragment over the visible fragment, in its container; pop() goes back. */
    public void start(SupportFragment toFragment) {
        SupportFragment top = activeFragment(getSupportFragmentManager());
        if (top != null) {
            startOver(getSupportFragmentManager(), top, toFragment);
        }
    }

    public void pop() {
        getSupportFragmentManager().popBackStack();
    }

    @Override
    public void onBackPressed() {
        SupportFragment active = activeFragment(getSupportFragmentManager());
        if (active != null && active.dispatchBackPressed()) {
            return;
        }
        onBackPressedSupport();
    }

    /** No fragment handled the back press: pops one fragment, or closes with the root left. */
    public void onBackPressedSupport() {
        if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            pop();
        } else {
            ActivityCompat.finishAfterTransition(this);
        }
    }

    static void loadRoot(FragmentManager fm, int containerId, SupportFragment toFragment) {
        String tag = toFragment.getClass().getName();
        fm.beginTransaction()
                .add(containerId, toFragment, tag)
                .addToBackStack(tag)
                .commitAllowingStateLoss();
    }

    static void startOver(FragmentManager fm, SupportFragment from, SupportFragment toFragment) {
        String tag = toFragment.getClass().getName();
        fm.beginTransaction()
                .add(from.getId(), toFragment, tag)
                .hide(from)
                .addToBackStack(tag)
                .commitAllowingStateLoss();
    }

    static <T extends SupportFragment> T find(FragmentManager fm, Class<T> fragmentClass) {
        Fragment byTag = fm.findFragmentByTag(fragmentClass.getName());
        if (fragmentClass.isInstance(byTag)) {
            return fragmentClass.cast(byTag);
        }
        for (Fragment fragment : fm.getFragments()) {
            if (fragment.getClass() == fragmentClass) {
                return fragmentClass.cast(fragment);
            }
        }
        return null;
    }

    /** The last added SupportFragment that is shown: the one the user sees. */
    static SupportFragment activeFragment(FragmentManager fm) {
        List<Fragment> fragments = fm.getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment fragment = fragments.get(i);
            if (fragment instanceof SupportFragment && fragment.isAdded() && !fragment.isHidden()) {
                return (SupportFragment) fragment;
            }
        }
        return null;
    }
}
