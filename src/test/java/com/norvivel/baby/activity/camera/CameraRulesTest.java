/*
 * Drives the camera flow through real screens: the hub, the photo list filled from the album, the
 * photo editor and the video screen. Each test then checks what those screens leave on screen and
 * on disk. Every test starts from an empty storage base folder, creates its own photos with
 * makePhotos and walks the screens in the order a user would. The video test also drives
 * EffectFrameProducer and VideoProduceService directly, with listeners that write into small
 * arrays that the waits poll.
 */
package com.norvivel.baby.activity.camera;

import static com.norvivel.baby.activity.camera.CameraJobsTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.norvivel.baby.AppTestBase;
import com.norvivel.baby.R;
import com.norvivel.baby.activity.camera.photo.PhotoEditActivity;
import com.norvivel.baby.activity.camera.video.VideoPreviewActivity;
import com.norvivel.baby.service.VideoProduceService;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;

import app.effect.EffectFrameProducer;
import app.effect.VideoProduceManager;
import app.slideshow.EffectFileMap;
import app.slideshow.TransitionEffect;
import util.StoragePaths;

public class CameraRulesTest extends AppTestBase {

    /**
     * Runs before every test, so photos, videos and temp files left by an earlier test cannot
     * change the counts or file names checked here.
     */
    @Before
    public void clearFolders() {
        clear(new File(StoragePaths.BASE_DIR));
    }

    private static boolean dialogShows(String text) {
        // True only when a dialog is shown and its window holds a view with exactly this text;
        // with no dialog up it returns false rather than throwing.
        return shownDialog() != null && withText(shownDialog().getWindow().getDecorView(), text) != null;
    }

    /** The photo list screen, reached from the camera hub, holding the first count photos of the camera album. */
    private static Activity photoList(int count) throws Exception {
        Activity hub = launch(CameraMainActivity.class);
        // Waits up to 5 s for the hub to have written a non-empty audio effect temp file before
        // going on, and fails the test otherwise.
        assertTrue(idleUntil(() -> new File(VideoProduceManager.audioEffectTempPath).length() > 0, 5000));
        click(hub.findViewById(R.id.video));
        Activity operation = follow(hub, 5000);
        ViewPager pager = openAlbum(operation);
        // Picks photos 0 to count-1 on the album's first page, so count must not exceed the photos
        // made; for example photoList(12) needs makePhotos(12).
        for (int i = 0; i < count; i++) {
            pick(pager, 0, i);
        }
        // nextStep carries the picks back to the list screen, which is the screen returned.
        nextStep(pager);
        return operation;
    }

    @Test
    public void rotationTurnsInQuarterStepsAndWraps() throws Exception {
        makePhotos(1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoEditActivity.class);
        intent.putExtra("Edit_Photo_Path", StoragePaths.PHOTO_DIR + "p0.png");
        Activity editor = launch(PhotoEditActivity.class, intent);
        ImageView photo = editor.findViewById(R.id.edit_photo);
        StringBuilder angles = new StringBuilder();
        // Five quarter-turn clicks give 90, 180 and 270, then 360 reads back as 0 and the fifth
        // click gives 90 again, so the angle wraps instead of growing.
        for (int i = 0; i < 5; i++) {
            click(editor.findViewById(R.id.rotate_container));
            angles.append((int) photo.getRotation()).append(' ');
        }
        assertEquals("90 180 270 0 90", angles.toString().trim());
    }

