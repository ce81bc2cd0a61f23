/*
 * Drives the start screens (splash, login, guest trial, registration, forgotten password, home and
 * push notification) as a user would, using AppTestBase's launch, follow and click helpers. It
 * checks results on the screens, in DataManager, in the local server's state and in Robolectric's
 * shadows. Tests that need a stored account write it with saveAccount; others log in through
 * loginAsMember. Dialogs are found by their text through dialogWith, which idles the main looper
 * once and searches every showing dialog's views for a substring. Each test starts from the fresh
 * state AppTestBase builds, so none depends on another.
 */
package com.norvivel.baby.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.norvivel.baby.AppTestBase;
import com.norvivel.baby.R;
import com.norvivel.baby.activity.camera.CameraMainActivity;
import com.norvivel.baby.activity.dress.RoomActivity;
import com.norvivel.baby.activity.game.GameListActivity;
import com.norvivel.baby.activity.intelligence.IntelligenceActivity;
import com.norvivel.baby.activity.say.SayActivity;
import com.norvivel.baby.activity.settings.SettingActivity;
import com.norvivel.baby.activity.study.StudysActivity;
import com.norvivel.baby.fcm.FcmMessageService;
import com.norvivel.baby.service.VoiceService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.time.Duration;
import java.util.Calendar;

import app.animation.AnimationManager;
import app.effect.DataManager;
import app.model.AccountInfo;
import wheel.component.view.WheelFullDatePicker;

/** The start flow's jobs (issue 8), each through the real screens against the replacement server. */
public class StartJobsTest extends AppTestBase {

    @Test
    public void splashOpensLoginWithoutAccountAndLogsInWithTheSavedOne() throws Exception {
        // With no stored account, the splash must lead to the login screen.
        assertTrue(follow(launch(Wellcome.class), 20000) instanceof LoginActivity);

        saveAccount(MEMBER, PASSWORD);
        // The same splash with a stored account logs in by itself and goes straight to home; 30 s
        // rather than 20 leaves room for the server round trip.
        Activity home = follow(launch(Wellcome.class), 30000);
        assertTrue(home instanceof MainActivity);
        // 300 is the coin count expected for MEMBER from the server's data.
        assertEquals("300", ((TextView) home.findViewById(R.id.golden_count)).getText().toString());
    }

    @Test
    public void loginDownloadsTheStartFilesStoresTheAccountAndShowsTheCoins() throws Exception {
        Activity home = loginAsMember();
        assertTrue(home instanceof MainActivity);
        assertEquals("300", ((TextView) home.findViewById(R.id.golden_count)).getText().toString());
        assertTrue(DataManager.getInstance().hasAccount());
        // Three voice paths must be recorded, and each file must hold data; length() is 0 for a
        // missing file, so a missing download fails with its path as the message.
        String[] voices = AnimationManager.getInstance().queryVoicePaths();
        assertEquals(3, voices.length);
        for (String voice : voices) {
            assertTrue(voice, new File(voice).length() > 0);
        }
    }

