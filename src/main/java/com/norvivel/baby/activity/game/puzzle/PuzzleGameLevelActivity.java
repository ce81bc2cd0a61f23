/*
 * Level picker for the puzzle game. Each of the five level buttons opens PuzzleGameMenuActivity
 * with a PUZZLE_COUNT of 4, 6, 9, 16 or 25; PuzzleGameActivity later reads that extra to choose
 * its board size and pass type. Back closes the screen. Every onStart sends a PuzzleGame category
 * request through ApiRequester.
 */
package com.norvivel.baby.activity.game.puzzle;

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

public class PuzzleGameLevelActivity extends JActivity {

  @BindView(R.id.level_four)
  protected RecyclingImageView level_four;

  @BindView(R.id.level_six)
  protected RecyclingImageView level_six;

  @BindView(R.id.level_nine)
  protected RecyclingImageView level_nine;

  @BindView(R.id.level_sixteen)
  protected RecyclingImageView level_sixteen;

  @BindView(R.id.level_twenty_five)
  protected RecyclingImageView level_twenty_five;

  @BindView(R.id.back)
  protected RecyclingImageView back;

  private final SafeClickListener clickListener = new SafeClickListener(this) {
    @Override
    protected void onSafeClick(View view) {
      int id = view.getId();
      // The click is marked before the switch. A second tap can't start a second activity.
      markClicked();
      switch (id) {
        case R.id.level_four:
          startPuzzleMenu(4);
          break;
        case R.id.level_six:
          startPuzzleMenu(6);
          break;
        case R.id.level_nine:
          startPuzzleMenu(9);
          break;
        case R.id.level_sixteen:
          startPuzzleMenu(16);
          break;
        case R.id.level_twenty_five:
          startPuzzleMenu(25);
          break;
        case R.id.back:
          finish();
          break;
        default:
          break;
      }
    }
  };

  private void setClickListeners() {
    level_four.setOnClickListener(clickListener);
    level_six.setOnClickListener(clickListener);
    level_nine.setOnClickListener(clickListener);
    level_sixteen.setOnClickListener(clickListener);
    level_twenty_five.setOnClickListener(clickListener);
    back.setOnClickListener(clickListener);
  }

  /**
   * The "PUZZLE_COUNT" key must match the key PuzzleGameActivity reads; mount is the total piece
   * count, e.g. 16 for a four-by-four board.
   */
  private void startPuzzleMenu(int mount) {
    Intent intent = new Intent(this, PuzzleGameMenuActivity.class);

    Bundle bundle = new Bundle();

    bundle.putInt("PUZZLE_COUNT", mount);

    intent.putExtras(bundle);

    startActivity(intent);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_puzzle_level);
    unbinder = ButterKnife.bind(this);
    // Listeners are attached only after bind, because the button fields are null until then.
    setClickListeners();
  }

  @Override
  public void onStart() {
    super.onStart();
    // This runs on every onStart, so returning to this screen sends the category request again.
    ApiRequester.getInstance().send(ApiRequester.CategoryType.PuzzleGame);
  }
}
