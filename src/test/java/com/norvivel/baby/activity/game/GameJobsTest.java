/*
 * Plays the four games of the game hub through their screens: colouring, dot-to-dot, puzzle and
 * web games. It checks picture pixels, the coins and activities recorded on the server, the saved
 * files and the media store rows. Input reaches the views as they would receive it: touches
 * through dispatchTouchEvent, list taps through performItemClick, and drops as a series of drag
 * events sent from the root view. Drawing and move state live in the DrawState and MoveHistory
 * singletons, so fresh resets them before each test, together with the saved images and the music
 * setting. Several helpers are static and not private, so code in the same package can call them.
 */
package com.norvivel.baby.activity.game;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.util.SparseArray;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvivel.baby.AppTestBase;
import com.norvivel.baby.R;
import com.norvivel.baby.activity.game.connection.LineGameLevelActivity;
import com.norvivel.baby.activity.game.dialog.GameShareDialog;
import com.norvivel.baby.activity.game.drawing.DrawingGameActivity;
import com.norvivel.baby.activity.game.drawing.DrawingGameMenuActivity;
import com.norvivel.baby.activity.game.puzzle.PuzzleGameLevelActivity;
import com.norvivel.baby.activity.game.view.DrawingView;
import com.norvivel.baby.activity.game.web.WebGameLevelActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;

import app.puzzle.DrawState;
import app.puzzle.ItemInfo;
import app.puzzle.MarkerSize;
import app.puzzle.MoveHistory;
import app.puzzle.PointMarker;
import app.puzzle.ResourceIds;
import util.StoragePaths;

/** The game screens are laid out for a landscape screen (the pictures are 780×540). */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w640dp-h360dp-land")
public class GameJobsTest extends AppTestBase {

    /**
     * A fresh start for the games: no saved pictures, no game state left by an earlier test, and the
     * background music switched off (sound settings) so no player runs alongside.
     */
    @Before
    public void freshGames() {
        fresh();
    }

    static void fresh() {
        // Deletes the files directly under IMAGE_DIR, so the file counts and names checked later
        // see only what this test made.
        for (File file : new File(StoragePaths.IMAGE_DIR).listFiles()) {
            file.delete();
        }
        // These singletons outlive activities, so without a reset the highlights, markers or moves
        // of the last test would still be present.
        DrawState.getInstance().reset();
        MoveHistory.getInstance().reset();
        // commit writes at once rather than later, so the setting is in place before the first
        // screen reads it.
        android.preference.PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("OPEN_BACKGROUND_MUSIC", false).commit();
    }

    /** Logs in and opens the game hub from home's game button. */
    private Activity hub() throws Exception {
        Activity main = loginAsMember();
        click(main.findViewById(R.id.game));
        return follow(main, 5000);
    }

    /** Clicks the view and returns the screen it opened. */
    private static Activity open(Activity from, int id) throws Exception {
        click(from.findViewById(id));
        return follow(from, 5000);
    }

    /** Waits for the grid or list to show rows, taps row position and returns the screen it opened. */
    static Activity pick(Activity from, int listId, int position) throws Exception {
        tapWhenListed(from, listId, position);
        return follow(from, 5000);
    }

