/*
 * Runs the dress-up room, its dressing screen and its store against the server state prepared for
 * the member. After each step it checks the layers drawn, the saved outfit, the coins and the
 * owned items. Screens are reached through open, which clicks a button, takes the screen it
 * started, closes that screen's first-time tutorial and waits until the character or the item rows
 * are in. Dialogs are told apart by a view they hold: message dialogs by R.id.message, tutorials
 * by R.id.indicator plus their screen, and the cart by R.id.drawer. Tests edit the server's
 * account directly to set up answers such as too few coins.
 */
package com.norvivel.baby.activity.dress;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.android.displayingbitmaps.util.RecyclingBitmapDrawable;
import com.norvivel.baby.AppTestBase;
import com.norvivel.baby.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

import util.StoragePaths;

/**
 * The dress-up room, its photo, dressing and the store, reached from home's dress button as the
 * member of the server's data: coins 300, owning 101 (hat), 201 (jacket) and 401 (shoes), wearing 201
 * and 401.
 */
public class RoomJobsTest extends AppTestBase {

    /** The dialog showing now that holds the view id, or null. */
    private static Dialog showing(int id) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // Tutorial dialogs hold R.id.indicator and are skipped, so an open tutorial is never
            // taken for a message or cart dialog; the first match in shown order wins.
            if (d.isShowing() && d.findViewById(id) != null && d.findViewById(R.id.indicator) == null) {
                return d;
            }
        }
        return null;
    }

    /** The text of the message dialog showing now, or null. */
    private static String message() {
        Dialog d = showing(R.id.message);
        return d == null ? null : ((TextView) d.findViewById(R.id.message)).getText().toString();
    }

    /** The tutorial dialog of the screen, or null. */
    private static Dialog tutorial(Activity screen) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // A dialog's context wraps the activity, so its base context is compared; this tells
            // one screen's tutorial from another screen's that is still registered.
            if (d.isShowing() && d.findViewById(R.id.indicator) != null
                    && ((android.content.ContextWrapper) d.getContext()).getBaseContext() == screen) {
                return d;
            }
        }
        return null;
    }

    private static String layer(Activity screen, int id) {
        // Layer views keep the path of the image they draw in their tag, and null means nothing is
        // drawn on that layer.
        return (String) screen.findViewById(id).getTag();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The row views of the item pager's page on show. */
    private static ViewGroup rows(Activity screen) {
        // The rows are looked up inside the drawer, so a top_list elsewhere is never taken; the
        // result is null until the drawer holds one.
        return screen.findViewById(R.id.drawer).findViewById(R.id.top_list);
    }

    /** The next screen, once its character or rows are in and its first-time tutorial is closed. */
    private static Activity open(Activity from, int button) throws Exception {
        click(from.findViewById(button));
        Activity next = next(from);
        // Every screen reached this way must show its tutorial on first opening; it is closed
        // before the content wait.
        assertTrue(idleUntil(() -> tutorial(next) != null, 5000));
        click(tutorial(next).findViewById(R.id.close));
        // Room and dress screens have the character body, which must become visible; the store has
        // none, so the wait is for at least one item row instead, for up to 10 s.
        assertTrue(idleUntil(() -> next.findViewById(R.id.idol_nake_body) != null
                ? next.findViewById(R.id.idol_nake_body).getVisibility() == View.VISIBLE
                : rows(next) != null && rows(next).getChildCount() > 0, 10000));
        return next;
    }

    private Activity room() throws Exception {
        // Logs in as the member and opens the room from home's dress button.
        return open(loginAsMember(), R.id.dress);
    }

    private Map<String, String> outfit() {
        // The outfit as the server stores it, mapping category code to item; for example 02 maps
        // to 201 for the worn jacket.
        return server.state().accounts.get(MEMBER).outfit;
    }

    @Test
    public void roomDrawsTheOutfitOnItsLayersOverTheBackgroundOfTheHour() throws Exception {
        Activity room = room();
        assertTrue(layer(room, R.id.idol_dress_jacket).endsWith("/ericStore/cloth_201.png"));
        assertTrue(layer(room, R.id.idol_dress_shoes).endsWith("/ericStore/shoes_401.png"));
        // Nothing is worn on the head or legs, so those layers have no path.
        assertNull(layer(room, R.id.idol_dress_head));
        assertNull(layer(room, R.id.idol_dress_pants));
        int hour = java.time.LocalTime.now().getHour();
        // The day image is used from hour 6 up to but not including hour 18, and the night image
        // otherwise; a run at hour 18 therefore expects room_night.png.
        assertTrue(layer(room, R.id.back_ground).endsWith(hour >= 6 && hour < 18 ? "room_day.png" : "room_night.png"));
        assertEquals("300", text(room, R.id.golden_count));
        assertEquals(View.VISIBLE, room.findViewById(R.id.clock).getVisibility());
    }

    @Test
    public void roomPhotoIsSavedShownAndShared() throws Exception {
        Activity room = room();
        click(room.findViewById(R.id.take_photo));
        // The capture is done once the share dialog with its LINE button is up, within 10 s.
        assertTrue(idleUntil(() -> showing(R.id.line_share) != null, 10000));
        assertEquals(View.VISIBLE, room.findViewById(R.id.take_photo).getVisibility());
        assertNotNull(((ImageView) showing(R.id.line_share).findViewById(R.id.photo)).getDrawable());
        // Exactly one capture file with the ericroom_ prefix, and it holds data.
        File[] photos = new File(StoragePaths.PHOTO_DIR).listFiles((dir, name) -> name.startsWith("ericroom_"));
        assertEquals(1, photos.length);
        assertTrue(photos[0].length() > 0);
        // The photo is also entered in the media store, recognised by an insert whose bucket
        // display name equals the file name.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).getInsertStatements().stream()
                .anyMatch(s -> s.getUri().getAuthority().equals(MediaStore.AUTHORITY)
                        && photos[0].getName().equals(s.getContentValues().getAsString("bucket_display_name"))));

        click(showing(R.id.line_share).findViewById(R.id.line_share));
        Intent line = shadowOf(room).getNextStartedActivity();
        // The LINE share starts an intent addressed to its package, carries the photo as the
        // stream and closes the dialog.
        assertEquals("jp.naver.line.android", line.getPackage());
        assertNotNull(line.getParcelableExtra(Intent.EXTRA_STREAM));
        assertNull(showing(R.id.line_share));

        // A second photo is taken because the LINE share closed the first dialog.
        click(room.findViewById(R.id.take_photo));
        assertTrue(idleUntil(() -> showing(R.id.facebook_share) != null, 10000));
        click(showing(R.id.facebook_share).findViewById(R.id.facebook_share));
        File shares = new File(room.getFilesDir(), "facebook_shares.txt");
        // The Facebook share is recorded in facebook_shares.txt in the app's files folder, and the
        // wait gives it time to be written after the click.
        assertTrue(idleUntil(shares::exists, 5000));
        assertTrue(new String(Files.readAllBytes(shares.toPath()), StandardCharsets.UTF_8).contains("裝扮巧虎"));
    }

    @Test
    public void dressPreviewsCancelsAndSavesTheOutfitTheRoomThenShows() throws Exception {
        Activity room = room();
        Activity dress = open(room, R.id.eric_dress);
        assertTrue(layer(dress, R.id.idol_dress_jacket).endsWith("/ericStore/cloth_201.png"));
        // The dress screen opens on the hat tab, which holds a single page of rows.
        assertEquals("1/1", text(dress, R.id.page_present));
        // the hat tab holds the one hat owned
        assertEquals(1, rows(dress).getChildCount());
        ImageView head = dress.findViewById(R.id.idol_dress_head);
        // Checking the hat previews it: the head layer gets the hat image once it has loaded.
        click(rows(dress).getChildAt(0).findViewById(R.id.checker));
        assertTrue(idleUntil(() -> head.getDrawable() instanceof RecyclingBitmapDrawable, 5000));
        assertTrue(layer(dress, R.id.idol_dress_head).endsWith("/ericStore/hat_101.png"));
        click(dress.findViewById(R.id.cancel));
        idleFor(1000);
        // the bare head again, not the hat's image
        assertFalse(head.getDrawable() instanceof RecyclingBitmapDrawable);
        // Saving now keeps the server's outfit at jacket and shoes, because the cancelled hat is
        // not part of it.
        click(dress.findViewById(R.id.save));
        assertTrue(idleUntil(() -> shownDialog() == null, 5000));
        assertEquals(Map.of("02", "201", "04", "401"), outfit());

        // Checking and saving again adds the hat under 01, which makes three entries, and no
        // message dialog appears.
        click(rows(dress).getChildAt(0).findViewById(R.id.checker));
        click(dress.findViewById(R.id.save));
        assertTrue(idleUntil(() -> outfit().size() == 3 && shownDialog() == null, 5000));
        assertEquals("101", outfit().get("01"));
        assertNull(message());
        click(dress.findViewById(R.id.back));
        back(dress, room);
        // Back on the room, the head layer is redrawn from the saved outfit.
        assertTrue(idleUntil(() -> layer(room, R.id.idol_dress_head) != null, 5000));
        assertTrue(layer(room, R.id.idol_dress_head).endsWith("/ericStore/hat_101.png"));
    }

    @Test
    public void storeSellsCheckedItemsForCoinsAndDressHasThem() throws Exception {
        Activity store = open(room(), R.id.eric_store);
        // The first hat row is the owned 101, shown as bought and not checkable.
        TextView owned = rows(store).getChildAt(0).findViewById(R.id.price);
        assertEquals("已購買", owned.getText().toString());
        assertFalse(rows(store).getChildAt(0).findViewById(R.id.checker).isEnabled());
        assertEquals("50", ((TextView) rows(store).getChildAt(1).findViewById(R.id.price)).getText().toString());
        // Checks hat 102 for 50 coins, then the first row of the pants tab.
        click(rows(store).getChildAt(1).findViewById(R.id.checker));
        click(store.findViewById(R.id.pants_dress));
        idleFor(500);
        click(rows(store).getChildAt(0).findViewById(R.id.checker));
        click(store.findViewById(R.id.confirm));
        // The cart dialog, found by its drawer, shows 70 (the 50 and 20 of the two checked items)
        // and lists both.
        Dialog purchase = showing(R.id.drawer);
        assertEquals("70", ((TextView) purchase.findViewById(R.id.golden_count)).getText().toString());
        idleFor(500);
        assertEquals(2, ((ViewGroup) purchase.findViewById(R.id.top_list)).getChildCount());
        click(purchase.findViewById(R.id.confirm));
        // After buying, coins drop from 300 to 230 (300 - 70) on screen and on the server, both
        // items become owned, and the pants row is marked as bought.
        assertTrue(idleUntil(() -> "230".equals(text(store, R.id.golden_count)), 5000));
        assertEquals("你購買的商品已經送到百變巧虎裡嘍! 快去幫巧虎打扮一下吧!", message());
        assertEquals(230, server.state().accounts.get(MEMBER).coin);
        assertTrue(server.state().accounts.get(MEMBER).owned.containsAll(java.util.List.of("102", "301")));
        assertEquals("已購買", ((TextView) rows(store).getChildAt(0).findViewById(R.id.price)).getText().toString());

        confirmDialog();
        // The dress screen reached from the store lists both owned hats, 101 and the new 102.
        click(store.findViewById(R.id.back_to_eric_dress));
        Activity dress = follow(store, 5000);
        assertTrue(idleUntil(() -> rows(dress) != null && rows(dress).getChildCount() == 2, 5000));
    }

    @Test
    public void purchaseRulesOfCoinsOwnedAndSoldOutItems() throws Exception {
        Activity store = open(room(), R.id.eric_store);
        // nothing checked
        click(store.findViewById(R.id.confirm));
        assertEquals("尚未選取商品!!!", message());
        confirmDialog();
        // the cart refuses a total over the coins
        click(store.findViewById(R.id.jewelry));
        idleFor(500);
        // The first jewelry item costs more than the 300 coins, so checking it is refused at once
        // and its box stays unchecked.
        View dear = rows(store).getChildAt(0).findViewById(R.id.checker);
        click(dear);
        assertEquals(store.getString(R.string.error_content), message());
        assertFalse(((android.widget.CheckBox) dear).isChecked());
        confirmDialog();

        // the server's answers, each with its dialog: 303 is sold out, 202 bought meanwhile elsewhere,
        // and 102 costs more than the coins left meanwhile
        buy(store, R.id.jewelry, 1);
        assertEquals("商品已售完", message());
        confirmDialog();
        // Owned is changed on the server after the store loaded its rows, so the store still
        // offers 202 and the server answers that it is already bought.
        server.state().accounts.get(MEMBER).owned.add("202");
        buy(store, R.id.jacket_dress, 1);
        assertEquals("已經購買過了", message());
        confirmDialog();
        // Coins are cut to 20 on the server only, so 102 at 50 passes the store's own check
        // against the shown balance and the server refuses it.
        server.state().accounts.get(MEMBER).coin = 20;
        buy(store, R.id.head_dress, 1);
        assertEquals("購入失敗金額不夠", message());
        // The refusal brings the server's balance of 20 to the label, and no coins are taken.
        assertTrue(idleUntil(() -> "20".equals(text(store, R.id.golden_count)), 5000));
        assertEquals(20, server.state().accounts.get(MEMBER).coin);
        assertFalse(server.state().accounts.get(MEMBER).owned.contains("102"));
    }

    /** Checks the row of the tab, confirms and buys; returns once the result dialog shows. */
    private static void buy(Activity store, int tab, int row) {
        // The pauses let the tab's rows, and then the cart dialog, fill before they are clicked;
        // row is the position on the tab's shown page.
        click(store.findViewById(tab));
        idleFor(300);
        click(rows(store).getChildAt(row).findViewById(R.id.checker));
        click(store.findViewById(R.id.confirm));
        idleFor(500);
        click(showing(R.id.drawer).findViewById(R.id.confirm));
        // Returns once a message dialog is up and shownDialog() reports none, failing after 5 s.
        assertTrue(idleUntil(() -> message() != null && shownDialog() == null, 5000));
    }

    @Test
    public void tutorialsShowTheFirstTimeAndFromHelp() throws Exception {
        // each shows its tutorial the first time it opens
        open(open(room(), R.id.eric_dress), R.id.to_eric_store);
        // Fresh launches of the same screens must show no tutorial after 500 ms, and the help
        // button must bring it back.
        Activity[] screens = {launch(RoomActivity.class), launch(DressActivity.class), launch(StoreActivity.class)};
        for (Activity screen : screens) {
            idleFor(500);
            assertNull(tutorial(screen));
            click(screen.findViewById(R.id.eric_help));
            assertNotNull(tutorial(screen));
            click(tutorial(screen).findViewById(R.id.close));
        }
    }
}
