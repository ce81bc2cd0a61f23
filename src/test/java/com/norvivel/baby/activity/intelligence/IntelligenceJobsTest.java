/*
 * Robolectric tests for the news screen reached from home's intelligence button. openNews logs in
 * and waits for the article list; clickRow and dialogShows find a visible list row or a showing
 * dialog by its text. The tests cover the type menu and search, then the article detail with its
 * web page, the LINE and Facebook shares and the favourite checkbox, and last a guest session,
 * where the favourite control is not shown.
 */
package com.norvivel.baby.activity.intelligence;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.webkit.WebView;

import com.norvivel.baby.AppTestBase;
import com.norvivel.baby.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Each test builds on the member session or guest flow provided by AppTestBase and checks results
 * against the test server's state.
 */
public class IntelligenceJobsTest extends AppTestBase {

    /** Home's intelligence button, then the news screen with its list loaded. */
    Activity openNews() throws ClassNotFoundException {
        Activity main = loginAsMember();
        click(main.findViewById(R.id.intelligence));
        Activity news = next(main);
        // Waits up to 10 s for a known article title, which shows the list has been loaded from
        // the server.
        assertTrue(idleUntil(() -> shows(news, "幫寶寶建立睡前習慣"), 10000));
        return news;
    }

    /** Clicks the row of the list showing the text. */
    static void clickRow(ListView list, String text) {
        // Only rows already laid out are searched, because getChildCount counts visible children,
        // not adapter items.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (withText(list.getChildAt(i), text) != null) {
                // Gives the main looper a second of time before the click, and drains it
                // afterwards so the screen or filter the click starts has run before returning.
                ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
                // The child index is passed as both position and id, which matches the adapter
                // position only while the first visible row is item 0.
                list.performItemClick(list.getChildAt(i), i, i);
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        // Fails the test with the missing text when no visible row shows it.
        throw new AssertionError(text);
    }

    /** True when a dialog showing now shows the text. */
    static boolean dialogShows(String text) {
        // getShownDialogs also returns dialogs already dismissed, so each one is checked with
        // isShowing.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && withText(d.getWindow().getDecorView(), text) != null) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void newsTypeFilterSearchAndList() throws Exception {
        Activity news = openNews();
        assertTrue(shows(news, "雨天在家玩的五個遊戲"));
        // the type menu: 親子活動 only
        click(news.findViewById(R.id.article));
        Dialog menu = ShadowDialog.getLatestDialog();
        clickRow(menu.findViewById(R.id.list), "親子活動");
        // With the family-activity type chosen, the rainy-day title stays and the bedtime one
        // disappears.
        assertTrue(idleUntil(() -> shows(news, "雨天在家玩的五個遊戲") && !shows(news, "幫寶寶建立睡前習慣"), 10000));
        // all types again, searched
        click(news.findViewById(R.id.article));
        clickRow(menu.findViewById(R.id.list), "全部");
        ((EditText) news.findViewById(R.id.search)).setText("挑食");
        click(news.findViewById(R.id.search_button));
        assertTrue(idleUntil(() -> shows(news, "挑食的孩子怎麼辦") && !shows(news, "雨天在家玩的五個遊戲"), 10000));
    }

    @Test
    public void detailSharesAndFavourites() throws Exception {
        Activity news = openNews();
        clickRow(news.findViewById(R.id.list), "挑食的孩子怎麼辦");
        Activity detail = next(news);
        assertTrue(shows(detail, "挑食的孩子怎麼辦"));
        WebView page = detail.findViewById(R.id.web);
        // The detail loads the article's page from the server, identified by article id 5002.
        assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("/files/page.html/ericNews/5002.html"));

        click(detail.findViewById(R.id.line_share));
        Intent line = shadowOf(detail).getNextStartedActivity();
        assertEquals("jp.naver.line.android", line.getPackage());
        // The shared text is the title, a space, then the same URL the WebView loaded.
        assertTrue(line.getStringExtra(Intent.EXTRA_TEXT).startsWith("挑食的孩子怎麼辦 " + shadowOf(page).getLastLoadedUrl()));
        click(detail.findViewById(R.id.facebook_share));
        // The Facebook share is checked through the facebook_shares.txt file in the app's files
        // directory, which must name the page.
        String shares = new String(Files.readAllBytes(new File(detail.getFilesDir(), "facebook_shares.txt").toPath()), StandardCharsets.UTF_8);
        assertTrue(shares.contains("5002.html") && dialogShows("分享成功"));

        CheckBox favourite = detail.findViewById(R.id.add_collects);
        assertFalse(favourite.isChecked());
        click(favourite);
        // Checking the box adds "5002" to the member's favourites on the server and shows a
        // success dialog.
        assertTrue(idleUntil(() -> server.state().accounts.get(MEMBER).favourites.contains("5002") && dialogShows("收藏成功"), 10000));
        // the list shows it among the favourites
        click(detail.findViewById(R.id.back));
        // Goes back from the detail to the news list before the favourites filter is chosen from
        // the type menu.
        back(detail, news);
        click(news.findViewById(R.id.article));
        clickRow(ShadowDialog.getLatestDialog().findViewById(R.id.list), "我的收藏");
        assertTrue(idleUntil(() -> shows(news, "挑食的孩子怎麼辦") && !shows(news, "幫寶寶建立睡前習慣"), 10000));
        // opened from there it is checked; unchecking removes it
        clickRow(news.findViewById(R.id.list), "挑食的孩子怎麼辦");
        Activity again = next(news);
        // Opened again, the checkbox starts checked because the article is now a favourite.
        assertTrue(((CheckBox) again.findViewById(R.id.add_collects)).isChecked());
        click(again.findViewById(R.id.add_collects));
        assertTrue(idleUntil(() -> server.state().accounts.get(MEMBER).favourites.isEmpty() && dialogShows("取消收藏成功"), 10000));
    }

    @Test
    public void favouriteHiddenForGuests() throws Exception {
        // Follows the welcome screen for up to 20 s to the login screen, then enters as a guest
        // through the experience button and the agreement dialog.
        Activity login = follow(launch(com.norvivel.baby.activity.Wellcome.class), 20000);
        click(login.findViewById(R.id.experience));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.agree));
        Activity main = next(login);
        click(main.findViewById(R.id.intelligence));
        Activity news = next(main);
        assertTrue(idleUntil(() -> shows(news, "挑食的孩子怎麼辦"), 10000));
        clickRow(news.findViewById(R.id.list), "挑食的孩子怎麼辦");
        Activity detail = next(news);
        assertTrue(shows(detail, "挑食的孩子怎麼辦"));
        // Guests see the article, but the favourite checkbox is not shown.
        assertFalse(detail.findViewById(R.id.add_collects).isShown());
    }
}
