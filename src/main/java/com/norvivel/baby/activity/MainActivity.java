/*
 * Runs the home screen: it binds the menu views, shows the coin count, loops an idle idol
 * animation and plays an interactive animation with a random voice clip when the idol is tapped.
 * Menu taps and an optional "action" launch extra open other screens. The shared animationType
 * field links the steps: a tap sets SERVER_EVENT and posts interactiveTask, then animationListener
 * sets it back to RANDOM and restarts the idle loop. onCreate must call initViews before
 * musicService.init(), because initViews creates the player. onPause stops audio and animation,
 * and onResume reapplies the background and starts the animations again.
 */
package com.norvivel.baby.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.FileLoader;
import com.norvivel.baby.R;
import com.norvivel.baby.activity.camera.CameraMainActivity;
import com.norvivel.baby.activity.dress.RoomActivity;
import com.norvivel.baby.activity.game.GameListActivity;
import com.norvivel.baby.activity.intelligence.IntelligenceActivity;
import com.norvivel.baby.activity.say.SayActivity;
import com.norvivel.baby.activity.settings.SettingActivity;
import com.norvivel.baby.activity.study.StudysActivity;
import com.norvivel.baby.application.BaseApplication;
import com.norvivel.baby.delay.AnimationType;
import com.norvivel.baby.dialog.PopupWebDialog;
import com.norvivel.baby.dialog.TutorialDialog;
import com.norvivel.baby.framework.ActivityStack;
import com.norvivel.baby.framework.JActivity;
import com.norvivel.baby.http.api.response.EricActivePopViewResult;
import com.norvivel.baby.http.api.response.EricSettingButtonResult;
import com.norvivel.baby.view.ExpandView;
import com.norvivel.baby.view.RecyclingImageView;
import com.facebook.appevents.AppEventsLogger;

import app.animation.AnimationManager;
import app.api.DownloadManager;
import api.ExperienceService;
import app.api.ImageCache2;
import dialog.DialogUtils;
import app.effect.AnimationHelper;
import app.effect.ApiRequester;
import app.effect.AppState;
import app.effect.AudioPlayer;
import app.effect.IntervalServiceStarter;
import app.video.ui.BitmapLoader;
import app.video.ui.FrameAnimationDrawable;
import app.video.ui.SafeClickListener;
import util.AppUtils;
import util.BooleanParser;
import util.GoldFormat;
import util.Logger;

import java.lang.ref.WeakReference;

/**
 * Home activity. Its view fields are filled by MainActivity_ViewBinding when ButterKnife.bind runs
 * in onCreate, so no view may be used before that call.
 */
public class MainActivity extends JActivity {

  // region 元件

  @BindView(R.id.back_ground)
  protected RecyclingImageView back_ground;


  /**
   * Animated idol. Its click listener is removed while an interaction plays and put back when the
   * animation finishes or the audio completes, so taps cannot overlap.
   */
  @BindView(R.id.eric_idol)
  protected RecyclingImageView eric_idol;

  /**
   * Coin total. initViews first sets it from the stored "Current_COIN" extra, and the AppState
   * callback then rewrites it through GoldFormat.
   */
  @BindView(R.id.golden_count)
  protected TextView golden_count;


  @BindView(R.id.dress)
  protected RecyclingImageView dress;

  @BindView(R.id.camera)
  protected RecyclingImageView camera;

  @BindView(R.id.eric_say)
  protected RecyclingImageView eric_say;

  @BindView(R.id.learn)
  protected RecyclingImageView learn;


  @BindView(R.id.intelligence)
  protected RecyclingImageView intelligence;


  @BindView(R.id.game)
  protected RecyclingImageView game;

  @BindView(R.id.settings)
  protected RecyclingImageView settings;



  @BindView(R.id.eric_help)
  protected RecyclingImageView eric_help;

  @BindView(R.id.eric_info)
  protected RecyclingImageView eric_info;

  @BindView(R.id.eric_pop_menu)
  protected RecyclingImageView eric_pop_menu;

