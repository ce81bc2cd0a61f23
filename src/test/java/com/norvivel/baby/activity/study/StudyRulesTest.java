/*
 * Robolectric tests of the study screen's playback rules against the test server. The first test
 * plays one DVD item and one focus item to their end, then checks three things: continuous play is
 * kept per list, each item is credited under its kind, and both items appear in the learning
 * record. The second test checks that a video reopens where it was left. Both tests start from
 * openStudy(), reach a VideoActivity through openItem() and return with back(). The prepare()
 * helper fires the view's prepared listener itself so the screen gets a ready player.
 */
package com.norvivel.baby.activity.study;

import static com.norvivel.baby.activity.study.StudyJobsTest.openItem;
import static com.norvivel.baby.activity.study.StudyJobsTest.openStudy;
import static com.norvivel.baby.activity.study.StudyJobsTest.playToEnd;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.media.MediaPlayer;
import android.net.Uri;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.VideoView;

import com.norvivel.baby.AppTestBase;
import com.norvivel.baby.R;
import com.norvivel.baby.activity.module.function.VideoActivity;

import org.junit.Test;

import app.effect.AppState;
import stubs.server.ServerState;

public class StudyRulesTest extends AppTestBase {

    @Test
    public void continuousPlayIsChosenPerKindAndCoinsFollowEachItem() throws Exception {
        Activity study = openStudy();
        click(study.findViewById(R.id.dvd_play));
        CheckBox continuous = study.findViewById(R.id.chk_play);
        // Continuous play starts on for the DVD list and the click turns it off; the focus list is
        // later expected to be still on, so the choice is kept per list.
        assertTrue(continuous.isChecked());
        click(continuous);
        // DVD without continuous play: the screen closes after its item
        VideoActivity video = (VideoActivity) openItem(study, "一起刷牙");
        String first = playToEnd(video, null);
        assertTrue(idleUntil(video::isFinishing, 10000));
        // The view must still hold the URL that playToEnd returned, so the screen closed without
        // loading another item.
        assertEquals(first, shadowOf((VideoView) video.findViewById(R.id.video_view)).getVideoURIString());
        back(video, study);
        // the focus list keeps its own choice: on, but the next item is a web page, so it closes too
        click(study.findViewById(R.id.focus));
        assertTrue(continuous.isChecked());
        VideoActivity focus = (VideoActivity) openItem(study, "認識顏色");
        playToEnd(focus, null);
        assertTrue(idleUntil(focus::isFinishing, 10000));
        // No next screen was started for the web-page item that follows.
        assertNull(shadowOf(focus).getNextStartedActivity());
        // each item credited under its kind (DVD 0, focus 16), the app keeping the server's balance
        ServerState.Activity dvd = server.state().activities.get(0);
        ServerState.Activity focused = server.state().activities.get(1);
        assertEquals(0, dvd.type);
        assertEquals("1011", dvd.itemID);
        assertEquals(16, focused.type);
        assertEquals("1021", focused.itemID);
        // AppState.coin is text, so the server's numeric balance is compared through
        // String.valueOf.
        assertEquals(String.valueOf(server.state().accounts.get(MEMBER).coin), AppState.coin);
        // the learning record shows them
        back(focus, study);
        click(study.findViewById(R.id.learn_record));
        assertTrue(idleUntil(() -> shows(study, "一起刷牙") && shows(study, "認識顏色")
                && "10".contentEquals(((TextView) study.findViewById(R.id.pickedup_count)).getText()), 10000));
    }

    @Test
    public void videoResumesWhereItWasLeft() throws Exception {
        Activity study = openStudy();
        click(study.findViewById(R.id.dvd_play));
        VideoActivity video = (VideoActivity) openItem(study, "一起刷牙");
        // The position is moved to 600 ms, and the short idle lets the screen see it before
        // leaving.
        prepare(video).seekTo(600);
        idleFor(100);
        // The screen leaves through its own back handling, which is where the position is expected
        // to be kept.
        video.onBackPressed();
        back(video, study);

        VideoActivity again = (VideoActivity) openItem(study, "一起刷牙");
        prepare(again);
        assertEquals(600, ((VideoView) again.findViewById(R.id.video_view)).getCurrentPosition());
        again.onBackPressed();
        back(again, study);
        // another item starts at its beginning
        VideoActivity other = (VideoActivity) openItem(study, "數數看");
        prepare(other);
        // The kept position belongs to one item only, so a different item starts at 0.
        assertEquals(0, ((VideoView) other.findViewById(R.id.video_view)).getCurrentPosition());
    }

    /** Waits until the video screen plays a URL and gets its player ready; returns the player. */
    private static MediaPlayer prepare(VideoActivity video) {
        VideoView view = video.findViewById(R.id.video_view);
        // MediaPlayer.create below needs the URL, so this waits up to 10 seconds for the screen to
        // set one.
        assertTrue(idleUntil(() -> shadowOf(view).getVideoURIString() != null, 10000));
        MediaPlayer player = MediaPlayer.create(video, Uri.parse(shadowOf(view).getVideoURIString()));
        // Robolectric's VideoView never prepares on its own, so the test hands the listener a
        // player made for the same URL, and the screen then acts on that ready player.
        shadowOf(view).getOnPreparedListener().onPrepared(player);
        return player;
    }
}