    @Test
    public void guestTrialShowsTheTermsOnceGatesLearnAndEndsAfterThirtyMinutes() throws Exception {
        Activity login = follow(launch(Wellcome.class), 20000);
        click(login.findViewById(R.id.experience));
        // The first trial asks for the terms, which are agreed to here.
        click(shownDialog().findViewById(R.id.agree));
        assertTrue(follow(login, 30000) instanceof MainActivity);

        // the terms were agreed to: the next trial starts at once
        login = launch(LoginActivity.class);
        click(login.findViewById(R.id.experience));
        // A dialog still shows, but it has no agree button.
        assertNull(shownDialog().findViewById(R.id.agree));
        Activity home = follow(login, 30000);
        assertTrue(home instanceof MainActivity);
        // A guest starts with 0 coins.
        assertEquals("0", ((TextView) home.findViewById(R.id.golden_count)).getText().toString());
        click(home.findViewById(R.id.learn));
        // Learn is refused with a tip dialog and starts no screen.
        assertNotNull(dialogWith(home.getString(R.string.func_not_support_tip)));
        assertNull(shadowOf(home).getNextStartedActivity());

        // Delivers the start intents queued so far to their services before the clock is moved.
        runStartedServices();
        // the services' own threads take their start intents before the clock moves on
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            if (looper != Looper.getMainLooper()) {
                shadowOf(looper).idle();
            }
        }
        String trialEnd = "試玩時間已到";
        // Twenty-nine minutes are still within the trial, so the end dialog must not show within 1
        // s of real time, which moves the app clock by at most about 2.5 s more. One more minute
        // reaches 30, and the dialog must then appear.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(29));
        assertFalse(idleUntil(() -> dialogWith(trialEnd) != null, 1000));
        ShadowSystemClock.advanceBy(Duration.ofMinutes(1));
        assertTrue(idleUntil(() -> dialogWith(trialEnd) != null, 5000));
    }

    @Test
    public void registerChecksTheMemberValidatesAndReturnsToLogin() throws Exception {
        RegisterActivity back = launch(RegisterActivity.class);
        click(back.findViewById(R.id.backIcon));
        // The back icon alone finishes the register screen.
        assertTrue(back.isFinishing());

        Activity login = launch(LoginActivity.class);
        click(login.findViewById(R.id.register_button));
        // Registering starts with a terms dialog.
        click(shownDialog().findViewById(R.id.agree));
        RegisterActivity register = (RegisterActivity) follow(login, 5000);
        type(register, R.id.account_number, "10000002");
        // The month is 1-based here; pickBirthday converts it for Calendar.
        pickBirthday(register, 2021, 1, 2);
        // Waits up to 10 s for a dialog with a register button after the number and birthday are
        // entered, and presses it to go on.
        idleUntil(() -> shownDialog() != null && shownDialog().findViewById(R.id.register) != null, 10000);
        click(shownDialog().findViewById(R.id.register));
        type(register, R.id.password, "abc123");
        type(register, R.id.password_again, "abc123");
        type(register, R.id.email, "parent2@example.com");
        type(register, R.id.telephone, "0911222333");
        click(register.findViewById(R.id.confirm));
        idleUntil(() -> dialogWith("註冊成功") != null, 10000);
        click(dialogWith("註冊成功").findViewById(R.id.confirm));

        // After the success dialog is confirmed, the register screen must open the login screen.
        assertEquals(LoginActivity.class.getName(), shadowOf(register).getNextStartedActivity().getComponent().getClassName());
        // The server's state shows that the password and phone arrived as typed.
        assertEquals("abc123", server.state().accounts.get("10000002").pw);
        assertEquals("0911222333", server.state().accounts.get("10000002").mobile);
        // The registration also stores the account on the device.
        assertTrue(DataManager.getInstance().hasAccount());
    }

    @Test
    public void forgottenPasswordAsksForTheNumberAndSendsANewPassword() throws Exception {
        Activity login = launch(LoginActivity.class);
        click(login.findViewById(R.id.forget_data));
        // Confirming with no number entered must show the no-account message.
        click(shownDialog().findViewById(R.id.confirm));
        assertNotNull(dialogWith(login.getString(R.string.no_account_entered)));

        assertTrue(requestPassword(login, MEMBER, login.getString(R.string.dialog_forget_success_message)));
        // The server recorded a password sent for MEMBER.
        assertTrue(server.state().sentPasswords.containsKey(MEMBER));
        // An unknown number must get the error text instead.
        assertTrue(requestPassword(login, "19999999", "會員編號資料不符"));
    }

    @Test
    public void homeShowsCoinsTutorialSpeakingCharacterAndOpensEachScreen() throws Exception {
        Activity home = loginAsMember();
        assertEquals("300", ((TextView) home.findViewById(R.id.golden_count)).getText().toString());
        Dialog tutorial = shownDialog();
        // The tutorial shows on home straight after login with five pages; it is closed before the
        // buttons are clicked.
        assertEquals(5, ((ViewPager) tutorial.findViewById(R.id.pager)).getAdapter().getCount());
        click(tutorial.findViewById(R.id.close));

        click(home.findViewById(R.id.eric_idol));
        // Tapping the character must make VoiceService play; runningService reads the very
        // instance the app bound.
        assertTrue(idleUntil(() -> runningService(VoiceService.class).isPlaying(), 5000));

        int[] buttons = {R.id.dress, R.id.eric_say, R.id.learn, R.id.intelligence, R.id.game, R.id.settings};
        Class<?>[] screens = {RoomActivity.class, SayActivity.class, StudysActivity.class, IntelligenceActivity.class,
                GameListActivity.class, SettingActivity.class};
        // Buttons and screens are paired by index. Each click must start exactly its screen, and
        // reading the intent removes it, so the next click's intent is checked on its own.
        for (int i = 0; i < buttons.length; i++) {
            click(home.findViewById(buttons[i]));
            assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
        click(home.findViewById(R.id.camera));
        // The camera first shows a dialog; closing it goes on to the camera screen.
        click(shownDialog().findViewById(R.id.close));
        assertEquals(CameraMainActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        click(home.findViewById(R.id.eric_pop_menu));
        ViewGroup popMenu = home.findViewById(R.id.popmenu_container);
        // The pop menu holds one entry, which opens a web dialog on the parents page.
        assertEquals(1, popMenu.getChildCount());
        click(popMenu.getChildAt(0));
        assertTrue(shadowOf((android.webkit.WebView) shownDialog().findViewById(R.id.web)).getLastLoadedUrl()
                .endsWith("/ericSys/parents.html"));
        // Dismissed so the info button's dialog is the latest one shownDialog sees.
        shownDialog().dismiss();
        click(home.findViewById(R.id.eric_info));
        assertTrue(shadowOf((android.webkit.WebView) shownDialog().findViewById(R.id.web)).getLastLoadedUrl()
                .endsWith("/ericSys/notice.html"));
    }

    @Test
    public void forcedLogoutClearsTheAccountAndFailedConnectionShowsItsMessage() throws Exception {
        saveAccount(MEMBER, PASSWORD);
        // The account stays stored on the device but is gone from the server, so the splash's
        // automatic login is refused.
        server.state().accounts.remove(MEMBER);
        Activity splash = launch(Wellcome.class);
        String loggedOut = splash.getString(R.string.server_id_not_exist);
        assertTrue(idleUntil(() -> dialogWith(loggedOut) != null, 15000));
        click(dialogWith(loggedOut).findViewById(R.id.confirm));
        assertEquals(LoginActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // Confirming the message removed the stored account.
        assertFalse(DataManager.getInstance().hasAccount());

        Activity login = launch(LoginActivity.class);
        // With the server stopped, the login must end in the connection-failure message.
        server.stop();
        type(login, R.id.sub_edittext_acc, MEMBER);
        type(login, R.id.sub_edittext_pw, PASSWORD);
        click(login.findViewById(R.id.login_button));
        assertTrue(idleUntil(() -> dialogWith(login.getString(R.string.admin_connection_fail)) != null, 15000));
    }

    @Test
    public void pushOpensWellcomeAndHomeOpensTheScreenItNames() throws Exception {
        loginAsMember();
        Intent push = new Intent("com.google.firebase.MESSAGING_EVENT");
        push.putExtra("action", "ericGame");
        push.putExtra("message", "新遊戲上架囉！");
        // Handles the push as a messaging event carrying the action and message extras.
        Robolectric.setupService(FcmMessageService.class).handleIntent(push);

        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = null;
        // Keeps the last notification whose text is the sent message; if none matches,
        // notification stays null and reading its intent throws.
        for (Notification n : shadowOf(manager).getAllNotifications()) {
            if ("新遊戲上架囉！".equals(shadowOf(n).getContentText().toString())) {
                notification = n;
            }
        }
        Intent opened = shadowOf(notification.contentIntent).getSavedIntent();
        Activity splash = launch(Wellcome.class, opened);
        // Two follows: the splash opens one screen, which opens home; home must then start the
        // game list named by the push's action.
        Activity home = follow(follow(splash, 5000), 30000);
        assertTrue(home instanceof MainActivity);
        assertEquals(GameListActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    /** Stores the account as a login or a registration does. */
    static void saveAccount(String number, String password) {
        // Fills the other fields with empty strings, so none of them is null.
        AccountInfo account = new AccountInfo();
        account.accountNumber = number;
        account.password = password;
        account.childBirthday = "";
        account.telephone = "";
        account.email = "";
        DataManager.getInstance().addOrUpdateAccount(account);
    }

    /** Asks for a new password for the number; true when the answer shows the text. */
    private static boolean requestPassword(Activity login, String number, String answer) {
        // The same button opens the dialog again, and the number is typed into it.
        click(login.findViewById(R.id.forget_data));
        ((EditText) shownDialog().findViewById(R.id.account)).setText(number);
        click(shownDialog().findViewById(R.id.confirm));
        // Gives the server's answer up to 10 s of real time.
        return idleUntil(() -> dialogWith(answer) != null, 10000);
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Opens the birthday wheel, turns it to the date and confirms it. */
    static void pickBirthday(RegisterActivity register, int year, int month, int day) {
        click(register.findViewById(R.id.birthday_container));
        // The date wheel opens in a popup, taken to be the application's latest popup window.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        Calendar date = Calendar.getInstance();
        // clear drops the current time so only the date set below counts. set takes a 0-based
        // month, so 2021, 1, 2 becomes January 2, 2021.
        date.clear();
        date.set(year, month - 1, day);
        ((WheelFullDatePicker) popup.getContentView().findViewById(mma.mtake.wheel.component.R.id.date_picker))
                .scrollToCertainDate(date);
        // The popup's ok button confirms the date turned to.
        click(popup.getContentView().findViewById(mma.mtake.wheel.component.R.id.ok));
    }

    /** The showing dialog with a text containing text, or null. */
    static Dialog dialogWith(String text) {
        // Idles first so dialogs that are posted but not yet shown count. Returns the first match
        // among shown dialogs, matching any part of a text, unlike AppTestBase.withText, which
        // needs the whole text in a visible view.
        ShadowLooper.idleMainLooper();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && hasText(dialog.getWindow().getDecorView(), text)) {
                return dialog;
            }
        }
        return null;
    }

    private static boolean hasText(View view, String text) {
        // Visibility is not checked, so text in a hidden child still counts.
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
