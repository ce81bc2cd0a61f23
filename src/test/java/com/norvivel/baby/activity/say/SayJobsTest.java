/*
 * Drives the say screen end to end. A logged-in member opens it from home and waits for the clips
 * fetched at login. The test then checks that tapping a clip starts VoiceService playback together
 * with a running AnimationDrawable on the image, and that the play button pauses and resumes from
 * the paused position. It also checks that the end of a clip stops the animation and that leaving
 * the screen stops playback. Clip durations come from ShadowMediaPlayer's info provider, which is
 * set before any clip is tapped.
 */
package com.norvivel.baby.activity.say;

import static org.junit.Assert.*;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;

import com.norvivel.baby.AppTestBase;
import com.norvivel.baby.R;
import com.norvivel.baby.service.VoiceService;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;

public class SayJobsTest extends AppTestBase {

    @Test
    public void clipsPlayWithAnimationPauseAndResume() throws Exception {
        Activity main = loginAsMember();
        click(main.findViewById(R.id.eric_say));
        Activity say = next(main);
        // the clips downloaded at login
        assertTrue(idleUntil(() -> shows(say, "我會自己穿鞋子！") && shows(say, "晚安，明天見！"), 10000));
        VoiceService voice = runningService(VoiceService.class);
        // clips of 5 s, long enough for the buttons
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(5000, 0));
        ImageView eric = say.findViewById(R.id.eric_idol);

        click(withText(say.getWindow().getDecorView(), "吃飯前要洗手。"));
        assertTrue(idleUntil(() -> voice.isPlaying() && eric.getDrawable() instanceof AnimationDrawable
                && ((AnimationDrawable) eric.getDrawable()).isRunning(), 2000));
        // Lets 300 ms of playback pass, so the position read after pausing is above zero.
        idleFor(300);
        // the play button pauses, then goes on from there
        click(say.findViewById(R.id.play_button));
        assertFalse(voice.isPlaying());
        int paused = voice.getCurrentPosition();
        assertTrue(paused > 0);
        click(say.findViewById(R.id.play_button));
        assertTrue(voice.isPlaying());
        // Uses >= rather than ==, because the player may already have moved on by the time the
        // position is read after resuming.
        assertTrue(voice.getCurrentPosition() >= paused);
        // to its end: the animation stops
        assertTrue(idleUntil(() -> !voice.isPlaying() && !((AnimationDrawable) eric.getDrawable()).isRunning(), 10000));
        // leaving the screen stops a clip
        click(withText(say.getWindow().getDecorView(), "晚安，明天見！"));
        assertTrue(voice.isPlaying());
        click(say.findViewById(R.id.back));
        assertTrue(say.isFinishing());
        back(say, main);
        assertFalse(voice.isPlaying());
    }
}
