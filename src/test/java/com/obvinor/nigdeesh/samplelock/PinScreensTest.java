/*
 * Robolectric tests for the PIN lock, each started from the launcher through Start.launch and
 * followed screen by screen with Start.next, using Screens' keypad and dialog helpers. They cover
 * the first-run PIN setup and its confirmation, the security question, unlocking, the
 * forgot-password dialog and changing the PIN. What one screen writes, the next screen reads back,
 * so each test also checks the stored PIN, the question and the first-run flag directly. Each
 * keypad entry is five digits, and the screen acts on it without an OK key.
 */
package com.obvinor.nigdeesh.samplelock;

import static com.obvinor.nigdeesh.samplelock.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The PIN and the security question, from the launcher on. */
@RunWith(RobolectricTestRunner.class)
public class PinScreensTest {

    @Test
    public void freshInstallOpensThePinSetup() {
        // With no PIN stored, the launcher's Main3Activity at once starts MainActivity, the setup
        // screen.
        Activity lock = Start.launch();
        assertTrue(lock instanceof Main3Activity);
        assertTrue(Start.next(lock) instanceof MainActivity);
    }

    @Test
    public void firstPinMustBeEnteredTwiceAlike() {
        Activity setup = Start.next(Start.launch());
        // A five-digit entry completes by itself; the second one must match it.
        tap(setup, "12345");
        assertEquals("CONFIRM PIN", text(setup, R.id.txt_confirm));
        tap(setup, "54321");
        // A mismatch resets the prompt and starts no activity.
        assertEquals("Re-enter PIN", text(setup, R.id.txt_confirm));
        assertNull(shadowOf(setup).getNextStartedActivity());

        // backspace clears the last digit and its dot: this entry is 13456
        tap(setup, "12<");
        // After "12<" only the digit 1 is left, so only the first dot is filled.
        assertEquals(R.drawable.password_bg_filled, drawable(setup.findViewById(R.id.pass1)));
        assertEquals(R.drawable.password_bg, drawable(setup.findViewById(R.id.pass2)));
        tap(setup, "3456");
        tap(setup, "13456");
        assertEquals("PIN VERIFIED", text(setup, R.id.txt_confirm));
        assertEquals("13456", storedPin());
        // The setup clears isFirstRun in FIRSTPREFERENCE; its default of true means a missing key
        // would fail here.
        assertFalse(setup.getSharedPreferences("FIRSTPREFERENCE", Context.MODE_PRIVATE)
                .getBoolean("isFirstRun", true));
        // After the first PIN, the next screen is the question screen, Main7Activity.
        assertTrue(Start.next(setup) instanceof Main7Activity);
    }

    @Test
    public void securityQuestionNeedsBothFields() {
        Activity question = questionScreen("12345");
        type(question, R.id.ed_ques, "First pet?");
        question.findViewById(R.id.bt_proceed).performClick();
        // The answer is still empty, so the question screen refuses to proceed.
        assertEquals("Field Missing", toast());
        assertNull(shadowOf(question).getNextStartedActivity());

        type(question, R.id.ed_ans, "Rex");
        question.findViewById(R.id.bt_proceed).performClick();
        // storedQuestion joins question and answer with '/', e.g. "First pet?" and "Rex" give
        // "First pet?/Rex".
        assertEquals("First pet?/Rex", storedQuestion());
        assertTrue(Start.next(question) instanceof Main2Activity);
    }

    @Test
    public void backOnTheQuestionStoresAnEmptyOneAndForgotPasswordSaysSo() {
        Activity question = questionScreen("12345");
        // Leaving the question screen with back still stores a row, with an empty question and
        // answer, shown as "/".
        question.onBackPressed();
        assertTrue(question.isFinishing());
        assertEquals("/", storedQuestion());

        Activity lock = Start.launch();
        lock.findViewById(R.id.forgotpass).performClick();
        assertEquals("Sorry, you did not set any security question", toast());
    }