  /**
   * Toggled by eric_pop_menu, whose icon switches between the menu and close images to match.
   */
  @BindView(R.id.expandView)
  protected ExpandView expandView;

  /**
   * Receives one square image button for each EricSettingButtonResult passed in the launch intent.
   */
  @BindView(R.id.popmenu_container)
  protected LinearLayout popmenu_container;

  //endregion


  private TutorialDialog interactiveTutorial;
  /**
   * Built lazily by showCameraTutorial. Its completion callback sets it back to null, so the next
   * camera tap builds a fresh dialog.
   */
  private TutorialDialog cameraTutorial;
  /**
   * At most one experience-mode message is kept; canStartActivity dismisses the previous one
   * before it shows a new one.
   */
  private Dialog experienceDialog;


  /**
   * Created once by setupPopupDialog. Later setup calls skip creation while this is non-null, so
   * the same dialog is reused.
   */
  private PopupWebDialog popupDialog;

  /**
   * Created in initViews. Its onCompletion callback makes the idol tappable again after a voice
   * clip ends.
   */
  private AudioPlayer musicService;
  /**
   * RANDOM means idle looping and SERVER_EVENT means an idol tap is being played;
   * animationListener branches on this value.
   */
  private AnimationType animationType = AnimationType.RANDOM;
  /**
   * Created during activity construction, so the posted tasks run on the thread that built the
   * activity.
   */
  private final Handler handler = new Handler();
  private final BitmapLoader bitmapDecoder = new BitmapLoader();

  /**
   * Picks a random voice index, starts the interactive animation for that index and plays the
   * voice path at the same index. With 4 voices the bounds passed are 0 and 3. An empty voice list
   * does nothing.
   */
  private final Runnable interactiveTask = new Runnable() {
    @Override
    public void run() {
      // Cancels any pending finishTask so it cannot switch back to random mode in the middle of
      // this interaction.
      handler.removeCallbacks(finishTask);

      String[] voices = AnimationManager.getInstance().queryVoicePaths();

      if (AppUtils.isNotEmpty(voices)) {
        int randomIndex = BooleanParser.randomInt(0, voices.length - 1);

        AnimationHelper.setInteractive(eric_idol, true);

        AnimationManager.getInstance().setUpAnimation(eric_idol, back_ground, randomIndex, animationListener, true);
        musicService.play(voices[randomIndex]);
      }
      handler.removeCallbacks(interactiveTask);
    }
  };
  /**
   * Resets the mode to RANDOM and, only while audio is still playing, switches the idol to the
   * random animation and prepares it.
   */
  private final Runnable finishTask = new Runnable() {
    @Override
    public void run() {
      handler.removeCallbacks(interactiveTask);

      animationType = AnimationType.RANDOM;

      if (musicService.isPlaying()) {
        AnimationManager.getInstance().setUpRandomAnimation(eric_idol, back_ground);
        AnimationHelper.prepare(eric_idol);
      }

      Logger.log(TAG + " playRandowmInteraciveTask ");
      handler.removeCallbacks(finishTask);
    }
  };

  /**
   * Posted once from onCreate. It starts an animation at a random voice index with the
   * non-interactive flag, then marks the idol as non-interactive.
   */
  private final Runnable startTask = new Runnable() {
    @Override
    public void run() {
      String[] voices = AnimationManager.getInstance().queryVoicePaths();

      if (AppUtils.isNotEmpty(voices)) {
        int randomIndex = BooleanParser.randomInt(0, voices.length - 1);
        AnimationManager.getInstance().setUpAnimation(eric_idol, back_ground, randomIndex, animationListener, false);

        AnimationHelper.setInteractive(eric_idol, false);
      }
    }
  };

