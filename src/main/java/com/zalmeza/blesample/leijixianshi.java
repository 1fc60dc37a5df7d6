/*
 * A screen that lists stored weighing records for one group. It reads bianhao and mingcheng from
 * the starting intent and loads every row of the addweightDatabase table into a static string
 * table. It then gives the adapter only the rows whose column 6 value equals bianhao. Each row
 * gets a display code built from mingcheng and a zero-padded record number. A row's photo action
 * opens dangepaizhao when the row has a photo path, or shows a toast when it has none.
 */
package com.zalmeza.blesample;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mellalix.bluetooth.BluetoothPrinter;
import com.zalmeza.blesample.adapter.leijiAdapter;
import com.zalmeza.blesample.utils.showToast;

public class leijixianshi extends AppCompatActivity {
    private ListView lv_leiji;
    private ImageView imageView, iv_clear, iv_back,iv_leijia, goBack,iv_print,iv_back1,iv_st2,iv_baocun;
    private TextView tv_nowweight, tv_leijiazhongliang, tv_leijiacishu, tv_dizhi;
    private String weightTag = "0", stopget = "00", zhongliang, cishu,leiji;
    private leijiAdapter leijiAdapter;
    private LinearLayout splash, ll_chengzhongjiancheng, ll_about, ll_top, ll_dibu;
    /**
     * One row per record: [0] display code, [1] cursor column 3, [2] column 2, [3] column 4, [4]
     * column 6 (compared with bianhao), [5] the raw record number from column 1.
     */
    private static String[][] leijiaqingdan = new String[100][6];
    private static String[] leijiaqingdanshijian = new String[100];
    private static String[] leijiaqingdanzhongliang = new String[100];
    private int repeatTag = 0;
    /**
     * bh ends as the largest record number read from column 1, or 0 when the table is empty.
     */
    private int bh = 0, zuidashu = 0;
    private int qingdanp;
    private listDatabase listDatabase;
    public WeightRecordDatabase weightRecordDatabase;
    private String qingdanbianhao;
    private String qingdanzhongliang;
    public static BluetoothPrinter bluetoothPrinter;
    public AddweightDatabase addweightDatabase;