    static void tapWhenListed(Activity from, int listId, int position) {
        AbsListView list = from.findViewById(listId);
        // Waits for more rows than position (at least one row to tap position 0, for example), for
        // up to 10 s.
        assertTrue(idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > position, 10000));
        tap(list, position);
    }

    private static void tap(AdapterView<?> list, int position) {
        // The row view is built afresh from the adapter and the row id is taken to be the
        // position; the 100 ms idle lets the click's work run.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        idleFor(100);
    }

    /** The dialog showing now that holds the view id (R.id.praise: the share dialog), or null. */
    static Dialog showing(int id) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // Returns the first showing dialog, in shown order, that holds the id; tutorials are
            // not excluded here.
            if (d.isShowing() && d.findViewById(id) != null) {
                return d;
            }
        }
        return null;
    }

    /** The tutorial dialog of the screen showing now, or null. */
    static Dialog tutorial(Activity screen) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // Compared through the base context because the dialog's context wraps the activity,
            // so only this screen's tutorials match.
            if (d.isShowing() && d.findViewById(R.id.indicator) != null
                    && ((android.content.ContextWrapper) d.getContext()).getBaseContext() == screen) {
                return d;
            }
        }
        return null;
    }

    public static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now, with no meta state; x and y are in the view's own
        // coordinates.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    private int coins() {
        return server.state().accounts.get(MEMBER).coin;
    }

    /** Rows the app added to the media store's images (internal or external volume). */
    private static int mediaStoreRows() {
        // Each insert into the media provider whose path ends in /images/media counts once,
        // whichever volume it names, for example external/images/media.
        return (int) shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).getInsertStatements().stream()
                .filter(s -> s.getUri().getAuthority().equals(MediaStore.AUTHORITY) && s.getUri().getPath().endsWith("/images/media"))
                .count();
    }

    static Object field(Object target, String name) throws Exception {
        // getDeclaredField looks only at the runtime class, not its superclasses, so the field
        // must be declared on that exact class.
        Field f = target.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(target);
    }

    @Test
    public void hubOpensTheFourGamesAndReportsUsage() throws Exception {
        Activity hub = hub();
        // Opening the hub reports its use, and the entry with 010 in its third field must reach
        // the server within 5 s.
        assertTrue(idleUntil(() -> server.state().usageLog.stream().anyMatch(u -> "010".equals(u[2])), 5000));
        int[] buttons = {R.id.game_list_draft, R.id.game_list_connection, R.id.game_list_puzzle, R.id.game_list_web};
        Class<?>[] games = {DrawingGameMenuActivity.class,
                LineGameLevelActivity.class,
                PuzzleGameLevelActivity.class,
                WebGameLevelActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            // Only the started intent is checked and its screen is not followed, so the hub stays
            // in front for the next button.
            click(hub.findViewById(buttons[i]));
            assertEquals(games[i].getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void gameMenuLeftBeforeItsReplyOpensAgain() throws Exception {
        java.util.List<Throwable> thrown = new java.util.concurrent.CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        // Uncaught exceptions from any thread are collected instead of ending the run, so a crash
        // in the late reply shows up in the assertion.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> thrown.add(e));
        try {
            Activity hub = hub();
            Activity menu = open(hub, R.id.game_list_draft);
            // back at once: the list's reply is still on its way
            menu.findViewById(R.id.back).performClick();
            back(menu, hub);
            // Two seconds let the pending reply arrive while its screen is gone.
            idleFor(2000);
            Activity again = open(hub, R.id.game_list_draft);
            AbsListView list = again.findViewById(R.id.list);
            assertTrue(idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2, 10000));
            // No exception may have been collected, and an empty list prints as [].
            assertEquals("[]", thrown.toString());
        } finally {
            // Restored even when the test fails, so later tests keep the usual handler.
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }

    /** The colouring screen with its picture in place and the tutorial closed. */
    private DrawingGameActivity colouring() throws Exception {
        Activity menu = open(hub(), R.id.game_list_draft);
        AbsListView list = menu.findViewById(R.id.list);
        // The menu lists two pictures, and row 0 is the one coloured in these tests.
        assertTrue(idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2, 10000));
        // the picture costs 3 coins, so its row shows the coin icon, not the free one
        ImageView cost = list.getAdapter().getView(0, null, list).findViewById(R.id.coin_icon);
        assertEquals(R.drawable.video_coin, shadowOf(cost.getDrawable()).getCreatedFromResId());
        DrawingGameActivity play = (DrawingGameActivity) pick(menu, R.id.list, 0);
        ViewGroup picture = play.findViewById(R.id.back_ground);
        ImageView mask = play.findViewById(R.id.mask);
        // both downloaded: the picture to colour and its outline mask over it
        assertTrue(idleUntil(() -> picture.getChildCount() == 1 && picture.getChildAt(0) instanceof DrawingView
                && mask.getDrawable() != null, 10000));
        click(tutorial(play).findViewById(R.id.close));
        return play;
    }

    /** Checks the colour of the picture's pixel, once the queued fills (run in the background) are done. */
    private static void assertPixel(DrawingGameActivity play, int colour, int x, int y) throws Exception {
        // The picture's pixels are read from the DrawingView's private canvasBitmap through
        // reflection.
        Bitmap bitmap = (Bitmap) field(((ViewGroup) play.findViewById(R.id.back_ground)).getChildAt(0), "canvasBitmap");
        // The wait's result is ignored: if the pixel is still wrong after 3 s, the assertEquals
        // below fails and reports both colours.
        idleUntil(() -> bitmap.getPixel(x, y) == colour, 3000);
        assertEquals(colour, bitmap.getPixel(x, y));
    }

    private static void tapPicture(DrawingGameActivity play, int x, int y) {
        View view = ((ViewGroup) play.findViewById(R.id.back_ground)).getChildAt(0);
        // A down and an up at one point, in the view's coordinates, make a single tap.
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        touch(view, MotionEvent.ACTION_UP, x, y);
    }

    /** All texts under root, one a line. */
    static String texts(View root) {
        // A TextView, including buttons that extend it, gives its text and a newline; a group
        // gives its children's texts in child order; any other view gives nothing.
        if (root instanceof TextView) {
            return ((TextView) root).getText() + "\n";
        }
        StringBuilder all = new StringBuilder();
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            all.append(texts(((ViewGroup) root).getChildAt(i)));
        }
        return all.toString();
    }

    @Test
    public void colouringFillsUndoesErasesResetsAndSavesForCoins() throws Exception {
        DrawingGameActivity play = colouring();
        // The activity count beforehand, used to show that the refused save below sends none.
        int activities = server.state().activities.size();
        click(play.findViewById(R.id.save));
        // Saving an untouched picture shows a hint dialog and reports no activity.
        assertTrue(texts(shownDialog().getWindow().getDecorView()).contains("請至少填上一個區塊的顏色"));
        click(shownDialog().findViewById(R.id.cancel));
        assertEquals(activities, server.state().activities.size());

        AbsListView palette = play.findViewById(R.id.color_panel);
        int colours = palette.getAdapter().getCount();
        // Palette colours come from a string array resource read by its numeric id, each entry
        // parsed as a colour; the first entry is the colour selected at start.
        String[] hex = play.getResources().getStringArray(2130903044);
        int first = Color.parseColor(hex[0]), second = Color.parseColor(hex[1]);
        View picture = ((ViewGroup) play.findViewById(R.id.back_ground)).getChildAt(0);
        // the outline's middle line parts the picture in two
        int left = picture.getWidth() / 4, right = picture.getWidth() * 3 / 4, y = picture.getHeight() / 2;
        // The first tap fills the left region with the first colour, while the right region stays
        // white.
        tapPicture(play, left, y);
        assertPixel(play, first, left, y);
        assertPixel(play, 0xFFFFFFFF, right, y); // the outline stops the fill
        click(palette.getChildAt(1).findViewById(R.id.photo));
        tapPicture(play, right, y);
        assertPixel(play, second, right, y);
        // Revert undoes only the last fill, so the right region is white again.
        click(play.findViewById(R.id.revert));
        assertPixel(play, 0xFFFFFFFF, right, y);
        // The eraser whitens the left region, and the second eraser click switches it off again.
        click(play.findViewById(R.id.eraser));
        tapPicture(play, left, y);
        assertPixel(play, 0xFFFFFFFF, left, y);
        click(play.findViewById(R.id.eraser));
        // This fill uses the second colour, which is still chosen, and reset then clears it to
        // white.
        tapPicture(play, right, y);
        click(play.findViewById(R.id.reset));
        assertPixel(play, 0xFFFFFFFF, right, y);

        // The left region is filled with the second colour, which the saved file must show.
        tapPicture(play, left, y);
        int before = coins();
        click(play.findViewById(R.id.save));
        assertTrue(idleUntil(() -> showing(R.id.praise) != null, 15000));
        // The save pays 3 coins and records an activity of type 3.
        assertTrue(idleUntil(() -> coins() == before + 3, 5000));
        assertEquals(3, server.state().activities.get(server.state().activities.size() - 1).type);
        assertEquals("the palette is not loaded twice", colours, palette.getAdapter().getCount());
        // The save writes one PNG with the c1101_b_ prefix; its pixel at the same point equals the
        // view's, so the file keeps the view's size.
        File[] saved = new File(StoragePaths.IMAGE_DIR).listFiles((dir, name) -> name.startsWith("c1101_b_") && name.endsWith(".png"));
        assertEquals(1, saved.length);
        Bitmap picturePng = BitmapFactory.decodeFile(saved[0].getPath());
        assertEquals(second, picturePng.getPixel(left, y));
        // The saved picture is also the only images row added to the media store in this test.
        assertEquals(1, mediaStoreRows());
    }

    @Test
    public void galleryListsSavedDrawingsFourToAPageAndSharesOne() throws Exception {
        // five drawings as the colouring save names them
        Bitmap picture = Bitmap.createBitmap(78, 54, Bitmap.Config.ARGB_8888);
        picture.eraseColor(0xFFF44336);
        for (int i = 1; i <= 5; i++) {
            File file = new File(StoragePaths.IMAGE_DIR, "c1101_b_2026_01_0" + i + "_10_00_00.png");
            try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
                picture.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            file.setLastModified(1700000000000L + i * 60000L);
        }
        Activity gallery = open(open(hub(), R.id.game_list_draft), R.id.gallery);
        TextView pages = gallery.findViewById(R.id.page_present);
        // At four drawings a page, five drawings make two pages, so the counter reads 1/2.
        assertTrue(idleUntil(() -> "1/2".contentEquals(pages.getText()), 5000));
        AdapterView<?> row = ((ViewGroup) gallery.findViewById(R.id.pager)).getChildAt(0).findViewById(R.id.top_list);
        assertEquals(4, row.getAdapter().getCount());
        // Tapping the first drawing opens its result screen, which shows the file at its own
        // 78-pixel width.
        row.performItemClick(row.getAdapter().getView(0, null, row), 0, 0);
        Activity result = follow(gallery, 5000);
        ImageView photo = result.findViewById(R.id.photo);
        assertTrue(idleUntil(() -> photo.getDrawable() instanceof BitmapDrawable, 5000));
        assertEquals(78, ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth());
        click(result.findViewById(R.id.line_share));
        Intent line = shadowOf(result).getNextStartedActivity();
        assertEquals("jp.naver.line.android", line.getPackage());
        assertNotNull(line.getParcelableExtra(Intent.EXTRA_STREAM));
        click(result.findViewById(R.id.facebook_share));
        assertTrue(facebookShares().contains("著色本"));
    }

    /** What the Facebook stand-in posted so far. */
    private static String facebookShares() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "facebook_shares.txt");
        // Returns empty text while the file does not exist.
        return file.exists() ? new String(java.nio.file.Files.readAllBytes(file.toPath()), "UTF-8") : "";
    }

    @Test
    public void shareDialogSharesToLineAndFacebookAndPraisesOnceForCoins() throws Exception {
        DrawingGameActivity play = colouring();
        // Fills the region under point (40, 100) so the save has something to keep.
        tapPicture(play, 40, 100);
        click(play.findViewById(R.id.save));
        assertTrue(idleUntil(() -> showing(R.id.praise) != null, 15000));
        Dialog share = showing(R.id.praise);
        assertEquals("3", ((TextView) share.findViewById(R.id.count)).getText().toString());
        int before = coins();
        ImageView praise = share.findViewById(R.id.praise);
        assertEquals(R.drawable.eric_game_praise_button_before, shadowOf(praise.getDrawable()).getCreatedFromResId());
        // Praising swaps the button to its after image, pays one coin and records an activity of
        // type 7.
        click(praise);
        assertTrue(idleUntil(() -> shadowOf(praise.getDrawable()).getCreatedFromResId()
                == R.drawable.eric_game_praise_button_after, 5000));
        assertEquals(before + 1, coins());
        assertEquals(7, server.state().activities.get(server.state().activities.size() - 1).type);
        // each button closes the dialog; it opens again for the next one
        GameShareDialog dialog =
                (GameShareDialog) field(play, "shareDialog");
        dialog.showDialog();
        // A second praise pays nothing, so the coins stay at before + 1.
        click(praise);
        idleFor(1000);
        assertEquals(before + 1, coins());
        dialog.showDialog();
        // The LINE share is a send intent addressed to the LINE package.
        click(share.findViewById(R.id.line_share));
        Intent line = shadowOf(play).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, line.getAction());
        assertEquals("jp.naver.line.android", line.getPackage());
        dialog.showDialog();
        click(share.findViewById(R.id.facebook_share));
        assertTrue(facebookShares().contains("著色本"));
        dialog.showDialog();
        // Confirm closes the dialog without sharing.
        click(share.findViewById(R.id.confirm));
        assertFalse(share.isShowing());
    }

    @Test
    public void dotToDotJoinsDotsInOrderAndSavesThePicture() throws Exception {
        Activity level = open(hub(), R.id.game_list_connection);
        Activity play = pick(open(level, R.id.level_one), R.id.list, 0);
        // Three dots to join; the wait covers their download, for up to 10 s.
        assertTrue(idleUntil(() -> DrawState.getInstance().getHighlights() != null
                && DrawState.getInstance().getHighlights().size() == 3, 10000));
        click(tutorial(play).findViewById(R.id.close));
        idleFor(1000);
        // The share dialog must appear only with the finished picture, never at the start.
        assertNull("no share dialog at game start", showing(R.id.praise));
        View canvas = play.findViewById(R.id.canvas);
        // The joined dots as markers; the first dot counts too, so one line gives two markers.
        SparseArray<PointMarker> joined = DrawState.getInstance().getMarkers();
        AbsListView palette = play.findViewById(R.id.game_color_panel);
        // Palette entry 2 sets the colour and the big button sets the marker size, both held in
        // DrawState.
        click(palette.getChildAt(2).findViewById(R.id.photo));
        assertEquals(0xFF9C27B0, DrawState.getInstance().getColor());
        click(play.findViewById(R.id.line_game_big_paint_btn));
        assertEquals(MarkerSize.BIG, DrawState.getInstance().getSize());
        drag(canvas, 0, 1);
        assertEquals(2, joined.size());
        // recover takes back the last line, which leaves only the first dot.
        click(play.findViewById(R.id.recover));
        assertEquals(1, joined.size());
        drag(canvas, 0, 1);
        // delete also leaves a single marker after a line has been drawn.
        click(play.findViewById(R.id.delete));
        assertEquals(1, joined.size());
        drag(canvas, 0, 1);
        int before = coins();
        // Joining the last dot finishes the picture: share dialog, 3 coins, an activity of type 1,
        // and the picture saved as l2101_a.jpeg and shown as the background.
        drag(canvas, 1, 2);
        assertTrue(idleUntil(() -> showing(R.id.praise) != null, 15000));
        assertTrue(idleUntil(() -> coins() == before + 3, 5000));
        assertEquals(1, server.state().activities.get(server.state().activities.size() - 1).type);
        assertTrue(new File(StoragePaths.IMAGE_DIR, "l2101_a.jpeg").isFile());
        assertNotNull(((ImageView) play.findViewById(R.id.back_ground)).getDrawable());
    }

    /** Drags the finger from dot a to dot b. */
    private static void drag(View canvas, int a, int b) {
        // Dot positions come from DrawState's highlights and are used directly as canvas
        // coordinates.
        Point from = ((PointMarker) DrawState.getInstance().getHighlights().get(a)).position;
        Point to = ((PointMarker) DrawState.getInstance().getHighlights().get(b)).position;
        touch(canvas, MotionEvent.ACTION_DOWN, from.x, from.y);
        // Ten moves at tenths of the way, so the finger passes every point between; from (100,
        // 100) to (200, 100) it visits x 110, 120 and so on up to 200.
        for (int i = 1; i <= 10; i++) {
            touch(canvas, MotionEvent.ACTION_MOVE, from.x + (to.x - from.x) * i / 10f, from.y + (to.y - from.y) * i / 10f);
        }
        touch(canvas, MotionEvent.ACTION_UP, to.x, to.y);
        idleFor(300);
    }

    /** Drops the piece where its hint shows it belongs: the middle of the hint's opaque area. */
    static void dropOnItsSlot(Activity play, ItemInfo piece) {
        dropOnSlotOf(play, piece, piece);
    }

    /** Drops the piece where the hint of the piece where shows that one belongs. */
    static void dropOnSlotOf(Activity play, ItemInfo piece, ItemInfo where) {
        Bitmap hint = BitmapFactory.decodeFile(where.hint);
        // The box starts inverted (left at the width, right at 0) so the first opaque pixel sets
        // all four sides; with no opaque pixel the centre falls in the middle of the hint.
        int left = hint.getWidth(), top = hint.getHeight(), right = 0, bottom = 0;
        // Samples every fourth pixel in each direction, so the box is found to within 4 pixels.
        for (int y = 0; y < hint.getHeight(); y += 4) {
            for (int x = 0; x < hint.getWidth(); x += 4) {
                if (Color.alpha(hint.getPixel(x, y)) > 0) {
                    left = Math.min(left, x);
                    right = Math.max(right, x);
                    top = Math.min(top, y);
                    bottom = Math.max(bottom, y);
                }
            }
        }
        View board = play.findViewById(R.id.canvas_content);
        // The box centre is scaled from hint pixels to board size; for example, centre x 200 in a
        // 780-wide hint on a 390-wide board gives 100.
        drop(board, piece, (left + right) / 2f * board.getWidth() / hint.getWidth(),
                (top + bottom) / 2f * board.getHeight() / hint.getHeight());
    }

    /** The system's part of a drag: drag start to every view, the drop at board point (x, y), drag end. */
    static void drop(View board, ItemInfo piece, float x, float y) {
        View root = board.getRootView();
        int[] at = new int[2];
        // Events are sent from the root, which works in window coordinates, so the board's offset
        // in the window is added.
        board.getLocationInWindow(at);
        ClipData data = ClipData.newPlainText("", piece.label);
        for (int action : new int[]{DragEvent.ACTION_DRAG_STARTED, DragEvent.ACTION_DROP,
                DragEvent.ACTION_DRAG_ENDED}) {
            // The piece travels as local state on every event, while the clip data goes only with
            // the drop.
            root.dispatchDragEvent(DragEvent.obtain(action, at[0] + x, at[1] + y, 0, 0, 0, piece,
                    data.getDescription(), action == DragEvent.ACTION_DROP ? data : null, null, null, false));
        }
        idleFor(100);
    }

    @Test
    public void puzzlePlacesPiecesOnTheirSlotsAndSavesThePhoto() throws Exception {
        Activity level = open(hub(), R.id.game_list_puzzle);
        Activity play = pick(open(level, R.id.level_four), R.id.list, 0);
        AdapterView<?> pieces = play.findViewById(R.id.function);
        assertTrue(idleUntil(() -> pieces.getAdapter() != null && pieces.getAdapter().getCount() == 4, 10000));
        click(tutorial(play).findViewById(R.id.close));
        int before = coins();
        int rows = mediaStoreRows();
        // Always drops the first remaining piece; each drop must remove one piece from the list,
        // which ends the loop at zero.
        while (pieces.getAdapter().getCount() > 0) {
            int left = pieces.getAdapter().getCount();
            ItemInfo piece = (ItemInfo) pieces.getAdapter().getItem(0);
            dropOnItsSlot(play, piece);
            assertEquals(left - 1, pieces.getAdapter().getCount());
            // For every piece except the last, the board view at index count of
            // ResourceIds.viewIds becomes visible.
            if (left > 1) {
                assertEquals(View.VISIBLE, play.findViewById(ResourceIds.viewIds[piece.count]).getVisibility());
            }
        }
        assertTrue(idleUntil(() -> showing(R.id.praise) != null, 15000));
        // Finishing pays 3 coins, records an activity of type 2, saves p3101.jpeg and adds one
        // images row to the media store.
        assertTrue(idleUntil(() -> coins() == before + 3, 5000));
        assertEquals(2, server.state().activities.get(server.state().activities.size() - 1).type);
        assertTrue(new File(StoragePaths.IMAGE_DIR, "p3101.jpeg").isFile());
        assertEquals(rows + 1, mediaStoreRows());
    }

    @Test
    public void webGameMenuShowsTheGamesAndOpensOne() throws Exception {
        Activity level = open(hub(), R.id.game_list_web);
        // The web level screen opens with its tutorial, which is closed first.
        click(tutorial(level).findViewById(R.id.close));
        Activity menu = open(level, R.id.level_one);
        AdapterView<?> list = menu.findViewById(R.id.list);
        assertTrue(idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2, 10000));
        // The titles of both rows, joined one per line by texts.
        assertEquals("找不同\n拼拼看\n", texts(list));
        // the first game's thumbnail comes from its thumburl; the second has none and keeps the placeholder
        ImageView thumb = list.getChildAt(0).findViewById(R.id.icon);
        // the server's thumbnail is orange (0xF5A623)
        assertTrue(idleUntil(() -> Color.red(middlePixel(thumb)) > 0xE0
                && Color.blue(middlePixel(thumb)) < 0x40, 5000));
        int placeholder = middlePixel(list.getChildAt(1).findViewById(R.id.icon));
        // The placeholder must show a picture, so its pixel is non-zero, and that pixel must be
        // strongly blue.
        assertTrue(placeholder != 0 && Color.blue(placeholder) > 0x80);
        Activity game = pick(menu, R.id.list, 0);
        assertEquals("4101", game.getIntent().getStringExtra("ERIC_WEB_GE_ID_TAG"));
        android.webkit.WebView web = game.findViewById(R.id.web);
        // The loaded URL is the server's page for the game, with the app's token and orientation
        // R.
        String url = server.baseUrl() + "/files/page.html/Appgame/4101.html?gameID=4101&token="
                + com.norvivel.baby.application.BaseApplication.getInstance().getToken() + "&orientation=R";
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        // served as the game's page, not as a download
        java.net.HttpURLConnection page = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
        assertEquals("text/html; charset=utf-8", page.getContentType());
    }

    /** The middle pixel of the image view's picture, or 0 while it shows none. */
    private static int middlePixel(ImageView view) {
        // Also returns 0 while a drawable that is not a bitmap is shown.
        if (!(view.getDrawable() instanceof BitmapDrawable)) {
            return 0;
        }
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    /** The next screen from shows its tutorial the first time only; its help button shows it again. */
    private static void tutorialOnceAndOnHelp(Activity from, int help) throws Exception {
        // Peeked rather than taken, so follow below still finds the started screen, and the same
        // intent relaunches it later.
        Intent intent = shadowOf(from).peekNextStartedActivity();
        Activity first = follow(from, 5000);
        assertTrue(idleUntil(() -> tutorial(first) != null, 5000));
        click(tutorial(first).findViewById(R.id.close));
        first.finish();
        @SuppressWarnings("unchecked")
        Activity again = launch((Class<Activity>) first.getClass(), intent);
        idleFor(500);
        assertNull(tutorial(again));
        click(again.findViewById(help));
        assertNotNull(tutorial(again));
        click(tutorial(again).findViewById(R.id.close));
        again.finish();
    }

    @Test
    public void tutorialsShowTheFirstTimeAndFromHelp() throws Exception {
        Activity hub = hub();
        Activity drawing = open(hub, R.id.game_list_draft);
        // tapWhenListed only starts the game screen, and tutorialOnceAndOnHelp then follows it.
        tapWhenListed(drawing, R.id.list, 0);
        tutorialOnceAndOnHelp(drawing, R.id.eric_help);
        Activity dots = open(open(hub, R.id.game_list_connection), R.id.level_one);
        tapWhenListed(dots, R.id.list, 0);
        tutorialOnceAndOnHelp(dots, R.id.eric_help);
        Activity puzzle = open(open(hub, R.id.game_list_puzzle), R.id.level_four);
        tapWhenListed(puzzle, R.id.list, 0);
        tutorialOnceAndOnHelp(puzzle, R.id.eric_help);
        // The web button starts the web level screen straight from the hub, and that screen's help
        // button is R.id.help.
        click(hub.findViewById(R.id.game_list_web));
        tutorialOnceAndOnHelp(hub, R.id.help);
    }
}
