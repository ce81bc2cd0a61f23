/*
 * Robolectric tests for the drawing games, run with native graphics on a 640x360 landscape screen.
 * The first test checks ImageMemory's flood fill on a small hand-drawn bitmap, then DrawingView's
 * queued fills and how many moves MoveHistory keeps for undo. The second drags between four dots
 * on a LineGameView and reads DrawState's joined markers and the completion callback. The third
 * plays a six-piece puzzle against the test server and checks the coin credit. Touches, field
 * reads and drops come from GameJobsTest helpers, and MoveHistory and DrawState are read as shared
 * instances.
 */
package com.norvivel.baby.activity.game;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.norvivel.baby.AppTestBase;
import com.norvivel.baby.R;
import com.norvivel.baby.activity.game.puzzle.PuzzleGameMenuActivity;
import com.norvivel.baby.activity.game.view.DrawingView;
import com.norvivel.baby.activity.game.view.LineGameView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import app.effect.AppState;
import app.puzzle.DrawState;
import app.puzzle.ItemInfo;
import app.puzzle.MarkerSize;
import app.puzzle.MoveHistory;
import app.puzzle.MoveRecord;
import app.puzzle.PointMarker;
import fill.ImageMemory;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w640dp-h360dp-land")
public class GameRulesTest extends AppTestBase {

    /**
     * Opaque white, opaque black and the fill colour, as ARGB ints matching what Bitmap.getPixel
     * returns.
     */
    private static final int W = 0xFFFFFFFF, K = 0xFF000000, RED = 0xFFF44336;

    @Before
    public void freshGames() {
        // Runs before every test so each test starts from GameJobsTest.fresh's state rather than
        // one left by an earlier test.
        GameJobsTest.fresh();
    }

    @Test
    public void fillKeepsToItsAreaAndToItsTapAndUndoGoesBackSixFills() throws Exception {
        // a U of white inside black, and one white pixel touching the U's right arm only at a corner
        String[] rows = {
                "KKKKKKW",
                "KWKKKWK",
                "KWKKKWK",
                "KWWWWWK",
                "KKKKKKK"};
        Bitmap picture = Bitmap.createBitmap(7, 5, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < rows.length; y++) {
            for (int x = 0; x < 7; x++) {
                picture.setPixel(x, y, rows[y].charAt(x) == 'W' ? W : K);
            }
        }
        // Fills from (1,1), replacing W with RED: the whole U turns red, but (6,0) stays white
        // because it meets (5,1) only diagonally and its side neighbours (5,0) and (6,1) are
        // black, which shows the fill spreads only up, down, left and right.
        new ImageMemory(picture, W, RED).fill(1, 1);
        for (int y = 0; y < rows.length; y++) {
            for (int x = 0; x < 7; x++) {
                int expected = rows[y].charAt(x) == 'K' ? K : x == 6 && y == 0 ? W : RED;
                assertEquals("pixel " + x + "," + y, expected, picture.getPixel(x, y));
            }
        }
        // outside the picture, or on a pixel of another colour, nothing changes
        new ImageMemory(picture, W, K).fill(7, 0);
        new ImageMemory(picture, W, K).fill(0, 0);
        assertEquals(W, picture.getPixel(6, 0));

        // two taps before the first queued fill runs: each fill keeps its own point
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        View frame = new View(host);
        // The frame gets the same 7x3 size as the bitmap, so a touch at (x, 1) lands on bitmap
        // pixel (x, 1).
        frame.layout(0, 0, 7, 3);
        Bitmap twoAreas = Bitmap.createBitmap(7, 3, Bitmap.Config.ARGB_8888);
        twoAreas.eraseColor(K);
        // Two white pairs on row 1, (1,1)-(2,1) and (4,1)-(5,1), kept apart by black at x = 3, so
        // one fill can never reach the other area.
        for (int x : new int[]{1, 2, 4, 5}) {
            twoAreas.setPixel(x, 1, W);
        }
        java.util.List<Runnable> queued = new java.util.ArrayList<>();
        // AsyncTasks are collected in the list instead of running, so both taps are handled before
        // either fill starts; if a fill read a tap point shared by both taps, one area would stay
        // white.
        ShadowPausedAsyncTask.overrideExecutor(queued::add);
        DrawingView view = new DrawingView(host, frame, twoAreas);
        view.setTargetColor(RED);
        for (int x : new int[]{1, 4}) {
            GameJobsTest.touch(view, MotionEvent.ACTION_DOWN, x, 1);
        }
        queued.forEach(Runnable::run);
        // Reads the view's canvasBitmap field, which holds the painted result.
        Bitmap painted = (Bitmap) GameJobsTest.field(view, "canvasBitmap");
        assertEquals(RED, painted.getPixel(1, 1));
        assertEquals(RED, painted.getPixel(4, 1));

        MoveHistory history = MoveHistory.getInstance();
        for (int i = 1; i <= 8; i++) {
            MoveRecord fill = new MoveRecord();
            fill.set(i, 0, W);
            history.add(fill);
            Thread.sleep(2);
        }
        StringBuilder undone = new StringBuilder();
        // pollLast hands back the newest record first; after eight adds only 8 down to 3 come
        // back, so the history keeps just the six most recent moves and drops records 1 and 2.
        for (MoveRecord last; (last = history.pollLast()) != null; ) {
            undone.append(last.getRow());
        }
        assertEquals("876543", undone.toString());
    }

