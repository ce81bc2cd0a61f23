/*
 * Hosts CameraFragment in the R.id.content container and holds the frame list that the fragment
 * reads through getFrameItems. Because the list belongs to the activity, it is shared by every
 * fragment the activity shows. The back key is routed to whichever fragment is on top.
 */
package com.norvivel.baby.activity.camera.takepicture;

import android.os.Bundle;
import android.view.KeyEvent;

import com.norvivel.baby.framework.JTabFragment;
import com.facebook.login.R;

import java.util.ArrayList;

import util.Logger;

public class CameraActivity extends JTabFragment {

// ------------------------------- Instance Variables -------------------------------

    private ArrayList frameItems = new ArrayList();

// ------------------------------- Methods -------------------------------

    public ArrayList getFrameItems() {
        return frameItems;
    }

    /**
     * The list is filled only while it is empty. A first call with 5 items copies all 5; a later
     * call with 6 items changes nothing.
     */
    public void initFrameItems(ArrayList frameItems) {
        if (this.frameItems.size() == 0) {
            this.frameItems.addAll(frameItems);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera);
        replaceFragment(R.id.content, new CameraFragment());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When SavePhotoFragment is last, back goes to its goBack and the activity stays open.
        // Otherwise CameraFragment's goBack runs, if that fragment is found, and the activity
        // finishes. Both paths consume the event.
        if ((keyCode == KeyEvent.KEYCODE_BACK) || (event.getAction() == 4)) {
            boolean isLastUIShow = isLastFragment(SavePhotoFragment.class);
            Logger.debug("SavePhotoFragment isLastOne " + isLastUIShow);
            if (isLastUIShow) {
                SavePhotoFragment lastui = (SavePhotoFragment) this.findFragment(SavePhotoFragment.class);
                lastui.goBack();
                return true;
            } else {
                CameraFragment lastui = (CameraFragment) this.findFragment(CameraFragment.class);
                if (lastui != null) {
                    lastui.goBack();
                }
                finish();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

}// class
