/*
 * Level picker for the connection game. Three images open LineGameMenuActivity with GAME_LEVEL set
 * to "cate1", "cate2" or "cate3", and the back image finishes the screen. Every time the activity
 * starts, it sends a ConnectionGame request through the ApiRequester singleton.
 */
package com.norvivel.baby.activity.game.connection;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norvivel.baby.R;
import com.norvivel.baby.framework.JActivity;
import com.norvivel.baby.view.RecyclingImageView;

import app.effect.ApiRequester;

import app.video.ui.SafeClickListener;

public class LineGameLevelActivity extends JActivity {
    @BindView(R.id.level_one)
    protected RecyclingImageView level_one;
    @BindView(R.id.level_two)
    protected RecyclingImageView level_two;
    @BindView(R.id.level_third)
    protected RecyclingImageView level_third;
    @BindView(R.id.back)
    protected RecyclingImageView back;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lingame_level);
        unbinder = ButterKnife.bind(this);
        // The listener field can be used here because field initializers run at construction,
        // before onCreate.
        setupClickListeners();
    }

    private void setupClickListeners() {
        level_one.setOnClickListener(clickListener);
        level_two.setOnClickListener(clickListener);
        level_third.setOnClickListener(clickListener);
        back.setOnClickListener(clickListener);
    }

    /**
     * One listener serves all four images and tells them apart by view id.
     */
    private final SafeClickListener clickListener = new SafeClickListener(this) {
        @Override
        protected void onSafeClick(View v) {
            markClicked();
            switch (v.getId()) {
                case R.id.level_one:
                    openMenu("cate1");
                    break;
                case R.id.level_two:
                    openMenu("cate2");
                    break;
                case R.id.level_third:
                    openMenu("cate3");
                    break;
                case R.id.back:
                    // The back case is the last one, so it needs no break; ids that match no case
                    // do nothing.
                    finish();
            }
        }
    };

    private void openMenu(String level) {
        Intent intent = new Intent(this, LineGameMenuActivity.class);
        final Bundle bundle = new Bundle();
        // LineGameMenuActivity.loadTitle reads this value under the same key to choose its title
        // image.
        bundle.putString("GAME_LEVEL", level);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every onStart, including each return from the menu, not only on the first
        // creation.
        ApiRequester.getInstance().send(ApiRequester.CategoryType.ConnectionGame);
    }
}
