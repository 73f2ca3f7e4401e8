/*
 * Robolectric tests for the unlocked list, Main2Activity, and the screens it leads to: adding a
 * category through the menu's dialog, the entry screen Main5Activity that saves four fields, the
 * view screen Main4Activity, editing, long-press delete, changing the security question and About.
 * Categories are seeded straight into DatabaseHelper and checked there through getInformation,
 * whose column 0 is the name and columns 1 to 4 the fields. Changes the list shows only after a
 * post to the main looper are waited for with an idle call. Local helpers add names, tap rows and
 * read the list and the stored rows.
 */
package com.obvinor.nigdeesh.samplelock;

import static com.obvinor.nigdeesh.samplelock.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The categories and their entries, from the unlocked list on. */
@RunWith(RobolectricTestRunner.class)
public class VaultScreensTest {

    /** Two stored categories, then the first run, which ends on the list. */
    private static Activity listWithBankAndMail() {
        // The rows are written before the first run, so the list built at its end shows them.
        DatabaseHelper db = db();
        db.putInformation(db, "Bank", "My bank", "ann", "b4nk", "savings");
        db.putInformation(db, "Mail", "Webmail", "ann@example.org", "m4il", "");
        return firstRun("24680", "First pet?", "Rex");
    }

    @Test
    public void listShowsStoredNamesOrTheCreateImage() {
        Activity empty = firstRun("24680", "First pet?", "Rex");
        ImageView image = empty.findViewById(R.id.imageView);
        // With no categories, the list shows the create_new image.
        assertEquals(R.drawable.create_new, shadowOf(image.getDrawable()).getCreatedFromResId());

        DatabaseHelper db = db();
        // Null fields are accepted; only the names matter here.
        db.putInformation(db, "Bank", null, null, null, null);
        db.putInformation(db, "Mail", null, null, null, null);
        // Relaunching and unlocking builds a new list that reads the new rows.
        Activity lock = Start.launch();
        tap(lock, "24680");
        Activity list = Start.next(lock);
        assertEquals(List.of("Bank", "Mail"), rows(list.findViewById(R.id.listView)));
        // With names present, the image is cleared.
        assertNull(((ImageView) list.findViewById(R.id.imageView)).getDrawable());
    }

    @Test
    public void addStoresANewNameAndOpensItsEntry() {
        Activity list = listWithBankAndMail();
        Intent entry = add(list, "Shop");
        // The entry screen gets the name as "uniqueid" and "empty" as "flag".
        assertEquals(Main5Activity.class.getName(), entry.getComponent().getClassName());
        assertEquals("Shop", entry.getStringExtra("uniqueid"));
        assertEquals("empty", entry.getStringExtra("flag"));
        // The name is stored at once, but the list shows it only after the main looper runs.
        assertEquals(List.of("Bank", "Mail", "Shop"), storedNames());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("Bank", "Mail", "Shop"), rows(list.findViewById(R.id.listView)));

