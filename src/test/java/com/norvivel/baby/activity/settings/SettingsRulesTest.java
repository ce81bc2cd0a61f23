/*
 * Checks that the account screen's dialogs reject bad input with the right alert and send nothing
 * to the server. Each case opens a dialog through submit, reads the alert through assertAlert, and
 * finally compares the stub server's member record with its starting values. The merge case adds
 * the birthday check: a wrong birthday brings a warning and empties both inputs. It reuses
 * SettingsJobsTest's static openItem, pickBirthday and shownMessage.
 */
package com.norvivel.baby.activity.settings;

import static com.norvivel.baby.activity.settings.SettingsJobsTest.openItem;
import static com.norvivel.baby.activity.settings.SettingsJobsTest.pickBirthday;
import static com.norvivel.baby.activity.settings.SettingsJobsTest.shownMessage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.norvivel.baby.AppTestBase;
import com.norvivel.baby.R;

import org.junit.Test;

import enums.SettingMenuItem;
import stubs.server.ServerState;

/**
 * What the account screen's dialogs let through to the server.
 */
public class SettingsRulesTest extends AppTestBase {

    /**
     * Same path as SettingsJobsTest's openAccountData, except that sound is turned off first and
     * both waits must succeed.
     */
    private Activity openAccountData() throws Exception {
        // sound off: Robolectric's MediaPlayer doubles a looping player's events every loop
        SettingsJobsTest.prefs().edit().putBoolean("OPEN_BACKGROUND_MUSIC", false).commit();
        Activity home = loginAsMember();
        click(home.findViewById(R.id.settings));
        SettingActivity settings = (SettingActivity) follow(home, 5000);
        assertTrue(idleUntil(() -> shownDialog() == null, 10000));
        Activity account = openItem(settings, SettingMenuItem.ACCOUNT_SETTING).get();
        assertTrue(idleUntil(() -> shownDialog() == null, 5000));
        return account;
    }

    /** Opens the dialog of the button, types the texts into the fields and confirms; returns the dialog. */
    private static Dialog submit(Activity account, int button, int[] fields, String... texts) {
        // Fields and texts are paired by index; fewer texts than fields throws
        // ArrayIndexOutOfBoundsException, and extra texts are ignored. The dialog is returned so
        // the caller can check it stays open or dismiss it.
        click(account.findViewById(button));
        Dialog dialog = shownDialog();
        for (int i = 0; i < fields.length; i++) {
            ((TextView) dialog.findViewById(fields[i])).setText(texts[i]);
        }
        click(dialog.findViewById(R.id.confirm));
        return dialog;
    }

    /** The alert showing now has the message; it is closed. */
    private static void assertAlert(Activity account, int message) {
        // Compares with the resource string, so the check holds in any language the string has;
        // only the alert is closed, not the dialog below it.
        assertEquals(account.getString(message), shownMessage());
        confirmDialog();
    }

    @Test
    public void reviseDialogsRejectBadInput() throws Exception {
        Activity account = openAccountData();
        ServerState.Account member = server.state().accounts.get(MEMBER);
        int[] email = {R.id.email};
        int[] phone = {R.id.cell_phone};
        int[] pw = {R.id.old_password, R.id.new_password, R.id.new_again_password};

        // An empty email, and phone numbers of 9 and 11 digits, are all rejected; the 10-digit
        // number in SettingsJobsTest is accepted.
        submit(account, R.id.email_button, email, "");
        assertAlert(account, R.string.error_input_invalid);
        submit(account, R.id.cell_phone_button, phone, "091234567");
        assertAlert(account, R.string.error_input_invalid);
        submit(account, R.id.cell_phone_button, phone, "09123456789");
        assertAlert(account, R.string.error_input_invalid);

        // An empty new password is rejected while the password dialog stays open underneath the
        // alert.
        Dialog dialog = submit(account, R.id.password_button, pw, PASSWORD, "", "abcd5678");
        assertAlert(account, R.string.error_input_invalid);
        assertTrue(dialog.isShowing());
        dialog.dismiss();
        submit(account, R.id.password_button, pw, "wrong123", "abcd5678", "abcd5678");
        assertAlert(account, R.string.error_password_not_current_password);
        dialog.dismiss();
        submit(account, R.id.password_button, pw, PASSWORD, "abcd5678", "abcd5679");
        assertAlert(account, R.string.error_password_not_equal);
        dialog.dismiss();
        // A 5-character password and one with an underscore both bring the special-character
        // alert.
        submit(account, R.id.password_button, pw, PASSWORD, "abc12", "abc12");
        assertAlert(account, R.string.premium_error_special_character);
        dialog.dismiss();
        submit(account, R.id.password_button, pw, PASSWORD, "abcd_5678", "abcd_5678");
        assertAlert(account, R.string.premium_error_special_character);
        dialog.dismiss();

        // Gives any stray request a second to reach the stub server before checking that the
        // member's data is unchanged.
        idleFor(1000);
        assertEquals(PASSWORD, member.pw);
        assertEquals("0912345678", member.mobile);
        assertEquals("parent1@example.com", member.email);
    }

    @Test
    public void mergeDialogChecksChildAndBirthday() throws Exception {
        Activity account = openAccountData();
        click(account.findViewById(R.id.merge_button));
        Dialog merge = shownDialog();
        TextView number = merge.findViewById(R.id.account_number);
        number.setText("10000002");
        // Confirming with a number but no birthday brings the incomplete-input alert before any
        // server check.
        click(merge.findViewById(R.id.confirm));
        assertAlert(account, R.string.value_separate_badge_not_complete);

        // a birthday that is not the child's: warned, and both inputs are emptied
        pickBirthday(merge, 3);
        assertTrue(idleUntil(() -> shownMessage() != null && shownMessage().startsWith("資料不正確"), 10000));
        confirmDialog();
        assertEquals("", number.getText().toString());
        // The birthday year field is emptied along with the number, while the merge dialog stays
        // open for another try.
        assertEquals("", ((TextView) merge.findViewById(R.id.birthday_year)).getText().toString());
        assertTrue(merge.isShowing());
        assertFalse(server.state().accounts.get(MEMBER).children.contains("10000002"));
    }
}
