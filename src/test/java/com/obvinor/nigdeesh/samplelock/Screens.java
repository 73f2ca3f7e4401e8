/*
 * Static helpers that PinScreensTest and VaultScreensTest use to act on screens as a user would:
 * tapping the keypad, typing into fields, working the latest dialog, and reading toasts, drawables
 * and the rows stored through DatabaseHelper. They build on Start.launch and Start.next to move
 * from screen to screen. firstRun chains questionScreen and the question form, so a test can reach
 * the unlocked list in one call.
 */
package com.obvinor.nigdeesh.samplelock;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.database.Cursor;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** What the tests do on the screens, as a user would. */
final class Screens {
    /**
     * Indexed by digit value, so DIGITS[7] is R.id.button7.
     */
    private static final int[] DIGITS = {R.id.button0, R.id.button1, R.id.button2, R.id.button3,
            R.id.button4, R.id.button5, R.id.button6, R.id.button7, R.id.button8, R.id.button9};

    private Screens() {
    }

    /** Taps the keypad: a digit, or '<' for backspace. */
    static void tap(Activity screen, String keys) {
        for (char key : keys.toCharArray()) {
            // Any key other than '<' must be '0' to '9'; e.g. '7' - '0' is 7, while a letter would
            // fall outside the array.
            screen.findViewById(key == '<' ? R.id.backspace : DIGITS[key - '0']).performClick();
        }
    }

    /** The first run's PIN setup, the PIN entered twice; returns the question screen it opens. */
    static Activity questionScreen(String pin) {
        // Assumes a fresh install, where the launcher starts the setup screen.
        Activity setup = Start.next(Start.launch());
        // The PIN is typed twice as entry and confirmation; e.g. "24680" becomes "2468024680".
        tap(setup, pin + pin);
        return Start.next(setup);
    }

    /** The whole first run; returns the list it opens. */
    static Activity firstRun(String pin, String question, String answer) {
        Activity questionScreen = questionScreen(pin);
        type(questionScreen, R.id.ed_ques, question);
        type(questionScreen, R.id.ed_ans, answer);
        questionScreen.findViewById(R.id.bt_proceed).performClick();
        Activity list = Start.next(questionScreen);
        // Fails the calling test unless the first run ends on the list, Main2Activity.
        assertTrue(list instanceof Main2Activity);
        return list;
    }

    static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    static Dialog dialog() {
        // The most recently shown dialog; call it again after a dialog is opened anew.
        return ShadowDialog.getLatestDialog();
    }

    static void fill(Dialog dialog, int id, String text) {
        ((EditText) dialog.findViewById(id)).setText(text);
    }

    static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static int drawable(View view) {
        // The resource id that the background was created from, used to tell filled dots from
        // empty ones.
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    static DatabaseHelper db() {
        // A new helper on the test's application each call, so it reads what the screens wrote.
        return new DatabaseHelper(RuntimeEnvironment.getApplication());
    }

    static String storedPin() {
        DatabaseHelper db = db();
        Cursor cr = db.getPassword(db);
        cr.moveToFirst();
        // Exactly one row gives the PIN; otherwise e.g. "0 rows" or "2 rows", so a failed
        // assertion shows the count. getString is read only when there is a row.
        return cr.getCount() == 1 ? cr.getString(0) : cr.getCount() + " rows";
    }
}
