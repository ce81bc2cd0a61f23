/*
 * Shows a menu of four games and opens the one the player picks. onCreate inflates the layout,
 * binds the image views and gives every button one shared click listener. That listener picks the
 * target activity by view id, and the back button finishes this screen instead. Each onStart sends
 * a Game category request through ApiRequester.
 */
package com.norvivel.baby.activity.game;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norvivel.baby.R;
import com.norvivel.baby.activity.game.connection.LineGameLevelActivity;
import com.norvivel.baby.activity.game.drawing.DrawingGameMenuActivity;
import com.norvivel.baby.activity.game.puzzle.PuzzleGameLevelActivity;
import com.norvivel.baby.activity.game.web.WebGameLevelActivity;
import com.norvivel.baby.framework.JActivity;
import com.norvivel.baby.view.RecyclingImageView;

import app.effect.ApiRequester;

import app.video.ui.SafeClickListener;

/**
 * Game list activity.
 * <p/>
 * - UI elements:
 * - Back button.
 * - Puzzle - Game button.
 * - Draft - Game button.
 * - Connection - Game button.
 * - Web - Game button.
 */
public class GameListActivity extends JActivity {

    @BindView(R.id.game_list_draft) protected RecyclingImageView draft;
    @BindView(R.id.game_list_connection) protected RecyclingImageView connection;
    @BindView(R.id.game_list_puzzle) protected RecyclingImageView puzzle;
    @BindView(R.id.game_list_web) protected RecyclingImageView web;
    @BindView(R.id.back) protected RecyclingImageView back;

    /**
     * One listener serves all five buttons, so a new button must be both bound and added to this
     * if-else chain; an id missing from the chain is ignored.
     */
    private final SafeClickListener clickListener = new SafeClickListener(this) {
        @Override
        protected void onSafeClick(View view) {

            markClicked();

            int id = view.getId();
            if (id == R.id.game_list_draft) {

                // Draw - Game
                startActivity(new Intent(GameListActivity.this, DrawingGameMenuActivity.class));

            } else if (id == R.id.game_list_connection) {

                // Connection - Game
                startActivity(new Intent(GameListActivity.this, LineGameLevelActivity.class));

            } else if (id == R.id.game_list_puzzle) {

                // Puzzle - Game
                startActivity(new Intent(GameListActivity.this, PuzzleGameLevelActivity.class));

            } else if (id == R.id.game_list_web) {

                // Web - Game
                startActivity(new Intent(GameListActivity.this, WebGameLevelActivity.class));

            } else if (id == R.id.back) {

                finish();
            }
        }
    };

    /**
     * Give the UI elements event listeners.
     */
    private void setClickListeners() {

        // Only the draw button gets its image set in code; the other buttons keep whatever the
        // layout gives them.
        draft.setImageResource(R.drawable.draw_s);
        draft.setOnClickListener(clickListener);
        connection.setOnClickListener(clickListener);
        puzzle.setOnClickListener(clickListener);
        web.setOnClickListener(clickListener);
        back.setOnClickListener(clickListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_game_list);
        // Binding has to follow setContentView, since it looks views up in the inflated layout. It
        // also has to come before setClickListeners, which would otherwise meet null fields.
        unbinder = ButterKnife.bind(this);
        setClickListeners();
    }

    @Override
    public void onStart() {

        super.onStart();
        // This runs on every return to the foreground, not only on the first launch, so the
        // request is sent again each time.
        ApiRequester.getInstance().send(ApiRequester.CategoryType.Game);
    }
}
