/*
 * Shows three level buttons that each open WebGameMenuActivity with the "GAME_LEVEL" extra set to
 * "cate1", "cate2" or "cate3", plus a back button and a help button. One SafeClickListener serves
 * all five views and picks the action by view id. One tutorial dialog is built lazily and shared
 * by the help button and the first-launch path. On first launch onCreate shows it when the
 * "TUTORIAL_WEB_GAME" preference is not yet true, and the dialog's callback writes true so later
 * launches skip it.
 */
package com.norvivel.baby.activity.game.web;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norvivel.baby.R;
import com.norvivel.baby.dialog.TutorialDialog;
import com.norvivel.baby.framework.JActivity;
import com.norvivel.baby.view.RecyclingImageView;

import app.video.ui.SafeClickListener;

public class WebGameLevelActivity extends JActivity
{
    @BindView(R.id.level_one)
    protected RecyclingImageView level_one;
    @BindView(R.id.level_two)
    protected RecyclingImageView level_two;
    @BindView(R.id.level_third)
    protected RecyclingImageView level_third;
    @BindView(R.id.back)
    protected RecyclingImageView back;
    @BindView(R.id.help)
    protected RecyclingImageView help;

    private TutorialDialog tutorialDialog;
    private final SafeClickListener clickListener = new SafeClickListener(this)
    {
        @Override
        protected void onSafeClick(View v)
        {
            markClicked();
            int i = v.getId();
            // Ids other than the five bound views fall through every branch and do nothing.
            if (i == R.id.level_one)
            {
                openMenu("cate1");
            }
            else if (i == R.id.level_two)
            {
                openMenu("cate2");
            }
            else if (i == R.id.level_third)
            {
                openMenu("cate3");
            }
            else if (i == R.id.back)
            {
                finish();
            }
            else if (i == R.id.help)
            {
                // Must come first: tutorialDialog stays null until ensureTutorialDialog builds it.
                ensureTutorialDialog();
                tutorialDialog.show();
            }
        }
    };

    /**
     * Does nothing when the dialog has not been built yet, so it is safe to call before
     * ensureTutorialDialog.
     */
    private void hideTutorial()
    {
        if (tutorialDialog != null)
        {
            tutorialDialog.dismiss(false);
        }
    }

    private void setClickListeners()
    {
        level_one.setOnClickListener(clickListener);
        level_two.setOnClickListener(clickListener);
        level_third.setOnClickListener(clickListener);
        back.setOnClickListener(clickListener);
        help.setOnClickListener(clickListener);
    }

    /**
     * Builds the dialog once and reuses it, so the images and callback given on the first call
     * hold for every later show. The callback stores true under the same key onCreate reads, which
     * stops the automatic show on later launches.
     */
    private void ensureTutorialDialog()
    {
        if (tutorialDialog == null)
        {
            final int[] imageIds = new int[]
            { R.drawable.tutorial_web_01, R.drawable.tutorial_web_02 };
            tutorialDialog = new TutorialDialog(WebGameLevelActivity.this, imageIds, () -> {
                putBooleanToPreference("TUTORIAL_WEB_GAME", true);
            });
        }
    }

    private void openMenu(String category)
    {
        Intent intent = new Intent(WebGameLevelActivity.this, WebGameMenuActivity.class);

        Bundle bundle = new Bundle();
        // WebGameMenuActivity reads this same key in applyTitleByLevel, so the two strings must
        // stay equal.
        bundle.putString("GAME_LEVEL", category);
        intent.putExtras(bundle);

        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_game_level);
        // The bound fields are null until this runs, so setClickListeners must come after it.
        unbinder = ButterKnife.bind(this);
        setClickListeners();

        // The default of false means a fresh install, with no stored value, shows the tutorial.
        if (!getBooleanFromPreference("TUTORIAL_WEB_GAME", false))
        {
            hideTutorial();
            ensureTutorialDialog();
            tutorialDialog.show();
        }
    }
}
