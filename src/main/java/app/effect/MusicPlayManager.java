/*
 * Drives a bound MusicService for one Activity. startService stores the playlist, the start index
 * and the loop flag, then binds. When the connection callback fires, those stored values set up
 * the service and playback starts at once. Every playback method forwards to the service and does
 * nothing until that callback has set musicService. release stops playback, stops and unbinds the
 * service, and drops the Activity.
 */
package app.effect;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import com.norvivel.baby.http.api.response.EriclearnSubMenuCDSubResult;
import com.norvivel.baby.service.MusicService;

import java.util.ArrayList;

public class MusicPlayManager {

    private Activity activity;
    private MusicService musicService;
    private boolean isBound = false;
    private Intent serviceIntent;
    /**
     * The callback reads playlist, startPosition and isRepeat, which startService assigns before
     * it binds, so the service starts from the caller's values rather than the field defaults.
     */
    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            MusicService.MusicBinder binder = (MusicService.MusicBinder) service;
            musicService = binder.getService();
            musicService.initData(playlist, startPosition, isRepeat);
            playVoice();
            // isBound becomes true only after init and playback start; release unbinds either way.
            isBound = true;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // This only clears the flag; musicService keeps its old reference, so the forwarding
            // methods still call into it.
            isBound = false;
        }
    };
    private EriclearnSubMenuCDSubResult subMenuResult = null;
    private ArrayList playlist = new ArrayList();
    private int startPosition = 0;
    private boolean isRepeat = true;

    public MusicPlayManager(final Activity activity) {
        this.activity = activity;
    }

    public void seekTo(final int position) {
        if (musicService != null) {
            musicService.seekTo(position);
        }
    }

    public void setActivityVisible(boolean visible) {
        if (musicService != null) {
            musicService.setIsActivityVisible(visible);
        }
    }

    public void startService(ArrayList list, int position, boolean isPlayListLoop) {
        // serviceIntent is never reset, not even by release, so only the first call on an instance
        // stores the playlist and binds; later calls are ignored.
        if (serviceIntent == null) {
            playlist = list;
            startPosition = position;
            isRepeat = isPlayListLoop;
            serviceIntent = new Intent(this.activity, MusicService.class);
            if (!isBound) {
                activity.bindService(serviceIntent, connection, activity.BIND_AUTO_CREATE);
                // Below API 26 the service is also started, not only bound; on API 26 and later,
                // binding with BIND_AUTO_CREATE alone creates it.
                if (Build.VERSION.SDK_INT < 26) {
                    activity.startService(serviceIntent);
                }
            }
        }
    }

    /**
     * Reports false until the service has connected.
     */
    public boolean isPlaying() {
        return musicService != null ? musicService.isPlaying() : false;
    }

    public void nextSong() {
        if (musicService != null) {
            musicService.nextSong();
        }
    }

    public void pauseVoice() {
        if (musicService != null) {
            musicService.pauseVoice();
        }
    }

    public void playVoice() {
        if (musicService != null) {
            Log.d("MusicPlayManager", " MusicPlayManager playVoice");
            musicService.playVoice();
            BackgroundMusicManager.getInstance().requestAudioFocus();
        }
    }

    public void previousSong() {
        if (musicService != null) {
            musicService.previousSong();
        }
    }

    public void startVoice() {
        if (musicService != null) {
            musicService.startVoice();
        }
    }

    public void release() {
        if (musicService != null) {
            musicService.stopVoice();
        }
        // Because activity is nulled afterwards, a second release call skips stopService and
        // unbindService.
        if (serviceIntent != null && activity != null) {
            activity.stopService(serviceIntent);
            activity.unbindService(connection);
            isBound = false;
        }
        if (activity != null) {
            activity = null;
        }
    }
}
