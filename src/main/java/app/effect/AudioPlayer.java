/*
 * Wraps a bound VoiceService. The ServiceConnection sets service and plays a queued clip, while
 * play, pause and stop work through that service and three path fields. pendingPath holds a clip
 * asked for before binding, pausedPath marks a clip that can resume, and currentPath is the clip
 * last started. init must be called before any clip can be heard.
 */
package app.effect;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.media.MediaPlayer;
import android.os.IBinder;

import com.norvivel.baby.service.VoiceService;

import java.io.File;

/**
 * Plays voice clips through the bound VoiceService. init binds the service; a clip asked for
 * before the binding is up plays as soon as it is.
 */
public class AudioPlayer {

    public interface PlaybackListener {
        void onCompletion(MediaPlayer mediaPlayer);

        /**
         * Playback ended without completing because the service went away; stop() does not call
         * it, since its caller already knows.
         */
        void onStop();
    }

    private final Context context;
    private final PlaybackListener listener;
    /**
     * Null until onServiceConnected and again after onServiceDisconnected; every public call
     * checks it first.
     */
    private VoiceService service;
    /**
     * Only the latest request is kept: a second play before binding replaces the first.
     */
    private String pendingPath;
    /** The clip pause() stopped; playing it again goes on from there. */
    private String pausedPath;
    private String currentPath;

    private final MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
            listener.onCompletion(mediaPlayer);
        }
    };

    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            service = ((VoiceService.MusicBinder) binder).getService();
            // pendingPath is cleared before the clip is passed to play, so the clip goes through
            // the same checks as a direct call, including the skip for a missing file.
            if (pendingPath != null) {
                String path = pendingPath;
                pendingPath = null;
                play(path);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // With service cleared, later play calls queue in pendingPath again until a new
            // connection comes up.
            service = null;
            listener.onStop();
        }
    };

    public AudioPlayer(Context context, PlaybackListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Binds VoiceService for the life of the context.
     */
    public void init() {
        context.bindService(new Intent(context, VoiceService.class), connection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Stops the current clip and plays the file at path from its start, or goes on with the clip
     * when pause() stopped this one. The service is shared, so the completion listener is set
     * again for each clip.
     */
    public void play(String path) {
        if (service == null) {
            pendingPath = path;
            return;
        }
        // Playback resumes only when the same path is asked for again; any other path, or null,
        // stops the paused clip and starts over.
        if (path != null && path.equals(pausedPath)) {
            pausedPath = null;
            // seekTo starts the paused player again at the position.
            service.seekTo(service.getCurrentPosition());
            return;
        }
        pausedPath = null;
        service.stopVoice();
        // VoiceService skips a missing file and would be left without a clip to start.
        if (path == null || !new File(path).isFile()) {
            return;
        }
        // Set only once a clip really starts, so pause records the path that is playing.
        currentPath = path;
        service.setCompletionListener(completionListener);
        service.playVoice(path);
    }

    public boolean isPlaying() {
        return service != null && service.isPlaying();
    }

    public void pause() {
        if (service != null && service.isPlaying()) {
            service.pauseVoice();
            pausedPath = currentPath;
        }
    }

    public void stop() {
        // Clearing both markers stops a queued clip from playing on connect, and stops the next
        // play of the same path from resuming.
        pendingPath = null;
        pausedPath = null;
        if (service != null) {
            service.stopVoice();
        }
    }
}
