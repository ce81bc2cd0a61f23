/*
 * addFragment, replaceFragment and switchFragment are three ways to show a fragment. They put it
 * on top of the container's content, in its place with a back-stack entry, or as a tab with the
 * rest hidden. Only switchFragment commits at once; the others take effect later on the main
 * thread, so a lookup right after them may not see the change.
 */
package com.norvivel.baby.framework;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.List;

/**
 * Screen that shows its content as fragments. Each fragment is tagged with its class name, so the
 * methods taking a class find the fragment of that class. Transactions allow state loss because
 * several run from onPause and onFinish.
 */
public abstract class JTabFragment extends JActivity {

    /**
     * False once the screen is finishing or destroyed; background tasks check it before touching
     * the screen.
     */
    public boolean isActive() {
        return !isFinishing() && !isDestroyed();
    }

    public Fragment findFragment(Class<? extends Fragment> cls) {
        // With two fragments of the same class, only one of them is found.
        return getSupportFragmentManager().findFragmentByTag(cls.getName());
    }

    /**
     * True when the topmost visible fragment is of the class.
     */
    public boolean isLastFragment(Class<? extends Fragment> cls) {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        // Walks from the last entry, so the latest visible fragment decides; an empty list gives
        // false.
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment fragment = fragments.get(i);
            if (fragment.isAdded() && !fragment.isHidden()) {
                return cls.isInstance(fragment);
            }
        }
        return false;
    }

    public void addFragment(int containerId, Fragment fragment) {
        // Nothing goes on the back stack, so goBack does not undo an add.
        getSupportFragmentManager().beginTransaction()
                .add(containerId, fragment, fragment.getClass().getName())
                .commitAllowingStateLoss();
    }

    /**
     * Shows the fragment in place of the container's content. A fragment already shown there goes
     * on the back stack, so BaseFragment.goBack returns to it.
     */
    public void replaceFragment(int containerId, Fragment fragment) {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction()
                .replace(containerId, fragment, fragment.getClass().getName());
        // Checked before the replace runs: the first fragment in an empty container gets no entry,
        // so goBack from it finishes the screen.
        if (manager.findFragmentById(containerId) != null) {
            transaction.addToBackStack(fragment.getClass().getName());
        }
        transaction.commitAllowingStateLoss();
    }

    /**
     * Tab switch: the other fragments of the container are hidden, not removed, so each keeps its
     * state; the fragment is added the first time.
     */
    public void switchFragment(int containerId, Fragment fragment) {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        for (Fragment other : manager.getFragments()) {
            // getId is the container id, so fragments of other containers keep their visibility.
            if (other != fragment && other.getId() == containerId && !other.isHidden()) {
                transaction.hide(other);
            }
        }
        if (fragment.isAdded()) {
            transaction.show(fragment);
        } else {
            transaction.add(containerId, fragment, fragment.getClass().getName());
        }
        // Runs at once, so a second switch in the same click sees the fragment added.
        transaction.commitNowAllowingStateLoss();
    }

    public void hideFragment(Class<? extends Fragment> cls) {
        Fragment fragment = findFragment(cls);
        if (fragment != null) {
            // Hidden fragments keep their views and state; an unknown class is ignored.
            getSupportFragmentManager().beginTransaction().hide(fragment).commitAllowingStateLoss();
        }
    }

    public void removeFragment(Class<? extends Fragment> cls) {
        Fragment fragment = findFragment(cls);
        if (fragment != null) {
            getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
    }

    /**
     * Lets the fragment stop its work at once. A remove issued just before is still pending, so
     * the fragment is found.
     */
    public void releaseFragment(Class<? extends Fragment> cls) {
        Fragment fragment = findFragment(cls);
        // release runs again from onDestroy when the removed fragment is destroyed, so a
        // subclass's release must bear two calls.
        if (fragment instanceof BaseFragment) {
            ((BaseFragment) fragment).release();
        }
    }

    public void clearFragments() {
        FragmentManager manager = getSupportFragmentManager();
        List<Fragment> fragments = manager.getFragments();
        // Returns early to avoid committing an empty transaction.
        if (fragments.isEmpty()) {
            return;
        }
        FragmentTransaction transaction = manager.beginTransaction();
        // The removals are not added to the back stack, so popping cannot bring them back.
        for (Fragment fragment : fragments) {
            transaction.remove(fragment);
        }
        transaction.commitAllowingStateLoss();
    }
}
