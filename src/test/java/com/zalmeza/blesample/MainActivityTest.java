package com.zalmeza.blesample;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentValues;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Looper;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @After
    public void tearDown() {
        chuancan.LanguageSwitch = "中文";
        chuancan.print = null;
        chuancan.zhongliang = null;
    }

    @Test
    public void showsScaleReadingAndLoadsKeptSettings() {
        Application app = RuntimeEnvironment.getApplication();
        keep(new UbitSwitchDatabase(app), "UbitSwitchDatabase", "openTag", "English");
        keep(new printListTop(app), "printListTop", "printbase", "XX农场");
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        ScaleStandIn scale = new ScaleStandIn();

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        scale.send("0", "25");

        assertEquals("25", ((TextView) main.findViewById(R.id.tv_nowweight)).getText().toString());
        assertEquals("25", chuancan.zhongliang);
        assertEquals("English", chuancan.LanguageSwitch);
        assertEquals("XX农场", chuancan.print);
    }

    private static void keep(SQLiteOpenHelper helper, String table, String column, String value) {
        ContentValues row = new ContentValues();
        row.put(column, value);
        helper.getWritableDatabase().insert(table, null, row);
        helper.close();
    }
}
