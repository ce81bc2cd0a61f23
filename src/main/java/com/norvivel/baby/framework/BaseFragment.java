/*
 * The preference helpers all read and write the default SharedPreferences of the application
 * context, so values outlive the fragment and are shared with the rest of the app. showLoading and
 * cancelLoading forward to the host only when it is a JActivity. On destroy, release runs before
 * the framework's own teardown.
 */
package com.norvivel.baby.framework;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import butterknife.Unbinder;

import com.norvivel.baby.application.BaseApplication;

/**
 * Base of the fragments hosted by JTabFragment screens. It shares the host's loading dialog and
 * the default preferences, and unbinds the ButterKnife views only on detach, so onDestroyView
 * and onDestroy of a subclass can still use them.
 */
public abstract class BaseFragment extends Fragment {

    protected final String TAG = getClass().getSimpleName();

    /**
     * Set by a subclass when it binds; nulled after unbinding, so a later detach does nothing.
     */
    protected Unbinder unbinder;

    private SharedPreferences getPreferences() {
        // The application context works even while the fragment is detached.
        return PreferenceManager.getDefaultSharedPreferences(BaseApplication.getAppContext());
    }

    public boolean getBooleanFromPreference(String key, boolean defaultValue) {
        return getPreferences().getBoolean(key, defaultValue);
    }

    public void putBooleanToPreference(String key, boolean value) {
        // apply updates memory at once and writes the file in the background, so a read right
        // after sees the new value.
        getPreferences().edit().putBoolean(key, value).apply();
    }

    public void saveInt(String key, int value) {
        getPreferences().edit().putInt(key, value).apply();
    }

    public void saveString(String key, String value) {
        getPreferences().edit().putString(key, value).apply();
    }

    public int loadInt(String key) {
        // An absent key reads as 0, the same as a stored 0.
        return getPreferences().getInt(key, 0);
    }

    /**
     * "" when nothing is stored.
     */
    public String loadString(String key) {
        return getPreferences().getString(key, "");
    }

    /**
     * Shows the host screen's loading dialog.
     */
    public void showLoading() {
        // Does nothing when detached, since getActivity is then null, or when the host is not a
        // JActivity.
        if (getActivity() instanceof JActivity) {
            ((JActivity) getActivity()).showLoading();
        }
    }

    public void cancelLoading() {
        if (getActivity() instanceof JActivity) {
            ((JActivity) getActivity()).cancelLoading();
        }
    }

    /**
     * Returns to the fragment this one replaced; when there is none, the host screen closes.
     */
    public void goBack() {
        // Guarded because getParentFragmentManager throws when the fragment is not attached.
        if (!isAdded()) {
            return;
        }
        FragmentManager manager = getParentFragmentManager();
        // These entries come from JTabFragment.replaceFragment.
        if (manager.getBackStackEntryCount() > 0) {
            manager.popBackStack();
        } else {
            FragmentActivity activity = getActivity();
            if (activity != null) {
                activity.finish();
            }
        }
    }

    /**
     * Stops the fragment's loads and callbacks. Runs in onDestroy and from
     * JTabFragment.releaseFragment; subclasses add their own work and call super.
     */
    public void release() {
    }

    @Override
    public void onDestroy() {
        release();
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }
}
