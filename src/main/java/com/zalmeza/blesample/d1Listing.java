/*
 * Keeps a numbered list of weighings for one session, backed by the listDatabase table. Pressing
 * accumulate stores the current weight as a new row. updateCumulative rebuilds the shared
 * leijiaqingdan array, the adapter and the count and total labels from that table. While the
 * screen is started, handler1 polls chuancan.zhongliang every 400 ms to show the live weight and
 * re-arms accumulation once the reading is within ±1. Other actions clear every row or a single
 * row (with their photos), print a receipt through a BluetoothPrinter, or save a cropped
 * screenshot as a weight record that also copies every list row into addweightDatabase. A location
 * provider feeds a geocoded address into the address label; counters, the array and weightTag are
 * handed back to static fields of chuancan on pause and stop.
 */
package com.zalmeza.blesample;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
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
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mellalix.bluetooth.BluetoothPrinter;
import com.zalmeza.blesample.adapter.listingAdapter;
import com.zalmeza.blesample.print.PrinterSDKDemo_Plus_USB;
import com.zalmeza.blesample.utils.showToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class d1Listing extends AppCompatActivity {

    /**
     * Gate for the handler1 poll: "00" lets each message post the next one, and onStop sets "11"
     * so the next message ends the loop; onStart sets it back to "00" before posting again.
     */
    private String stopget = "00";
    private ImageView imageView;
    private ImageView iv_print,iv_clear,iv_leijia,iv_baocun,iv_back,iv_back1;
    private LinearLayout splash;
    private LinearLayout ll_top,ll_dibu,ll_about,ll_chengzhongjiancheng;
    private TextView tv_leijiacishu,tv_leijiazhongliang,tv_nowweight,tv_dizhi;
    private ImageView goBack;
    private ListView lv_qingdan;
    private String leiji;
    private listingAdapter listingAdapter;
    private listDatabase listDatabase;
    /**
     * Rows of [number, time, weight, photo path], filled by updateCumulative from table columns 1,
     * 3, 2 and 4 in that order. Being static, one array is shared by every instance, and onStop
     * hands it to chuancan.leijiqingdan. A slot whose number is "0" counts as removed and is
     * skipped by the adapter loop and by later searches.
     */
    private static String[][] leijiaqingdan = new String[100][4];
    private static String[] leijiaqingdanshijian = new String[100];
    private static String[] leijiaqingdanzhongliang = new String[100];
    private String zhongliang;
    private String cishu;
    private String qingdanbianhao;
    private String qingdanzhongliang;
    private int qingdanp;
    /**
     * Starts as the "printTag" extra; the print button replaces it with chuancan.bluetoothPrinter
     * before every print.
     */
    public static BluetoothPrinter bluetoothPrinter;
    /**
     * "0" means the current weight may be accumulated. Otherwise it holds the weight text already
     * added, which blocks another add until handler1 sees a reading between -1 and 1. onPause
     * copies it to chuancan.weightTag.
     */
    private String weightTag = "0";
    /**
     * listNumber of the last row kept by updateCumulative, or 0 for an empty table; a new row is
     * numbered bh + 1. Example: if the rows read are 1, 2 and 4 in that order, bh is 4 and the
     * next row gets 5.
     */
    private int bh = 0;
    private int repeatTag = 0;
    /**
     * Highest listNumber found in weightRecordDatabase during shot; the new record and every list
     * row copied with it use zuidashu + 1.
     */
    private int zuidashu = 0;
    public WeightRecordDatabase weightRecordDatabase;
    public AddweightDatabase addweightDatabase;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, or Android throws; the title bar is
        // dropped and the window made full screen.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // The views looked up in initView exist only in these two layouts, so
        // chuancan.LanguageSwitch must be one of the two strings before this screen opens.
        if(chuancan.LanguageSwitch.equals("中文")){
            setContentView(R.layout.d1listing);
        }else if (chuancan.LanguageSwitch.equals("English")){
            setContentView(R.layout.d1listingen);
        }
        weightRecordDatabase = new WeightRecordDatabase(getApplicationContext());
        addweightDatabase = new AddweightDatabase(getApplicationContext());

        Intent i=getIntent();
        // Each of these extras must be present, because toString is called on the result directly:
        // "extra" is the current weight, "geshu" the count, "leiji" the total and "leijia" the
        // starting weightTag.
        zhongliang = i.getSerializableExtra("extra").toString();
        cishu=i.getSerializableExtra("geshu").toString();
        leiji=i.getSerializableExtra("leiji").toString();
        weightTag = i.getSerializableExtra("leijia").toString();
        bluetoothPrinter=(BluetoothPrinter) i.getSerializableExtra("printTag");
        System.out.println("====================2222222222====================================="+ bluetoothPrinter);
        // initView has to run first: the location code writes into tv_dizhi, which is only found
        // there.
        initView();
        initdizhi();
    }

    /**
     * Binds the views, wires every button and the adapter callbacks, then loads the list and
     * starts the weight poll. gengXingzhongliang calls it again, so a new adapter and new
     * listeners replace the old ones on each call.
     */
    public void initView(){

        ll_dibu=(LinearLayout) findViewById(R.id.ll_dibu);
        listDatabase = new listDatabase(getApplicationContext());
        splash=(LinearLayout)findViewById(R.id.splashscreen);
        imageView=(ImageView)findViewById(R.id.iv_lb);
        tv_leijiacishu=(TextView) findViewById(R.id.tv_leijiacishu);
        tv_leijiazhongliang=(TextView) findViewById(R.id.tv_leijiazhongliang);
        tv_nowweight=(TextView) findViewById(R.id.tv_nowweight);
        // These intent values are shown first; the updateCumulative calls at the end of this
        // method overwrite the count and total with values counted from the table.
        tv_leijiacishu.setText(cishu);
        tv_leijiazhongliang.setText(leiji);
        System.out.println("=================================liming=========================================="+leiji);
        tv_nowweight.setText(zhongliang);
        tv_dizhi=(TextView) findViewById(R.id.tv_dizhi);


        lv_qingdan=(ListView)findViewById(R.id.lv_qingdan);

        iv_print=(ImageView)findViewById(R.id.iv_print);
        iv_print.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The global printer overrides the one from the intent. When it is null, the
                // printer connection screen opens instead of printing.
                bluetoothPrinter = chuancan.bluetoothPrinter;
                if(bluetoothPrinter == null){
                    Intent intent = new Intent(d1Listing.this,PrinterSDKDemo_Plus_USB.class);
                    startActivity(intent);
                }else {
                    printText( bluetoothPrinter, "打印成功\n\n");
                }
            }
        });


        iv_clear=(ImageView)findViewById(R.id.iv_clear);
        iv_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(chuancan.LanguageSwitch.equals("中文")){
                    Dialog dialog = new AlertDialog.Builder(d1Listing.this)
                            .setTitle("确认清空累计吗？")
                            .setNeutralButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    tusi("已取消");
                                }
                            })
                            .setNegativeButton("确认", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Photos are removed before deleteAllData because their paths
                                    // are only known from the table. For each file, the MediaStore
                                    // row with the same DATA path is deleted and then the file
                                    // itself.
                                    Cursor cursor = listDatabase.getWritableDatabase().query("listDatabase", null, null, null, null, null, null);
                                    if (cursor == null || cursor.getCount() <= 0) {
                                    } else {
                                        while (cursor.moveToNext()) {
                                            // Only rows with a number other than "0" and a
                                            // non-null photo path (column 4) have files to remove.
                                            if ((cursor.getString(1) != null) && !(cursor.getString(1).equals("0")) && (cursor.getString(4) != null)) {

                                                File file = new File(cursor.getString(4));

                                                getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                                        MediaStore.Images.Media.DATA + "=?",
                                                        new String[] {cursor.getString(4)});

                                                file.delete();
                                            }
                                        }
                                    }
                                    cursor.close();
                                    // Reset order: empty the adapter, set bh back to 0, set
                                    // chuancan.zero to 1, and zero the labels and weightTag so the
                                    // next reading can be accumulated. The table is emptied last,
                                    // so the next updateCumulative finds no rows.
                                    listingAdapter.clearScanDevice();
                                    bh=0;
                                    chuancan.zero = 1;
                                    leijiaqingdan = new String[100][3];
                                    tv_leijiacishu.setText("0");
                                    tv_leijiazhongliang.setText("0");
                                    weightTag = "0";
                                    listDatabase.deleteAllData();
                                    tusi("清除成功");
                                }
                            })
                            .create();
                    dialog.show();
                }else if (chuancan.LanguageSwitch.equals("English")){
                    Dialog dialog = new AlertDialog.Builder(d1Listing.this)
                            .setTitle("Confirm to clear the accumulation？")
                            .setNeutralButton("No", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            })
                            .setNegativeButton("Yes", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Same steps as the Chinese branch; only the texts differ, and
                                    // choosing "No" shows no toast.
                                    Cursor cursor = listDatabase.getWritableDatabase().query("listDatabase", null, null, null, null, null, null);
                                    if (cursor == null || cursor.getCount() <= 0) {
                                    } else {
                                        while (cursor.moveToNext()) {
                                            if ((cursor.getString(1) != null) && !(cursor.getString(1).equals("0")) && (cursor.getString(4) != null)) {

                                                File file = new File(cursor.getString(4));

                                                getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                                        MediaStore.Images.Media.DATA + "=?",
                                                        new String[] {cursor.getString(4)});

                                                file.delete();
                                            }
                                        }
                                    }
                                    cursor.close();
                                    listingAdapter.clearScanDevice();
                                    bh=0;
                                    chuancan.zero = 1;
                                    leijiaqingdan = new String[100][3];
                                    tv_leijiacishu.setText("0");
                                    weightTag = "0";
                                    tv_leijiazhongliang.setText("0");
                                    listDatabase.deleteAllData();
                                    tusi("Zero successfully");
                                }
                            })
                            .create();
                    dialog.show();
                }
            }
        });


        iv_leijia=(ImageView)findViewById(R.id.iv_leijia);
        iv_leijia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An add needs two things: a current weight other than "0", and a weightTag of
                // "0", meaning this reading has not been added yet.
                if(!tv_nowweight.getText().toString().equals("0")){
                    if(weightTag.equals("0")){
                        // weightTag is set before any other step, so a second tap on the same
                        // reading falls to the else branch and asks for a reweigh.
                        weightTag = tv_nowweight.getText().toString();
                        // Reloads the table into a fresh array first, so bh and the first empty
                        // slot below match what is stored.
                        updateCumulative();
                        listingAdapter.clearScanDevice();
                        Long time=System.currentTimeMillis();
                        SimpleDateFormat sdf = new SimpleDateFormat("yy/MM/dd HH:mm");
                        SQLiteDatabase db = listDatabase.getWritableDatabase();
                        // The first slot with a null number is the one just after the loaded rows.
                        // Example: count 3, total 35 and current weight 12 make the labels 4 and
                        // 47, and the row is stored with listNumber bh + 1.
                        for (int i=0;i< leijiaqingdan.length;i++){
                            if(leijiaqingdan[i][0]==null){
                                leijiaqingdan[i][0] = (Integer.parseInt(tv_leijiacishu.getText().toString()) + 1) + "";
                                tv_leijiacishu.setText(leijiaqingdan[i][0]);
                                tv_leijiazhongliang.setText((Integer.parseInt(tv_leijiazhongliang.getText().toString()) + Integer.parseInt(tv_nowweight.getText().toString())) + "");
                                leijiaqingdan[i][1] = sdf.format(time);

                                ContentValues values = new ContentValues();
                                // The number comes from bh, not from the count, so numbers keep
                                // rising after a middle row is deleted. With rows 1 and 3 left and
                                // row 3 read last, the count is 2 but the new row is 4.
                                values.put("listNumber", (bh + 1) + "");
                                values.put("listTime", sdf.format(time));
                                values.put("listWeight", tv_nowweight.getText().toString());
                                values.put("address", tv_dizhi.getText().toString());
                                // The row is written and the database closed inside the loop; the
                                // break then ends the search, so only one slot is filled per add.
                                db.insert("listDatabase", null, values);
                                db.close();
                                // The slot's weight column takes the live value in
                                // chuancan.zhongliang, or "0" when it is null, rather than the
                                // label text stored in the table.
                                if (chuancan.zhongliang == null) {
                                    leijiaqingdan[i][2] = "0";
                                } else {
                                    leijiaqingdan[i][2] = chuancan.zhongliang;
                                }
                                break;
                            }
                        }
                        // Rebuilds the list from the table, so the labels set above are replaced
                        // by the stored count and total.
                        updateCumulative();
                    }else {
                        repeatTag = 0;
                        if(chuancan.LanguageSwitch.equals("中文")){
                            tusi("请重新称重后累加");
                        }else if (chuancan.LanguageSwitch.equals("English")){
                            tusi("Please reweigh and add");
                        }
                    }
                }else {
                    if(chuancan.LanguageSwitch.equals("中文")){
                        tusi("当前重量为0");
                    }else if (chuancan.LanguageSwitch.equals("English")){
                        tusi("The current weight is 0");
                    }
                }
            }
        });


        iv_baocun=(ImageView)findViewById(R.id.iv_baocun);
        iv_baocun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shot();
            }
        });

        iv_back=(ImageView)findViewById(R.id.iv_Back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The adapter is recreated on every initView call, and the callbacks below belong only to
        // the new instance.
        listingAdapter = new listingAdapter(this);
        listingAdapter.setOnDeviceClickListener(new listingAdapter.OnDeviceClickListener() {
            @Override
            public void onDetail(String bianhao, String qingdan) {

            }

            @Override
            public void onPaizhao(String bianhao,String weight,String shijian) {
                // Opens dangepaizhao for one row, passing its number, weight and time, plus "bb"
                // set to "0".
                Intent intent = new Intent(d1Listing.this,dangepaizhao.class);
                intent.putExtra("bianhao",bianhao);
                intent.putExtra("weight",weight);
                intent.putExtra("shijian",shijian);
                intent.putExtra("bb","0");
                startActivity(intent);
            }
            @Override
            public void onChuan(String weight, String bianhao, int position) {
                // The tapped row's number, weight and position are stored in fields, because the
                // dialog's confirm callback runs later and reads them from there.
                qingdanbianhao = bianhao;
                qingdanzhongliang = weight;
                qingdanp = position;
                if(chuancan.LanguageSwitch.equals("中文")){
                    Dialog dialog = new AlertDialog.Builder(d1Listing.this)
                            .setTitle("确认删除第"+qingdanbianhao+"号累计吗？")
                            .setNeutralButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    tusi("取消成功");
                                }
                            })
                            .setNegativeButton("确认", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // On confirm, the slot with the same number is found. Then the
                                    // adapter row at the stored position is removed, its weight is
                                    // taken off the total and the count drops by one. Example:
                                    // total 47 and count 4, deleting a 12 kg row gives 35 and 3.
                                    // Its photo and its table row are then deleted.
                                    for (String[] qingdan:leijiaqingdan) {
                                        System.out.println("===================================="+qingdanbianhao);
                                        if(qingdan[0].equals(qingdanbianhao)){
                                            listingAdapter.remove(qingdanp);
                                            tv_leijiazhongliang.setText((Integer.parseInt(tv_leijiazhongliang.getText().toString())
                                                    -Integer.parseInt(qingdanzhongliang))+"");
                                            if(!tv_leijiacishu.equals("0")){
                                                tv_leijiacishu.setText((Integer.parseInt(tv_leijiacishu.getText().toString())-1)+"");
                                            }
                                            if(qingdan[3]!=null){

                                                File file = new File(qingdan[3]);

                                                getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                                        MediaStore.Images.Media.DATA + "=?",
                                                        new String[] {qingdan[3]});

                                                System.out.println("=====图片路径===================="+new String[] {qingdan[3]});
                                                file.delete();
                                            }
                                            SQLiteDatabase db = listDatabase.getWritableDatabase();
                                            // Removes every table row whose listNumber equals the
                                            // chosen number.
                                            db.delete("listDatabase","listNumber="+qingdanbianhao,null);
                                            tusi("删除"+qingdanbianhao+"号成功");
                                            // Marking the slot "0" lets later searches and the
                                            // adapter loop skip it until updateCumulative rebuilds
                                            // the array.
                                            qingdan[0]="0";
                                            break;
                                        }
                                    }
                                }
                            })
                            .create();
                    dialog.show();
                }else if (chuancan.LanguageSwitch.equals("English")){
                    Dialog dialog = new AlertDialog.Builder(d1Listing.this)
                            .setTitle("Confirm to clear the"+qingdanbianhao+"？")
                            .setNeutralButton("No", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            })
                            .setNegativeButton("Yes", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Same steps as the Chinese branch; the database is opened
                                    // before the photo is removed, which does not change the
                                    // result.
                                    for (String[] qingdan:leijiaqingdan) {
                                        System.out.println("===================================="+qingdanbianhao);
                                        if(qingdan[0].equals(qingdanbianhao)){
                                            listingAdapter.remove(qingdanp);
                                            tv_leijiazhongliang.setText((Integer.parseInt(tv_leijiazhongliang.getText().toString())
                                                    -Integer.parseInt(qingdanzhongliang))+"");
                                            if(!tv_leijiacishu.equals("0")){
                                                tv_leijiacishu.setText((Integer.parseInt(tv_leijiacishu.getText().toString())-1)+"");
                                            }

                                            SQLiteDatabase db = listDatabase.getWritableDatabase();
                                            if(qingdan[3]!=null){

                                                File file = new File(qingdan[3]);

                                                getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                                        MediaStore.Images.Media.DATA + "=?",
                                                        new String[] {qingdan[3]});

                                                System.out.println("=====图片路径===================="+new String[] {qingdan[3]});
                                                file.delete();
                                            }
                                            db.delete("listDatabase","listNumber="+qingdanbianhao,null);
                                            tusi("Zero successfully");
                                            qingdan[0]="0";
                                            break;
                                        }
                                    }
                                }
                            })
                            .create();
                    dialog.show();
                }
            }
        });

        // The list is loaded, then the first poll is posted after 100 ms; from there handler1
        // re-posts itself every 400 ms.
        listingAdapter.clearScanDevice();
        updateCumulative();
        handler1.removeCallbacksAndMessages(null);
        Message message = new Message();
        handler1.sendMessageDelayed(message, 100);
        updateCumulative();
    }







    /**
     * With no printer, a toast shows, the global printer is cleared and the connection screen
     * opens. Otherwise the printer status decides between printing and an error.
     */
    public  void printText( BluetoothPrinter mPrinter, String content) {
        if(mPrinter == null){
            if(chuancan.LanguageSwitch.equals("中文")){
                tusi("未连接成功，请重新连接");
            }else if (chuancan.LanguageSwitch.equals("English")){
                tusi("Failed to connect, please reconnect");
            }
            chuancan.bluetoothPrinter = null;
            Intent intent = new Intent(d1Listing.this,PrinterSDKDemo_Plus_USB.class);
            startActivity(intent);
        }else {
            try {
                // Only status 0 prints. Any other status, or any exception, clears
                // chuancan.bluetoothPrinter and closes the printer, so the next print press goes
                // to the connection screen.
                int stateTag = mPrinter.getPrinterStatus();
                switch (stateTag) {
                    case 0: {
                        Long time=System.currentTimeMillis();
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

                        // Receipt order: a header line (chuancan.print, or a fixed default when it
                        // is null), the current weight at a larger character size with "kg" at
                        // normal size, the total weight and count, a yyyy-MM-dd HH:mm:ss time
                        // stamp and the address, then a paper cut. init is called again before
                        // each new section's settings.
                        mPrinter.init();
                        mPrinter.setPrinter(13, 1);
                        if(chuancan.print!=null){
                            mPrinter.printText(chuancan.print+"\n\n");
                        }else {
                            mPrinter.printText("D1棒棒秤 400-000-0000\n\n");
                        }
                        mPrinter.init();
                        mPrinter.setCharacterMultiple(3, 3);
                        mPrinter.setPrinter(13, 2);
                        mPrinter.printText(tv_nowweight.getText().toString());
                        mPrinter.setCharacterMultiple(0, 0);
                        mPrinter.printText("kg\n\n");
                        mPrinter.init();

                        mPrinter.setPrinter(13, 2);
                        // When LanguageSwitch matches neither string, the total line is left out
                        // of the receipt.
                        if(chuancan.LanguageSwitch.equals("中文")){
                        mPrinter.printText("累计："+tv_leijiazhongliang.getText().toString()+"kg/"+tv_leijiacishu.getText().toString()+"次\n\n");
                        }else if (chuancan.LanguageSwitch.equals("English")){
                            mPrinter.printText("Total："+tv_leijiazhongliang.getText().toString()+"kg/"+tv_leijiacishu.getText().toString()+"Times\n\n");
                        }
                        mPrinter.printText(sdf.format(time)+"\n\n");
                        mPrinter.setPrinter(13, 2);
                        mPrinter.init();
                        mPrinter.setPrinter(13, 2);
                        mPrinter.printText(tv_dizhi.getText().toString()+"\n\n");
                        mPrinter.cutPaper();
                        break;
                    }
                    default:
                        if(chuancan.LanguageSwitch.equals("中文")){
                            tusi("打印出错");
                        }else if (chuancan.LanguageSwitch.equals("English")){
                            tusi("Print error");
                        }
                        chuancan.bluetoothPrinter = null;
                        mPrinter.close();
                }


            } catch (Exception e) {
                if(chuancan.LanguageSwitch.equals("中文")){
                    tusi("打印出错");
                }else if (chuancan.LanguageSwitch.equals("English")){
                    tusi("Print error");
                }

                chuancan.bluetoothPrinter = null;
                mPrinter.close();
                System.out.println("======打印出错======================");
            }
        }

    }


    /**
     * Rebuilds state from every table row, skipping rows whose number is null or "0". Column 2 is
     * parsed as an integer and summed, the count is the number of rows kept, and bh becomes the
     * last kept number. Example: rows (1, "10"), (2, "20"), (3, "5") give total 35, count 3 and bh
     * 3. An empty table sets bh and both labels to 0. Weight text that is not an integer makes
     * parseInt throw.
     */
    public void updateCumulative(){
        int lianjiecishu=0;
        int lj=0;
        // The fresh array holds 1000 rows; a 1001st kept row would index past it and throw.
        leijiaqingdan = new String[1000][4];
        Cursor cursor = listDatabase.getWritableDatabase().query("listDatabase", null, null, null, null, null, null);
        if (cursor == null || cursor.getCount() <= 0) {
            bh=0;
            tv_leijiazhongliang.setText("0");
            tv_leijiacishu.setText("0");
            System.out.println("=================liming===============================================");
        } else {
            while (cursor.moveToNext()) {
                if ((cursor.getString(1) != null) && !(cursor.getString(1).equals("0"))) {
                    leijiaqingdan[lianjiecishu][0] = cursor.getString(1);
                    leijiaqingdan[lianjiecishu][2] = cursor.getString(2);
                    leijiaqingdan[lianjiecishu][1] = cursor.getString(3);
                    leijiaqingdan[lianjiecishu][3] = cursor.getString(4);
                    if (cursor.getString(2) != null) {
                        lj = lj + Integer.parseInt(cursor.getString(2));
                    }
                    lianjiecishu = lianjiecishu + 1;
                    bh = Integer.parseInt(cursor.getString(1));
                }
            }
            tv_leijiazhongliang.setText(lj+"");
            tv_leijiacishu.setText(lianjiecishu+"");
        }
        cursor.close();
        // Each slot with a non-null number other than "0" is passed to the adapter. The adapter is
        // not emptied here, so callers clear it first, as onStart and the add path do.
        for (String[] aLeijiaqingdan : leijiaqingdan) {
            if (aLeijiaqingdan[0] != null) {
                if (!aLeijiaqingdan[0].equals("0")) {
                    listingAdapter.addDevice(aLeijiaqingdan);
                }
            }
        }

        lv_qingdan.setVisibility(View.VISIBLE);
        lv_qingdan.setAdapter(listingAdapter);
    }

    /**
     * The capture waits 100 ms on the main thread's Handler before drawing the window into a
     * bitmap.
     */
    private void shot() {
        // 延迟截屏
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Long time=System.currentTimeMillis();
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");

                Bitmap bitmap = null;
                View v = getWindow().getDecorView();
                // The decor view's drawing cache supplies the full-window bitmap; it is destroyed
                // once the crop below has been made.
                v.setDrawingCacheEnabled(true);
                v.buildDrawingCache();
                bitmap = v.getDrawingCache();
                // 获取状态栏高度
                Rect frame = new Rect();
                getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
                int statusBarHeight = frame.top;

                // 获取屏幕长和高
                Point outSize = new Point();
                getWindowManager().getDefaultDisplay().getSize(outSize);
                int height = outSize.y;
                int width = outSize.x;
                // Crop example: a 1080 × 1920 display with a 60 px status bar gives a region that
                // starts at y = 190 and is 1920 - 60 - 410 = 1450 px tall, at full width.
                bitmap = Bitmap.createBitmap(bitmap, 0, statusBarHeight+130, width, height - statusBarHeight-410);
                v.destroyDrawingCache();
                Bitmap newBitmap = bitmap;
                // 保存图片
                FileOutputStream fos = null;
                Uri localUri = null;
                File photoFile = null;
                System.out.println("=========================dubugao============================"+ll_dibu.getHeight()*2);
                try {
                    // createTempFile adds a unique part between the "listingPhoto" prefix and the
                    // ".jpg" suffix, inside the public Pictures directory.
                    photoFile = File.createTempFile("listingPhoto", ".jpg", new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath()));
                    fos = new FileOutputStream(photoFile);
                        if (null != fos) {
                        // The image is written as JPEG at quality 90 and the stream is flushed and
                        // closed before the path is stored in the record.
                        newBitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
                        fos.flush();
                        fos.close();
                            SQLiteDatabase db = weightRecordDatabase.getWritableDatabase();

            Long time1=System.currentTimeMillis();
            SimpleDateFormat sdf1 = new SimpleDateFormat("yy/MM/dd HH:mm");
            System.out.println("===============6666666666666==================="+newBitmap);

            // Counts the existing records and finds the highest number in column 1, which must be
            // integer text.
            int record = 0;
            zuidashu = 0;
            Cursor cursor1 = db.query("weightRecordDatabase", null, null, null, null, null, null);
                            if (cursor1 != null && cursor1.getCount() > 0) {
                                while (cursor1.moveToNext()) {
                                    record = record +1;
                                    if(Integer.parseInt(cursor1.getString(1)) > zuidashu){
                                        zuidashu = Integer.parseInt(cursor1.getString(1));
                                    }
                                }
                            }
                            cursor1.close();
                            // A new record is stored only while at most 1000 records exist; the
                            // image file, the scan broadcast and the success toast happen either
                            // way.
                            if(record <= 1000){
                                ContentValues values = new ContentValues();
                                // The record holds number zuidashu + 1, a yy/MM/dd HH:mm time, the
                                // total weight label, the photo path and the address, under the
                                // column key "adress".
                                values.put("listNumber",zuidashu+1+"");
                                values.put("listTime",sdf1.format(time1));
                                values.put("listWeight",tv_leijiazhongliang.getText().toString());
                                values.put("listPhotoUrl",String.valueOf(photoFile));
                                values.put("adress",tv_dizhi.getText().toString());
                                db.insert("weightRecordDatabase", null, values);
                                db.close();
                                //导入
                                SQLiteDatabase leijidb = listDatabase.getWritableDatabase();
                                SQLiteDatabase addweightdb = addweightDatabase.getWritableDatabase();
                                // Every list row is copied into addweightDatabase with jihaoleiji
                                // set to the new record's number, which ties the entries to that
                                // record. Example: records numbered 1, 2 and 5 give record 6, and
                                // each copied row gets "6". The photo URL is only put when column
                                // 4 is non-null.
                                Cursor leijiacursor = leijidb.query("listDatabase", null, null, null, null, null, null);
                                if (leijiacursor == null || leijiacursor.getCount() <= 0) {
                                } else {
                                    while (leijiacursor.moveToNext()) {
                                        ContentValues values1 = new ContentValues();
                                        values1.put("leijiNumber", leijiacursor.getString(1));
                                        values1.put("leijiTime", leijiacursor.getString(3));
                                        values1.put("leijiWeight", leijiacursor.getString(2));
                                        if(leijiacursor.getString(4) != null){
                                            values1.put("leijiPhotoUrl", leijiacursor.getString(4));
                                        }
                                        values1.put("address", leijiacursor.getString(5));
                                        values1.put("jihaoleiji",(zuidashu+1)+"");
                                        addweightdb.insert("addweightDatabase", null, values1);
                                    }
                                }
                                leijiacursor.close();
                                // Reads back every addweightDatabase row and logs columns 1 to 5.
                                Cursor leijiacursor1 = addweightdb.query("addweightDatabase", null, null, null, null, null, null);
                                if (leijiacursor1 == null || leijiacursor1.getCount() <= 0) {
                                } else {
                                    while (leijiacursor1.moveToNext()) {
                                        System.out.println("====11======"+leijiacursor1.getString(1) + "==========11======" + leijiacursor1.getString(2) + "====11======" + leijiacursor1.getString(3) + "====11======" + leijiacursor1.getString(4) + "========" + leijiacursor1.getString(5));
                                    }
                                }
                                leijiacursor1.close();

                                leijidb.close();
                                addweightdb.close();
                            }
                            // The media scanner broadcast lets the gallery pick up the new file.
                            localUri = Uri.fromFile(photoFile);
                            Intent localIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", localUri);
                            sendBroadcast(localIntent);
                            if(chuancan.LanguageSwitch.equals("中文")){
                            tusi("保存成功");
                            }else if (chuancan.LanguageSwitch.equals("English")){
                                tusi("Save successfully");
                            }
                        }

                } catch (Exception e) {
                    if(chuancan.LanguageSwitch.equals("中文")){
                        tusi("保存失败");
                    }else if (chuancan.LanguageSwitch.equals("English")){
                        tusi("Save failed");
                    }
                }
            }
        }, 100);
    }


    /**
     * Picks the best enabled provider with fine accuracy and low power, with no altitude or
     * bearing and cost allowed. getBestProvider with true only returns enabled providers, and
     * returns null when there are none.
     */
    public void initdizhi(){
        //1.获取位置管理器
        LocationManager locationManager=(LocationManager) getSystemService(Context.LOCATION_SERVICE);

        //2.按以下标准获取位置提供器
        Criteria criteria=new Criteria();
        criteria.setAccuracy(Criteria.ACCURACY_FINE);//高精度
        criteria.setAltitudeRequired(false);
        criteria.setBearingRequired(false);
        criteria.setCostAllowed(true);
        criteria.setPowerRequirement(Criteria.POWER_LOW);//低功耗

        //  从可用的位置提供器中，匹配以上标准的最佳提供器
        String locationProvider = locationManager.getBestProvider(criteria, true);

        if(locationProvider != null && (ActivityCompat.checkSelfPermission( this, android.Manifest.permission.ACCESS_FINE_LOCATION )
                == PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission( this, android.Manifest.permission.ACCESS_COARSE_LOCATION )
                == PackageManager.PERMISSION_GRANTED))
        {
            //获取当前可知位置
            Location location=locationManager.getLastKnownLocation(locationProvider);
            // The last known location may be null; updateWithNewLocation does nothing with null.
            updateWithNewLocation(location);

            // Updates are asked for at most every 2000 ms and 10 m until the screen is destroyed.
            // They are only requested when a provider is enabled and fine or coarse location
            // permission is granted; otherwise the address text is left as it is.
            locationManager.requestLocationUpdates(locationProvider,2000,10,locationListener);
        }
    }

    /**
     * Location callbacks feed updateWithNewLocation; onDestroy unregisters this same instance.
     */
    private final LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            updateWithNewLocation(location);//当坐标改变时触发此函数
        }

        @Override
        public void onProviderDisabled(String provider) {
            // Passing null leaves the address label unchanged.
            updateWithNewLocation(null);//当Provider被disable时触发此函数，比如GPS被关闭
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            //Provider的转态在可用、暂时不可用和无服务三个状态直接切换时触发此函数
        }
    };

    /**
     * Only a non-null location is geocoded; getLocationAddress writes the address label itself.
     */
    private void updateWithNewLocation(Location location) {
        String latLongString ;
        if(location!=null)
        {
            getLocationAddress(location);
            double lat = location.getLatitude();
            double lng = location.getLongitude();
            latLongString="纬度:"+lat+"/n经度:"+lng;


        }

    }

    private String getLocationAddress(Location location) {
        String add = "";

        //第三个参数表示想要获取的地址数量，这里只获取一个。
        Geocoder geoCoder = new Geocoder(getBaseContext(), Locale.CHINESE);

        try {
            List<Address> addresses = geoCoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            // No address found here: the shown address is left as it is.
            if (addresses.isEmpty()) {
                return add;
            }

            Address address = addresses.get(0);
            Log.i("ContentValues", "getLocationAddress: "+address.toString());
            tv_dizhi.setText(address.getAddressLine(0));
            System.out.println("=================================="+address.getAddressLine(0));
            int maxLine = address.getMaxAddressLineIndex();
            if (maxLine >= 2) {
                add = address.getAddressLine(1) + address.getAddressLine(2);
            } else {
                add = address.getAddressLine(1);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return add;
    }




    /**
     * Hands the count, total and list array to chuancan and sets stopget to "11". The pending poll
     * is removed, so the live weight stops updating while the screen is not visible.
     */
    @Override
    protected void onStop() {
        super.onStop();
        chuancan.qinglingcishu = tv_leijiacishu.getText().toString();
        chuancan.qinglingzhongliang = tv_leijiazhongliang.getText().toString();
        chuancan.leijiqingdan = leijiaqingdan;
        stopget = "11";
        handler1.removeCallbacksAndMessages(null);
    }
    /**
     * Re-runs initView, which rebuilds the adapter, listeners and list, then shows the given
     * weight. The next poll replaces it with chuancan.zhongliang.
     */
    public void gengXingzhongliang(String s){
        initView();
        tv_nowweight.setText(s);
    }

    @Override
    protected void onPause() {
        // weightTag is published on every pause, so a reading that was already accumulated stays
        // marked for code reading chuancan.weightTag.
        chuancan.weightTag = weightTag;
        System.out.println("===========weighttag11111============="+weightTag);
        super.onPause();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onDestroy() {
        // Unregisters the listener added by requestLocationUpdates in initdizhi, so no updates
        // reach this finished activity.
        super.onDestroy();
        ((LocationManager) getSystemService(Context.LOCATION_SERVICE)).removeUpdates(locationListener);
    }

    @Override
    protected void onStart() {
        // stopget goes back to "00" before the poll is posted, otherwise the first message would
        // stop the loop. The list is reloaded here because onStop may have left the table changed.
        stopget = "00";
        listingAdapter.clearScanDevice();
        updateCumulative();
        handler1.removeCallbacksAndMessages(null);
        Message message = new Message();
        handler1.sendMessageDelayed(message, 100);
        System.out.println("======================22222222222================================");
        super.onStart();
    }
    /**
     * While stopget is "00", shows chuancan.zhongliang (or "0" when null) as the current weight
     * and posts itself again after 400 ms. A reading between -1 and 1 resets weightTag to "0" and
     * re-arms the add button. Example: "1" resets it, "2" leaves it as it is. The value must be
     * integer text or parseInt throws.
     */
    Handler handler1=new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {

            if(stopget.equals("00")){
                if (chuancan.zhongliang == null) {
                    tv_nowweight.setText("0");
                } else {
                    tv_nowweight.setText(chuancan.zhongliang);
                }
                if(Integer.parseInt(tv_nowweight.getText().toString())>=-1 && Integer.parseInt(tv_nowweight.getText().toString())<=1){
                    weightTag = "0";
                }
                // Removing queued messages before every post keeps a single pending poll, even
                // when initView and onStart each start one.
                handler1.removeCallbacksAndMessages(null);
                Message ms = new Message();
                handler1.sendMessageDelayed(ms, 400);
            }else {
                handler1.removeCallbacksAndMessages(null);
            }
            return false;
        }
    });

    /**
     * Shows a toast through showToast; any exception it throws is caught and ignored, so a failed
     * toast never stops the caller.
     */
    private void tusi(String tusi){
        try{
            showToast.showToast(getApplicationContext(), tusi);
        }catch(Exception e){
        }
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }


}
