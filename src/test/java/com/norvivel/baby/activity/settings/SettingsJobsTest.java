/*
 * Walks a logged-in member, or a guest, through the settings menu and each screen it opens,
 * checking what the app shows and what reaches the stub server. The helpers chain together:
 * openSettings logs in once per test and follows home's settings button, openItem taps a menu row
 * and builds the screen that row started, and text, shownMessage, member and storedPassword read
 * the results back from views, dialogs, the stub server and the content provider. Several helpers
 * are static so SettingsRulesTest can reuse them. Timing checks move ShadowSystemClock by hand and
 * run the service loopers through runServices.
 */
package com.norvivel.baby.activity.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norvivel.baby.AppTestBase;
import com.norvivel.baby.R;
import com.norvivel.baby.activity.LoginActivity;
import com.norvivel.baby.application.BaseApplication;
import com.norvivel.baby.db.NorvivelProvider;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.Calendar;

import app.effect.DataManager;
import enums.SettingMenuItem;
import kankan.wheel.widget.WheelView;
import stubs.server.ServerState;
import wheel.component.view.WheelFullDatePicker;

/**
 * The settings screens as a member reaches them: home's settings button, then the menu's items.
 */
public class SettingsJobsTest extends AppTestBase {

    /**
     * JUnit builds a new instance for every test, so this starts null in each test; within one
     * test a second openSettings taps the same home screen instead of logging in again.
     */
    private Activity home;

    /**
     * Runs before every test, so the static field starts null each time; if ImageCache2 has no
     * such field, getDeclaredField throws and every test here fails at setup.
     */
    @Before
    public void forgetPicasso() throws Exception {
        // ImageCache2 keeps its Picasso, made with an earlier test's application, in a static field
        java.lang.reflect.Field picasso = app.api.ImageCache2.class.getDeclaredField("picasso");
        picasso.setAccessible(true);
        // A null target is allowed only because the field is static; setAccessible above lets the
        // write through even if the field is not public.
        picasso.set(null, null);
    }

    /** Logs in, taps home's settings button and waits until the menu has fetched the member data. */
    SettingActivity openSettings() throws Exception {
        // Logs in only on the first call of a test; pushSwitchesAreKeptByServerAndShownNextVisit
        // relies on this to revisit the menu from the same home screen.
        if (home == null) {
            home = loginAsMember();
        }
        click(home.findViewById(R.id.settings));
        // The cast throws ClassCastException if the settings button leads to any screen other than
        // SettingActivity.
        SettingActivity settings = (SettingActivity) follow(home, 5000);
        // idleUntil returns false on timeout, so the test fails if a dialog still shows after 10
        // s.
        assertTrue(idleUntil(() -> shownDialog() == null, 10000));
        return settings;
    }

    Activity openAccountData() throws Exception {
        Activity account = openItem(openSettings(), SettingMenuItem.ACCOUNT_SETTING).get();
        // Unlike openSettings, this wait's result is ignored, so a dialog still up after 5 s does
        // not fail the caller here.
        idleUntil(() -> shownDialog() == null, 5000);
        return account;
    }