    @Test
    public void storedPinUnlocksAndAWrongOneIsRefused() {
        firstRun("24680", "First pet?", "Rex");
        Activity lock = Start.launch();
        // Once a PIN is stored, the lock screen stays open and starts nothing.
        assertNull(Start.next(lock));

        tap(lock, "24681");
        assertEquals("Re-enter PIN", text(lock, R.id.txt_confirm));
        // A refused entry resets every dot; pass1 and pass5 are the first and last.
        assertEquals(R.drawable.password_bg, drawable(lock.findViewById(R.id.pass1)));
        assertEquals(R.drawable.password_bg, drawable(lock.findViewById(R.id.pass5)));
        assertNull(Start.next(lock));

        tap(lock, "24680");
        assertEquals("PIN VERIFIED", text(lock, R.id.txt_confirm));
        assertTrue(Start.next(lock) instanceof Main2Activity);
    }

    @Test
    public void forgotPasswordAsksTheQuestionThenSetsANewPin() {
        firstRun("24680", "First pet?", "Rex");
        Activity lock = Start.launch();
        lock.findViewById(R.id.forgotpass).performClick();
        Dialog asked = dialog();
        assertEquals("First pet?", text(asked, R.id.ed_quest));
        // No answer typed yet, so the dialog only shows "Field Missing".
        click(asked, R.id.bt_change);
        assertEquals("Field Missing", toast());
        fill(asked, R.id.ed_answ, "Max");
        click(asked, R.id.bt_change);
        assertEquals("Answer wrong", toast());
        // A wrong answer starts no screen.
        assertNull(Start.next(lock));

        // The dialog is opened again, and dialog() returns the newest one.
        lock.findViewById(R.id.forgotpass).performClick();
        fill(dialog(), R.id.ed_answ, "Rex");
        click(dialog(), R.id.bt_change);
        assertEquals("Answer correct", toast());
        Activity setup = Start.next(lock);
        assertTrue(setup instanceof MainActivity);
        // Ten taps are two five-digit entries, the new PIN and its confirmation.
        tap(setup, "1111111111");
        // storedPin returns a count when there is not exactly one row, so this also proves that
        // the old PIN was replaced, not added.
        assertEquals("11111", storedPin());
        // After a reset, the PIN setup goes to the list rather than to the question screen.
        assertTrue(Start.next(setup) instanceof Main2Activity);
    }

    @Test
    public void changePinChecksTheOldOneAndTheConfirmation() {
        Activity list = firstRun("24680", "First pet?", "Rex");
        shadowOf(list).clickMenuItem(R.id.changepassword);
        Activity change = Start.next(list);
        assertTrue(change instanceof Main6Activity);
        // The old PIN is asked first; a wrong one gives "Re-enter PIN".
        tap(change, "11111");
        assertEquals("Re-enter PIN", text(change, R.id.txt_confirm));
        tap(change, "24680");
        assertEquals("Enter New Pin", text(change, R.id.txt_confirm));
        tap(change, "22222");
        // A confirmation that differs from the new PIN gives "Re-enter Pin" (lowercase "in").
        tap(change, "33333");
        assertEquals("Re-enter Pin", text(change, R.id.txt_confirm));
        tap(change, "22222");
        assertEquals("Confirm Pin", text(change, R.id.txt_confirm));
        tap(change, "22222");
        assertEquals("Pin Changed", text(change, R.id.txt_confirm));
        assertEquals("22222", storedPin());

        // Relaunching proves the new PIN replaced the old one: 24680 is refused and 22222 unlocks.
        Activity lock = Start.launch();
        tap(lock, "24680");
        assertEquals("Re-enter PIN", text(lock, R.id.txt_confirm));
        tap(lock, "22222");
        assertTrue(Start.next(lock) instanceof Main2Activity);
    }

    /**
     * Asserts that the question table holds exactly one row, then joins its first two columns with
     * '/'.
     */
    private static String storedQuestion() {
        DatabaseHelper db = db();
        Cursor cr = db.getQuestion(db);
        assertEquals(1, cr.getCount());
        cr.moveToFirst();
        return cr.getString(0) + "/" + cr.getString(1);
    }
}
