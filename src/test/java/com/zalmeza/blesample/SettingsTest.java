/*
 * Robolectric tests that click through d1Set's settings page and UnitSwitch's language page. Each
 * test checks what the clicks leave behind: the static fields of chuancan, rows in the
 * printListTop and UbitSwitchDatabase tables, started activities, toasts and the enabled state of
 * launcher components. All typed titles go through enterPrintTitle.
 */
package com.zalmeza.blesample;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Looper;
import android.widget.EditText;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * chuancan's fields are static and outlive every activity, and JUnit fixes no test order.
     * Without this reset, a title saved by one test would break the assertNull in the refusal
     * test.
     */
    @After
    public void tearDown() {
        chuancan.print = null;
        chuancan.LanguageSwitch = "中文";
    }

    /**
     * Clicks ll_print, takes the most recently shown AlertDialog, types the title into its
     * tv_print field and presses the positive button. The dialog must be the latest one shown for
     * this to reach it.
     */
    private void enterPrintTitle(d1Set set, String title) {
        set.findViewById(R.id.ll_print).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.tv_print)).setText(title);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work the click posted to the main thread before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void printTitleIsKeptAndPagesOpen() {
        d1Set set = Robolectric.setupActivity(d1Set.class);
        enterPrintTitle(set, "XX农场");

        assertEquals("XX农场", chuancan.print);
        // A new printListTop helper reads the table the activity wrote to. Column 1 holds the
        // title.
        Cursor cursor = new printListTop(set).getReadableDatabase().query("printListTop", null, null, null, null, null, null);
        assertEquals(1, cursor.getCount());
        cursor.moveToFirst();
        assertEquals("XX农场", cursor.getString(1));

        // rows and pages are parallel arrays: clicking the i-th row must start the i-th class.
        // Each getNextStartedActivity call consumes one intent, so the clicks and checks must stay
        // paired in this order.
        int[] rows = {R.id.ll_about, R.id.ll_yinsi, R.id.ll_fuwuxieyi};
        Class<?>[] pages = {d1About.class, yinsi.class, fuwuxieyi.class};
        for (int i = 0; i < rows.length; i++) {
            set.findViewById(rows[i]).performClick();
            assertEquals(pages[i].getName(), shadowOf(set).getNextStartedActivity().getComponent().getClassName());
        }
        // These activities are only created, to check that each starts without throwing.
        Robolectric.setupActivity(d1About.class);
        Robolectric.setupActivity(yinsi.class);
        Robolectric.setupActivity(fuwuxieyi.class);
    }

    @Test
    public void printTitleOverSixteenCharactersIsRefused() {
        d1Set set = Robolectric.setupActivity(d1Set.class);
        // The title has 17 characters: ten, then seven more. That is one over the 16 that the
        // toast names.
        enterPrintTitle(set, "一二三四五六七八九十一二三四五六七");

        assertEquals("字体个数不要超过16个哦", ShadowToast.getTextOfLatestToast());
        // A refused title changes neither the static field nor the table.
        assertNull(chuancan.print);
        assertEquals(0, new printListTop(set).getReadableDatabase().query("printListTop", null, null, null, null, null, null).getCount());
    }

    @Test
    public void languageSwitchKeepsTheChoiceAndSwapsTheLauncherEntry() {
        UnitSwitch unitSwitch = Robolectric.setupActivity(UnitSwitch.class);
        PackageManager pm = unitSwitch.getPackageManager();
        ComponentName main = new ComponentName(unitSwitch, "com.zalmeza.blesample.MainActivity");
        ComponentName mainen = new ComponentName(unitSwitch, "com.zalmeza.blesample.mainen");

        // iv_kai selects English, which disables the MainActivity launcher entry and enables
        // mainen. iv_guan below reverses both.
        unitSwitch.findViewById(R.id.iv_kai).performClick();
        assertEquals("English", chuancan.LanguageSwitch);
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, pm.getComponentEnabledSetting(main));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, pm.getComponentEnabledSetting(mainen));

        unitSwitch.findViewById(R.id.iv_guan).performClick();
        assertEquals("中文", chuancan.LanguageSwitch);
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, pm.getComponentEnabledSetting(main));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, pm.getComponentEnabledSetting(mainen));

        // Two clicks give two rows, so each choice adds a row rather than replacing one. The last
        // row holds 中文 from the second click.
        Cursor cursor = new UbitSwitchDatabase(unitSwitch).getReadableDatabase().query("UbitSwitchDatabase", null, null, null, null, null, null);
        assertEquals(2, cursor.getCount());
        cursor.moveToLast();
        assertEquals("中文", cursor.getString(1));
    }
}
