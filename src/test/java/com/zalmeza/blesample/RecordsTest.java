package com.zalmeza.blesample;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.location.LocationManager;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;

import jxl.Sheet;
import jxl.Workbook;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RecordsTest {

    private final Context ctx = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        chuancan.LanguageSwitch = "中文";
    }

    private void record(String number, String photo, String scan) {
        ContentValues v = new ContentValues();
        v.put("listNumber", number);
        v.put("listWeight", "30");
        v.put("listTime", "t" + number);
        v.put("listPhotoUrl", photo);
        v.put("adress", "addr");
        v.put("scan", scan);
        WeightRecordDatabase h = new WeightRecordDatabase(ctx);
        h.getWritableDatabase().insert("weightRecordDatabase", null, v);
        h.close();
    }

    private void item(String record, String number, String photo) {
        ContentValues v = new ContentValues();
        v.put("leijiNumber", number);
        v.put("leijiWeight", "1" + number);
        v.put("leijiTime", "i" + number);
        v.put("leijiPhotoUrl", photo);
        v.put("address", "here");
        v.put("jihaoleiji", record);
        AddweightDatabase h = new AddweightDatabase(ctx);
        h.getWritableDatabase().insert("addweightDatabase", null, v);
        h.close();
    }

    private static long count(SQLiteOpenHelper h, String table) {
        long n = DatabaseUtils.queryNumEntries(h.getReadableDatabase(), table);
        h.close();
        return n;
    }

    private static View row(ListView lv, int i) {
        shadowOf(Looper.getMainLooper()).idle();
        return lv.getChildAt(i);
    }

    private static void confirm() {
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void recordsListDeleteOneAndAll() throws Exception {
        record("1", null, null);
        item("1", "1", null);
        record("12", null, null);
        item("12", "1", null);
        D1WeightRecord a = Robolectric.setupActivity(D1WeightRecord.class);
        ListView lv = a.findViewById(R.id.lv_weightRecordListview);
        assertEquals(2, lv.getAdapter().getCount());
        assertEquals("012", ((TextView) row(lv, 1).findViewById(R.id.tv_bianhao)).getText().toString());
        assertEquals(View.VISIBLE, row(lv, 0).findViewById(R.id.ll_leiji).getVisibility());

        row(lv, 0).findViewById(R.id.iv_shanchu).performClick();
        confirm();
        assertEquals(1, lv.getAdapter().getCount());
        assertEquals(1, count(new WeightRecordDatabase(ctx), "weightRecordDatabase"));
        assertEquals(1, count(new AddweightDatabase(ctx), "addweightDatabase"));
        a.findViewById(R.id.iv_export).performClick();
        Workbook wb = Workbook.getWorkbook(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS), "myExportExcel.xls"));
        assertEquals("012_001", wb.getSheet(0).getCell(0, 1).getContents());
        assertEquals(2, wb.getSheet(0).getRows());
        wb.close();

        a.findViewById(R.id.iv_alldete).performClick();
        confirm();
        assertEquals(0, lv.getAdapter().getCount());
        assertEquals(0, count(new WeightRecordDatabase(ctx), "weightRecordDatabase"));
        assertEquals(0, count(new AddweightDatabase(ctx), "addweightDatabase"));
    }

    @Test
    public void englishDeleteAlsoRemovesItems() {
        chuancan.LanguageSwitch = "English";
        record("3", null, null);
        item("3", "1", null);
        item("4", "1", null);
        ListView lv = Robolectric.setupActivity(D1WeightRecord.class).findViewById(R.id.lv_weightRecordListview);
        row(lv, 0).findViewById(R.id.iv_shanchu).performClick();
        confirm();
        assertEquals(0, count(new WeightRecordDatabase(ctx), "weightRecordDatabase"));
        assertEquals(1, count(new AddweightDatabase(ctx), "addweightDatabase"));
    }

    @Test
    public void exportWritesRecordsAndItems() throws Exception {
        Robolectric.setupActivity(D1WeightRecord.class).findViewById(R.id.iv_export).performClick();
        assertEquals("当前记录为空", ShadowToast.getTextOfLatestToast());

        record("1", null, null);
        item("1", "1", null);
        item("1", "2", null);
        record("2", null, "SC9");
        Robolectric.setupActivity(D1WeightRecord.class).findViewById(R.id.iv_export).performClick();
        assertEquals("导出Excel成功", ShadowToast.getTextOfLatestToast());
        File f = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS), "myExportExcel.xls");
        Workbook wb = Workbook.getWorkbook(f);
        Sheet s = wb.getSheet(0);
        assertEquals(4, s.getRows());
        String[][] want = {
                {"编号", "时间", "重量", "位置", "扫描码"},
                {"001_001", "i1", "11kg", "here", ""},
                {"001_002", "i2", "12kg", "here", ""},
                {"002", "t2", "30kg", "addr", "SC9"}};
        for (int r = 0; r < want.length; r++) {
            for (int c = 0; c < 5; c++) {
                assertEquals(want[r][c], s.getCell(c, r).getContents());
            }
        }
        wb.close();
    }

    @Test
    public void itemsAndPhotosOpen() {
        record("7", "/p/7.jpg", null);
        record("8", null, null);
        item("7", "1", null);
        item("7", "2", "/p/i2.jpg");
        record("9", null, null);
        item("9", "1", null);
        D1WeightRecord a = Robolectric.setupActivity(D1WeightRecord.class);
        ListView lv = a.findViewById(R.id.lv_weightRecordListview);
        row(lv, 0).findViewById(R.id.iv_leiji).performClick();
        Intent open = shadowOf(a).getNextStartedActivity();
        assertEquals(leijixianshi.class.getName(), open.getComponent().getClassName());
        assertEquals("7", open.getStringExtra("bianhao"));
        assertEquals("007", open.getStringExtra("mingcheng"));
        row(lv, 0).findViewById(R.id.iv_chakan).performClick();
        Intent photo = shadowOf(a).getNextStartedActivity();
        assertEquals(dangepaizhao.class.getName(), photo.getComponent().getClassName());
        assertEquals("1", photo.getStringExtra("bb"));
        assertEquals("7", photo.getStringExtra("bianhao"));
        assertEquals(View.GONE, row(lv, 1).findViewById(R.id.ll_leiji).getVisibility());
        row(lv, 1).findViewById(R.id.iv_chakan).performClick();
        assertEquals("未添加图片", ShadowToast.getTextOfLatestToast());

        leijixianshi l = Robolectric.buildActivity(leijixianshi.class, open).setup().get();
        ListView items = l.findViewById(R.id.lv_leiji);
        assertEquals(2, items.getAdapter().getCount());
        assertEquals("007_001", ((TextView) row(items, 0).findViewById(R.id.tv_bianhao)).getText().toString());
        row(items, 0).findViewById(R.id.iv_paizhao).performClick();
        assertEquals("您还为给此数据拍照哦", ShadowToast.getTextOfLatestToast());
        row(items, 1).findViewById(R.id.iv_chakan).performClick();
        Intent itemPhoto = shadowOf(l).getNextStartedActivity();
        assertEquals(dangepaizhao.class.getName(), itemPhoto.getComponent().getClassName());
        assertEquals("2", itemPhoto.getStringExtra("bb"));
        assertEquals("2", itemPhoto.getStringExtra("bianhao"));
        assertEquals("7", itemPhoto.getStringExtra("biaoshi"));
    }

    @Test
    public void longListsOpen() {
        SQLiteDatabase records = new WeightRecordDatabase(ctx).getWritableDatabase();
        SQLiteDatabase items = new AddweightDatabase(ctx).getWritableDatabase();
        for (int i = 1; i <= 1001; i++) {
            if (i <= 101) {
                records.execSQL("insert into weightRecordDatabase(listNumber, listWeight) values (?, '30')", new Object[]{i});
            }
            items.execSQL("insert into addweightDatabase(leijiNumber, leijiWeight, jihaoleiji) values (?, '5', '1')", new Object[]{i});
        }
        ListView lv = Robolectric.setupActivity(D1WeightRecord.class).findViewById(R.id.lv_weightRecordListview);
        assertEquals(101, lv.getAdapter().getCount());
        Intent open = new Intent(ctx, leijixianshi.class).putExtra("bianhao", "1").putExtra("mingcheng", "001");
        ListView itemList = Robolectric.buildActivity(leijixianshi.class, open).setup().get().findViewById(R.id.lv_leiji);
        assertEquals(1001, itemList.getAdapter().getCount());
    }

    @Test
    public void weightAndAddressUpdatesWithOrWithoutProvider() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) ctx.getSystemService(Context.LOCATION_SERVICE);
        for (String provider : lm.getAllProviders()) {
            shadowOf(lm).setProviderEnabled(provider, false);
        }
        D1WeightRecord a = Robolectric.setupActivity(D1WeightRecord.class);
        a.gengXingzhongliang("12");
        assertEquals("12", ((TextView) a.findViewById(R.id.tv_nowweight)).getText().toString());

        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        ActivityController<D1WeightRecord> c = Robolectric.buildActivity(D1WeightRecord.class).setup();
        assertEquals(1, shadowOf(lm).getLocationUpdateListeners().size());
        c.pause().stop().destroy();
        assertEquals(0, shadowOf(lm).getLocationUpdateListeners().size());
    }

    @Test
    public void upgradeAddsScanOnlyWhereMissing() {
        for (String columns : new String[]{"", ", scan varchar(20)"}) {
            ctx.deleteDatabase("WeightRecordDatabase");
            SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(ctx.getDatabasePath("WeightRecordDatabase"), null);
            old.execSQL("create table weightRecordDatabase(id integer primary key, listNumber varchar(20),listWeight varchar(20),listTime varchar(20),listPhotoUrl varchar(20),adress varchar(20)" + columns + ")");
            old.setVersion(2);
            old.close();
            record("5", null, "SC1");
            assertEquals(1, count(new WeightRecordDatabase(ctx), "weightRecordDatabase"));
        }
    }
}