    /** Taps the menu item and opens the screen it starts; the controller leaves it again. */
    @SuppressWarnings("unchecked")
    static ActivityController<Activity> openItem(SettingActivity settings, SettingMenuItem item) throws Exception {
        ListView list = settings.findViewById(R.id.list);
        // The loop does not break: if the item appeared twice, both rows would be clicked. The ==
        // comparison is sound because enum constants are single instances.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) == item) {
                list.performItemClick(null, i, i);
            }
        }
        // Takes the intent that the click recorded; if the click started nothing, this is null and
        // the next line throws a NullPointerException.
        Intent next = shadowOf(settings).getNextStartedActivity();
        // The class is loaded by the intent's name, so the cast is unchecked; setup() takes the
        // new screen through create, start and resume, and the caller must pause, stop and destroy
        // it through the returned controller.
        return Robolectric.buildActivity((Class<Activity>) Class.forName(next.getComponent().getClassName()), next).setup();
    }

    static String text(Object from, int id) {
        // Chooses findViewById by the receiver's type; anything that is neither an Activity nor a
        // View is cast to Dialog, so other types throw ClassCastException.
        View view = from instanceof Activity ? ((Activity) from).findViewById(id)
                : from instanceof View ? ((View) from).findViewById(id) : ((android.app.Dialog) from).findViewById(id);
        // Throws if the id is missing (NullPointerException) or names a view that is not a
        // TextView (ClassCastException).
        return ((TextView) view).getText().toString();
    }

    /** Picks 2021-01-day on the merge dialog's birthday wheel. */
    static void pickBirthday(android.app.Dialog merge, int day) {
        click(merge.findViewById(R.id.birthday_container));
        // The wheel is a popup window opened by the click above, so it must be read after that
        // click.
        PopupWindow wheel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Only the date fields are set; the time of day stays at now. Day 2 gives 2021-01-02,
        // which the merge test uses for the known child, while day 3 in SettingsRulesTest gives a
        // birthday that does not match.
        Calendar birthday = Calendar.getInstance();
        birthday.set(2021, Calendar.JANUARY, day);
        ((WheelFullDatePicker) wheel.getContentView().findViewById(R.id.date_picker)).scrollToCertainDate(birthday);
        click(wheel.getContentView().findViewById(R.id.ok));
    }

    /** The message of the dialog showing now, or null. */
    static String shownMessage() {
        // Checks for null before calling findViewById; the result is null also when the dialog has
        // no message view or that view is not a TextView.
        View message = shownDialog() == null ? null : shownDialog().findViewById(R.id.message);
        return message instanceof TextView ? ((TextView) message).getText().toString() : null;
    }

    static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /** The password of the Account row the app keeps. */
    static String storedPassword() {
        Cursor c = RuntimeEnvironment.getApplication().getContentResolver()
                .query(NorvivelProvider.ACCOUNT_URI, new String[]{"Password"}, null, null, null);
        // Only the first row is read; with no Account row the method returns null instead of
        // throwing.
        String pw = c.moveToFirst() ? c.getString(0) : null;
        c.close();
        return pw;
    }

    private ServerState.Account member() {
        // Reads the stub server's live state, so each call sees any change the app's requests have
        // made since.
        return server.state().accounts.get(MEMBER);
    }

    @Test
    public void memberMenuShowsEveryItemAndLogout() throws Exception {
        SettingActivity settings = openSettings();
        ListView list = settings.findViewById(R.id.list);
        // A member sees every SettingMenuItem constant; the check at position 2 also fixes where
        // the account row sits in the list.
        assertEquals(SettingMenuItem.values().length, list.getAdapter().getCount());
        assertEquals("帳號資料設定", text(list.getAdapter().getView(2, null, list), R.id.title));
        assertEquals("登出", text(settings, R.id.logout));
        // the items that need member data open with what the menu fetched on resume
        assertEquals(MEMBER, text(openItem(settings, SettingMenuItem.ACCOUNT_SETTING).get(), R.id.account_number));
    }

    @Test
    public void guestMenuShowsThreeItemsAndRegister() throws Exception {
        // A guest starts from the welcome screen rather than through loginAsMember; the long
        // timeouts cover the welcome delay and the guest login.
        Activity login = follow(launch(com.norvivel.baby.activity.Wellcome.class), 20000);
        click(login.findViewById(R.id.experience));
        click(shownDialog().findViewById(R.id.agree));
        Activity home = follow(login, 30000);
        click(home.findViewById(R.id.settings));
        SettingActivity settings = (SettingActivity) follow(home, 5000);
        ListView list = settings.findViewById(R.id.list);
        // A guest sees 3 rows, with ABOUNT_NORVIVEL as the third.
        assertEquals(3, list.getAdapter().getCount());
        assertEquals(SettingMenuItem.ABOUNT_NORVIVEL, list.getAdapter().getItem(2));
        assertEquals("註冊", text(settings, R.id.logout));
        // a guest leaves for the login screen without being asked
        click(settings.findViewById(R.id.logout));
        assertTrue(follow(settings, 5000) instanceof LoginActivity);
    }

    @Test
    public void logoutClearsAccountAndTokenKeepingTutorials() throws Exception {
        SettingActivity settings = openSettings();
        // Seeds one tutorial flag and the music setting before logging out, so the checks below
        // can show which keys logout keeps and which it removes; commit writes them synchronously
        // before the click.
        prefs().edit().putBoolean("TUTORIAL_ERIC_DRESS", true).putBoolean("OPEN_BACKGROUND_MUSIC", false).commit();
        click(settings.findViewById(R.id.logout));
        assertEquals("是否要登出該裝置?", shownMessage());
        confirmDialog();
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // Tests the bit with a mask, since the intent may carry other flags as well.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(settings.isFinishing());
        assertFalse(DataManager.getInstance().hasAccount());
        assertEquals("", BaseApplication.getInstance().getToken());
        assertTrue(prefs().getBoolean("TUTORIAL_ERIC_DRESS", false));
        assertFalse(prefs().contains("OPEN_BACKGROUND_MUSIC"));
        // logging in again, the server sees the same device
        Activity login = launch(LoginActivity.class, next);
        ((android.widget.EditText) login.findViewById(R.id.sub_edittext_acc)).setText(MEMBER);
        ((android.widget.EditText) login.findViewById(R.id.sub_edittext_pw)).setText(PASSWORD);
        click(login.findViewById(R.id.login_button));
        assertTrue(idleUntil(() -> shownMessage() != null && shownMessage().startsWith("這是您登錄的第"), 15000));
        // Still one device after a second login, so logging out did not register this device a
        // second time.
        assertEquals(1, member().devices.size());
    }

    @Test
    public void usedTimeReminderShowsAfterChosenInterval() throws Exception {
        SettingActivity settings = openSettings();
        ActivityController<Activity> remind = openItem(settings, SettingMenuItem.USED_TIME);
        click(remind.get().findViewById(R.id.checker));
        runServices();
        ((WheelView) remind.get().findViewById(R.id.minute)).setCurrentItem(2, false);
        assertEquals("0小時2分鐘", text(remind.get(), R.id.time_display));
        // The reminder screen is destroyed before any time passes, so the reminder has to come
        // from the service, not from this screen.
        remind.pause().stop().destroy();
        runServices();
        // another screen opens within the interval: the reminder keeps its time
        ShadowSystemClock.advanceBy(Duration.ofSeconds(60));
        ActivityController<Activity> sound = openItem(settings, SettingMenuItem.SOUND_EFFECT);
        runServices();
        ShadowSystemClock.advanceBy(Duration.ofSeconds(50));
        // Waits a full second and expects idleUntil to time out, proving no reminder appears
        // before 120 s.
        assertFalse(idleUntil(() -> shownDialog() != null, 1000));
        ShadowSystemClock.advanceBy(Duration.ofSeconds(15));
        String reminder = settings.getString(R.string.control_show_remind_using_time_content_text_tw_japanese);
        assertTrue(idleUntil(() -> reminder.equals(shownMessage()), 5000));
        confirmDialog();
        // and again after the next interval
        ShadowSystemClock.advanceBy(Duration.ofSeconds(120));
        assertTrue(idleUntil(() -> reminder.equals(shownMessage()), 5000));
        confirmDialog();
        sound.pause().stop().destroy();
        // the next visit shows the chosen interval and keeps it
        remind = openItem(settings, SettingMenuItem.USED_TIME);
        assertTrue(((CheckBox) remind.get().findViewById(R.id.checker)).isChecked());
        assertEquals("0小時2分鐘", text(remind.get(), R.id.time_display));
        // Only pauses the screen before reading the preference; the interval is stored in
        // milliseconds, 2 × 60000 = 120000.
        remind.pause();
        assertEquals(120000L, prefs().getLong("REMIND_TIME_INTERVAL_TAG", 0));
    }

    /** The system's part: start intents reach IntervalService and its worker handles them. */
    private void runServices() throws Exception {
        runStartedServices();
        // Idles every background looper so the service's worker runs its queued tasks; the main
        // looper is skipped.
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            if (looper != Looper.getMainLooper()) {
                shadowOf(looper).idle();
            }
        }
    }

    @Test
    public void soundCheckboxTurnsMusicOffAcrossScreens() throws Exception {
        SettingActivity settings = openSettings();
        ActivityController<Activity> sound = openItem(settings, SettingMenuItem.SOUND_EFFECT);
        CheckBox checker = sound.get().findViewById(R.id.sound_checker);
        // Sound is on when a member first opens this screen.
        assertTrue(checker.isChecked());
        click(checker);
        sound.pause().stop().destroy();
        // Opening a different settings screen checks that the music stays off beyond the sound
        // screen.
        ActivityController<Activity> other = openItem(settings, SettingMenuItem.USED_TIME);
        assertFalse(musicPlays());
        other.pause().stop().destroy();
        sound = openItem(settings, SettingMenuItem.SOUND_EFFECT);
        checker = sound.get().findViewById(R.id.sound_checker);
        assertFalse(checker.isChecked());
        click(checker);
        assertTrue(musicPlays());
    }

    /** Whether a background music player of the app plays now. */
    private static boolean musicPlays() throws Exception {
        // Reads the manager's private map of players by reflection; null entries are skipped, and
        // the first player found playing answers true.
        java.lang.reflect.Field f = app.effect.BackgroundMusicManager.class.getDeclaredField("players");
        f.setAccessible(true);
        for (Object player : ((java.util.Map<?, ?>) f.get(app.effect.BackgroundMusicManager.getInstance())).values()) {
            if (player != null && ((android.media.MediaPlayer) player).isPlaying()) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void accountDataShowsMemberAndSavesPhoneAndEmail() throws Exception {
        Activity account = openAccountData();
        assertEquals(MEMBER, text(account, R.id.account_number));
        assertEquals(PASSWORD, text(account, R.id.password));
        assertEquals("0912345678", text(account, R.id.cell_phone));
        assertEquals("parent1@example.com", text(account, R.id.email));

        click(account.findViewById(R.id.cell_phone_button));
        ((TextView) shownDialog().findViewById(R.id.cell_phone)).setText("0987654321");
        click(shownDialog().findViewById(R.id.confirm));
        assertTrue(idleUntil(() -> "修改手機號碼成功!".equals(shownMessage()), 10000));
        confirmDialog();
        click(account.findViewById(R.id.email_button));
        ((TextView) shownDialog().findViewById(R.id.email)).setText("new@example.com");
        click(shownDialog().findViewById(R.id.confirm));
        assertTrue(idleUntil(() -> "修改E-Mail成功!".equals(shownMessage()), 10000));
        // Checks both the screen and the stub server, so the change was sent and the screen was
        // refreshed.
        assertEquals("new@example.com", text(account, R.id.email));
        assertEquals("0987654321", member().mobile);
        assertEquals("new@example.com", member().email);
    }

    @Test
    public void passwordChangeStoresNewPasswordAndReturnsToLogin() throws Exception {
        Activity account = openAccountData();
        click(account.findViewById(R.id.password_button));
        ((TextView) shownDialog().findViewById(R.id.old_password)).setText(PASSWORD);
        ((TextView) shownDialog().findViewById(R.id.new_password)).setText("abcd5678");
        ((TextView) shownDialog().findViewById(R.id.new_again_password)).setText("abcd5678");
        click(shownDialog().findViewById(R.id.confirm));
        assertTrue(idleUntil(() -> shownMessage() != null && shownMessage().startsWith("密碼已設定成功"), 10000));
        // The new password must reach both the server and the Account row kept by the app before
        // the alert is confirmed.
        assertEquals("abcd5678", member().pw);
        assertEquals("abcd5678", storedPassword());
        confirmDialog();
        assertTrue(follow(account, 5000) instanceof LoginActivity);
    }

    @Test
    public void mergeChecksChildAndMergesIt() throws Exception {
        Activity account = openAccountData();
        click(account.findViewById(R.id.merge_button));
        android.app.Dialog merge = shownDialog();
        ((TextView) merge.findViewById(R.id.account_number)).setText("10000002");
        pickBirthday(merge, 2);
        // the server knows the child: no warning, the inputs stay
        assertTrue(idleUntil(() -> shownDialog() == null, 10000));
        assertEquals("10000002", text(merge, R.id.account_number));
        click(merge.findViewById(R.id.confirm));
        // Confirm first asks a question naming the child number; confirmDialog accepts it, and the
        // merge request follows.
        assertTrue(shownMessage().contains("10000002"));
        confirmDialog();
        assertTrue(idleUntil(() -> "合併帳號成功!".equals(shownMessage()), 10000));
        assertEquals("[10000002]", member().children.toString());
        android.widget.LinearLayout children = account.findViewById(R.id.account_merge_container);
        // The merged child is appended as the last row of the container.
        assertEquals("10000002", text(children.getChildAt(children.getChildCount() - 1), R.id.account_number));
    }

    @Test
    public void pushSwitchesAreKeptByServerAndShownNextVisit() throws Exception {
        SettingActivity settings = openSettings();
        Activity push = openItem(settings, SettingMenuItem.GCM).get();
        assertTrue(((CheckBox) push.findViewById(R.id.parent_use_checker)).isChecked());
        click(push.findViewById(R.id.parent_use_checker));
        // Unchecking the parent switch sends 0 for pushparent while pushchild stays 1 on the
        // server.
        assertTrue(idleUntil(() -> "0".equals(member().push.get("pushparent")), 10000));
        assertEquals("1", member().push.get("pushchild"));
        // the next visit from home
        push = openItem(openSettings(), SettingMenuItem.GCM).get();
        assertFalse(((CheckBox) push.findViewById(R.id.parent_use_checker)).isChecked());
        assertTrue(((CheckBox) push.findViewById(R.id.child_use_checker)).isChecked());
    }

    @Test
    public void unbindingDevicesShrinksListAndThisOneLogsOut() throws Exception {
        // Binds a second device on the stub server before the screen loads, so the list holds 2
        // rows with the other phone first.
        server.state().bind(member(), "other-udid", "Other phone");
        SettingActivity settings = openSettings();
        Activity devices = openItem(settings, SettingMenuItem.BIND_DEVICE).get();
        ListView list = devices.findViewById(R.id.list);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Other phone", text(list.getAdapter().getView(0, null, list), R.id.name));
        // The first confirm answers the unbind question, the second closes the result alert.
        list.performItemClick(null, 0, 0);
        confirmDialog();
        assertTrue(idleUntil(() -> shownMessage() != null && shownMessage().startsWith("已解除\"Other phone\""), 10000));
        confirmDialog();
        assertEquals(1, member().devices.size());
        assertEquals(1, list.getAdapter().getCount());
        // Unbinding another device leaves the screen open; this device then moves to row 0.
        assertFalse(devices.isFinishing());
        // this device
        list.performItemClick(null, 0, 0);
        confirmDialog();
        // Unbinding this device clears its account and token and returns to login.
        assertTrue(idleUntil(() -> shownMessage() != null && shownMessage().startsWith("已解除"), 10000));
        confirmDialog();
        assertEquals(0, member().devices.size());
        assertTrue(follow(devices, 5000) instanceof LoginActivity);
        assertFalse(DataManager.getInstance().hasAccount());
        assertEquals("", BaseApplication.getInstance().getToken());
    }

    @Test
    public void aboutShowsPageAndVersion() throws Exception {
        SettingActivity settings = openSettings();
        Activity about = openItem(settings, SettingMenuItem.ABOUNT_NORVIVEL).get();
        // The about page URL is built from the stub server's base URL.
        assertEquals(server.baseUrl() + "/files/page.html/ericSys/about.html",
                shadowOf((WebView) about.findViewById(R.id.web)).getLastLoadedUrl());
        assertEquals("版本 1.0", text(about, R.id.version));
    }
}
