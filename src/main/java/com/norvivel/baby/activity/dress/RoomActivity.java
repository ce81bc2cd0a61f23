/*
 * Hosts a RoomFragment in the content area only while the screen is in front: each onResume puts
 * in a new fragment, and each onPause clears its state, cancels its loads and removes all
 * fragments. onStart sends the Dress category request through ApiRequester first.
 */
package com.norvivel.baby.activity.dress;

import android.os.Bundle;

import com.norvivel.baby.framework.JTabFragment;
import com.facebook.login.R;

import app.effect.ApiRequester;

public class RoomActivity extends JTabFragment {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_room);
    }

    @Override
    public void onFinish() {
        removeFragment(RoomFragment.class);
    }

    @Override
    public void onPause() {
        super.onPause();
        RoomFragment fragment = (RoomFragment) findFragment(RoomFragment.class);
        if (fragment != null) {
            fragment.clearState();
            fragment.cancelLoads();
        }
        clearFragments();
    }

    @Override
    public void onStart() {
        super.onStart();
        ApiRequester.getInstance().send(ApiRequester.CategoryType.Dress);
    }

    @Override
    public void onResume() {
        super.onResume();
        replaceFragment(R.id.content, new RoomFragment());
    }
}