    /** Drags on the board from point a to point b. */
    private static void drag(View board, Point a, Point b) {
        // One down, ten evenly spaced moves and one up; for (100,60) to (400,60) the moves land at
        // x = 130, 160, up to 400.
        GameJobsTest.touch(board, MotionEvent.ACTION_DOWN, a.x, a.y);
        for (int i = 1; i <= 10; i++) {
            GameJobsTest.touch(board, MotionEvent.ACTION_MOVE, a.x + (b.x - a.x) * i / 10f, a.y + (b.y - a.y) * i / 10f);
        }
        GameJobsTest.touch(board, MotionEvent.ACTION_UP, b.x, b.y);
        // Gives the view 300 ms of idle time to handle the drag before the caller checks the
        // result.
        idleFor(300);
    }

    @Test
    public void dotsJoinOnlyInOrderAndTheGameEndsWhenAllAreJoined() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The marker size is set on the shared DrawState before the view is built.
        DrawState.getInstance().setSize(MarkerSize.SMALL);
        LineGameView board = new LineGameView(host, null);
        host.setContentView(board, new ViewGroup.LayoutParams(600, 320));
        // A one-element array lets the anonymous listener below count completions.
        int[] completed = {0};
        board.setListerner(new LineGameView.LineGameListener() {
            @Override
            public void onPointClicked(PointMarker marker) {
            }

            @Override
            public void onGameCompleted(LineGameView view) {
                completed[0]++;
            }
        });
        // The four corners of a rectangle inside the 600x320 board, joined in index order 0, 1, 2,
        // 3.
        Point[] at = {new Point(100, 60), new Point(400, 60), new Point(400, 260), new Point(100, 260)};
        SparseArray<PointMarker> dots = new SparseArray<>();
        for (int i = 0; i < at.length; i++) {
            dots.put(i, new PointMarker(at[i], i));
        }
        board.setConnectionPoint(dots);
        SparseArray<?> joined = DrawState.getInstance().getMarkers();
        // The drag starts at (250,160), away from every dot, and ends on dot index 2, so the
        // joined count stays at its starting 1.
        drag(board, new Point(250, 160), at[2]);
        assertEquals("dot 3 waits for dot 2", 1, joined.size());
        drag(board, at[0], at[1]);
        drag(board, at[1], at[2]);
        assertEquals(3, joined.size());
        assertEquals(0, completed[0]);
        // Despite its name, resetGame takes back only the last line here, so the count drops from
        // 3 to 2.
        board.resetGame();
        assertEquals("undo takes the last line back", 2, joined.size());
        drag(board, at[1], at[2]);
        drag(board, at[2], at[3]);
        assertEquals(4, joined.size());
        // Completion fires once the fourth dot is joined and was not fired at three of four.
        assertTrue(completed[0] > 0);
    }

    @Test
    public void aPieceStaysOnlyOnItsOwnCellAndTheSixPiecePassIsCreditedByItsType() throws Exception {
        loginAsMember();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PuzzleGameMenuActivity.class).putExtra("PUZZLE_COUNT", 6);
        Activity play = GameJobsTest.pick(launch(PuzzleGameMenuActivity.class, intent), R.id.list, 0);
        AdapterView<?> pieces = play.findViewById(R.id.function);
        // Waits up to 10 s for the adapter to hold all six pieces before the tutorial is closed.
        assertTrue(idleUntil(() -> pieces.getAdapter() != null && pieces.getAdapter().getCount() == 6, 10000));
        click(GameJobsTest.tutorial(play).findViewById(R.id.close));
        // the 2x3 board is cut into 3 columns of 2 rows: a piece dropped on another cell goes back
        ItemInfo piece = (ItemInfo) pieces.getAdapter().getItem(0);
        GameJobsTest.dropOnSlotOf(play, piece, (ItemInfo) pieces.getAdapter().getItem(1));
        assertEquals(6, pieces.getAdapter().getCount());
        // The rejected piece's board view, looked up through viewIds[piece.count], stays INVISIBLE
        // and the tray still holds 6 pieces.
        assertEquals(View.INVISIBLE, play.findViewById(app.puzzle.ResourceIds.viewIds[piece.count]).getVisibility());
        int coins = server.state().accounts.get(MEMBER).coin;
        while (pieces.getAdapter().getCount() > 0) {
            int left = pieces.getAdapter().getCount();
            // Each piece dropped on its own slot leaves the tray, so the count falls by exactly
            // one per pass.
            GameJobsTest.dropOnItsSlot(play, (ItemInfo) pieces.getAdapter().getItem(0));
            assertEquals(left - 1, pieces.getAdapter().getCount());
        }
        // AppState.coin is a String, so the expected balance is turned into text before comparing.
        assertTrue(idleUntil(() -> String.valueOf(coins + 3).equals(AppState.coin), 10000));
        // The last activity recorded on the server for the finished puzzle has type 11, and the
        // member's balance there went up by 3.
        assertEquals(11, server.state().activities.get(server.state().activities.size() - 1).type);
        assertEquals(coins + 3, server.state().accounts.get(MEMBER).coin);
    }
}