    @Test
    public void twentyPhotosAtMost() throws Exception {
        makePhotos(12);
        Activity operation = photoList(10);
        TextView count = operation.findViewById(R.id.photo_count);
        assertEquals("已選擇10張照片", count.getText().toString());

        // with 10 in the list, the 11th pick of the album is refused and stays unchecked
        ViewPager pager = openAlbum(operation);
        // These ten picks are added to the ten already listed, which brings the total to the limit
        // of twenty.
        for (int i = 0; i < 10; i++) {
            pick(pager, 0, i);
        }
        // The eleventh pick would make twenty-one, so it is refused with the limit dialog, which
        // must be confirmed before going on.
        pick(pager, 0, 10);
        assertTrue(dialogShows("最多只能選擇20張照片!"));
        assertTrue(confirmDialog());
        ViewGroup grid = pager.getChildAt(0).findViewById(R.id.grid);
        assertFalse(((CheckBox) grid.getChildAt(10).findViewById(R.id.generate_activity_list_item_selected)).isChecked());
        nextStep(pager);
        // Only accepted picks reach the list, so the label moves from ten to twenty, not
        // twenty-one.
        assertEquals("已選擇20張照片", count.getText().toString());

        // a full list does not open the albums again
        click(operation.findViewById(R.id.select_photo));
        // This refusal text ends in a full-width exclamation mark and the album's refusal above
        // ends in an ASCII one; both are compared exactly.
        assertTrue(dialogShows("最多只能選擇20張照片！"));
        // No showing dialog may hold the album list, which shows that the album picker did not
        // open.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog.isShowing() && dialog.findViewById(R.id.list) != null);
        }
    }

    @Test
    public void videoProduction() throws Exception {
        makePhotos(12);
        Activity operation = photoList(12);
        click(operation.findViewById(R.id.produce_video));
        Activity video = follow(operation, 5000);
        // Starts the services the video screen asked for, including the VideoProduceService used
        // below, then gives them 2 s to settle.
        runStartedServices();
        idleFor(2000);

        // twelve slides come out in number order (NONE_2 before NONE_10)
        ArrayList photos = video.getIntent().getExtras().getParcelableArrayList("SelectVideoPhoto");
        // A one-element array, so the anonymous listener can hand the frames back from inside its
        // callback.
        EffectFileMap[][] slides = new EffectFileMap[1][];
        EffectFrameProducer producer = new EffectFrameProducer((com.norvivel.baby.framework.JActivity) video, photos,
                new EffectFrameProducer.EffectListener() {
                    @Override
                    public void onPrepare() {
                    }

                    @Override
                    public void onFramesReady(TransitionEffect type, boolean requested, boolean play, EffectFileMap[] frameData) {
                        slides[0] = frameData;
                    }
                });
        // The frames arrive later through onFramesReady rather than as a return value, so the test
        // polls for them for up to 20 s.
        producer.produceFrameByEffect(TransitionEffect.NONE, "", false);
        assertTrue(idleUntil(() -> slides[0] != null, 20000));
        ((com.norvivel.baby.framework.JActivity) video).cancelLoading();
        assertEquals(12, slides[0].length);
        // Names are checked by position, NONE_1.jpeg first and NONE_12.jpeg last, so an order that
        // put NONE_10 right after NONE_1 fails at position 1.
        for (int i = 0; i < 12; i++) {
            assertEquals("NONE_" + (i + 1) + ".jpeg", new File(slides[0][i].bgPath).getName());
        }

        // without music the slides alone make the video, written where it is reported
        VideoProduceService service = runningService(VideoProduceService.class);
        // Slot 0 holds the success flag and slot 1 the output path; the wait polls the path
        // because both are set in the same callback.
        Object[] done = new Object[2];
        service.setListener(new VideoProduceManager.ProduceListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onOutputReady(String path) {
            }

            @Override
            public void onStepDone(VideoProduceManager.ProduceType type, boolean success, String path) {
                done[0] = success;
                done[1] = path;
            }
        });
        String silent = StoragePaths.VIDEO_DIR + "silent_test.mp4";
        // An empty audio path, so only the twelve slides go into the output file named here.
        service.convertMp4(silent, "", TransitionEffect.NONE, 2, slides[0]);
        assertTrue(idleUntil(() -> done[1] != null, 30000));
        assertEquals(true, done[0]);
        assertEquals(silent, done[1]);
        assertTrue(new File(silent).length() > 0);

        // one photo makes a 1 s video, too short for the music's fade-out: the failure is told
        // and the wait dialog closes, with no video to save
        video.finish();
        makePhotos(1);
        operation = photoList(1);
        click(operation.findViewById(R.id.produce_video));
        video = follow(operation, 5000);
        runStartedServices();
        idleFor(2000);
        // Pressing produce on the video screen asks for confirmation before starting, and
        // confirmDialog accepts it.
        click(video.findViewById(R.id.produce_video));
        assertTrue(confirmDialog());
        // the wait dialog shows the same words first, as the step's status
        assertTrue(idleUntil(() -> !(shownDialog() instanceof android.app.ProgressDialog)
                && dialogShows("製作失敗!，請檢查裝置內存空間是否足夠250MB"), 30000));
        // Once the failure shows, neither the wait dialog nor a share dialog (recognised by its
        // facebook_share view) may still be showing.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog.isShowing() && (dialog instanceof android.app.ProgressDialog
                    || dialog.findViewById(R.id.facebook_share) != null));
        }
        // Saved videos are counted by their video_ prefix, so silent_test.mp4 from the first part
        // is not counted and zero means nothing was saved.
        assertEquals(0, new File(StoragePaths.VIDEO_DIR).listFiles((dir, name) -> name.startsWith("video_")).length);
    }
}
