/*
 * Plays one audio clip at a time, from a resource id, a File or a path, through a MediaPlayer held
 * by a bound service. Each playVoice call builds a new prepared player with MediaPlayer.create.
 * play then releases the old player and installs the new one with the same callbacks. Completion
 * is forwarded to a listener set by the client. Unbinding or destroying releases the player, and
 * the query methods return neutral values while there is none.
 */
package com.norvivel.baby.service;

import android.app.Service;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Binder;
import android.os.IBinder;
import android.os.PowerManager;

import java.io.File;

import util.Logger;

public class VoiceService extends Service implements MediaPlayer.OnPreparedListener,
    MediaPlayer.OnErrorListener, MediaPlayer.OnCompletionListener {

  public static final String TAG = VoiceService.class.getSimpleName();

  private final MusicBinder musicBind = new MusicBinder();
  /**
   * Null after releasePlayer until the next successful playVoice, which is why each method checks
   * it.
   */
  private MediaPlayer player;
  /**
   * Kept so initMusicPlayer can reattach it to each replacement player.
   */
  private MediaPlayer.OnBufferingUpdateListener bufferingUpdateListener;
  private MediaPlayer.OnCompletionListener completionListener;

  public VoiceService() {
  }

  @Override
  public void onCreate() {
    super.onCreate();
    // This first player has no data source; the first successful playVoice replaces it.
    player = new MediaPlayer();
    initMusicPlayer();
  }

  @Override
  public IBinder onBind(Intent intent) {
    return musicBind;
  }

  @Override
  public boolean onUnbind(Intent intent) {
    // After this, a client that binds again has no player until it plays something.
    releasePlayer();
    return false;
  }

  @Override
  public void onDestroy() {
    releasePlayer();
    super.onDestroy();
  }

  /**
   * Reapplies wake mode, stream type and this service's callbacks; play calls it on each new
   * player so that player behaves like the first.
   */
  public void initMusicPlayer() {
    player.setWakeMode(getApplicationContext(), PowerManager.PARTIAL_WAKE_LOCK);
    player.setAudioStreamType(AudioManager.STREAM_MUSIC);
    player.setOnPreparedListener(this);
    player.setOnCompletionListener(this);
    player.setOnErrorListener(this);
    player.setOnBufferingUpdateListener(bufferingUpdateListener);
  }

  //region Override

  @Override
  public boolean onError(MediaPlayer mp, int what, int extra) {
    // Returning false makes MediaPlayer call onCompletion after an error, so the client's
    // completion listener also hears about failures.
    return false;
  }

  @Override
  public void onCompletion(MediaPlayer mp) {
    if (getCompletionListener() != null) {
      getCompletionListener().onCompletion(mp);
    }
  }

  @Override
  public void onPrepared(final MediaPlayer mediaPlayer) {
    // Only a player prepared asynchronously reaches this; players from MediaPlayer.create are
    // started in play.
    mediaPlayer.start();
  }


  //endregion

  public void setBufferingUpdateListener(MediaPlayer.OnBufferingUpdateListener listener) {
    // Applied to the current player now and to later players through initMusicPlayer.
    bufferingUpdateListener = listener;
    if (player != null) {
      player.setOnBufferingUpdateListener(bufferingUpdateListener);
    }
  }

  public MediaPlayer.OnBufferingUpdateListener getBufferingUpdateListener() {
    return bufferingUpdateListener;
  }

  public MediaPlayer.OnCompletionListener getCompletionListener() {
    return completionListener;
  }

  public void setCompletionListener(MediaPlayer.OnCompletionListener listener) {
    // Read when playback completes, so a change also affects the current player.
    completionListener = listener;
  }

  public void stopVoice() {
    if (player != null) {
      try {
        if (player.isPlaying()) {
          player.stop();
        }
      } catch (IllegalStateException ex) {
        ex.printStackTrace();
      }
      // reset returns the player to its idle state even if stop threw; the player is kept until
      // the next play releases it.
      player.reset();
    }
  }

  public void pauseVoice() {
    if (player != null) {
      try {
        if (player.isPlaying()) {
          player.pause();
        }
      } catch (IllegalStateException ex) {
        ex.printStackTrace();
      }
    }
  }

  //resource
  public void playVoice(int resId) {
    // MediaPlayer.create returns null on failure. In the File and String versions, a missing file
    // keeps the current player as it is.
    play(MediaPlayer.create(this, resId));
  }

  public void playVoice(File file) {
    if (file.exists()) {
      play(MediaPlayer.create(this, Uri.parse(file.getPath())));
    }
  }

  //file
  public void playVoice(String path) {
    File audioFile = new File(path);
    if (audioFile.exists()) {
      Logger.log(TAG, "playVoice path " + path);
      play(MediaPlayer.create(this, Uri.parse(path)));
    }
  }

  /**
   * MediaPlayer.create returns a prepared player, so onPrepared never fires for it: it is started
   * here, after the previous player has been released.
   */
  private void play(MediaPlayer created) {
    if (created != null) {
      releasePlayer();
      player = created;
      initMusicPlayer();
      player.start();
    }
  }

  public boolean isPlaying() {
    if (player != null) {
      try {
        return player.isPlaying();
      } catch (Exception e) {
        e.printStackTrace();
        return false;
      }
    }
    return false;
  }

  public int getDuration() {
    if (player != null) {
      return player.getDuration();
    } else {
      return 0;
    }
  }

  public int getCurrentPosition() {
    if (player != null) {
      return player.getCurrentPosition();
    } else {
      return 0;
    }
  }

  /**
   * Starts playback after seeking, so this also resumes a paused clip.
   */
  public void seekTo(int realTime) {
    if (player != null) {
      player.seekTo(realTime);
      player.start();
    }
  }

  public void releasePlayer() {
    if (player != null) {
      // stop can throw if the player was never prepared; finally releases and clears it either way.
      try {
        player.stop();
        player.reset();
      } catch (Exception ex) {
        ex.printStackTrace();
      } finally {
        player.release();
        player = null;
      }
    }
  }

  public class MusicBinder extends Binder {

    public VoiceService getService() {
      return VoiceService.this;
    }
  }
}