  /**
   * After SERVER_EVENT it falls back to RANDOM and re-arms the idol only if audio is still
   * playing; otherwise the player's onCompletion does the re-arming. After RANDOM it simply loops
   * the random animation.
   */
  private final FrameAnimationDrawable.OnFinishedListener animationListener = new FrameAnimationDrawable.OnFinishedListener() {
    @Override
    public void onFinished() {
      Logger.log(TAG + " onAnimationFinished ");
      Logger.log(TAG + " onAnimationFinished before animationType " + animationType.name());
      Logger.log(TAG + " onAnimationFinished (musicSrv != null && !musicSrv.isPlaying()) " + musicService.isPlaying());
      switch (animationType) {
        case SERVER_EVENT:
          animationType = AnimationType.RANDOM;
          if (musicService.isPlaying()) {
            AnimationHelper.setInteractive(eric_idol, true);
            AnimationManager.getInstance().setUpRandomAnimation(eric_idol, back_ground);
            eric_idol.setOnClickListener(idolClickListener);
            restartAnimation();
          }
          break;
        case RANDOM:
          animationType = AnimationType.RANDOM;
          AnimationHelper.setInteractive(eric_idol, false);
          AnimationManager.getInstance().setUpRandomAnimation(eric_idol, back_ground);
          restartAnimation();
          break;
      }
    }
  };

