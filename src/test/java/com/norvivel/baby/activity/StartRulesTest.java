/*
 * Launches the start screens against the stub server and checks where each one stops. The splash
 * is tested with no network, with the maintenance flag on and with a required version it does not
 * meet. The login is tested with bad fields, a server error and a full device list, and the
 * register form with each invalid field in turn. Each test changes server state or the
 * connectivity shadow before a launch and resets it before the next launch, because later steps
 * need the normal path.
 */
package com.norvivel.baby.activity;

import static com.norvivel.baby.activity.StartJobsTest.dialogWith;
import static com.norvivel.baby.activity.StartJobsTest.type;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ListView;

import com.norvivel.baby.AppTestBase;
import com.norvivel.baby.R;
import com.norvivel.baby.activity.game.GameJobsTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPowerManager;

import stubs.server.ServerState;

/** The rules the start flow rests on: where the splash stops, the login's answers, the register form's checks. */
public class StartRulesTest extends AppTestBase {

    @Test
    public void splashStopsWithoutNetworkForMaintenanceAndForAnOutdatedVersion() throws Exception {
        // The current network info is kept so it can be restored after the no-network case,
        // because the launches that follow must reach the server.
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Activity splash = launch(Wellcome.class);
        // Cancelling the network dialog ends the splash, so the activity must be finishing right
        // after the tap.
        click(dialogWith(splash.getString(R.string.check_network_state)).findViewById(R.id.cancel));
        assertTrue(splash.isFinishing());
        shadowOf(connectivity).setActiveNetworkInfo(network);

        // With the maintenance flag on, the splash stops at a dialog, and confirming it finishes
        // the screen without starting another activity.
        server.state().notice.getAsJsonObject("config").getAsJsonObject("android").addProperty("maintain_state", true);
        Activity maintained = launch(Wellcome.class);
        assertTrue(idleUntil(() -> dialogWith("系統維護中") != null, 10000));
        click(dialogWith("系統維護中").findViewById(R.id.confirm));
        assertTrue(maintained.isFinishing());
        assertNull(shadowOf(maintained).getNextStartedActivity());
        // The flag is cleared so that maintenance does not hide the version check below.
        server.state().notice.getAsJsonObject("config").getAsJsonObject("android").addProperty("maintain_state", false);

        // A minimum version of 9.0 makes the splash demand an update, and confirming it opens the
        // store page for this package.
        server.state().content.getAsJsonObject("initial").addProperty("minVersion", "9.0");
        Activity outdated = launch(Wellcome.class);
        assertTrue(idleUntil(() -> dialogWith("必須更新") != null, 10000));
        click(dialogWith("必須更新").findViewById(R.id.confirm));
        Intent store = shadowOf(outdated).getNextStartedActivity();
        assertEquals("market://details?id=com.norvivel.baby", store.getDataString());
        // After two idle seconds nothing else has started, so the splash does not go past the
        // update prompt.
        idleFor(2000);
        assertNull(shadowOf(outdated).getNextStartedActivity());
    }

    @Test
    public void loginAlertsForEmptyOrShortFieldsAnswersServerCodesAndUnbindsADevice() throws Exception {
        Activity login = launch(LoginActivity.class);
        // a tap at the right end of a field not being edited keeps its text; in the field being
        // edited, the clear icon there empties it
        EditText account = login.findViewById(R.id.sub_edittext_acc);
        account.setText(MEMBER);
        GameJobsTest.touch(account, MotionEvent.ACTION_DOWN, account.getWidth() - 1, 1);
        assertEquals(MEMBER, account.getText().toString());
        account.requestFocus();
        GameJobsTest.touch(account, MotionEvent.ACTION_DOWN, account.getWidth() - 1, 1);
        assertEquals("", account.getText().toString());
        // Each call refills both fields and taps login, so the empty-field alert comes first, then
        // the alert for a five-character password.
        login(login, "", "");
        assertNotNull(dialogWith(login.getString(R.string.dialog_result_login_error_message)));
        login(login, MEMBER, "12345");
        assertNotNull(dialogWith(login.getString(R.string.dialog_result_password_incomplete)));
        // A wrong password gets an answer from the server, and by the time that dialog shows, the
        // latest wake lock must no longer be held.
        login(login, MEMBER, "wrong999");
        assertTrue(idleUntil(() -> dialogWith("帳號或密碼錯誤") != null, 10000));
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());

