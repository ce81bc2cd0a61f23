/*
 * Takes a logged-in member through the study screen: its first-visit tutorial, age tabs, the
 * video, music and web lists, and the learning record. Item screens are opened by clicking grid
 * rows, and the test then drives what the system would do. For videos, it calls the VideoView's
 * prepared and completion listeners; for music, ShadowMediaPlayer durations make the tracks play
 * to their end. Coin rewards are checked both on the stub server and in AppState.coin, and the
 * usage and activity logs are read from the server.
 */
package com.norvivel.baby.activity.study;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Parcelable;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.norvivel.baby.AppTestBase;
import com.norvivel.baby.R;
import com.norvivel.baby.activity.module.function.AlbumFragment;
import com.norvivel.baby.activity.module.function.VideoActivity;
import com.norvivel.baby.service.MusicService;

import app.effect.AppState;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

public class StudyJobsTest extends AppTestBase {

    /** The tutorial pager dialog of the screen showing now, or null. */
    static Dialog tutorial(Activity owner) {
        // Dialog contexts may be wrapped, so each is unwrapped through getBaseContext until an
        // Activity or a non-wrapper context is reached and compared with the owner. Hidden dialogs
        // and dialogs without a pager are skipped.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            android.content.Context c = d.getContext();
            while (c instanceof android.content.ContextWrapper && !(c instanceof Activity)) {
                c = ((android.content.ContextWrapper) c).getBaseContext();
            }
            if (c == owner && d.isShowing() && d.findViewById(R.id.pager) != null) {
                return d;
            }
        }
        return null;
    }

    /** Home's learn button, then the study screen with its menu loaded. */
    static Activity openStudy() throws ClassNotFoundException {
        Activity main = loginAsMember();
        click(main.findViewById(R.id.learn));
        Activity study = next(main);
        // Waits for the first age-range label, which shows once the menu has loaded from the
        // server.
        assertTrue(idleUntil(() -> shows(study, "1～2歲"), 10000));
        return study;
    }

    @Test
    public void studyMenuTabsRecordAndTutorial() throws Exception {
        Activity study = openStudy();
        // first visit: the tutorial; closing it is remembered
        Dialog first = tutorial(study);
        assertNotNull(first);
        click(first.findViewById(R.id.close));
        assertNull(tutorial(study));
        // Closing the tutorial stores TUTORIAL_ERIC_STUDY, which keeps it from opening again on a
        // later visit.
        assertTrue(android.preference.PreferenceManager.getDefaultSharedPreferences(study).getBoolean("TUTORIAL_ERIC_STUDY", false));
        // no tab: the album of the first age range
        Fragment album = ((FragmentActivity) study).getSupportFragmentManager().findFragmentByTag(AlbumFragment.class.getName());
        assertTrue(album != null && album.isVisible());
        assertTrue(idleUntil(() -> ((ImageView) album.getView().findViewById(R.id.photo)).getDrawable() instanceof BitmapDrawable, 5000));

        click(withText(study.getWindow().getDecorView(), "2～3歲"));
        click(study.findViewById(R.id.dvd_play));
        assertTrue(idleUntil(() -> shows(study, "去公園"), 10000));
        click(study.findViewById(R.id.cd_play));
        assertTrue(idleUntil(() -> shows(study, "晚安曲") && !shows(study, "去公園"), 10000));
        click(study.findViewById(R.id.focus));
        assertTrue(idleUntil(() -> study.findViewById(R.id.empty_content).isShown(), 10000));
        click(study.findViewById(R.id.learn_record));
        assertTrue(idleUntil(() -> study.findViewById(R.id.pickedup_count) != null
                && "0".contentEquals(((TextView) study.findViewById(R.id.pickedup_count)).getText()), 10000));

        click(study.findViewById(R.id.eric_help));
        assertNotNull(tutorial(study));
    }

    /** Clicks the grid item of the study screen showing the title; returns the screen it starts. */
    static Activity openItem(Activity study, String title) throws ClassNotFoundException {
        // Only laid-out grid children are searched, so a row that is not on screen is not found
        // and the AssertionError carries the title.
        assertTrue(idleUntil(() -> shows(study, title), 10000));
        GridView grid = study.findViewById(R.id.list);
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (withText(grid.getChildAt(i), title) != null) {
                ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
                grid.performItemClick(grid.getChildAt(i), i, i);
                return next(study);
            }
        }
        throw new AssertionError(title);
    }

    /**
     * Waits until the video screen plays a URL other than the given one; the player then gets ready
     * and plays it to its end. Returns the URL.
     */
    static String playToEnd(VideoActivity video, String before) {
        VideoView view = video.findViewById(R.id.video_view);
        // One-element array, because the lambda below cannot assign a local variable.
        String[] uri = new String[1];
        // With before null, the first URL set is accepted; otherwise the wait lasts until the
        // screen moves to a different URL.
        assertTrue(idleUntil(() -> (uri[0] = shadowOf(view).getVideoURIString()) != null && !uri[0].equals(before), 10000));
        MediaPlayer player = MediaPlayer.create(video, Uri.parse(uri[0]));
        // Calls the view's prepared and completion listeners directly with a player made for that
        // URL, taking the screen through ready and finished.
        shadowOf(view).getOnPreparedListener().onPrepared(player);
        shadowOf(view).getOnCompletionListener().onCompletion(player);
        return uri[0];
    }

    @Test
    public void dvdVideoPlaysReportsCoinsAndGoesOn() throws Exception {
        Activity study = openStudy();
        click(study.findViewById(R.id.dvd_play));
        VideoActivity video = (VideoActivity) openItem(study, "一起刷牙");
        // the items travel in the intent, which must not claim to carry file descriptors
        for (Parcelable item : video.getIntent().getParcelableArrayListExtra("ERIC_DVD_DATA_TAG")) {
            assertEquals(0, item.describeContents());
        }
        int coins = server.state().accounts.get(MEMBER).coin;

        String first = playToEnd(video, null);
        assertTrue(first.endsWith("/files/clip.mp4/ericLearn/d1011.mp4"));
        // Each video adds 5 coins: the first gives coins + 5, and the second gives coins + 10
        // below.
        assertTrue(idleUntil(() -> String.valueOf(coins + 5).equals(AppState.coin), 10000));
        // The first activity the server logged is item 1011, the one in d1011.mp4.
        assertEquals("1011", server.state().activities.get(0).itemID);
        // continuous play: the next item, then the end of the list closes the screen
        assertTrue(playToEnd(video, first).endsWith("/files/clip.mp4/ericLearn/d1012.mp4"));
        assertTrue(idleUntil(video::isFinishing, 10000));
        assertEquals(coins + 10, server.state().accounts.get(MEMBER).coin);
        assertEquals(String.valueOf(coins + 10), AppState.coin);
    }

    @Test
    public void cdMusicPlaysPausesSkipsAndReportsCoins() throws Exception {
        Activity study = openStudy();
        // tracks of 5 s, long enough for the buttons
        for (String track : new String[]{"c1011.mp3", "c1012.mp3"}) {
            // Registers a 5000 ms duration for each track's URL, which the end-time label shows as
            // 00:05.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(study, Uri.parse(server.baseUrl() + "/files/tone.mp3/ericLearn/" + track)),
                    new ShadowMediaPlayer.MediaInfo(5000, 0));
        }
        click(study.findViewById(R.id.cd_play));
        Activity music = openItem(study, "早安歌");
        MusicService service = runningService(MusicService.class);
        assertTrue(idleUntil(service::isPlaying, 5000));
        TextView title = music.findViewById(R.id.title);
        assertEquals("早安歌", title.getText().toString());
        assertTrue(idleUntil(() -> "00:05".contentEquals(((TextView) music.findViewById(R.id.time_end)).getText()), 5000));

        click(music.findViewById(R.id.play));
        assertFalse(service.isPlaying());
        click(music.findViewById(R.id.play));
        assertTrue(service.isPlaying());
        // the thumb dragged to 3 s
        SeekBar seek = music.findViewById(R.id.seekBar);
        // Starting a drag pauses playback; after progress is set to 3000, stopping the drag
        // resumes from at least 3000 ms.
        shadowOf(seek).getOnSeekBarChangeListener().onStartTrackingTouch(seek);
        assertFalse(service.isPlaying());
        seek.setProgress(3000);
        shadowOf(seek).getOnSeekBarChangeListener().onStopTrackingTouch(seek);
        assertTrue(idleUntil(() -> service.isPlaying() && service.getCurrentPosition() >= 3000, 2000));
        click(music.findViewById(R.id.next));
        assertTrue(idleUntil(() -> "洗手歌".contentEquals(title.getText()) && service.isPlaying(), 5000));
        click(music.findViewById(R.id.previous));
        assertTrue(idleUntil(() -> "早安歌".contentEquals(title.getText()) && service.isPlaying(), 5000));

        // both tracks to their end: coins for each, then the screen closes
        int coins = server.state().accounts.get(MEMBER).coin;
        assertTrue(idleUntil(music::isFinishing, 40000));
        assertEquals(coins + 4, server.state().accounts.get(MEMBER).coin);
        assertEquals(String.valueOf(coins + 4), AppState.coin);
        // Usage log entries are string arrays; one must have 019 at index 2 and item 1012 at index
        // 3.
        assertTrue(server.state().usageLog.stream().anyMatch(u -> "019".equals(u[2]) && "1012".equals(u[3])));

        // the list again: it plays, and the end of the last list does not close it
        back(music, study);
        Activity again = openItem(study, "洗手歌");
        assertTrue(idleUntil(service::isPlaying, 5000));
        assertFalse(again.isFinishing());
    }

    @Test
    public void webFocusItemOpensItsPage() throws Exception {
        Activity study = openStudy();
        click(study.findViewById(R.id.focus));
        Activity web = openItem(study, "親子遊戲");
        WebView page = web.findViewById(R.id.webView);
        // The web item's page URL is built from the stub server's base URL.
        assertEquals(server.baseUrl() + "/files/page.html/ericLearn/f1012.html", shadowOf(page).getLastLoadedUrl());
    }
}