  /**
   * Detaches itself first so that repeated taps are ignored until the interaction ends.
   */
  private final View.OnClickListener idolClickListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      eric_idol.setOnClickListener(null);
      animationType = AnimationType.SERVER_EVENT;
      playInteraction();
    }
  };

  /**
   * Dispatches by view id. Dress, say and learn go through the login and experience check;
   * intelligence, game and settings open directly. Camera shows its tutorial, whose completion
   * opens the camera screen.
   */
  private final SafeClickListener menuClickListener = new SafeClickListener(this) {
    @Override
    protected void onSafeClick(View v) {
      markClicked();

      int resId = v.getId();

      if (resId == R.id.dress) {
        startActivityIfAllowed(RoomActivity.class);

      } else if (resId == R.id.camera) {
        // Builds the dialog only when it is null, so the show() call on the next line always has a
        // dialog.
        showCameraTutorial();
        cameraTutorial.show();

      } else if (resId == R.id.eric_say) {
        startActivityIfAllowed(SayActivity.class);
      } else if (resId == R.id.learn) {
        startActivityIfAllowed(StudysActivity.class);
      } else if (resId == R.id.intelligence) {
        startActivity(new Intent(MainActivity.this, IntelligenceActivity.class));
      } else if (resId == R.id.game) {
        startActivity(new Intent(MainActivity.this, GameListActivity.class));
      } else if (resId == R.id.settings) {
        startActivity(new Intent(MainActivity.this, SettingActivity.class));

      } else if (resId == R.id.eric_help) {
        showInteractiveTutorial();
        interactiveTutorial.show();
      } else if (resId == R.id.eric_info) {
        // Needs network access. Any open popup is closed first, then the shared popup is created
        // if missing and shown.
        if (hasInternet()) {
          hidePopupDialog();
          setupPopupDialog();
          popupDialog.showDialog();
        }
      } else if (resId == R.id.eric_pop_menu) {
        // Keeps the icon in step with the expand state: the close image while expanded and the
        // menu image while collapsed.
        if (expandView.isExpanded()) {
          ImageCache2.getPicasso(MainActivity.this).load(R.mipmap.eric_pop_menu).fit().into(eric_pop_menu);
          expandView.collapse();
        } else {
          ImageCache2.getPicasso(MainActivity.this).load(R.mipmap.eric_pop_close).fit().into(eric_pop_menu);
          expandView.expand();
        }
      }
    }
  };

  private void hidePopupDialog() {
    if (popupDialog != null)
      popupDialog.closeDialog();
  }

  private void hideInteractiveTutorial() {
    if (interactiveTutorial != null)
      interactiveTutorial.dismiss(false);
  }


  /**
   * When logged in with a stored POPVIEW_RESULT, it uses that result's url and opens automatically
   * when status is "Y". Otherwise the url stays "about:blank". When logged in but nothing is
   * stored, the info button loses its click listener.
   */
  private void setupPopupDialog() {
    if (popupDialog == null) {
      String url = "about:blank";
      Boolean isOpen = false;

      if (AppUtils.isLoggedIn(this)) {
        EricActivePopViewResult res = (EricActivePopViewResult) AppUtils.getObject(MainActivity.this, "POPVIEW_RESULT");

        if (res != null) {
          isOpen = res.status.equals("Y");
          url = res.url;
          eric_info.setImageDrawable(getResources().getDrawable(R.mipmap.eric_i));
        } else {
          eric_info.setOnClickListener(null);
        }

      }



      popupDialog = new PopupWebDialog(this, () -> {
      }, url);

      // Runs only when the dialog is first created, so the popup opens automatically at most once
      // per activity.
      if (isOpen) {
        popupDialog.showDialog();
      }
    }
  }


  private void showCameraTutorial() {
    if (cameraTutorial == null) {
      cameraTutorial = new TutorialDialog(this, new int[]{R.mipmap.lshow_01_home_pic}, () -> {
        putBooleanToPreference("TUTORIAL_PORTRAIT", true);
        startActivity(new Intent(MainActivity.this, CameraMainActivity.class));
        cameraTutorial = null;
      });
    }
  }


  /**
   * Copies the parcelable array from the launch intent into typed results by casting each element.
   * Button creation is posted to run after layout, so getWidth is measured. Each added button is
   * square at the menu button's width: a 120 px menu button gives 120×120 buttons.
   */
  private void setupPopMenuButtons() {
    if (AppUtils.isLoggedIn(this)) {

      EricSettingButtonResult[] res = null;

      if (getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().getParcelableArray("BUTTONVIEW_RESULT") != null) {
        Parcelable[] parcelAble = getIntent().getExtras().getParcelableArray("BUTTONVIEW_RESULT");
        res = new EricSettingButtonResult[parcelAble.length];
        for (int i = 0; i < parcelAble.length; i++) {
          res[i] = (EricSettingButtonResult) parcelAble[i];
        }
      }

      if (res != null) {
        EricSettingButtonResult[] buttons = res;
        eric_pop_menu.post(() -> {
          int eric_pop_menu_width = eric_pop_menu.getWidth();
          for (int i = 0; i < buttons.length; i++) {
            EricSettingButtonResult info = buttons[i];
            String url = info.url;
            String filepath = info.fileurl;
            String type = info.type;

            LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(eric_pop_menu_width, eric_pop_menu_width);

            RecyclingImageView imageView = new RecyclingImageView(this);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setAdjustViewBounds(true);
            ImageCache2.getPicasso(this).load(filepath).fit().into(imageView);

            this.bindPopMenuAction(imageView, url, type);
            popmenu_container.addView(imageView, layout);
          }

        });
      }
    }
  }

  /**
   * Five tutorial pages. Completion stores TUTORIAL_ERIC_INTERACTIVE, which stops onCreate from
   * showing this tutorial automatically again.
   */
  private void showInteractiveTutorial() {
    if (interactiveTutorial == null) {
      interactiveTutorial = new TutorialDialog(this, new int[]{
              R.mipmap.lshow_02_home_eric, R.mipmap.lshow_03_home_eric, R.mipmap.lshow_04_home_eric, R.mipmap.lshow_05_home_eric,
              R.mipmap.lshow_06_home_eric
      }, () -> putBooleanToPreference("TUTORIAL_ERIC_INTERACTIVE", true));
    }
  }

  /**
   * Returns false and shows the experience-mode message when the user is not logged in or the
   * experience flag is stored; returns true otherwise.
   */
  private boolean canStartActivity() {
    boolean isFromTry = getBooleanFromPreference("IS_FROM_EXPERIENCE_PLAY_TAG", false);
    ApiRequester api = ApiRequester.getInstance();
    boolean isLoggedIn = api.isLoggedIn();

    if (!isLoggedIn || isFromTry) {
      if (experienceDialog != null) {
        experienceDialog.dismiss();
        experienceDialog = null;
      }

      experienceDialog = DialogUtils.showMessage(this, R.string.current_in_experiencing_mode, R.string.func_not_support_tip);

      return false;
    }

    return true;
  }

  /**
   * Type "1" opens the url in an in-app web dialog with a background image. Type "2" hands the url
   * to an external viewer and shows a toast if startActivity throws. Any other type does nothing
   * on click.
   */
  private void bindPopMenuAction(RecyclingImageView imageView, String url, String type) {

    imageView.setOnClickListener(view -> {

      switch (type) {
        case "1":
          PopupWebDialog popupWebDialog = new PopupWebDialog(MainActivity.this, () -> {
          }, url);
          popupWebDialog.setBackgroundImage();
          popupWebDialog.showDialog();
          break;
        case "2":
          try {
            Uri webpage = Uri.parse(url);
            Intent myIntent = new Intent(Intent.ACTION_VIEW, webpage);
            startActivity(myIntent);
          } catch (Exception e) {
            Toast toast = Toast.makeText(MainActivity.this, "請檢查是否安裝相關應用", Toast.LENGTH_SHORT);
            toast.show();
            e.printStackTrace();
          }
          break;
      }
    });
  }

  /**
   * Stops every animation before starting them all, so each one restarts from a clean state.
   */
  private void restartAnimation() {
    AnimationHelper.stopAll();
    AnimationHelper.startAll();
  }

  private void applyBackground() {
    AnimationManager.getInstance().loadImagePath(back_ground);
  }

  /**
   * Maps the launch "action" extra to a screen. Every target goes through the login and experience
   * check, and an unknown or missing action is ignored.
   */
  private void handleLaunchAction() {
    if (getIntent().getExtras() != null) {
      String action = getIntent().getExtras().getString("action");

      if (action != null) {
        switch (action) {
          case "ericCamera":
            startActivityIfAllowed(CameraMainActivity.class);
            break;
          case "ericLearn":
            startActivityIfAllowed(StudysActivity.class);
            break;
          case "ericSpeak":
            startActivityIfAllowed(SayActivity.class);
            break;
          case "ericGame":
            startActivityIfAllowed(GameListActivity.class);
            break;
          case "ericNews":
            startActivityIfAllowed(IntelligenceActivity.class);
            break;
          case "ericRoom":
            startActivityIfAllowed(RoomActivity.class);
            break;
        }
      }
    }
  }

  /**
   * Starts the given screen only when canStartActivity allows it; otherwise the message dialog is
   * the only effect.
   */
  private void startActivityIfAllowed(Class targetActivity) {
    if (canStartActivity()) {
      startActivity(new Intent(MainActivity.this, targetActivity));
    }
  }



  /**
   * Wires the listeners, the coin display, the player and the first idol image. onCreate depends
   * on this running before musicService.init().
   */
  public void initViews() {
    camera.setVisibility(View.VISIBLE);

    coinCounter = new AppState(this, coins -> {
      golden_count.setText(GoldFormat.format(coins));
    });

    // Uses a hardware layer when the view is accelerated and a software layer otherwise.
    if (eric_idol.isHardwareAccelerated()) {
      eric_idol.setLayerType(View.LAYER_TYPE_HARDWARE, null);
    } else {
      eric_idol.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    eric_idol.setOnClickListener(idolClickListener);

    camera.setOnClickListener(menuClickListener);
    learn.setOnClickListener(menuClickListener);
    intelligence.setOnClickListener(menuClickListener);
    game.setOnClickListener(menuClickListener);
    dress.setOnClickListener(menuClickListener);
    eric_say.setOnClickListener(menuClickListener);
    eric_help.setOnClickListener(menuClickListener);
    eric_info.setOnClickListener(menuClickListener);
    eric_pop_menu.setOnClickListener(menuClickListener);
    settings.setOnClickListener(menuClickListener);

    // Shows the stored coin string ("0" if absent) when logged in, and "0" when logged out.
    if (AppUtils.isLoggedIn(this)) {
      String count = AppUtils.getStringExtra(this, "Current_COIN", "0");
      golden_count.setText(count);
    } else {
      golden_count.setText("0");
    }


    musicService = new AudioPlayer(this, new AudioPlayer.PlaybackListener() {
      @Override
      public void onStop() {

      }

      @Override
      public void onCompletion(MediaPlayer mp) {
        AnimationHelper.setInteractive(eric_idol, true);
        eric_idol.setOnClickListener(idolClickListener);
        restartAnimation();
      }
    });

    // Fetches the file for the current animation path. On success with a cache file, it decodes
    // the file and shows it as the idol's image, then resets the animation request queue. Errors
    // are only logged.
    String path = AnimationManager.getInstance().getCurrentPath();
    DownloadManager.getInstance().getFileLoader().get(path, new FileLoader.FileLoaderListener() {

      @Override
      public void preLoadData() {

      }

      @Override
      public void onErrorResponse(VolleyError error) {
        AppUtils.logError(error);
      }

      @Override
      public void onResponse(FileLoader.FileLoaderContainer response, boolean isFromCache) {
        if (response.getCacheFile() != null) {
          Bitmap bitmap = bitmapDecoder.loadBitmap(response.getCacheFile().getPath());

          if (bitmap != null) {
            WeakReference<Bitmap> reference = new WeakReference<>(bitmap);
            eric_idol.setImageBitmap(reference.get());
            reference.clear();
          }

          AnimationManager.getInstance().resetRequestQueue();
        }
      }
    });
  }


  /**
   * Removes any pending interactiveTask before posting, so at most one is queued.
   */
  public void playInteraction() {
    eric_idol.setOnClickListener(null);
    handler.removeCallbacks(interactiveTask);
    handler.post(interactiveTask);
  }

  /**
   * Order matters: the bind fills the views, initViews creates musicService, and only then is the
   * player initialised and the idle animation posted.
   */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_main);
    unbinder = ButterKnife.bind(this);
    initViews();
    musicService.init();
    showCameraTutorial();

    handler.removeCallbacks(startTask);
    handler.post(startTask);

    // A false value means the interactive tutorial has not been completed, so it is rebuilt and
    // shown.
    boolean isFirstCheckInteractive = getBooleanFromPreference("TUTORIAL_ERIC_INTERACTIVE", false);

    setupPopupDialog();
    setupPopMenuButtons();

    if (!isFirstCheckInteractive) {
      hideInteractiveTutorial();
      showInteractiveTutorial();
      interactiveTutorial.show();
    }

    // Starts the experience service and then handles any launch action, so a gated launch may show
    // the experience message over the home screen.
    ExperienceService.getInstance().start();
    handleLaunchAction();
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Stops the idol animation and audio and finishes every activity in ActivityStack, then still
    // passes the key on to the superclass.
    if ((keyCode == KeyEvent.KEYCODE_BACK) || (event.getAction() == 4)) {
      AnimationHelper.stop(eric_idol);
      musicService.stop();

      ActivityStack.finishAll();
    }
    return super.onKeyDown(keyCode, event);
  }

  /**
   * Stops audio and all animations and clears the animation caches while the screen is hidden.
   */
  @Override
  protected void onPause() {
    super.onPause();

    AnimationHelper.stop(eric_idol);
    AnimationHelper.stopAll();
    musicService.stop();

    eric_idol.removeCallbacks(null);
    handler.removeCallbacks(null);

    AnimationManager.getInstance().clearCaches();
  }

  /**
   * Reapplies the background, refreshes the coin count, re-arms the idol tap and restarts the
   * animations stopped in onPause.
   */
  @Override
  protected void onResume() {
    super.onResume();
    applyBackground();

    coinCounter.refresh(golden_count);

    eric_idol.setOnClickListener(idolClickListener);

    AppEventsLogger.activateApp(BaseApplication.getInstance());
    IntervalServiceStarter.startIntervalService();
    AnimationHelper.startAll();
  }

  /**
   * Sends the Interactive category request on every start, not only on the first.
   */
  @Override
  public void onStart() {
    super.onStart();
    ApiRequester.getInstance().send(ApiRequester.CategoryType.Interactive);
  }

  /**
   * Created in initViews and refreshed in each onResume.
   */
  private AppState coinCounter;

}