        ServerState.Account member = server.state().accounts.get(MEMBER);
        // Binding four other devices fills the member's device list, so the next correct login is
        // refused and the dialog lists those four.
        for (int i = 1; i <= 4; i++) {
            server.state().bind(member, "other-device-" + i, "平板" + i);
        }
        login(login, MEMBER, PASSWORD);
        assertTrue(idleUntil(() -> dialogWith("裝置數量已達上限") != null, 10000));
        ListView devices = dialogWith("裝置數量已達上限").findViewById(R.id.list);
        assertEquals(4, devices.getAdapter().getCount());
        // Unbinding the first row leaves the member with 3 devices on the server, and the open
        // list shrinks to 3 as well.
        shadowOf(devices).performItemClick(0);
        click(dialogWith("確定解除此臺裝置").findViewById(R.id.confirm));
        assertTrue(idleUntil(() -> dialogWith("系統將自動登出") != null, 10000));
        assertEquals(3, member.devices.size());
        assertEquals(3, devices.getAdapter().getCount());
        click(dialogWith("系統將自動登出").findViewById(R.id.confirm));
        assertNull(dialogWith("裝置數量已達上限"));

        // With a slot free, the login passes one confirm dialog and reaches the main screen, and
        // binding this device brings the count from 3 back to 4.
        login(login, MEMBER, PASSWORD);
        idleUntil(() -> shownDialog() != null && shownDialog().findViewById(R.id.confirm) != null, 15000);
        confirmDialog();
        assertTrue(follow(login, 30000) instanceof MainActivity);
        assertEquals(4, member.devices.size());
    }

    @Test
    public void registerChecksItsFieldsInScreenOrder() throws Exception {
        // Each assertError taps confirm on the form as it stands, so filling one field at a time
        // walks the checks in screen order.
        RegisterActivity register = launch(RegisterActivity.class);
        assertError(register, R.string.register_error_field_not_filled);
        type(register, R.id.account_number, "10000002");
        assertError(register, R.string.register_error_birthday_not_filled);
        StartJobsTest.pickBirthday(register, 2021, 1, 2);
        idleUntil(() -> shownDialog() != null && shownDialog().findViewById(R.id.register) != null, 10000);
        click(shownDialog().findViewById(R.id.register));
        assertError(register, R.string.register_error_password_not_filled);
        // A matching five-character password fails on length, and two six-character passwords that
        // differ fail on the match check.
        type(register, R.id.password, "abc12");
        assertError(register, R.string.register_error_password_again_not_filled);
        type(register, R.id.password_again, "abc12");
        assertError(register, R.string.register_password_digit_error);
        type(register, R.id.password, "abc123");
        type(register, R.id.password_again, "abc124");
        assertError(register, R.string.register_error_password_error);
        type(register, R.id.password_again, "abc123");
        type(register, R.id.email, "parent2");
        assertError(register, R.string.register_error_email_not_valid);
        // An empty email passes on to the phone check, while "parent2" is rejected, so the email
        // field is optional but checked when it is filled.
        type(register, R.id.email, "");
        assertError(register, R.string.register_error_tel_not_filled);
        type(register, R.id.telephone, "09112");
        assertError(register, R.string.register_error_tel_digit_error);
        // No step of the form reached account creation, because the stub server has no entry for
        // this number.
        assertFalse(server.state().accounts.containsKey("10000002"));
    }

    private static void login(Activity login, String number, String password) {
        type(login, R.id.sub_edittext_acc, number);
        type(login, R.id.sub_edittext_pw, password);
        click(login.findViewById(R.id.login_button));
    }

    /**
     * The expected message also serves as the assertion's failure text, so a failing step names
     * the check it waited for.
     */
    private static void assertError(RegisterActivity register, int message) {
        click(register.findViewById(R.id.confirm));
        assertNotNull(register.getString(message), dialogWith(register.getString(message)));
    }
}
