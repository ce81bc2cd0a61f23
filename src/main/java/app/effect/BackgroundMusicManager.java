/*
 * Plays one looping background track through MediaPlayer instances held by a single process-wide
 * manager, and fades each start in from silence. Screens call playMusic and pauseMusic with
 * themselves as the context. Both do nothing when the context's class name matches one of the
 * listed login, media, game or camera screens. playMusicInternal records the context, checks the
 * OPEN_BACKGROUND_MUSIC preference, creates or reuses the player for the requested MusicType and
 * hands it to FadeTimer, which raises the volume every 100 ms. currentMusic and previousMusic
 * track which track is on and which one to resume when None is requested.
 */
package app.effect;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.CountDownTimer;
import android.util.Log;

import com.norvivel.baby.R;
import com.norvivel.baby.activity.LoginActivity;
import com.norvivel.baby.activity.RegisterActivity;
import com.norvivel.baby.activity.Wellcome;
import com.norvivel.baby.activity.camera.CameraMainActivity;
import com.norvivel.baby.activity.camera.CameraOperationActivity;
import com.norvivel.baby.activity.camera.photo.PhotoAdornmentActivity;
import com.norvivel.baby.activity.camera.photo.PhotoCropActivity;
import com.norvivel.baby.activity.camera.photo.PhotoEditActivity;
import com.norvivel.baby.activity.camera.photo.PhotoTextEditActivity;
import com.norvivel.baby.activity.camera.takepicture.CameraActivity;
import com.norvivel.baby.activity.camera.video.VideoPreviewActivity;
import com.norvivel.baby.activity.module.function.MusicActivity;
import com.norvivel.baby.activity.module.function.VideoActivity;
import com.norvivel.baby.activity.module.function.WebGameActivity;
import com.norvivel.baby.activity.say.SayActivity;
import com.norvivel.baby.application.BaseApplication;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

public class BackgroundMusicManager {
    /**
     * Every MusicType that plays uses this one raw resource; the types differ only in which map
     * slot holds their player.
     */
    private static final int BackgroundMusic = R.raw.background_music;
    /**
     * Threshold that FadeTimer.onTick compares the stored channel volumes against before and after
     * it sets them.
     */
    private static final float NORMAL_VOLUME = 30.0F;
    protected String tag;
    private AudioManager audioManager;
    /**
     * Track to resume when MusicType.None is requested; it is updated whenever a playing track is
     * paused or replaced.
     */
    private BackgroundMusicManager.MusicType previousMusic;
    /**
     * None means nothing is playing; without force, playMusicInternal starts a track only while
     * this is None.
     */
    private BackgroundMusicManager.MusicType currentMusic;
    /**
     * Last context passed to playMusicInternal; the completion listener and the preference-off
     * branch reuse it.
     */
    private Context context;
    private BackgroundMusicManager.FadeTimer fadeTimer;
    /**
     * Channel levels last written by the fade; both start at 0.
     */
    private float volumeLeft;
    private float volumeRight;
    private static BackgroundMusicManager instance = null;
    /**
     * Players keyed by MusicType ordinal as a boxed Integer; a failed create leaves a null value
     * under its key.
     */
    private HashMap players;
    private final AudioManager.OnAudioFocusChangeListener focusListener;
    private final MediaPlayer.OnCompletionListener completionListener;

    /**
     * Builds the shared instance on first use; after release clears it, the next call builds a
     * fresh one with an empty player map.
     */
    public static BackgroundMusicManager getInstance() {
        if (instance == null) {
            instance = new BackgroundMusicManager();
        }

        return instance;
    }

