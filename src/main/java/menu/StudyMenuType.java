/*
 * Study screen tabs and a lookup from a tab button's view id to its tab.
 */
package menu;

import com.norvivel.baby.R;

/**
 * Tabs of the study screen; NONOE when none is selected.
 */
public enum StudyMenuType {
    DVD,
    CD,
    FOCUS,
    LEARN_RECORD,
    NONOE;

    /**
     * The tab of a tab button id, NONOE for any other id.
     */
    public static StudyMenuType getTypeById(int viewId) {
        if (viewId == R.id.dvd_play) {
            return DVD;
        } else if (viewId == R.id.cd_play) {
            return CD;
        } else if (viewId == R.id.focus) {
            return FOCUS;
        } else if (viewId == R.id.learn_record) {
            return LEARN_RECORD;
        }
        // Reached for any unmatched id, for example View.NO_ID.
        return NONOE;
    }
}
