/*
 * Shows the saved weighing records, lets the user delete one record or all of them, and exports
 * them to an Excel file. Summary records come from the weightRecordDatabase table and detail rows
 * from the addweightDatabase table. updateCumulativeDetails loads the details into a static array
 * first; updateCumulative then copies the records into another static array, flags those that have
 * details, and feeds them to WeightRecordAdapter. Adapter callbacks store the chosen record in
 * fields that the delete dialog reads, and the delete paths remove the database rows, the image
 * file and its MediaStore entry together. exportExcel joins both arrays into sheet rows for
 * ExcelUtil, and initdizhi registers a location listener that onDestroy removes.
 */
package com.zalmeza.blesample;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalmeza.blesample.Bean.DemoBean;
import com.zalmeza.blesample.adapter.WeightRecordAdapter;
import com.zalmeza.blesample.utils.ExcelUtil;
import com.zalmeza.blesample.utils.showToast;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Requires API 19 (KITKAT); filePath reads Environment.DIRECTORY_DOCUMENTS, which the platform
 * added at that level.
 */
@RequiresApi(api = Build.VERSION_CODES.KITKAT)
public class D1WeightRecord extends AppCompatActivity {
    private String cishu;
    private String zhongliang;
    private String stopget = "00";
    /**
     * Bound again to the adapter on every updateCumulative call.
     */
    private ListView lv_weightRecordListview;
    private TextView tv_nowweight, tv_leijiacishu, tv_leijiazhongliang, tv_dizhi;
    private ImageView iv_clear, goBack, iv_alldete, iv_baocun;
    private LinearLayout ll_about, ll_chengzhongjiancheng, splash;
    /**
     * The field shares its name with the adapter class. In calls such as
     * WeightRecordAdapter.addDevice, Java resolves the name to this field. In type positions such
     * as new WeightRecordAdapter(this) or WeightRecordAdapter.OnDeviceClickListener, it means the
     * class.
     */
    private WeightRecordAdapter WeightRecordAdapter;
    private ImageView imageView, iv_export, iv_back;
    private int bh = 0;
    private int zuidashu = 0;
    /**
     * Static, so the cached lists outlive this instance. updateCumulative and
     * updateCumulativeDetails replace them with one row per table row and an empty row after them.
     */
    private static String[][] leijiaqingdan = new String[1000][7];
    /**
     * Detail rows cached by updateCumulativeDetails. Layout: [0] a label such as 005_012, [1]
     * cursor column 3, [2] column 2, [3] column 4, [4] column 5, [5] column 6, which is the number
     * of the record the detail belongs to. updateCumulative and exportExcel join on [5].
     */
    private static String[][] leijiaqingdanshijian = new String[1000][7];
    /**
     * Helpers for the record table and the detail table; initView creates new instances each time
     * it runs.
     */
    private WeightRecordDatabase weightRecordDatabase;
    private AddweightDatabase addweightDatabase;
    private static String[] leijiaqingdanzhongliang = new String[100];
    private static String[] ss1;
    private Dialog dialog;
    /**
     * Public Documents directory as a path string, computed once per instance; both export methods
     * put their .xls files there and create the directory when it is missing.
     */
    private String filePath = "" + Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS);
    /**
     * Set by onChuan and read later by the single-record delete dialog: the record number, its
     * weight and its adapter position.
     */
    private String qingdanbianhao;
    private String qingdanzhongliang, leiji;
    private int qingdanp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView or Android throws; the fullscreen
        // flag and the portrait lock are also set before the layout is inflated.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.weightrecordlistview);
        // initView needs the inflated layout because it looks up views; initdizhi then starts
        // location updates.
        initView();
        initdizhi();
    }

    /**
     * Looks up the views, creates the database helpers and the adapter, wires every click handler
     * and fills the list. gengXingzhongliang runs it again, which replaces the helpers and the
     * adapter with new instances and re-attaches the handlers.
     */
    public void initView() {
        weightRecordDatabase = new WeightRecordDatabase(getApplicationContext());
        addweightDatabase = new AddweightDatabase(getApplicationContext());
        splash = (LinearLayout) findViewById(R.id.splashscreen);
        imageView = (ImageView) findViewById(R.id.iv_lb);
        tv_leijiacishu = (TextView) findViewById(R.id.tv_leijiacishu);
        tv_leijiazhongliang = (TextView) findViewById(R.id.tv_leijiazhongliang);
        tv_dizhi = (TextView) findViewById(R.id.tv_dizhi);
        tv_nowweight = (TextView) findViewById(R.id.tv_nowweight);
        lv_weightRecordListview = findViewById(R.id.lv_weightRecordListview);
        TextView tv_chengzhongjilu = (TextView) findViewById(R.id.tv_chengzhongjilu);
        // Only the English setting changes the title; any other value of chuancan.LanguageSwitch
        // keeps the layout's text.
        if (chuancan.LanguageSwitch.equals("English")) {
            tv_chengzhongjilu.setText("Weighing record list");
        }
        iv_export = (ImageView) findViewById(R.id.iv_export);//导出excel按钮
        // Exports with the application context, which exportExcel uses for its media scan
        // broadcast and passes to ExcelUtil.
        iv_export.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //把累计清单写入excel
                exportExcel(D1WeightRecord.this.getApplicationContext());
            }
        });
        iv_back = (ImageView) findViewById(R.id.iv_Back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish() ends the screen; onDestroy then removes the location listener.
                D1WeightRecord.this.finish();
            }
        });
        iv_alldete = (ImageView) findViewById(R.id.iv_alldete);
        // Delete-all dialog. It exists only for the two language values 中文 and English; for any
        // other value, a tap does nothing.
        iv_alldete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (chuancan.LanguageSwitch.equals("中文")) {
                    Dialog dialog = new AlertDialog.Builder(D1WeightRecord.this)
                            .setTitle("确认全部删除累计吗？")//标题
                            .setNeutralButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Toast toast = Toast.makeText(D1WeightRecord.this, "已取消成功", Toast.LENGTH_SHORT);
                                    toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                                    toast.show();
                                }
                            })
                            .setNegativeButton("确认", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Before the tables are emptied, each record whose number is
                                    // neither null nor "0" and whose image path is set has its
                                    // MediaStore entry deleted (matched on the DATA column), then
                                    // its file, so no image outlives its record.
                                    SQLiteDatabase db = weightRecordDatabase.getWritableDatabase();
                                    Cursor cursor = db.query("weightRecordDatabase", null, null, null, null, null, null);
                                    if (cursor != null && cursor.getCount() > 0) {
                                        while (cursor.moveToNext()) {
                                            if (cursor.getString(1) != null && !cursor.getString(1).equals("0")
                                                    && cursor.getString(4) != null) {
                                                File file = new File(cursor.getString(4));
                                                getContentResolver().delete(
                                                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                                        MediaStore.Images.Media.DATA + "=?",
                                                        new String[]{cursor.getString(4)});
                                                System.out.println("=====图片路径====================" + new String[]{cursor.getString(4)});
                                                file.delete();

                                            }
                                        }
                                    }
                                    cursor.close();
                                    // Order: detail table emptied, adapter cleared, record table
                                    // emptied, then updateCumulative rebuilds from the empty
                                    // table. With zero rows, leijiaqingdan becomes one all-null
                                    // row, so a later export reports the list as empty. The
                                    // adapter must be cleared here because updateCumulative only
                                    // appends.
                                    addweightDatabase.deleteAllData();
                                    WeightRecordAdapter.clearScanDevice();
                                    weightRecordDatabase.deleteAllData();
                                    updateCumulative();
                                    tusi("全部删除成功");
                                }
                            })
                            .create();  //创建AlertDialog对象
                    dialog.show();
                } else if (chuancan.LanguageSwitch.equals("English")) {
                    Dialog dialog = new AlertDialog.Builder(D1WeightRecord.this)
                            .setTitle("Confirm to clear the accumulation?")//标题
                            .setNeutralButton("No", new DialogInterface.OnClickListener() {
                                // Unlike the Chinese branch, No only closes the dialog, with no
                                // toast.
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            })
                            .setNegativeButton("Yes", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    SQLiteDatabase db = weightRecordDatabase.getWritableDatabase();
                                    Cursor cursor = db.query("weightRecordDatabase", null, null, null, null, null, null);
                                    if (cursor != null && cursor.getCount() > 0) {
                                        while (cursor.moveToNext()) {
                                            // Same filter as the Chinese branch, checked with the
                                            // path first.
                                            if (cursor.getString(4) != null) {
                                                if (cursor.getString(1) != null && !cursor.getString(1).equals("0")) {
                                                    File file = new File(cursor.getString(4));
                                                    getContentResolver().delete(
                                                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                                            MediaStore.Images.Media.DATA + "=?",
                                                            new String[]{cursor.getString(4)});
                                                    file.delete();
                                                }
                                            }
                                        }
                                    }
                                    cursor.close();
                                    addweightDatabase.deleteAllData();
                                    WeightRecordAdapter.clearScanDevice();
                                    weightRecordDatabase.deleteAllData();
                                    updateCumulative();
                                    tusi("All deleted successfully");
                                }
                            })
                            .create();  //创建AlertDialog对象
                    dialog.show();
                }
            }
        });
        // Callbacks from list rows: onChuan asks to delete one record, onShare starts
        // leijixianshi, and onPaizhao starts dangepaizhao.
        WeightRecordAdapter = new WeightRecordAdapter(this);
        WeightRecordAdapter.setOnDeviceClickListener(new WeightRecordAdapter.OnDeviceClickListener() {
            @Override
            public void onChuan(String weight, String bianhao, int position) {
                // Kept in fields because the dialog buttons read them later, after this callback
                // has returned. position is the row's adapter position.
                qingdanbianhao = bianhao;
                qingdanzhongliang = weight;
                qingdanp = position;
                // The title is built from qingdanbianhao now; the confirm handler reads the fields
                // again when it is pressed.
                if (chuancan.LanguageSwitch.equals("中文")) {
                    Dialog dialog = new AlertDialog.Builder(D1WeightRecord.this)
                            .setTitle("确认删除第" + qingdanbianhao + "号累计吗？")//标题
                            .setNeutralButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Toast toast = Toast.makeText(D1WeightRecord.this, "已取消成功", Toast.LENGTH_SHORT);
                                    toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                                    toast.show();
                                }
                            })
                            .setNegativeButton("确认", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Finds the first cached record whose number equals the chosen
                                    // one and stops after handling it. The adapter row is removed
                                    // by the stored position, not by number.
                                    for (String[] s : leijiaqingdan) {
                                        System.out.println("====================================" + qingdanbianhao);
                                        if (s[0].equals(qingdanbianhao)) {
                                            WeightRecordAdapter.remove(qingdanp);
                                            SQLiteDatabase db = weightRecordDatabase.getWritableDatabase();
                                            // [3] is the image path; it is removed from MediaStore
                                            // and from disk only when set.
                                            if (s[3] != null) {
                                                File file = new File(s[3]);
                                                getContentResolver().delete(
                                                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                                        MediaStore.Images.Media.DATA + "=?",
                                                        new String[]{s[3]});
                                                file.delete();
                                            }
                                            // Deletes every record row with this listNumber, then
                                            // every detail row whose jihaoleiji matches, so the
                                            // tables keep no details for a deleted record.
                                            db.delete("weightRecordDatabase", "listNumber=" + qingdanbianhao, null);
                                            tusi("删除" + qingdanbianhao + "号成功");
                                            SQLiteDatabase addweightDB = addweightDatabase.getWritableDatabase();
                                            addweightDB.delete("addweightDatabase", "jihaoleiji=" + qingdanbianhao, null);
                                            // The cached row is marked "0" instead of being
                                            // removed, so exportExcel skips it.
                                            // leijiaqingdanshijian still holds its detail rows
                                            // until updateCumulativeDetails runs again;
                                            // exportExcel reaches details only through live record
                                            // rows, so they are not exported.
                                            s[0] = "0";
                                            break;
                                        }
                                    }
                                }
                            })
                            .create();  //创建AlertDialog对象
                    dialog.show();
                } else if (chuancan.LanguageSwitch.equals("English")) {
                    Dialog dialog = new AlertDialog.Builder(D1WeightRecord.this)
                            .setTitle("Confirm to clear the" + qingdanbianhao + "？")//标题
                            .setNeutralButton("NO", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            })
                            .setNegativeButton("Yes", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    for (String[] s : leijiaqingdan) {
                                        System.out.println("====================================" + qingdanbianhao);
                                        if (s[0].equals(qingdanbianhao)) {
                                            WeightRecordAdapter.remove(qingdanp);
                                            SQLiteDatabase db = weightRecordDatabase.getWritableDatabase();
                                            if (s[3] != null) {
                                                File file = new File(s[3]);
                                                getContentResolver().delete(
                                                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                                        MediaStore.Images.Media.DATA + "=?",
                                                        new String[]{s[3]});
                                                file.delete();
                                            }
                                            db.delete("weightRecordDatabase", "listNumber=" + qingdanbianhao, null);
                                            tusi("Delete successfully");
                                            SQLiteDatabase addweightDB = addweightDatabase.getWritableDatabase();
                                            // This branch passes the number as a selection
                                            // argument instead of concatenating it into the
                                            // clause.
                                            addweightDB.delete("addweightDatabase", "jihaoleiji=?", new String[]{qingdanbianhao});
                                            s[0] = "0";
                                            break;
                                        }
                                    }
                                }
                            })
                            .create();  //创建AlertDialog对象
                    dialog.show();
                }

            }

            // Starts leijixianshi with the record number and name as the bianhao and mingcheng
            // extras.
            @Override
            public void onShare(String bianhao1, int p, String mingcheng) {
                //单编号显示
                Intent intent = new Intent(D1WeightRecord.this, leijixianshi.class);
                intent.putExtra("bianhao", bianhao1);
                intent.putExtra("mingcheng", mingcheng);
                startActivity(intent);
            }

            @Override
            public void onPaizhao(String bianhao, String weight, String shijian, String lujing) {
                // A null lujing means the record has no image, so only a toast is shown. Otherwise
                // dangepaizhao starts with the number, weight, time, and bb set to "1"; the path
                // itself is not passed.
                if (lujing != null) {
                    Intent intent = new Intent(D1WeightRecord.this, dangepaizhao.class);
                    intent.putExtra("bianhao", bianhao);
                    intent.putExtra("weight", weight);
                    intent.putExtra("shijian", shijian);
                    intent.putExtra("bb", "1");
                    startActivity(intent);
                } else {
                    showToast.showToast(getApplicationContext(), "未添加图片");
                }
            }
        });
        // The adapter only appends, so it is cleared before the first fill.
        // updateCumulativeDetails runs first because updateCumulative reads its detail rows.
        WeightRecordAdapter.clearScanDevice();
        updateCumulativeDetails();
        updateCumulative();
    }

    /**
     * Reloads the record table into leijiaqingdan and appends each kept row to the adapter;
     * callers clear the adapter first because nothing here removes old rows. Detail flags come
     * from leijiaqingdanshijian as last loaded, so updateCumulativeDetails must have run before.
     * Example: column 1 values "1", "0", "2" give an array of four rows, with "1" in row 0, "2" in
     * row 1, and rows 2 and 3 empty.
     */
    public void updateCumulative() {
        int lianjiecishu = 0;
        SQLiteDatabase db = weightRecordDatabase.getWritableDatabase();
        Cursor cursor = db.query("weightRecordDatabase", null, null, null, null, null, null);
        // Has room for every record and one empty row after them, filled from index 0 in cursor
        // order. Row layout: [0] number, [1] cursor column 3, [2] cursor column 2, [3] image path,
        // [4] cursor column 5, [5] "1" when detail rows exist, [6] cursor column 6.
        leijiaqingdan = new String[cursor.getCount() + 1][7];
        if (cursor != null && cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                // Rows with a null or "0" number take no slot, so later kept rows move up and the
                // empty rows collect at the end.
                if (cursor.getString(1) != null && !cursor.getString(1).equals("0")) {
                    leijiaqingdan[lianjiecishu][0] = cursor.getString(1);
                    leijiaqingdan[lianjiecishu][2] = cursor.getString(2);
                    leijiaqingdan[lianjiecishu][1] = cursor.getString(3);
                    leijiaqingdan[lianjiecishu][3] = cursor.getString(4);
                    leijiaqingdan[lianjiecishu][4] = cursor.getString(5);
                    leijiaqingdan[lianjiecishu][6] = cursor.getString(6);
                    // Marks the record when any detail row carries its number in column 5. The
                    // scan stops at the first detail row whose column 5 is null, so it relies on
                    // updateCumulativeDetails filling rows from index 0 without gaps.
                    for (int i = 0; i < leijiaqingdanshijian.length; i++) {
                        if (leijiaqingdanshijian[i][5] != null) {
                            if (cursor.getString(1).equals(leijiaqingdanshijian[i][5])) {
                                leijiaqingdan[lianjiecishu][5] = "1";
                            }
                        } else {
                            break;
                        }
                    }
                    lianjiecishu++;
                }
            }
        }
        cursor.close();
        // The helper's database is closed here; the next getWritableDatabase call on the same
        // helper reopens it.
        db.close();
        // Only filled rows reach the adapter; trailing empty rows and "0" rows are skipped.
        for (String[] s : leijiaqingdan) {
            if (s[0] != null && !s[0].equals("0")) {
                WeightRecordAdapter.addDevice(s);
            }
        }
        WeightRecordAdapter.yuyan(chuancan.LanguageSwitch);
        lv_weightRecordListview.setVisibility(View.VISIBLE);
        // Setting the adapter again makes the list rebind to the rows just added.
        lv_weightRecordListview.setAdapter(WeightRecordAdapter);
    }

    /**
     * After a 100 ms delay on a Handler bound to the calling thread's looper, copies the window's
     * drawing cache without the status bar into a new temp file in the external storage root, then
     * shows a toast. Any exception while writing the file is caught and ignored.
     */
    private void shot() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
                View view = getWindow().getDecorView();
                view.setDrawingCacheEnabled(true);
                view.buildDrawingCache();
                Bitmap b = view.getDrawingCache();
                Rect frame = new Rect();
                getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
                // The top edge of the visible frame gives the status bar height, which is cut off
                // the top of the capture.
                int statusBarHeight = frame.top;
                int width;
                int height;
                WindowManager windowManager = getWindowManager();
                Display display = windowManager.getDefaultDisplay();
                Point outSize = new Point();
                display.getSize(outSize);
                height = outSize.y;
                width = outSize.x;
                // Crops to the full display width and to the display height minus the status bar.
                // On a 1080 x 1920 display with a 72 px status bar, the result is 1080 x 1848,
                // starting at y = 72.
                Bitmap bitmap = Bitmap.createBitmap(b, 0, statusBarHeight, width,
                        height - statusBarHeight);
                view.destroyDrawingCache();
                try {
                    // createTempFile inserts a generated part between capture and .jpg, so each
                    // call creates a new file instead of overwriting an earlier capture.
                    File tempFile = File.createTempFile("capture", ".jpg", new File(Environment.getExternalStorageDirectory().getAbsolutePath()));
                    FileOutputStream fos = new FileOutputStream(tempFile);
                    if (null != fos) {
                        bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);
                        fos.flush();
                        fos.close();
                        Toast toast = Toast.makeText(D1WeightRecord.this, "保存成功，请到手机相册刷新后查看", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                        toast.show();
                    }
                } catch (Exception e) {
                }
            }
        }, 100);
    }

    /**
     * Writes the record list to myExportExcel.xls in filePath. A record that has detail rows in
     * leijiaqingdanshijian is written as those detail rows. A record without any is written as one
     * summary row. Any exception ends the export with a failure message.
     */
    private void exportExcel(Context context) {
        try {
            // After updateCumulative loads an empty table, row 0 is all null, so the export stops
            // with a toast.
            if (leijiaqingdan[0][0] == null) {
                tusi("当前记录为空");
            } else {
                File file = new File(filePath);
                // An existing directory may hold an older export. That file is deleted, and a
                // media scan broadcast for its path lets the media store drop the entry. A missing
                // directory is created instead.
                if (!file.exists()) {
                    file.mkdirs();
                } else {
                    File file2 = new File(filePath + "/myExportExcel.xls");
                    boolean delete = file2.delete();
                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    Uri uri = Uri.fromFile(file2);
                    intent.setData(uri);
                    context.sendBroadcast(intent);
                }
                File file1 = new File(filePath);
                if (!file1.exists()) {
                    file1.mkdirs();
                }
                String excelFileName = "/myExportExcel.xls";
                // Five headers, in the order of DemoBean's five constructor arguments; the English
                // setting swaps in English headers and sheet name.
                String[] title = {"编号", "时间", "重量", "位置", "扫描码"};
                String sheetName = "称重记录清单";
                if (chuancan.LanguageSwitch.equals("English")) {
                    title = new String[]{"Number", "Time", "Weight", "Address", "Scan code"};
                    sheetName = "List of weighing records";
                }
                List<DemoBean> demoBeanList = new ArrayList<>();
                String bia = null;//string拼接累计单号得到单编号
                // Stops at the first row without a number, which is the first empty row after the
                // kept records.
                for (int i = 0; i < leijiaqingdan.length && leijiaqingdan[i][0] != null; i++) {
                    // A record deleted on this screen keeps its slot marked "0": it isn't exported
                    if (leijiaqingdan[i][0].equals("0")) {
                        continue;
                    }
                    String bianshi = "1";
                    // Pads the record number to three characters: "7" becomes "007", "42" becomes
                    // "042", and "123" is used as is.
                    if (leijiaqingdan[i][0].length() == 1) {
                        bia = "00" + leijiaqingdan[i][0];
                    } else if (leijiaqingdan[i][0].length() == 2) {
                        bia = "0" + leijiaqingdan[i][0];
                    } else if (leijiaqingdan[i][0].length() == 3) {
                        bia = leijiaqingdan[i][0];
                    }

                    // Collects every detail row whose [5] equals this record's number. Each
                    // becomes its own sheet row labelled like "007_001", with the literal text
                    // "null" when the detail has no location. bianshi then turns "0", so no
                    // summary row is added.
                    for (int j = 0; j < leijiaqingdanshijian.length && leijiaqingdanshijian[j][0] != null; j++) {
                        if (leijiaqingdan[i][0].equals(leijiaqingdanshijian[j][5])) {
                            System.out.println("=========================" + leijiaqingdanshijian[j][0] + "=========================" + leijiaqingdanshijian[j][1] + "=========================" + leijiaqingdanshijian[j][2] + "=========================" + leijiaqingdanshijian[j][4]);
                            DemoBean demoBean1;
                            if (leijiaqingdanshijian[j][4] != null) {
                                demoBean1 = new DemoBean(leijiaqingdanshijian[j][0], leijiaqingdanshijian[j][1], leijiaqingdanshijian[j][2] + "kg", leijiaqingdanshijian[j][4], "");
                            } else {
                                demoBean1 = new DemoBean(leijiaqingdanshijian[j][0], leijiaqingdanshijian[j][1], leijiaqingdanshijian[j][2] + "kg", "null", "");
                            }
                            demoBeanList.add(demoBean1);
                            bianshi = "0";
                        }
                    }
                    if (bianshi.equals("1")) {
                        // Only a record without detail rows is written as one summary row: padded
                        // number, [1], [2] with kg appended, [4] and [6].
                        DemoBean demoBean1 = new DemoBean(bia, leijiaqingdan[i][1], leijiaqingdan[i][2] + "kg", leijiaqingdan[i][4], leijiaqingdan[i][6]);
                        demoBeanList.add(demoBean1);
                    }
                }
                String filePath1 = filePath + excelFileName;
                // Writes to the Documents path plus /myExportExcel.xls; the media scan broadcast
                // afterwards makes the new file visible to other apps.
                ExcelUtil.initExcel(filePath1, sheetName, title);
                ExcelUtil.writeObjListToExcel(demoBeanList, filePath1, context);
                Uri localUri = Uri.fromFile(new File(filePath1));
                Intent localIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", localUri);
                sendBroadcast(localIntent);
            }
        } catch (Exception e) {
            tusi(chuancan.LanguageSwitch.equals("English") ? "Export to Excel failed" : "导出Excel失败");
        }
    }

    /**
     * Reloads every detail row, unfiltered, into a new leijiaqingdanshijian sized count + 1. The
     * last row is left empty as the stop marker that updateCumulative and the export loops rely
     * on. The [0] label joins column 6 (the record number) and column 1, each padded to three
     * characters, with an underscore between: column 6 "5" and column 1 "12" give "005_012". A
     * column 1 value of three or more characters is used as is; a column 6 value longer than three
     * characters leaves the label null.
     */
    public void updateCumulativeDetails() {
        SQLiteDatabase db = addweightDatabase.getWritableDatabase();
        Cursor cursor = db.query("addweightDatabase", null, null, null, null, null, null);
        leijiaqingdanshijian = new String[cursor.getCount() + 1][6];
        int lianjiecishu = 0;
        if (cursor != null && cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                if (cursor.getString(1).length() == 1) {
                    if (cursor.getString(6).length() == 1) {
                        leijiaqingdanshijian[lianjiecishu][0] = "00" + cursor.getString(6) + "_00" + cursor.getString(1);
                    } else if (cursor.getString(6).length() == 2) {
                        leijiaqingdanshijian[lianjiecishu][0] = "0" + cursor.getString(6) + "_00" + cursor.getString(1);
                    } else if (cursor.getString(6).length() == 3) {
                        leijiaqingdanshijian[lianjiecishu][0] = cursor.getString(6) + "_00" + cursor.getString(1);
                    }
                } else if (cursor.getString(1).length() == 2) {
                    if (cursor.getString(6).length() == 1) {
                        leijiaqingdanshijian[lianjiecishu][0] = "00" + cursor.getString(6) + "_0" + cursor.getString(1);
                    } else if (cursor.getString(6).length() == 2) {
                        leijiaqingdanshijian[lianjiecishu][0] = "0" + cursor.getString(6) + "_0" + cursor.getString(1);
                    } else if (cursor.getString(6).length() == 3) {
                        leijiaqingdanshijian[lianjiecishu][0] = cursor.getString(6) + "_0" + cursor.getString(1);
                    }
                } else if (cursor.getString(1).length() >= 3) {
                    if (cursor.getString(6).length() == 1) {
                        leijiaqingdanshijian[lianjiecishu][0] = "00" + cursor.getString(6) + "_" + cursor.getString(1);
                    } else if (cursor.getString(6).length() == 2) {
                        leijiaqingdanshijian[lianjiecishu][0] = "0" + cursor.getString(6) + "_" + cursor.getString(1);
                    } else if (cursor.getString(6).length() == 3) {
                        leijiaqingdanshijian[lianjiecishu][0] = cursor.getString(6) + "_" + cursor.getString(1);
                    }
                }
                // [2] takes column 2 and [1] takes column 3, matching the summary layout where [1]
                // is exported as time and [2] as weight.
                leijiaqingdanshijian[lianjiecishu][2] = cursor.getString(2);
                leijiaqingdanshijian[lianjiecishu][1] = cursor.getString(3);
                leijiaqingdanshijian[lianjiecishu][3] = cursor.getString(4);
                leijiaqingdanshijian[lianjiecishu][4] = cursor.getString(5);
                // [5] keeps the unpadded record number so that it compares equal to
                // leijiaqingdan[i][0] in the joins.
                leijiaqingdanshijian[lianjiecishu][5] = cursor.getString(6);
                lianjiecishu++;
            }
        }
        cursor.close();
        db.close();
    }

    /**
     * Writes every detail row, with the label built in updateCumulativeDetails, to
     * myExportExcelCumulative.xls. The loop stops at the first null label.
     */
    private void exportExcel1(Context context) {
        try {
            // An empty detail table leaves row 0 null, so only a toast is shown.
            if (leijiaqingdanshijian[0][0] == null) {
                tusi("当前记录为空");
            } else {
                File file = new File(filePath);
                if (!file.exists()) {
                    file.mkdirs();
                }
                String excelFileName = "/myExportExcelCumulative.xls";
                // Four headers, yet each DemoBean still gets five values, the last one empty.
                String[] title = {"编号", "时间", "重量", "位置"};
                String sheetName = "称重记录累计清单";
                List<DemoBean> demoBeanList = new ArrayList<>();
                String bia = null;
                for (int i = 0; i < leijiaqingdanshijian.length && leijiaqingdanshijian[i][0] != null; i++) {
                    // The label was already padded by updateCumulativeDetails, so it is written as
                    // is.
                    bia = leijiaqingdanshijian[i][0];
                    DemoBean demoBean1 = new DemoBean(bia, leijiaqingdanshijian[i][1], leijiaqingdanshijian[i][2] + "kg", leijiaqingdanshijian[i][4], "");
                    demoBeanList.add(demoBean1);
                }
                String filePath1 = filePath + excelFileName;
                ExcelUtil.initExcel(filePath1, sheetName, title);
                ExcelUtil.writeObjListToExcel(demoBeanList, filePath1, context);
                Uri localUri = Uri.fromFile(new File(filePath1));
                Intent localIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", localUri);
                sendBroadcast(localIntent);
            }
        } catch (Exception e) {
            // Failures are only printed; unlike exportExcel, no toast is shown.
            System.out.println("===================================================================");
        }
    }

    /**
     * Starts location updates from the best enabled provider, at most every 2000 ms or every 10 m
     * moved. Without either location permission, or with no provider enabled, it returns without
     * requesting updates. onDestroy removes them.
     */
    public void initdizhi() {
        String locationServerString = Context.LOCATION_SERVICE;
        //获取定位管理类
        LocationManager locationManager = (LocationManager) getSystemService(locationServerString);
        //创建criteria对象，设置相关属性
        Criteria criteria = new Criteria();
        //水平精度：高精度定位
        criteria.setAccuracy(Criteria.ACCURACY_FINE);
        //海拔要求：否
        criteria.setAltitudeRequired(false);
        //方位（航向）要求：否
        criteria.setBearingRequired(false);
        //允许产生费用
        criteria.setCostAllowed(true);
        //功耗要求：低
        criteria.setPowerRequirement(Criteria.POWER_LOW);
        //获取最适合手机的定位手段（GPS定位、WIFI定位、基站定位）
        String bestProvider = locationManager.getBestProvider(criteria, true);
        //监听地址位置改变，需已授予定位权限

        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // Reached only when both the fine and the coarse permission are missing; either one
            // alone lets the request go on.
            return;
        }
        // getBestProvider was asked for enabled providers only, so null here means none is
        // enabled.
        if (bestProvider == null) {
            return;
        }
        Location location = locationManager.getLastKnownLocation(bestProvider);
        // Registers the final locationListener field, so onDestroy removes the same instance. Its
        // callbacks have empty bodies, so fixes arrive without changing anything on this screen.
        locationManager.requestLocationUpdates(bestProvider, 2000, 10, locationListener);
    }

    /**
     * 监听地址位置改变的监听
     */
    private final LocationListener locationListener = new LocationListener() {
        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            //在定位状态改变的时候回调
        }

        @Override
        public void onProviderEnabled(String provider) {
            //在定位开启的时候回调
        }

        @Override
        public void onProviderDisabled(String provider) {
            //在定位关闭的时候回调
        }

        @Override
        public void onLocationChanged(android.location.Location location) {
            //位置变化时回调
        }
    };

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Removes location updates with the same listener instance that initdizhi registered.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ((LocationManager) getSystemService(Context.LOCATION_SERVICE)).removeUpdates(locationListener);
    }

    /**
     * Runs all of initView again, which rebuilds the helpers, the adapter and both caches and
     * re-attaches every handler, then shows s as the current weight.
     */
    public void gengXingzhongliang(String s) {
        initView();
        tv_nowweight.setText(s);
    }

    /**
     * When the screen comes back, the adapter is cleared and only the record table is reloaded.
     * Detail flags use leijiaqingdanshijian as last loaded, since updateCumulativeDetails is not
     * called here.
     */
    @Override
    protected void onRestart() {
        WeightRecordAdapter.clearScanDevice();
        updateCumulative();
        super.onRestart();
    }

    /**
     * Shows a toast through showToast with the application context; any exception from it is
     * caught and dropped.
     */
    private void tusi(String tusi) {
        try {
            showToast.showToast(D1WeightRecord.this.getApplicationContext(), tusi);
        } catch (Exception ex) {
        }
    }

    /**
     * Empty override; pointer capture changes need no handling here.
     */
    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }
}