    private String mingcheng,bianhao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //去除标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //设置全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        //设置屏幕不能进行旋转，竖屏
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.leijiview);

        Intent intent = getIntent();
        // Both extras must be present; a missing one makes toString throw and the screen does not
        // open.
        bianhao = intent.getSerializableExtra("bianhao").toString();
        mingcheng = intent.getSerializableExtra("mingcheng").toString();

        weightRecordDatabase = new WeightRecordDatabase(getApplicationContext());
        addweightDatabase = new AddweightDatabase(getApplicationContext());

        initView();
    }

    public void initView() {
        iv_st2=(ImageView)findViewById(R.id.iv_st2);

        if(chuancan.LanguageSwitch.equals("English")){
            iv_st2.setImageResource(R.drawable.stripscale2);
        }

        lv_leiji = (ListView) findViewById(R.id.lv_leiji);

        iv_back = (ImageView) findViewById(R.id.iv_Back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //设备列表
        leijiAdapter = new leijiAdapter(leijixianshi.this);
        // Adapter接口
        leijiAdapter.setOnDeviceClickListener(new leijiAdapter.OnDeviceClickListener() {
            @Override
            public void onDetail(String code, String weight) {
            }

            @Override
            public void onChuan(String weight, String number, int position) {
            }

            @Override
            public void onPaizhao(String bian, String weight,String shijian,String photourl) {
                if(photourl!=null){
                    System.out.println("===============bianhao============" + bianhao + "======" + bian);
                    Intent intent = new Intent(leijixianshi.this,dangepaizhao.class);
                    intent.putExtra("bianhao", bian);
                    intent.putExtra("weight", weight);
                    intent.putExtra("shijian", shijian);
                    // biaoshi carries this screen's group value, while bianhao carries the value
                    // the adapter passed as bian.
                    intent.putExtra("biaoshi",bianhao);
                    intent.putExtra("bb","2");
                    startActivity(intent);
                }else{
                    if(chuancan.LanguageSwitch.equals("中文")){
                        tusi("您还为给此数据拍照哦");
                    }else if(chuancan.LanguageSwitch.equals("English")){
                        tusi("You also take pictures of this data");
                    }
                }
            }
        });
        // The adapter is cleared before rows are added, so each refresh starts from an empty list.
        leijiAdapter.clearScanDevice();
        updateCumulative();
    }

    /**
     * Rebuilds the list from the database on each call; it reads every row and filters only
     * afterwards.
     */
    public void updateCumulative() {
        int lianjiecishu = 0;

        SQLiteDatabase db = addweightDatabase.getWritableDatabase();
        Cursor cursor = db.query("addweightDatabase",
                null, null, null, null, null, null);
        // This replaces the static table with room for every record on every refresh.
        leijiaqingdan = new String[cursor.getCount()][6];

        if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    // Pads the record number to three digits: with mingcheng A, 7 becomes A_007,
                    // 42 becomes A_042, and 1234 stays A_1234; an empty number matches no branch
                    // and leaves [0] null.
                    if((cursor.getString(1)).length()==1){
                        leijiaqingdan[lianjiecishu][0] = mingcheng+"_00"+ cursor.getString(1);
                        leijiaqingdan[lianjiecishu][5] = cursor.getString(1);
                    }else if((cursor.getString(1)).length()==2){
                        leijiaqingdan[lianjiecishu][0] = mingcheng+"_0"+ cursor.getString(1);
                        leijiaqingdan[lianjiecishu][5] = cursor.getString(1);
                    }else if((cursor.getString(1)).length()>=3){
                        leijiaqingdan[lianjiecishu][0] = mingcheng+"_"+ cursor.getString(1);
                        leijiaqingdan[lianjiecishu][5] = cursor.getString(1);
                    }
                    leijiaqingdan[lianjiecishu][2] = cursor.getString(2);
                    leijiaqingdan[lianjiecishu][1] = cursor.getString(3);
                    leijiaqingdan[lianjiecishu][3] = cursor.getString(4);
                    leijiaqingdan[lianjiecishu][4] = cursor.getString(6);
                    System.out.println("=====妖言惑众==========="+leijiaqingdan[lianjiecishu][3]+"=============="+bianhao+"========"+(cursor.getString(1))+"========"+cursor.getString(2)+"=========="+cursor.getString(3)+"=========="+cursor.getString(5)+"======="+cursor.getString(6));
                    lianjiecishu++;

                    // parseInt needs column 1 to hold a whole number; a non-numeric value throws
                    // here.
                    if (bh <= Integer.parseInt(cursor.getString(1))) {
                        bh = Integer.parseInt(cursor.getString(1));
                    }
                }
        } else {
            bh = 0;
            // these views are never bound in this screen
            if (tv_leijiazhongliang != null) {
                tv_leijiazhongliang.setText("0");
            }
            if (tv_leijiacishu != null) {
                tv_leijiacishu.setText("0");
            }
        }
        cursor.close();

        // The loop stops at the first row whose code is null, which only an empty record number
        // leaves; rows are added only when column 6 equals bianhao.
        for (String[] row : leijiaqingdan) {
            System.out.println("=======================================================" + row[0]);
            if (row[0] == null) {
                break;
            } else {
                if (row[4].equals(bianhao)) {
                    leijiAdapter.addDevice(row);
                }
            }
        }

        // The adapter is set after it is filled, so the list shows the filtered rows.
        lv_leiji.setAdapter(leijiAdapter);
    }

    /**
     * Shows a message through showToast with the application context and discards any exception it
     * throws.
     */
    private void tusi(String tusi) {
        try {
            showToast.showToast(getApplicationContext(), tusi);
        } catch (Exception e) {

        }
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }
}
