/*
 * The constructor builds three DataAdapters once, each paired with its own row generator, and
 * showFunction swaps the one for the chosen EditStep into the shared TwoWayGridView. currentStep
 * remembers the open function, so refreshList and the LENGTH toggle know what is showing; hideList
 * resets it to NONE. setCoverList can replace the covers later, and onBack decides between closing
 * a panel and leaving the screen.
 */
package app.effect;

import android.view.View;

import com.norvivel.baby.R;
import com.norvivel.baby.activity.camera.video.VideoPreviewActivity;
import com.norvivel.baby.activity.module.genitem.GenCoverFrameItem;
import com.norvivel.baby.activity.module.genitem.GenVideoEffectItem;
import com.norvivel.baby.activity.module.genitem.GenVideoSoundItem;
import com.norvivel.baby.http.api.response.EricCameraIConlistResult;
import com.norvivel.baby.view.TwoWayAdapterView;
import com.norvivel.baby.view.TwoWayGridView;

import java.util.ArrayList;

import adapter.DataAdapter;
import app.slideshow.EditStep;
import app.slideshow.MusicTrack;
import app.slideshow.TransitionEffect;
import dialog.DialogUtils;

/**
 * Fills the video screen's one option list with the transition effects, the music tracks or the
 * covers, depending on the function the user opened. The length function shows the seek bar
 * instead of the list.
 */
public class FunctionController {
    private VideoPreviewActivity activity;
    private TwoWayGridView listView;

    private GenVideoEffectItem effectItem;
    private GenVideoSoundItem soundItem;
    private GenCoverFrameItem coverItem;
    private DataAdapter effectAdapter;
    private DataAdapter soundAdapter;
    private DataAdapter coverAdapter;

    /**
     * Entry 0 is always the empty "no cover" item, so the first image stays the cover by default.
     */
    private ArrayList coverList = new ArrayList();
    private EditStep currentStep = EditStep.NONE;

    public FunctionController(VideoPreviewActivity activity, TwoWayGridView listView) {
        this.activity = activity;
        this.listView = listView;

        effectItem = new GenVideoEffectItem(activity);
        effectAdapter = new DataAdapter(activity, effectItem);
        // Effects and tracks stay fixed for the life of the controller; only the cover adapter's
        // data changes later.
        effectAdapter.setObjectArray(TransitionEffect.getEffectList());

        soundItem = new GenVideoSoundItem(activity);
        soundAdapter = new DataAdapter(activity, soundItem);
        soundAdapter.setObjectArray(MusicTrack.values());

        coverItem = new GenCoverFrameItem(activity);
        coverAdapter = new DataAdapter(activity, coverItem);
        // Added before the adapter gets the list, so position 0 is taken from the start and
        // setCoverList can copy it from there.
        coverList.add(new EricCameraIConlistResult());
        coverAdapter.setArrayList(coverList);
    }

    /**
     * The listener gets the list view as parent, so parent.getAdapter().getItem(position) is a
     * TransitionEffect, a MusicTrack or an EricCameraIConlistResult.
     */
    public void setItemClickListener(TwoWayAdapterView.ItemClickListener listener) {
        // One listener serves all three generators, so it must tell the lists apart by the type of
        // item it gets.
        effectItem.setItemClickListener(listener);
        soundItem.setItemClickListener(listener);
        coverItem.setItemClickListener(listener);
    }

    /**
     * The chosen cover stays chosen while the same covers come back; a different list starts again
     * from the "no cover" item.
     */
    public void setCoverList(ArrayList covers) {
        ArrayList list = new ArrayList();
        // Reuses the very object at index 0, so the new list differs from the old one only where
        // the server covers differ.
        list.add(coverList.get(0));
        if (covers != null) {
            list.addAll(covers);
        }
        // ArrayList.equals compares element by element, in order. A changed or reordered cover
        // list resets the choice; an equal one leaves the adapter and the selection untouched.
        // With covers null, the list holds only the first entry.
        if (!list.equals(coverList)) {
            coverList = list;
            coverItem.reset();
            coverAdapter.setArrayList(coverList);
            coverAdapter.notifyDataSetChanged();
        }
    }

    /**
     * LENGTH hides the list and opens the seek bar, or closes the bar when it is already open.
     * Every other function hides the bar and puts its items in the list.
     */
    public void showFunction(EditStep step) {
        View lengthBar = activity.findViewById(R.id.time_seek_bar_container);
        if (step == EditStep.LENGTH) {
            // open is true when coming from another function or when the bar is hidden, so two
            // LENGTH taps in a row open the bar and then close it. For example, currentStep LENGTH
            // with the bar VISIBLE gives false, which hides it.
            boolean open = currentStep != EditStep.LENGTH || lengthBar.getVisibility() != View.VISIBLE;
            listView.setVisibility(View.GONE);
            lengthBar.setVisibility(open ? View.VISIBLE : View.GONE);
        } else {
            lengthBar.setVisibility(View.GONE);
            // Only the adapter is swapped here and the list's visibility is left alone. NONE gives
            // a null adapter, which empties the list.
            listView.setAdapter(getAdapter(step));
        }
        currentStep = step;
    }

    public void hideList() {
        listView.setVisibility(View.GONE);
        currentStep = EditStep.NONE;
    }

    /**
     * Rebinds the rows of the list on show, so their check marks follow the current choice.
     */
    public void refreshList() {
        // Does nothing while LENGTH or NONE is current, because getAdapter returns null for both.
        DataAdapter adapter = getAdapter(currentStep);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public TransitionEffect getVideoEffectType() {
        return effectItem.getSelectedEffect();
    }

    /**
     * Back first closes an open list or seek bar. Otherwise the screen finishes; while no video
     * has been made yet the user is asked first, because the settings are lost.
     */
    public void onBack(String resultMp4Path) {
        View lengthBar = activity.findViewById(R.id.time_seek_bar_container);
        // An open panel comes before leaving, so one back press never both closes a panel and
        // finishes the screen.
        if (listView.getVisibility() == View.VISIBLE || lengthBar.getVisibility() == View.VISIBLE) {
            hideList();
            lengthBar.setVisibility(View.GONE);
        } else if (resultMp4Path == null || resultMp4Path.isEmpty()) {
            DialogUtils.showConfirm(activity, activity.getString(R.string.app_name), "您尚未完成成長影片，是否確定要離開？", (dialog, which) -> {
                dialog.dismiss();
                activity.finish();
            }, (dialog, which) -> {
                dialog.dismiss();
            });
        } else {
            activity.finish();
        }
    }

    private DataAdapter getAdapter(EditStep step) {
        switch (step) {
            case EFFECT:
                return effectAdapter;
            case MUSIC:
                return soundAdapter;
            case COVER:
                return coverAdapter;
            default:
                return null;
        }
    }
}
