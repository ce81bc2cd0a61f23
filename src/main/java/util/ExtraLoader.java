package util;

import android.app.Activity;
import android.os.Bundle;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * Reads list extras from the intent that started an activity.
 */
public abstract class ExtraLoader {

    /**
     * The Parcelable list under key, or an empty list when there is none.
     */
    @SuppressWarnings("deprecation")
    public static ArrayList loadList(Activity activity, String key) {
        Bundle extras = activity.getIntent() != null ? activity.getIntent().getExtras() : null;
        ArrayList<Parcelable> list = extras != null ? extras.getParcelableArrayList(key) : null;
        return list != null ? list : new ArrayList();
    }
}