        // A duplicate name is refused, and no screen starts.
        assertNull(add(list, "Mail"));
        assertEquals("Name already present", toast());
        // An empty name is refused too, and nothing new is stored.
        assertNull(add(list, ""));
        assertEquals("Name missing", toast());
        assertEquals(List.of("Bank", "Mail", "Shop"), storedNames());
    }

    @Test
    public void entryScreenSavesTheFourFields() {
        Activity list = listWithBankAndMail();
        // Start.open builds the entry screen from the intent that add returned.
        Activity entry = Start.open(add(list, "Shop"));
        // textView2 to textView8 are the four editable fields, in column order.
        type(entry, R.id.textView2, "Shop login");
        type(entry, R.id.textView4, "bob");
        type(entry, R.id.textView6, "sh0p");
        type(entry, R.id.textView8, "card on file");
        // The floating button saves the fields.
        entry.findViewById(R.id.myFAB).performClick();
        assertEquals("Successfully added", toast());
        assertEquals("Shop|Shop login|bob|sh0p|card on file", stored("Shop"));
        // The other row is untouched; its empty fifth field stays "".
        assertEquals("Mail|Webmail|ann@example.org|m4il|", stored("Mail"));

        // Saving opens the view screen with the stored fields.
        Activity view = Start.next(entry);
        assertTrue(view instanceof Main4Activity);
        assertEquals("bob", text(view, R.id.textView4));
    }

    @Test
    public void tappingANameShowsItsEntryAndUpReturns() {
        Activity list = listWithBankAndMail();
        // Row 1 is Mail, since rows keep the order they were stored in.
        Activity view = open(list, 1);
        assertTrue(view instanceof Main4Activity);
        // On the view screen, textView2 is expected to show the category name, not its first field
        // "Webmail".
        assertEquals("Mail", text(view, R.id.textView2));
        assertEquals("ann@example.org", text(view, R.id.textView4));
        assertEquals("m4il", text(view, R.id.textView6));
        assertEquals("", text(view, R.id.textView8));

        // Up, android.R.id.home, returns to the list.
        shadowOf(view).clickMenuItem(android.R.id.home);
        assertTrue(Start.next(view) instanceof Main2Activity);
    }

    @Test
    public void editReplacesOnlyThatEntry() {
        Activity view = open(listWithBankAndMail(), 0);
        // The edit menu item opens Main5Activity filled with Bank's stored fields.
        shadowOf(view).clickMenuItem(R.id.edit);
        Activity edit = Start.next(view);
        assertTrue(edit instanceof Main5Activity);
        assertEquals("My bank", text(edit, R.id.textView2));
        assertEquals("ann", text(edit, R.id.textView4));
        assertEquals("b4nk", text(edit, R.id.textView6));
        assertEquals("savings", text(edit, R.id.textView8));

        type(edit, R.id.textView6, "n3w");
        edit.findViewById(R.id.myFAB).performClick();
        assertEquals("Bank|My bank|ann|n3w|savings", stored("Bank"));
        assertEquals("Mail|Webmail|ann@example.org|m4il|", stored("Mail"));
        assertEquals("n3w", text(Start.next(edit), R.id.textView6));
    }

    @Test
    public void longPressThenDeleteRemovesThatCategory() {
        Activity list = listWithBankAndMail();
        ListView listView = list.findViewById(R.id.listView);
        // Long-pressing the first row, Bank, opens a context menu once the main looper runs.
        listView.getChildAt(0).performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Start.texts(list).contains("Delete Item"));
        // Taps the menu's "Delete" entry by its text.
        find(list.getWindow().getDecorView(), "Delete").performClick();

        assertEquals(List.of("Mail"), storedNames());
        shadowOf(Looper.getMainLooper()).idle();
        // Reads the list through Main2Activity's static listView field.
        assertEquals(List.of("Mail"), rows(Main2Activity.listView));
    }

    @Test
    public void changeQuestionReplacesItForForgotPassword() {
        Activity list = listWithBankAndMail();
        // The change-question dialog uses the same field and button ids as the forgot-password
        // dialog.
        shadowOf(list).clickMenuItem(R.id.changequestion);
        Dialog change = dialog();
        fill(change, R.id.ed_quest, "Home town?");
        click(change, R.id.bt_change);
        // Only the question is filled, so the change is refused.
        assertEquals("Field Missing", toast());
        fill(change, R.id.ed_answ, "Leeds");
        click(change, R.id.bt_change);
        assertEquals("Question changed", toast());

        Activity lock = Start.launch();
        // The lock screen's forgot-password dialog now shows the new question and accepts the new
        // answer.
        lock.findViewById(R.id.forgotpass).performClick();
        assertEquals("Home town?", text(dialog(), R.id.ed_quest));
        fill(dialog(), R.id.ed_answ, "Leeds");
        click(dialog(), R.id.bt_change);
        assertEquals("Answer correct", toast());
    }

    @Test
    public void aboutOpensTheAboutScreen() {
        Activity list = firstRun("24680", "First pet?", "Rex");
        shadowOf(list).clickMenuItem(R.id.about);
        Activity about = Start.next(list);
        assertTrue(about instanceof About);
        // About's texts include the app name "Samplelock".
        assertTrue(Start.texts(about).contains("Samplelock"));
    }

    /** Adds a name through the menu's dialog; returns the entry screen's intent, if any. */
    private static Intent add(Activity list, String name) {
        // Menu, then dialog: the name goes in editTextnewitem and the dialog's button1 confirms.
        shadowOf(list).clickMenuItem(R.id.add);
        Dialog d = dialog();
        fill(d, R.id.editTextnewitem, name);
        click(d, R.id.button1);
        // null when the dialog refused the name and started nothing.
        return shadowOf(list).getNextStartedActivity();
    }

    /** Taps row k of the list; returns the screen it opens. */
    private static Activity open(Activity list, int k) {
        ListView listView = list.findViewById(R.id.listView);
        // getChildAt counts laid-out rows only, so row k must be on screen.
        listView.performItemClick(listView.getChildAt(k), k, listView.getItemIdAtPosition(k));
        return Start.next(list);
    }

    private static List<String> rows(ListView listView) {
        List<String> names = new ArrayList<>();
        for (int k = 0; k < listView.getCount(); k++) {
            // The adapter items are the names as Strings.
            names.add((String) listView.getItemAtPosition(k));
        }
        return names;
    }

    private static List<String> storedNames() {
        List<String> names = new ArrayList<>();
        DatabaseHelper db = db();
        Cursor cr = db.getInformation(db);
        // Names come in cursor order, which the tests expect to be the order they were stored in.
        while (cr.moveToNext()) {
            names.add(cr.getString(0));
        }
        return names;
    }

    private static String stored(String name) {
        DatabaseHelper db = db();
        Cursor cr = db.getInformation(db);
        while (cr.moveToNext()) {
            if (name.equals(cr.getString(0))) {
                return name + "|" + cr.getString(1) + "|" + cr.getString(2) + "|"
                        + cr.getString(3) + "|" + cr.getString(4);
            }
        }
        // null when no row has that name.
        return null;
    }

    private static View find(View root, String text) {
        for (TextView view : Start.textViews(root)) {
            // Only an exact match among visible views that show text counts.
            if (view.getText().toString().equals(text)) {
                return view;
            }
        }
        // Fails the test, naming the text that no view showed.
        throw new AssertionError("no view shows " + text);
    }
}