    private BackgroundMusicManager() {
        this.tag = this.getClass().getSimpleName();
        this.players = new HashMap();
        this.currentMusic = BackgroundMusicManager.MusicType.None;
        this.previousMusic = this.currentMusic;
        this.volumeLeft = 0.0F;
        this.volumeRight = 0.0F;
        // Focus changes are ignored; the listener exists only to be passed to requestAudioFocus.
        this.focusListener = new AudioManager.OnAudioFocusChangeListener() {
            public void onAudioFocusChange(int focusChange) {
            }
        };
        // When a player finishes, any fade stops and Background is started again through
        // playMusic, so the same screen filters apply to the stored context.
        this.completionListener = new MediaPlayer.OnCompletionListener() {
            public void onCompletion(MediaPlayer mediaPlayer) {
                BackgroundMusicManager.this.cancelFade();
                if (BackgroundMusicManager.this.context != null) {
                    BackgroundMusicManager.this.currentMusic = BackgroundMusicManager.MusicType.Background;
                    BackgroundMusicManager.this.playMusic(BackgroundMusicManager.this.context, BackgroundMusicManager.this.currentMusic);
                }

            }
        };
        // Uses the application context for the audio service, so no screen is held by this lookup.
        this.audioManager = (AudioManager)BaseApplication.getAppContext().getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * Sets cancelled before cancel so that a tick already queued changes no volume; nulling the
     * field makes a second call do nothing.
     */
    private void cancelFade() {
        if (this.fadeTimer != null) {
            this.fadeTimer.cancelled = true;
            this.fadeTimer.cancel();
            this.fadeTimer = null;
        }

    }

    /**
     * Any running fade is dropped first, so only one timer drives the volume at a time; the new
     * one runs for 2000 ms.
     */
    private void startFade(MediaPlayer player) {
        this.cancelFade();
        this.fadeTimer = new BackgroundMusicManager.FadeTimer(player, 2000L);
        this.fadeTimer.start();
    }

    /**
     * Stops every player, empties the map and drops the singleton so that getInstance starts over.
     * A player that throws IllegalStateException on stop is logged and skipped, so the rest still
     * stop.
     */
    public void release() {
        if (this.players != null) {
            Iterator iterator = this.players.values().iterator();

            while (iterator.hasNext()) {
                MediaPlayer player = (MediaPlayer) iterator.next();

                try {
                    if (player != null) {
                        player.stop();
                    }
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
            }

            this.players.clear();
        }

        this.cancelFade();
        this.audioManager = null;
        instance = null;
    }

    public void requestAudioFocus() {
        // 3 is AudioManager.STREAM_MUSIC and 1 is AUDIOFOCUS_GAIN, a lasting focus request.
        this.audioManager.requestAudioFocus(this.focusListener, 3, 1);
    }

    /**
     * Matches by substring of the simple class name, so a class whose name merely contains a
     * listed name, such as LoginActivityX, is also excluded.
     */
    public boolean allowsMusicIn(Context context) {
        String simpleName = context.getClass().getSimpleName();
        return !simpleName.contains(Wellcome.class.getSimpleName()) &&
                !simpleName.contains(WebGameActivity.class.getSimpleName()) &&
                !simpleName.contains(LoginActivity.class.getSimpleName()) &&
                !simpleName.contains(SayActivity.class.getSimpleName()) &&
                !simpleName.contains(VideoActivity.class.getSimpleName()) &&
                !simpleName.contains(MusicActivity.class.getSimpleName()) &&
                !simpleName.contains(RegisterActivity.class.getSimpleName());
    }

    /**
     * Same substring test, applied to the camera and photo-editing screens.
     */
    public boolean allowsMusicInCamera(Context context) {
        String simpleName = context.getClass().getSimpleName();
        return !simpleName.contains(CameraMainActivity.class.getSimpleName()) &&
                !simpleName.contains(CameraOperationActivity.class.getSimpleName()) &&
                !simpleName.contains(VideoPreviewActivity.class.getSimpleName()) &&
                !simpleName.contains(CameraActivity.class.getSimpleName()) &&
                !simpleName.contains(PhotoCropActivity.class.getSimpleName()) &&
                !simpleName.contains(PhotoAdornmentActivity.class.getSimpleName()) &&
                !simpleName.contains(PhotoEditActivity.class.getSimpleName()) &&
                !simpleName.contains(PhotoTextEditActivity.class.getSimpleName());
    }

    /**
     * Pauses the playing players only when called from an allowed screen; from an excluded screen
     * nothing changes. The track that was on becomes previousMusic, so a later playMusic with None
     * resumes it.
     */
    public void pauseMusic(Context context) {
        if (allowsMusicIn(context) && allowsMusicInCamera(context)) {
            for (MediaPlayer player : (Collection<MediaPlayer>) this.players.values()) {
                if (player != null && player.isPlaying()) {
                    player.pause();
                }
            }

            if (this.currentMusic != MusicType.None) {
                this.previousMusic = this.currentMusic;
                Log.d(this.tag, "Previous music was [" + this.previousMusic.name() + "]");
            }

            this.currentMusic = MusicType.None;
            Log.d(this.tag, "Current music is now [" + this.currentMusic.name() + "]");
        }

    }

    /**
     * Applies both screen filters and then plays without force, so a request made while music is
     * already on is ignored.
     */
    public void playMusic(Context context, BackgroundMusicManager.MusicType type) {
        if (this.allowsMusicIn(context) && this.allowsMusicInCamera(context)) {
            this.playMusicInternal(context, type, false);
        }

    }

    /**
     * Example: with Background playing and force true, a MENU request saves Background as
     * previousMusic, pauses all players, then starts the MENU slot and creates its player on first
     * use.
     */
    public void playMusicInternal(Context context, BackgroundMusicManager.MusicType type, boolean force) {
        this.context = context;
        // The preference counts as on when it has never been stored.
        if (BaseApplication.getInstance().getBoolean("OPEN_BACKGROUND_MUSIC", true)) {
            // Without force, a new track starts only after pauseMusic has set currentMusic back to
            // None.
            if (force || this.currentMusic == MusicType.None) {
                // None means resume what was last on; if that is also None, the switch below logs
                // an error and returns.
                if (type == MusicType.None) {
                    Log.d(this.tag, "Using previous music [" + this.previousMusic.name() + "]");
                    type = this.previousMusic;
                }

                if (this.currentMusic != type) {
                    if (this.currentMusic != MusicType.None) {
                        this.previousMusic = this.currentMusic;
                        Log.d(this.tag, "Previous music was [" + this.previousMusic.name() + "]");
                        this.pauseMusic(context);
                    }

                    this.currentMusic = type;
                    Log.d(this.tag, "Current music is now [" + this.currentMusic.name() + "]");
                    // Boxing the ordinal matches the Integer keys used by put.
                    MediaPlayer player = (MediaPlayer)this.players.get(type.ordinal());
                    this.requestAudioFocus();
                    if (player != null) {
                        player.setOnCompletionListener(this.completionListener);
                        // A reused, paused player resumes from where it stopped, at zero volume,
                        // so the fade can bring it up.
                        if (!player.isPlaying()) {
                            player.start();
                            player.setVolume(0.0F, 0.0F);
                        }
                    } else {
                        switch(type) {
                            case Background:
                            case MENU:
                            case END:
                                // All three types share BackgroundMusic, but each gets its own
                                // player in its own slot.
                                player = MediaPlayer.create(context, BackgroundMusic);
                                // The entry is stored even when create returned null, so the next
                                // request finds null and tries to create again.
                                this.players.put(type.ordinal(), player);
                                if (player == null) {
                                    Log.e(this.tag, "player was not created successfully");
                                } else {
                                    try {
                                        player.setOnCompletionListener(this.completionListener);
                                        player.setLooping(true);
                                        player.start();
                                        // Volume is set to 0 after start so the fade begins from
                                        // silence.
                                        player.setVolume(0.0F, 0.0F);
                                    } catch (Exception e) {
                                        Log.e(this.tag, e.getMessage(), e);
                                    }
                                }
                                break;
                            case None:
                            default:
                                Log.e(this.tag, "unsupported music number - " + type.name());
                                return;
                        }
                    }

                    // A null player still gets a timer; FadeTimer skips volume changes when its
                    // player is null.
                    this.startFade(player);
                }
            }
        } else {
            // Preference off: stop the fade and pause, using the context stored at the top of this
            // method.
            this.cancelFade();
            this.pauseMusic(this.context);
        }

    }

    public static enum MusicType {
        Background,
        MENU,
        END,
        None
    }

    /**
     * Fades the volume in over its duration with a tick every 100 ms, writing each level into the
     * manager's shared channel fields.
     */
    private class FadeTimer extends CountDownTimer {
        public boolean cancelled = false;
        private long durationMs;
        private long lastTick = 0L;
        private MediaPlayer player;

        public void onTick(long millisUntilFinished) {
            if (!this.cancelled) {
                if (this.player != null) {
                    // Logarithmic fade-in over the timer's duration
                    int lp = (int)(100.0D - (double)millisUntilFinished * 100.0D / (double)this.durationMs + 0.5D);
                    // lp is the elapsed percent, rounded. At 1900 ms left of 2000, lp = 5 and
                    // volume = 1 - ln95/ln100 ≈ 0.011; at 1000 ms left, lp = 50 and volume ≈ 0.15;
                    // at 100 ms left, lp = 95 and volume ≈ 0.65.
                    float volume = 1.0F - (float) Math.log(100 - lp) / (float) Math.log(100.0D);
                    // Both channels are set together, and only while both stored levels are below
                    // NORMAL_VOLUME.
                    if (BackgroundMusicManager.this.volumeLeft < NORMAL_VOLUME && BackgroundMusicManager.this.volumeRight < NORMAL_VOLUME) {
                        BackgroundMusicManager.this.volumeLeft = volume;
                        BackgroundMusicManager.this.volumeRight = volume;
                        this.player.setVolume(BackgroundMusicManager.this.volumeLeft, BackgroundMusicManager.this.volumeRight);
                    }

                    if (BackgroundMusicManager.this.volumeLeft > NORMAL_VOLUME && BackgroundMusicManager.this.volumeRight > NORMAL_VOLUME) {
                        this.player.setVolume(NORMAL_VOLUME, NORMAL_VOLUME);
                    }
                }

                // Records the remaining time of the latest tick that was not cancelled.
                this.lastTick = millisUntilFinished;
            }

        }

        /**
         * No final step, so the volume stays at the last tick's level.
         */
        public void onFinish() {
        }

        private FadeTimer(MediaPlayer player, long durationMs) {
            // The second argument is the tick interval: 100 ms, so a 2000 ms fade ticks about 20
            // times.
            super(durationMs, 100L);
            this.durationMs = durationMs;
            this.player = player;
        }
    }
}
