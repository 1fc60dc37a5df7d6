package com.zalmeza.blesample;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.mellalix.bluetooth.BluetoothPrinter;
import com.zalmeza.blesample.print.PrinterSDKDemo_Plus_USB;
import com.zalmeza.blesample.utils.showToast;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

/**
 * The activity is its own OnClickListener, so the capture, screenshot and back buttons all arrive
 * in onClick and are told apart by view id; the remaining buttons get their own anonymous
 * listeners in initView.
 */
@RequiresApi(api = Build.VERSION_CODES.KITKAT)
public class dangepaizhao extends Activity implements OnClickListener {
    /**
     * Used by uploadFile, both as the Charset request header and as the charset in the file part's
     * Content-Type line.
     */
    private static final String CHARSET = "utf-8";
    /**
     * Used by uploadFile as both the connect timeout and the read timeout, in milliseconds, so a
     * slow server makes the upload return null after about a second.
     */
    private static final int TIME_OUT = 1000;
    private ImageView bt_jieping;
    private ImageView img;
    private ImageView iv_pai;
    private ImageView iv_Back;
    private TextView tv_nowweight;
    private TextView tv_shijian;
    private ImageView iv_back1;
    /**
     * Static, so one value is shared by every instance of this screen; the print button overwrites
     * it from chuancan before each print.
     */
    public static BluetoothPrinter bluetoothPrinter;
    private ImageView iv_dangeprint;
    private ImageView iv_share;
    private LinearLayout ll_showPhoto;
    private LinearLayout ll_delete;
    private ImageView iv_showPhoto;
    private ListView lv_qingdan;
    private TextView tv_leijibianhao;
    private LinearLayout ll_paizhao;
    /**
     * Set to "1" whenever a capture is started, either from onCreate or from the capture button.
     */
    private String leiji = "0";
    /**
     * "00" means no stored photo is on screen and "11" means one is. The show methods set it,
     * onCreate reads it to decide whether to open the camera, and surfaceDestroyed reads it before
     * stopping the preview.
     */
    private String stopget = "00";
    private String bianhao;
    private String weight;
    private String shijian;
    private String bb;
    /**
     * Holds the path of the stored photo for the current record. "0" is the value the tables use
     * for "no photo". showItemPhoto and showRecordPhoto reset it to null before searching, and the
     * share dialog opened from iv_fenxiang checks it.
     */
    private String photoUrl = "0";
    private String biaoshi;
    private String cishu;
    private TextView tv_dizhi;
    private ImageView iv_shangyiye;
    private ImageView iv_xiayiye;
    /**
     * zongshu is how many rows the last load put into leijiaqingdan; the next button uses it as
     * the upper bound.
     */
    private int zongshu = 0;
    /**
     * Zero-based index of the record on screen. It starts at bianhao - 1 (bianhao "3" gives index
     * 2) and is moved by the previous and next buttons.
     */
    private int dangqian = 0;
    private ImageView iv_fenxiang;
    private Dialog dialog;
    private TextView tv_dangqianzhongliang;
    /**
     * Path of the screenshot saved by shot() or share(). The share dialog opened by share()
     * refuses to share while it is still null.
     */
    private String photoPath = null;

    private String zhongliang;
    /**
     * The weight poll keeps running while this is "00"; the screenshot button sets it to "11" so
     * the shown weight stops changing.
     */
    private String stopgetData = "00";
    private SurfaceView surfaceView;
    private SurfaceHolder surfaceHolder;
    private FileInputStream photoStream = null;

    /**
     * Order matters here: the layout must be set before initView looks up views, and the databases
     * and mFilePath must exist before the show and load methods or the camera use them.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//设置竖屏
        // Only the values "中文" and "English" select a layout; every text choice below follows the
        // same switch.
        if(chuancan.LanguageSwitch.equals("中文")){
        setContentView(R.layout.dangepaizhao);}else if(chuancan.LanguageSwitch.equals("English")){
            setContentView(R.layout.dangepaizhaoen);
        }
        // Request code 1 covers camera and storage. onRequestPermissionsResult does not look at
        // the code; it checks the camera grant and the surface state directly.
        ActivityCompat.requestPermissions(dangepaizhao.this, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);

        listDatabase = new listDatabase(getApplicationContext());
        weightRecordDatabase = new WeightRecordDatabase(getApplicationContext());
        addweightDatabase = new AddweightDatabase(getApplicationContext());
        // Fixed output file for the system camera app on versions before N. onActivityResult reads
        // it back and onStop deletes it.
        mFilePath = Environment.getExternalStorageDirectory().toString()
                + File.separator + "Photo.PNG";

        // Each of bianhao, weight, shijian and bb must be present as an extra, because toString is
        // called on the value straight away.
        Intent i = getIntent();
        bianhao = i.getSerializableExtra("bianhao").toString();
        weight = i.getSerializableExtra("weight").toString();
        shijian = i.getSerializableExtra("shijian").toString();
        bb = i.getSerializableExtra("bb").toString();
        if (bb.equals("2")) {
            // biaoshi is only read for bb "2". loadItems filters on it.
            biaoshi = i.getSerializableExtra("biaoshi").toString();

        }
        bluetoothPrinter = (BluetoothPrinter) i.getSerializableExtra("printTag");
        // bianhao must be a decimal integer string, or parseInt throws here.
        dangqian = Integer.parseInt(bianhao) - 1;
        initView();

        initdizhi();
        if (bb.equals("0")) {
            showListPhoto();
            // showListPhoto sets stopget to "11" when this entry already has a saved photo. In that
            // case no camera is opened and the stored photo is shown instead.
            if (stopget.equals("00")) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    setupViews();
                } else {
                    Intent openCameraIntent = new Intent(
                            MediaStore.ACTION_IMAGE_CAPTURE);
                    Uri mUri = Uri.fromFile((new File(mFilePath)));
                    openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, mUri);
                    startActivityForResult(openCameraIntent, 1);
                }
                leiji = "1";
            }
        } else if (bb.equals("1")) {
            System.out
                    .println("===========11111111133333333333333311===============拍照=============================");
            // For mode "1" the photo of the entry passed in is shown first, then all rows are
            // loaded so the previous and next buttons have something to step through.
            showRecordPhoto();
            loadRecords();
        } else if (bb.equals("2")) {
            // For mode "2" the rows are loaded before the photo is looked up, in the opposite
            // order to mode "1".
            loadItems();
            showItemPhoto();
        }

        // Starts the weight poll: the first tick comes after 100 ms and each later tick is 300 ms
        // after the one before.
        Message message = new Message();
        handler1.sendMessageDelayed(message, 100);
    }

    // 每300毫秒刷新一次当前重量，直到截图后停止
    Handler handler1 = new Handler(new Handler.Callback() {

        // Runs on the thread that created the activity, so it may touch tv_nowweight directly. A
        // null weight shows as "0".
        @Override
        public boolean handleMessage(Message msg) {
            if (stopgetData.equals("00")) {
                if (chuancan.zhongliang == null) {
                    tv_nowweight.setText("0");
                } else {
                    tv_nowweight.setText(chuancan.zhongliang);
                }
                Message message = new Message();
                handler1.sendMessageDelayed(message, 300);
            } else {
                // Clears every pending tick. No code sets stopgetData back to "00", so the poll
                // does not restart on this screen.
                handler1.removeCallbacksAndMessages(null);
            }
            return false;

        }
    });


    private listDatabase listDatabase;
    private WeightRecordDatabase weightRecordDatabase;

    private String[][] leijiaqingdan = new String[100][4];
    private String[][] leijiaqingdanxianshi = new String[100][4];
    private AddweightDatabase addweightDatabase;

    /**
     * Binds every view and click handler. It must run after setContentView and before any method
     * that touches ll_showPhoto, iv_showPhoto, tv_leijibianhao or tv_dizhi.
     */
    private void initView() {

        iv_shangyiye = (ImageView) findViewById(R.id.iv_shangyiye);
        iv_shangyiye.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                System.out.println("=====acccccccccccc==============" + leijiaqingdan[dangqian][0] + "============" + dangqian);
                // Same as dangqian > 0. At index 0 only the "first one" toast is shown.
                if (dangqian + 1 > 1) {
                    dangqian = dangqian - 1;
                    // Column 0 of a loaded row holds the table's number column, so the photo
                    // lookup that follows finds the neighbouring row by number.
                    bianhao = leijiaqingdan[dangqian][0];//根据当前位数给编号
                    if (!bb.equals("2")) {
                        showRecordPhoto();
                    } else {
                        showItemPhoto();
                    }

                } else {
                    tusi("当前为第一张");
                }
            }
        });

        // Share sheet for the stored photo in photoUrl. The two targets call the same shareWeb
        // helper and differ only in the last argument, 0 or 1.
        iv_fenxiang = (ImageView) findViewById(R.id.iv_fenxiang);
        iv_fenxiang.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                dialog = new Dialog(dangepaizhao.this,
                        R.style.ActionSheetDialogStyle);
                View inflate = LayoutInflater.from(dangepaizhao.this).inflate(
                        R.layout.share, null);
                ImageView iv_weChatShare = (ImageView) inflate
                        .findViewById(R.id.iv_weChatShare);
                TextView tv_cancel = (TextView) inflate.findViewById(R.id.iv_cancel);
                ImageView iv_weChatSharecircle = (ImageView) inflate
                        .findViewById(R.id.iv_weChatSharecircle);
                iv_weChatSharecircle.setOnClickListener(new OnClickListener() {

                    public void onClick(View v) {
                        Bitmap bitmap = null;

                        // A null photoUrl means the last lookup found no usable path, so the user
                        // is told to save first.
                        if (photoUrl == null) {
                            Toast toast = Toast.makeText(dangepaizhao.this, "先保存才能分享哦", Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                            toast.show();
                            dialog.dismiss();
                        } else {
                            File file = new File(photoUrl);
                            if (!file.exists()) {
                                Toast toast = Toast.makeText(dangepaizhao.this, "文件不存在", Toast.LENGTH_SHORT);
                                toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                                toast.show();
                                dialog.dismiss();
                            } else {
                                // No bitmap is passed; the helper gets the image through the
                                // photoUrl path.
                                WeChatShare.shareWeb(dangepaizhao.this,
                                        "WECHAT_APP_ID_PLACEHOLDER",
                                        "http://fanyi.youdao.com/", "微信分享", "分享",
                                        bitmap, photoUrl, 0);
                                dialog.dismiss();
                            }
                        }
                    }
                });
                iv_weChatShare.setOnClickListener(new OnClickListener() {

                    public void onClick(View v) {
                        Bitmap bitmap = null;
                        if (photoUrl == null) {
                            Toast toast = Toast.makeText(dangepaizhao.this, "文件不存在", Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                            toast.show();
                            dialog.dismiss();
                        } else {
                            File file = new File(photoUrl);
                            if (!file.exists()) {
                                Toast toast = Toast.makeText(dangepaizhao.this, "文件不存在", Toast.LENGTH_SHORT);
                                toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                                toast.show();
                                dialog.dismiss();
                            } else {
                                WeChatShare.shareWeb(dangepaizhao.this,
                                        "WECHAT_APP_ID_PLACEHOLDER",
                                        "http://fanyi.youdao.com/", "微信分享", "分享",
                                        bitmap, photoUrl, 1);
                                dialog.dismiss();
                            }

                        }
                    }
                });
                tv_cancel.setOnClickListener(new OnClickListener() {

                    public void onClick(View v) {
                        dialog.dismiss();
                        Toast toast = Toast.makeText(dangepaizhao.this, "取消成功", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                        toast.show();
                    }
                });
                // Shows the sheet at the bottom of the screen. With bottom gravity, lp.y = 20
                // lifts it 20 pixels above the bottom edge.
                dialog.setContentView(inflate);
                Window dialogWindow = dialog.getWindow();
                dialogWindow.setGravity(Gravity.BOTTOM);
                WindowManager.LayoutParams lp = dialogWindow
                        .getAttributes();
                lp.y = 20;
                dialogWindow.setAttributes(lp);
                dialog.show();

            }
        });
        iv_xiayiye = (ImageView) findViewById(R.id.iv_xiayiye);
        iv_xiayiye.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                System.out.println("=====acccccccccccc==555555555============"
                        + leijiaqingdan[dangqian][0] + "============" + dangqian + "=========" + zongshu);
                // Moves forward only while a later loaded row exists. With zongshu 5 and dangqian
                // 4, 4 + 1 < 5 is false, so the "last one" toast is shown.
                if (dangqian + 1 < zongshu) {
                    dangqian = dangqian + 1;
                    bianhao = leijiaqingdan[dangqian][0];//根据当前位数给编号
                    if (!bb.equals("2")) {
                        showRecordPhoto();
                    } else {
                        showItemPhoto();
                    }
                } else {
                    tusi("当前为最后一张");
                }
            }
        });
        tv_dangqianzhongliang = (TextView) findViewById(R.id.tv_dangqianzhongliang);
        if(chuancan.LanguageSwitch.equals("中文")){
              tv_dangqianzhongliang.setText("当前重量：");}else if(chuancan.LanguageSwitch.equals("English")){
                  tv_dangqianzhongliang.setText("Current weight");
              }
        ll_showPhoto = (LinearLayout) findViewById(R.id.ll_showPhoto);
        ll_paizhao = (LinearLayout) findViewById(R.id.ll_paizhao);
        // Starts with the capture area visible; the show methods swap to the photo area when a
        // stored photo is found.
        ll_showPhoto.setVisibility(View.GONE);
        ll_paizhao.setVisibility(View.VISIBLE);

        ll_delete = (LinearLayout) findViewById(R.id.ll_delete);
        iv_showPhoto = (ImageView) findViewById(R.id.iv_showPhoto);
        tv_leijibianhao = (TextView) findViewById(R.id.tv_leijibianhao);
        img = (ImageView) findViewById(R.id.img);
        iv_pai = (ImageView) findViewById(R.id.iv_pai);
        iv_pai.setOnClickListener(this);

        bt_jieping = (ImageView) findViewById(R.id.bt_jieping);
        bt_jieping.setOnClickListener(this);
        iv_Back = (ImageView) findViewById(R.id.iv_Back);
        iv_Back.setOnClickListener(this);
        iv_back1 = (ImageView) findViewById(R.id.iv_Back1);
        iv_back1.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                finish();
            }
        });
        iv_dangeprint = (ImageView) findViewById(R.id.iv_dangeprint);
        iv_dangeprint.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // printText checks the printer status again, so a stored printer that has gone
                // stale is cleared there.
                bluetoothPrinter = chuancan.bluetoothPrinter;
                // The printer comes from chuancan, not from the "printTag" extra read in onCreate.
                // null means there is no connection yet, so the connection screen opens instead.
                if (bluetoothPrinter == null) {
                    Intent intent = new Intent(dangepaizhao.this,
                            PrinterSDKDemo_Plus_USB.class);
                    startActivity(intent);
                } else {
                    printText(bluetoothPrinter, "打印成功\n\n");
                }
            }
        });
        //分享
        iv_share = (ImageView) findViewById(R.id.iv_share);
        iv_share.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                share();
            }
        });

        tv_dizhi = (TextView) findViewById(R.id.tv_dizhi);
        tv_nowweight = (TextView) findViewById(R.id.tv_nowweight);
        // The weight extra is shown first and the poll replaces it about 100 ms later with the
        // live value.
        tv_nowweight.setText(weight);
        tv_shijian = (TextView) findViewById(R.id.tv_shijian);

        // Shows the time passed in; shot() and share() overwrite it with the current time just
        // before each capture.
        tv_shijian.setText(shijian);
    }

    /**
     * Saves a capture of the page and opens the share sheet for it. The capture is posted rather
     * than run here, so it runs only after this method has built and shown the sheet; if a share
     * target is tapped before the capture is saved, photoPath may still be null.
     */
    private void share() {
        new Handler().postDelayed(new Runnable() {

            public void run() {
                // The time text is refreshed first so the capture shows when it was taken.
                Long time = System.currentTimeMillis();
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
                tv_shijian.setText(sdf.format(time));
                View v = dangepaizhao.this.getWindow().getDecorView();
                v.setDrawingCacheEnabled(true);
                v.buildDrawingCache();
                //获取当前窗口的绘制缓存
                Bitmap srcBitmap = v.getDrawingCache();
                Rect frame = new Rect();
                dangepaizhao.this.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);

                int statusBarHeight = frame.top;
                Point outSize = new Point();
                dangepaizhao.this.getWindowManager().getDefaultDisplay().getSize(outSize);
                int height = outSize.y;
                int width = outSize.x;


                //根据获得的状态栏高度、屏幕宽度和高度创建Bitmap，这里的高度刚好去掉了状态栏
                Bitmap bitmap = Bitmap.createBitmap(srcBitmap, 0, statusBarHeight, width,
                        height - statusBarHeight - 300);
                // The cache is freed straight after the crop; the cropped bitmap is a separate
                // bitmap.
                v.destroyDrawingCache();
                FileOutputStream fos=null;
                File file=null;
                try {
                    //通过fos将图片输出
                    file=File.createTempFile("capture",".PNG",new File(Environment.getExternalStorageDirectory().getAbsolutePath()));
                    fos = new FileOutputStream(file);


                } catch (Exception e) {

                }
                try {
                    if (fos != null) {
                        bitmap.compress(Bitmap.CompressFormat.PNG, 90,
                                fos);
                        fos.flush();
                        fos.close();
                        SQLiteDatabase db = weightRecordDatabase
                                .getWritableDatabase();
                        int record = 0;
                        Long time1 = System.currentTimeMillis();
                        SimpleDateFormat sdf1 = new SimpleDateFormat("yy/MM/dd HH:mm");
                        System.out.println("===============6666666666666==================="+bitmap);
                        // Counts the rows of weightRecordDatabase by walking the cursor, so record
                        // ends equal to the row count.
                        Cursor cursor = db.query("weightRecordDatabase", null, null, null, null, null, null);
                        if (cursor != null && cursor.getCount() > 0) {
                            while (cursor.moveToNext()) {
                                record++;
                            }
                        }
                        cursor.close();
                        // 记录不超过1000条时才允许分享
                        if (record <= 1000) {
                            // Only here does photoPath get the new file, so with more than 1000
                            // records it keeps its earlier value.
                            photoPath = String.valueOf(file);
                        }
                    }
                } catch (Exception e) {

                }
            }
        },0);
        dialog = new Dialog(dangepaizhao.this,
                R.style.ActionSheetDialogStyle);
        View inflate = LayoutInflater.from(dangepaizhao.this).inflate(
                R.layout.share, null);
        ImageView iv_weChatShare = (ImageView) inflate
                .findViewById(R.id.iv_weChatShare);
        TextView tv_cancel = (TextView) inflate.findViewById(R.id.iv_cancel);
        ImageView iv_weChatSharecircle = (ImageView) inflate
                .findViewById(R.id.iv_weChatSharecircle);
        iv_weChatSharecircle.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                Bitmap bitmap = null;
                // photoPath is null until a capture from shot() or the posted capture above has
                // been saved.
                if (photoPath == null) {

                    Toast toast = Toast.makeText(dangepaizhao.this, "先保存才能分享哦", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                    toast.show();
                    dialog.dismiss();


                } else {
                    File file = new File(photoPath);
                    // The path is set but the file is gone, for example after it was deleted
                    // outside the app.
                    if (!file.exists()) {
                    if(chuancan.LanguageSwitch.equals("中文")){

                                tusi("文件不存在");}else if(chuancan.LanguageSwitch.equals("English")){
                                    tusi("File does not exist");
                    }
                        dialog.dismiss();
                    }else{
                        WeChatShare.shareWeb(dangepaizhao.this,
                                "WECHAT_APP_ID_PLACEHOLDER",
                                "http://fanyi.youdao.com/", "微信分享", "分享",
                                bitmap, photoPath, 0);
                        dialog.dismiss();
                    }

				}
            }
        });
        iv_weChatShare.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                Bitmap bitmap = null;
                if (photoPath == null) {

                    Toast toast = Toast.makeText(dangepaizhao.this, "先保存才能分享哦", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                    toast.show();
                    dialog.dismiss();


                } else {
                    File file = new File(photoPath);
                    if (!file.exists()) {
                        if(chuancan.LanguageSwitch.equals("中文")){

                        tusi("文件不存在");}else if(chuancan.LanguageSwitch.equals("English")){
                            tusi("File does not exist");
                        }
                        dialog.dismiss();
                    }else{
                        WeChatShare.shareWeb(dangepaizhao.this,
                                "WECHAT_APP_ID_PLACEHOLDER",
                                "http://fanyi.youdao.com/", "微信分享", "分享",
                                bitmap, photoPath, 1);
                        dialog.dismiss();
                    }

				}
            }
        });
        tv_cancel.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                dialog.dismiss();
                if(chuancan.LanguageSwitch.equals("中文")){
                // The cancel toast is shown only for the Chinese setting.
                tusi("取消成功");}else if(chuancan.LanguageSwitch.equals("English")){

                }

            }
        });
        dialog.setContentView(inflate);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow
                .getAttributes();
        lp.y = 20;
        dialogWindow.setAttributes(lp);
        dialog.show();

    }

    //初始化地址后再初始化相册
    private void showListPhoto() {
        // Scans every listDatabase row and stops at the first row whose column 1 equals bianhao
        // and whose column 4 is not null. Rows with that number but a null column 4 are skipped
        // and the scan goes on.
        SQLiteDatabase db = listDatabase.getWritableDatabase();
        // Reset first so it stays "00" when no matching row has a photo; onCreate then opens the
        // camera.
        stopget = "00";
        Cursor cursor = db.query("listDatabase", null, null, null, null, null,
                null);
        if (cursor != null && cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                if (bianhao.equals(cursor.getString(1))) {
                    if (cursor.getString(4) != null) {
                        queryPhoto(cursor.getString(4));
                        // photoUrl always ends as the raw column 4 value, whatever queryPhoto set
                        // just before.
                        photoUrl = cursor.getString(4);
                        // "0" in column 4 means no photo yet: the capture area stays visible and
                        // the scan ends at this row.
                        if (!photoUrl.equals("0") && photoUrl != null) {
                            ll_showPhoto.setVisibility(View.VISIBLE);
                            ll_paizhao.setVisibility(View.GONE);
                            // The record number is padded to three digits for the title: "7"
                            // becomes "007", "42" becomes "042", and "123" or longer is shown as
                            // it is.
                            if (cursor.getString(1).length() == 1) {
                                if(chuancan.LanguageSwitch.equals("中文")){
                                    tv_leijibianhao.setText("00"
                                            + cursor.getString(1) + "：称重截图");}else if(chuancan.LanguageSwitch.equals("English")){
                                    tv_leijibianhao.setText("00"
                                            + cursor.getString(1) + "：Weighing screenshot");
                                    }
                               } else if (cursor.getString(1).length() == 2) {
                                if(chuancan.LanguageSwitch.equals("中文")){
                                    tv_leijibianhao.setText("0"
                                        + cursor.getString(1) + "：称重截图");}else if(chuancan.LanguageSwitch.equals("English")){
                                    tv_leijibianhao.setText("0"
                                                    + cursor.getString(1) + "：Weighing screenshot");
                                }
                            } else if (cursor.getString(1).length() >= 3) {
                                if(chuancan.LanguageSwitch.equals("中文")){
                                    tv_leijibianhao.setText(cursor.getString(1)
                                        + "：称重截图");}else if(chuancan.LanguageSwitch.equals("English")){
                                    tv_leijibianhao.setText(cursor.getString(1)
                                                    + "：Weighing screenshot");
                                                        }
                            }
                            // Tells onCreate not to open the camera, because a stored photo is
                            // already on screen.
                            stopget = "11";
                            System.out
                                    .println("=========================111111111============"
                                            + bianhao
                                            + "================="
                                            + cursor.getString(4)
                                            + "========="
                                            + photoUrl);
                            // Loads the image from the file path through a file Uri; a missing
                            // file just leaves the view without an image.
                            iv_showPhoto.setImageURI(Uri.fromFile(new File(
                                    photoUrl)));
                            break;
                        } else {
                            ll_showPhoto.setVisibility(View.GONE);
                            ll_paizhao.setVisibility(View.VISIBLE);
                            break;
                        }
                    }


                }
            }
        }
        cursor.close();
    }

    /**
     * This is the same lookup as showListPhoto, on listDatabase.
     */
    private void getDatabase1() {
        SQLiteDatabase db = listDatabase.getWritableDatabase();
        // Reset before the scan so a lookup that finds no saved photo leaves it at "00".
        stopget = "00";
        Cursor cursor = db.query("listDatabase", null, null, null, null, null,
                null);
        if (cursor != null && cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                if (bianhao.equals(cursor.getString(1))) {
                    if (cursor.getString(4) != null) {
                        queryPhoto(cursor.getString(4));
                        photoUrl = cursor.getString(4);
                        if (!photoUrl.equals("0") && photoUrl != null) {
                            ll_showPhoto.setVisibility(View.VISIBLE);
                            ll_paizhao.setVisibility(View.GONE);
                            if (cursor.getString(1).length() == 1) {
                                if(chuancan.LanguageSwitch.equals("中文")){
                                    tv_leijibianhao.setText("00"
                                        + cursor.getString(1) + "：称重截图");}else if(chuancan.LanguageSwitch.equals("English")){
                                    tv_leijibianhao.setText("00"
                                        + cursor.getString(1) + "：Weighing screenshot");
                                    }
                                } else if (cursor.getString(1).length() == 2) {
                                if(chuancan.LanguageSwitch.equals("中文")){
                                    tv_leijibianhao.setText("0"
                                                    + cursor.getString(1) + "：称重截图");}else if(chuancan.LanguageSwitch.equals("English")){
                                                        tv_leijibianhao.setText("0"
                                                                        + cursor.getString(1) + "：Weighing screenshot");
                                                            }
                                } else if (cursor.getString(1).length() >= 3) {
                                if(chuancan.LanguageSwitch.equals("中文")){
                                    tv_leijibianhao.setText(cursor.getString(1)
                                                    + "：称重截图");}else if(chuancan.LanguageSwitch.equals("English")){
                                                        tv_leijibianhao.setText(cursor.getString(1)
                                                                        + "：Weighing screenshot");
                                                                            }
                                }
                            stopget = "11";
                            System.out
                                    .println("=========================111111111============================="
                                            + cursor.getString(4)
                                            + "========="
                                            + photoUrl);
                            iv_showPhoto.setImageURI(Uri.fromFile(new File(
                                    photoUrl)));
                            break;
                        } else {
                            ll_showPhoto.setVisibility(View.GONE);
                            ll_paizhao.setVisibility(View.VISIBLE);
                            break;
                        }
                    }


                }
            }
        }
        cursor.close();
    }

    /**
     * Prints a receipt: a header line, the live weight with "kg", the current time and the address
     * text, then cuts the paper. A null printer clears chuancan.bluetoothPrinter and opens the
     * connection screen.
     */
    public void printText(BluetoothPrinter mPrinter, String content) {

        if (mPrinter == null) {
            if(chuancan.LanguageSwitch.equals("中文")){
                tusi("未连接成功，请重新连接");}else if(chuancan.LanguageSwitch.equals("English")){
                    tusi("Failed to connect, please reconnect");
                }

            chuancan.bluetoothPrinter = null;
            Intent intent = new Intent(dangepaizhao.this,
                    PrinterSDKDemo_Plus_USB.class);
            startActivity(intent);
        } else {
            try {
                // The status is read before every print, so a printer that was connected earlier
                // but is no longer ready is caught here.
                int stateTag = mPrinter.getPrinterStatus();
                // Only status 0 prints. Any other status, or any exception, clears
                // chuancan.bluetoothPrinter and closes the printer, so the next tap on the print
                // button opens PrinterSDKDemo_Plus_USB to reconnect.
                switch (stateTag) {
                    case 0:

                        Long time = System.currentTimeMillis();
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        {

                            // init() is called before each block so each block starts from the
                            // printer's reset state, and the setPrinter and setCharacterMultiple
                            // calls of one block do not carry over to the next.
                            mPrinter.init();
                            mPrinter.setPrinter(13, 1);

                            // chuancan.print, when set, replaces the default header line.
                            if (chuancan.print != null) {
                                mPrinter.printText(chuancan.print + "\n\n");
                            } else {
                                mPrinter.printText("D1棒棒秤 400-000-0000" + "\n\n");
                            }
                            mPrinter.init();
                            mPrinter.setCharacterMultiple(3, 3);
                            mPrinter.setPrinter(13, 2);
                            // Prints the weight currently on screen, not the weight extra, so
                            // after the screenshot button it prints the value that was frozen.
                            mPrinter.printText(tv_nowweight.getText().toString());
                            mPrinter.setCharacterMultiple(0, 0);
                            mPrinter.printText("kg" + "\n\n");
                            mPrinter.init();
                            mPrinter.setPrinter(2, 2);
                            mPrinter.printText(sdf.format(time) + "\n\n");
                            mPrinter.init();
                            mPrinter.setPrinter(2, 2);
                            // Prints whatever tv_dizhi shows, which is the layout's text until
                            // geocoding has filled it.
                            mPrinter.printText(tv_dizhi.getText().toString() + "\n\n");
                            mPrinter.cutPaper();

                        }
                        break;



                    default:
                        chuancan.bluetoothPrinter = null;
                        mPrinter.close();
                        break;
                }
            } catch (Exception e) {
                if(chuancan.LanguageSwitch.equals("中文")){
                    tusi("打印出错");}else if(chuancan.LanguageSwitch.equals("English")){
                        tusi("Printing error");
                    }
                chuancan.bluetoothPrinter = null;
                mPrinter.close();
                System.out.println("======打印出错======================");

            }
        }
    }


    /**
     * Loads the addweightDatabase rows whose column 6 equals biaoshi into a new 1000-row
     * leijiaqingdan and counts them in zongshu. Columns map as [0] = column 1 (number), [1] =
     * column 3, [2] = column 2, [3] = column 4 (photo). Any exception, including a 1001st match
     * overflowing the array, ends the load at that point with only a log line, and zongshu counts
     * the rows stored so far.
     */
    private void loadItems() {//addweight
        try {


            zongshu = 0;
            SQLiteDatabase db = addweightDatabase.getWritableDatabase();
            leijiaqingdan = new String[1000][4];
            Cursor cursor = db.query("addweightDatabase", null, null, null, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    // biaoshi is read only for mode "2", and this method is only called in that
                    // mode.
                    if (biaoshi.equals(cursor.getString(6))) {
                        leijiaqingdan[zongshu][0] = cursor.getString(1);
                        leijiaqingdan[zongshu][2] = cursor.getString(2);
                        leijiaqingdan[zongshu][1] = cursor.getString(3);
                        leijiaqingdan[zongshu][3] = cursor.getString(4);
                        System.out.println("======现在打印=====================" + cursor.getString(1) + "================" + cursor.getString(2) + "===========" + cursor.getString(3) + "========================" + cursor.getString(4));
                        zongshu++;
                    }
                }
            }
            cursor.close();

        } catch (Exception e) {
            System.out.println("====错误==================================");
        }

    }

    /**
     * This works like loadItems but on weightRecordDatabase, and it takes every row
     * without a filter.
     */
    private void loadRecords() {
        try {


            zongshu = 0;
            SQLiteDatabase db = weightRecordDatabase.getWritableDatabase();
            // Same 1000-row limit and the same column mapping as loadItems; all rows are taken in
            // cursor order.
            leijiaqingdan = new String[1000][4];
            Cursor cursor = db.query("weightRecordDatabase", null, null, null, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {

                    leijiaqingdan[zongshu][0] = cursor.getString(1);
                    leijiaqingdan[zongshu][2] = cursor.getString(2);
                    leijiaqingdan[zongshu][1] = cursor.getString(3);
                    leijiaqingdan[zongshu][3] = cursor.getString(4);
                    System.out.println("====打印的地址==================================" + cursor.getString(1));
                    zongshu++;
                }
            }
            cursor.close();

        } catch (Exception e) {
            System.out.println("====错误==================================");
        }

    }

    /**
     * Finds the addweightDatabase row whose column 1 equals bianhao and shows its photo, or the
     * capture area when column 4 is "0". Each matching row with a null column 4 produces an "image
     * is empty" toast and the scan goes on to later rows.
     */
    private void showItemPhoto() {
        SQLiteDatabase db = addweightDatabase.getWritableDatabase();
        stopget = "00";
        // Starts from null so a number with no usable row leaves photoUrl null, which the share
        // dialog reports as a missing photo.
        photoUrl = null;
        Cursor cursor = db.query("addweightDatabase", null, null, null, null,
                null, null);
        if (cursor != null && cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                if (bianhao.equals(cursor.getString(1))) {
                    if (cursor.getString(4) != null) {
                        queryPhoto(cursor.getString(4));
                        photoUrl = cursor.getString(4);
                        if (!photoUrl.equals("0")) {
                            ll_showPhoto.setVisibility(View.VISIBLE);
                            ll_paizhao.setVisibility(View.GONE);
                            if (cursor.getString(1).length() == 1) {
                                if(chuancan.LanguageSwitch.equals("中文")){
                                tv_leijibianhao.setText("00"
                                        + cursor.getString(1) + "：称重截图");}else if(chuancan.LanguageSwitch.equals("English")){
                                            tv_leijibianhao.setText("00"
                                                            + cursor.getString(1) + "：Weighing screenshot");
                                        }
                            } else if (cursor.getString(1).length() == 2) {
                                if(chuancan.LanguageSwitch.equals("中文")){
                                tv_leijibianhao.setText("0"
                                        + cursor.getString(1) + "：称重截图");}else if(chuancan.LanguageSwitch.equals("English")){
                                            tv_leijibianhao.setText("0"
                                                            + cursor.getString(1) + "：Weighing screenshot");

                                        }
                            } else if (cursor.getString(1).length() >= 3) {
                                if(chuancan.LanguageSwitch.equals("中文")){
                                tv_leijibianhao.setText(cursor.getString(1)
                                        + "：称重截图");}else if(chuancan.LanguageSwitch.equals("English") ){
                                            tv_leijibianhao.setText(cursor.getString(1)
                                                            + "：Weighing screenshot");

                                        }
                            }
                            if (photoUrl == null) {
                                ll_delete.setVisibility(View.VISIBLE);
                                iv_showPhoto.setVisibility(View.GONE);

                            } else {
                                // Marks a stored photo as shown, so surfaceDestroyed skips
                                // stopPreview.
                                stopget = "11";
                                iv_showPhoto.setImageURI(Uri.fromFile(new File(
                                        photoUrl)));
                            }
                            break;
                        } else {
                            ll_showPhoto.setVisibility(View.GONE);
                            ll_paizhao.setVisibility(View.VISIBLE);
                            break;
                        }
                    } else {
                        if(chuancan.LanguageSwitch.equals("中文")){
                        // dangqian + 1 turns the zero-based index into the position the user sees,
                        // so index 0 reads as picture 1.
                        tusi("第" + (dangqian + 1) + "图片为空");}else if(chuancan.LanguageSwitch.equals("English")){
                            tusi("The" + (dangqian + 1) + "image is empty");
                        }
                    }
                }

            }
        }
        cursor.close();
    }

    /**
     * This is the same lookup as showItemPhoto, but on weightRecordDatabase and
     * without the null-path toast.
     */
    private void showRecordPhoto() {
        SQLiteDatabase db = weightRecordDatabase.getWritableDatabase();
        stopget = "00";
        // As in showItemPhoto, a number with no usable row leaves photoUrl null.
        photoUrl = null;
        Cursor cursor = db.query("weightRecordDatabase", null, null, null, null,
                null, null);
        if (cursor != null && cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                if (bianhao.equals(cursor.getString(1))) {
                    if (cursor.getString(4) != null) {
                        queryPhoto(cursor.getString(4));
                        photoUrl = cursor.getString(4);
                        // "0" in column 4 means no photo, so the capture area is shown and the
                        // scan stops at this row.
                        if (!photoUrl.equals("0")) {
                            ll_showPhoto.setVisibility(View.VISIBLE);
                            ll_paizhao.setVisibility(View.GONE);
                            if (cursor.getString(1).length() == 1) {
                                if(chuancan.LanguageSwitch.equals("中文")){
                                tv_leijibianhao.setText("00"
                                        + cursor.getString(1) + "：称重截图");}else if(chuancan.LanguageSwitch.equals("English")){
                                    tv_leijibianhao.setText("00"
                                                    + cursor.getString(1) + "：Weighing screenshot");

                                }
                            } else if (cursor.getString(1).length() == 2) {
                                if(chuancan.LanguageSwitch.equals("中文")){
                                tv_leijibianhao.setText("0"
                                        + cursor.getString(1) + "：称重截图");}else if(chuancan.LanguageSwitch.equals("English")){
                                    tv_leijibianhao.setText("0"
                                                    + cursor.getString(1) + "：Weighing screenshot");

                                }
                            } else if (cursor.getString(1).length() >= 3) {
                                if(chuancan.LanguageSwitch.equals("中文")){
                                tv_leijibianhao.setText(cursor.getString(1)
                                        + "：称重截图");}else if(chuancan.LanguageSwitch.equals("English")){
                                    tv_leijibianhao.setText(cursor.getString(1)
                                                    + "：Weighing screenshot");

                                }
                            }
                            if (photoUrl == null) {
                                ll_delete.setVisibility(View.VISIBLE);
                                iv_showPhoto.setVisibility(View.GONE);

                            } else {
                                stopget = "11";
                                iv_showPhoto.setImageURI(Uri.fromFile(new File(
                                        photoUrl)));
                            }
                            break;
                        } else {
                            ll_showPhoto.setVisibility(View.GONE);
                            ll_paizhao.setVisibility(View.VISIBLE);
                            break;
                        }


                    }
                }

            }
        }
        cursor.close();
    }


    /**
     * Handles the three buttons registered with this activity as listener: screenshot, back and
     * capture.
     */
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.bt_jieping:
                // shot() saves its capture 1200 ms later. Stopping the poll here means the weight
                // on screen stops changing at the next 300 ms tick, before that capture is taken.
                shot();

                stopgetData = "11";
                break;

            case R.id.iv_Back:
                finish();
                break;
            // Starts the system camera app with request code 1; the full-size result lands in
            // mFilePath and is read in onActivityResult.
            case R.id.iv_pai:
                System.out
                        .println("=========================7777777777777=============================");
                leiji = "1";
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    File outputFile = new File(mFilePath);
                    Intent openCameraIntent = new Intent(
                            MediaStore.ACTION_IMAGE_CAPTURE);
                    if (outputFile != null) {
                        // The authority string must match the FileProvider declared for the app,
                        // or getUriForFile throws.
                        Uri contentUri = FileProvider.getUriForFile(
                                dangepaizhao.this,
                                "com.zalmeza.blesample.provider", outputFile);
                        openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                                contentUri);
                        startActivityForResult(openCameraIntent, 1);
                    } else {
                        if(chuancan.LanguageSwitch.equals("中文")){
                            tusi("路径为空，请重新拍照"); }else if(chuancan.LanguageSwitch.equals("English")){
                                    tusi("The path is empty, please retake the photo");
                            }
                    }
                } else {
                    Intent openCameraIntent = new Intent(
                            MediaStore.ACTION_IMAGE_CAPTURE);
                    Uri mUri = Uri.fromFile((new File(mFilePath)));
                    openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, mUri);
                    startActivityForResult(openCameraIntent, 1);

                }

        }
    }

    /**
     * Returns bm rotated by degree, or bm itself when the rotation runs out of memory. When a new
     * bitmap is made, bm is recycled, so callers must use only the returned bitmap. A 0 degree
     * rotation of an unchanged immutable bitmap can return the same object, and the bm != returnBm
     * check keeps that bitmap from being recycled.
     */
    public static Bitmap rotateBitmapByDegree(Bitmap bm, int degree) {
        Bitmap returnBm = null;

        // 根据旋转角度，生成旋转矩阵
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        try {
            // 将原始图片按照旋转矩阵进行旋转，并得到新的图片
            returnBm = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true);
        } catch (OutOfMemoryError e) {
        }
        if (returnBm == null) {
            returnBm = bm;
        }
        if (bm != returnBm) {
            bm.recycle();
        }
        return returnBm;
    }

    /**
     * Any result other than RESULT_OK, such as the user backing out of the camera app, closes this
     * screen.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {

            switch (requestCode) {
                case 1:
                    try {
                        // 将得到的照片进行显示
                        photoStream = new FileInputStream(mFilePath);
                        Bitmap bitmap = BitmapFactory
                                .decodeStream(photoStream);

                        Bitmap newbitmap = null;
                        // Portrait images are kept as they are and landscape ones are turned by 90
                        // degrees. A 4000x3000 photo comes out 3000x4000.
                        if (bitmap.getHeight() > bitmap.getWidth()) {
                            newbitmap = rotateBitmapByDegree(bitmap, 0);
                        } else {
                            newbitmap = rotateBitmapByDegree(bitmap, 90);
                        }

                        iv_pai.setImageBitmap(newbitmap);

                    } catch (FileNotFoundException e) {
                        // Thrown when the camera app did not write mFilePath; the view keeps its
                        // earlier image.
                        e.printStackTrace();
                    } finally {
                        // Closes the stream in every case, whether decoding worked or not.
                        if (photoStream != null) {
                            try {
                                photoStream.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    break;

                case 2:
                    System.out
                            .println("=========================3333333333=============================");
                    // Case 2 expects a content Uri whose provider has a DATA column; the file path
                    // from it is kept in srcPath.
                    Uri uri = data.getData();
                    iv_pai.setImageURI(uri);

                    ContentResolver cr = this.getContentResolver();
                    Cursor c = cr.query(uri, null, null, null, null); // 根据URI从数据库中查询指定字段
                    c.moveToFirst();
                    srcPath = c.getString(c // 得到该图片文件的绝对路径名
                            .getColumnIndex(MediaStore.Images.Media.DATA));
                    System.out.println(srcPath + "----------");
                    break;

                default:
                    System.out
                            .println("=========================444444444444444444============================");
                    break;
            }
        } else {
            finish();
        }

    }

    /**
     * android上传文件到服务器
     *
     * @param file       需要上传的文件
     * @param RequestURL 请求的rul
     * @return 返回响应的内容
     */
    public static String uploadFile(File file, String RequestURL) {
        String result = null;
        // A random UUID serves as the part boundary, so it is unlikely to appear inside the file
        // bytes.
        String BOUNDARY = UUID.randomUUID().toString(); // 边界标识 随机生成
        String PREFIX = "--", LINE_END = "\r\n";
        String CONTENT_TYPE = "multipart/form-data"; // 内容类型

        try {
            URL url = new URL(RequestURL);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setReadTimeout(TIME_OUT);
            conn.setConnectTimeout(TIME_OUT);
            conn.setDoInput(true); // 允许输入流
            conn.setDoOutput(true); // 允许输出流
            conn.setUseCaches(false); // 不允许使用缓存
            conn.setRequestMethod("POST"); // 请求方式
            conn.setRequestProperty("Charset", CHARSET); // 设置编码
            conn.setRequestProperty("connection", "keep-alive");
            conn.setRequestProperty("Content-Type", CONTENT_TYPE + ";boundary="
                    + BOUNDARY);

            /**
             * 当文件不为空时执行上传
             */
            if (file != null) {
                DataOutputStream dos = new DataOutputStream(
                        conn.getOutputStream());
                // Part header: boundary line, Content-Disposition naming the field "fup" and the
                // file name, the content type, then the blank line that separates headers from the
                // data.
                StringBuffer sb = new StringBuffer();
                sb.append(PREFIX);
                sb.append(BOUNDARY);
                sb.append(LINE_END);
			/**
			 * name里面的值为表单字段名，filename是文件的名字，包含后缀名的 比如:abc.png
			 */

                sb.append("Content-Disposition: form-data; name=\"fup\"; filename=\""
                        + file.getName() + "\"" + LINE_END);
                sb.append("Content-Type: image/pjpeg; charset=" + CHARSET + LINE_END);
                sb.append(LINE_END);
                dos.write(sb.toString().getBytes());
                InputStream is = new FileInputStream(file);
                byte[] bytes = new byte[1024];
                int len = 0;
                // Copies the file in 1 KB chunks so the whole file never has to fit in memory.
                while ((len = is.read(bytes)) != -1) {
                    dos.write(bytes, 0, len);
                }
                is.close();
                dos.write(LINE_END.getBytes());
                // The closing boundary is the boundary with "--" on both sides, which tells the
                // server the body is complete.
                byte[] end_data = (PREFIX + BOUNDARY + PREFIX + LINE_END)
                        .getBytes();
                dos.write(end_data);
                dos.flush();
                /**
                 * 获取响应码 200=成功 当响应成功，获取响应的流
                 */
                int res = conn.getResponseCode();
                System.out.println("res=========" + res);
                if (res == HttpURLConnection.HTTP_OK) {
                    InputStream input = conn.getInputStream();
                    StringBuffer sb1 = new StringBuffer();
                    int ss;
                    // Reads the response one byte at a time and turns each byte into one char.
                    while ((ss = input.read()) != -1) {
                        sb1.append((char) ss);
                    }
                    result = sb1.toString();
                }
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Saves the window's drawing cache as a PNG at a fixed name, Screen_1.png, in the external
     * storage root, so every call overwrites the previous file. Failures are only logged.
     */
    private void GetandSaveCurrentImage() {
        //1.构建Bitmap
        WindowManager windowManager = getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        int w = display.getWidth();
        int h = display.getHeight();

        Bitmap Bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);

        //2.获取屏幕
        View decorview = this.getWindow().getDecorView();
        decorview.setDrawingCacheEnabled(true);
        // The drawing cache replaces the blank bitmap made above, so the file holds the window
        // contents.
        Bmp = decorview.getDrawingCache();
        String SavePath = getSDCardPath() + "/";
        try {
            File path = new File(SavePath);
            String date = "Screen";
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd/hhmmss");
            Date date1 = new Date();
            String name = dateFormat.format(date1);
            String s = Environment.getExternalStorageDirectory().toString()
                    + File.separator + "dong/image/" + name + ".jpg";
            String filepath = SavePath + "/" + date + "_" + 1 + ".png";
            //截图文件
            File file = new File(filepath);
            if (!path.exists()) {

                //如果文件夹不存在，那么就创建他
                path.mkdirs();
            }
            if (!file.exists()) {
                //如果文件不存在，那么就创建它
                file.createNewFile();
            }
            FileOutputStream fos = null;
            fos = new FileOutputStream(file);
            if (fos != null) {
                Bmp.compress(Bitmap.CompressFormat.PNG, 90, fos);
                fos.flush();
                fos.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //判断sd卡是否存在
    private String getSDCardPath() {
        // Returns the external storage directory when it is mounted.
        File sdcardDir = null;
        boolean sdcardExist = Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
        if (sdcardExist) {
            sdcardDir = Environment.getExternalStorageDirectory();
        }
        return sdcardDir.toString();
    }

    /**
     * Takes a still from the live preview, then 1200 ms later saves a cropped capture of the page,
     * records it in listDatabase and releases the camera. The picture callback runs on its own; if
     * it has not run by the time of the capture, iv_pai is still hidden in the saved image.
     */
    private void shot() {
        takePic();
        new Handler().postDelayed(new Runnable() {
            public void run() {
                Long time = System.currentTimeMillis();
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
                // Stamps the current time into the page before it is captured.
                tv_shijian.setText(sdf.format(time));
                View v = dangepaizhao.this.getWindow().getDecorView();
                v.setDrawingCacheEnabled(true);
                v.buildDrawingCache();
                //获取当前窗口的绘制缓存
                Bitmap srcBitmap = v.getDrawingCache();
                Rect frame = new Rect();
                dangepaizhao.this.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
                Bitmap bitmap1;
                int statusBarHeight = frame.top;
                Point outSize = new Point();
                //默认的显示类
                dangepaizhao.this.getWindowManager().getDefaultDisplay().getSize(outSize);
                //设置矩形的高
                int height = outSize.y;
                //设置矩形的宽
                int width = outSize.x;
                    //根据获得的状态栏高度、屏幕宽度和高度创建Bitmap，这里的高度刚好去掉了状态栏
                    bitmap1 = Bitmap.createBitmap(srcBitmap, 0, statusBarHeight, width, height - statusBarHeight - 300);
                //截图后取消缓存
                v.destroyDrawingCache();
                FileOutputStream fos = null;
                File file = null;
                try {
                    //通过fos将图片输出
                    file = File.createTempFile("photo", ".jpg", new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath()));

                    fos = new FileOutputStream(file);

                } catch (Exception e) {
                    tusi(chuancan.LanguageSwitch.equals("English") ? "Save failed" : "保存失败");
                }
                try {
                    if (fos != null) {
                        // Set before the data is written, so the share sheet can use this file
                        // from now on.
                        photoPath = String.valueOf(file);

                        bitmap1.compress(Bitmap.CompressFormat.PNG, 90,
                                fos);
                        fos.flush();
                        fos.close();

                        Long time1 = System.currentTimeMillis();
                        SimpleDateFormat sdf1 = new SimpleDateFormat("yy/MM/dd HH:mm");
                        SQLiteDatabase db = listDatabase
                                .getWritableDatabase();
                        ContentValues cunchuvalues = new ContentValues();
                        cunchuvalues.put("listWeight", tv_nowweight.getText().toString());
                        cunchuvalues.put("listTime", sdf1.format(time1));
                        cunchuvalues.put("listPhotoUrl", String.valueOf(file));
                        cunchuvalues.put("address", tv_dizhi.getText().toString());

                        // Only updates the row whose listNumber equals bianhao. If no such row
                        // exists, nothing is stored, yet the success toast is still shown.
                        db.update("listDatabase", cunchuvalues, " listNumber= ? ", new String[]{bianhao});
                        if(chuancan.LanguageSwitch.equals("中文")){
                            tusi("保存成功");}else if(chuancan.LanguageSwitch.equals("English")){
                                tusi("Save successfully");
                        }
                        Uri localUri = Uri.fromFile(file);
                        // Asks the media scanner to index the new file so it shows up in the
                        // device's image collections.
                        Intent localIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, localUri);
                        sendBroadcast(localIntent);
                        // An exception at any step of this block, including a camera that was
                        // never opened, is swallowed and skips the steps after it.
                        camera.stopPreview();
                        camera.release();
                        camera = null;
                        surfaceView.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {

                }
            }
        }, 1200);


    }

    /**
     * Looks up a drawable by its resource name in this app's package and decodes it.
     */
    public Bitmap getRes(String name) {
        ApplicationInfo appInfo = getApplicationInfo();
        int resID = getResources().getIdentifier(name, "drawable",
                appInfo.packageName);
        return BitmapFactory.decodeResource(getResources(), resID);
    }


    /**
     * The preview camera, opened in surfaceCreated and released in surfaceDestroyed or at the end
     * of shot().
     */
    private Camera camera;

    /**
     * Feeds location fixes into the address line. A disabled provider passes null, which is
     * ignored, so the last address stays on screen.
     */
    private final LocationListener locationListener = new LocationListener() {
        public void onLocationChanged(Location location) {
            updateWithNewLocation(location);
        }

        public void onProviderDisabled(String provider) {
            updateWithNewLocation(null);
        }

        public void onProviderEnabled(String provider) {
        }

        public void onStatusChanged(String provider, int status, Bundle extras) {
        }
    };

    /**
     * Picks an enabled provider that fits the criteria, shows the last known fix at once and then
     * listens for updates. It needs one of the two location permissions granted beforehand,
     * because onCreate asks only for camera and storage.
     */
    public void initdizhi() {
        String serviceName = Context.LOCATION_SERVICE; // 定位服务
        LocationManager locationManager = (LocationManager) this
                .getSystemService(serviceName);
        Criteria criteria = new Criteria(); // 特性
        criteria.setAccuracy(Criteria.ACCURACY_FINE); // 设置为最大精度
        criteria.setAltitudeRequired(false); // 不要求海拔信息
        criteria.setBearingRequired(false); // 不要求方位信息
        criteria.setCostAllowed(true); // 是否允许付费
        criteria.setPowerRequirement(Criteria.POWER_LOW); // 对电量的要求
        // Passing true returns only an enabled provider. The result is null when no provider is
        // enabled, and then no address is looked up.
        String provider = locationManager.getBestProvider(criteria, true); // 获取最佳定位方式
        if (ActivityCompat.checkSelfPermission(dangepaizhao.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(dangepaizhao.this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        if (provider == null) {
            return;
        }
        Location location = locationManager.getLastKnownLocation(provider); // 获取最近一次的位置
        updateWithNewLocation(location);
        // 设置监听器，自动更新的最小时间间隔为2秒或最小位移变化超过10米
        locationManager.requestLocationUpdates(provider, 2000, 10,
                locationListener);
    }

    /**
     * Only non-null fixes are geocoded; the tv_dizhi update happens inside getLocationAddress.
     */
    private void updateWithNewLocation(Location location) {

        if (location != null) {
            String addressString = getLocationAddress(location);
            double lat = location.getLatitude();
            double lng = location.getLongitude();
            String latLongString = "纬度:" + lat + "/n经度:" + lng;
        }
    }

    private String getLocationAddress(Location location) {

        String add = "";
        Geocoder geoCoder = new Geocoder(this.getBaseContext(),
                Locale.CHINESE);

        try {
            // This asks for at most one result. With no address found, tv_dizhi keeps its text.
            List<Address> addresses = geoCoder.getFromLocation(
                    location.getLatitude(), location.getLongitude(), 1);
            if (addresses.isEmpty()) {
                return add;
            }
            Address address = addresses.get(0);

            Log.i("ContentValues", "getLocationAddress: " + address.toString());
            tv_dizhi.setText(address.getAddressLine(0));
            System.out.println("=================================="
                    + address.getAddressLine(0));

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

    private String mFilePath;
    private String srcPath;

    /**
     * Searches every external image in the media store, ordered by bucket name, and sets photoUrl
     * to the DATA path of the first image whose "名称：" + title equals photoName. That prefix is
     * part of the comparison, so only a photoName that starts with it can ever match.
     */
    private void queryPhoto(String photoName) {
        ContentResolver contentResolver = getContentResolver();
        Cursor cursor = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
        String tilte;
        String Url;
        String url;
        Long Size;
        String s;
        if (cursor.moveToFirst()) {
            while (!cursor.isAfterLast()) {
                tilte = "名称：" + cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.TITLE));
                Url = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                url = "路径：" + Url;
                Size = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.SIZE)) / 1024;
                s = "大小：" + Size + "KB";
                if (photoName.equals(tilte)) {
                    photoUrl = Url;
                    System.out.println("========================" + url);
                    cursor.close();
                    return;
                }
                cursor.moveToNext();
            }
        }
        cursor.close();
    }

    /**
     * Declared but never assigned in this class; the preview uses camera.
     */
    private Camera mCamera;

    // 用SurfaceView显示相机预览
    private void setupViews() {
        surfaceView = (SurfaceView) findViewById(R.id.iv_xianshi);
        surfaceHolder = surfaceView.getHolder();
        iv_pai.setVisibility(View.GONE);
        surfaceHolder.addCallback(surfaceCallback);
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The press is consumed and not passed on.
        if (keyCode == KeyEvent.KEYCODE_CAMERA || keyCode == KeyEvent.KEYCODE_SEARCH) {

            // Only takes the still; unlike the screenshot button, no capture of the page is saved
            // and no row is updated.
            takePic();
            return true;

        }
        return super.onKeyDown(keyCode, event);

    }

    /**
     * Starts an asynchronous still capture whose result goes to pictureCallback. Any exception,
     * such as a null camera, is ignored, so no picture is taken.
     */
    private void takePic() {
        try {
            camera.takePicture(null, null, pictureCallback);
        } catch (Exception e) {
        }
    }

    Camera.PictureCallback pictureCallback = new Camera.PictureCallback() {
        // Decodes the JPEG, turns landscape frames to portrait, stretches the result to the
        // preview's size, then shows it in iv_pai in place of the preview.
        public void onPictureTaken(byte[] data, Camera camera) {

            Bitmap mmbitmap = BitmapFactory.decodeByteArray(data, 0,
                    data.length);
            if (mmbitmap.getHeight() > mmbitmap.getWidth()) {
                mmbitmap = rotateBitmapByDegree(mmbitmap, 0);
            } else {
                mmbitmap = rotateBitmapByDegree(mmbitmap, 90);
            }

            iv_pai.setVisibility(View.VISIBLE);
            iv_pai.setImageBitmap(zoomImage(
                    mmbitmap, surfaceView.getWidth(), surfaceView.getHeight()));
            surfaceView.setVisibility(View.GONE);
        }
    };
    // 缩放图片

    public Bitmap zoomImage(Bitmap bgimage, double newWidth, double newHeight) {
        // 获取这个图片的宽和高
        float width = bgimage.getWidth();
        float height = bgimage.getHeight();
        // 创建操作图片用的matrix对象
        Matrix matrix = new Matrix();
        // 计算宽高缩放率
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        // 缩放图片动作
        matrix.postScale(scaleWidth, scaleHeight);
        Bitmap bitmap = Bitmap.createBitmap(bgimage, 0, 0, (int) width,
                (int) height, matrix, true);
        return bitmap;
    }

    SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {

        public void surfaceCreated(SurfaceHolder holder) {
            Log.i("ContentValues", "surfaceCallback====");
            // The permission request is asynchronous. Until it is granted no camera is opened;
            // onRequestPermissionsResult then opens it on this surface.
            if (ActivityCompat.checkSelfPermission(dangepaizhao.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                // When the system says a rationale should be shown, no request is made here at
                // all.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(dangepaizhao.this, Manifest.permission.CAMERA)) {
                    ActivityCompat.requestPermissions(dangepaizhao.this, new String[] { Manifest.permission.CAMERA }, 0);
                }
                return;
            }
            // Opens the back camera; the preview is attached here and started in surfaceChanged.
            camera = Camera.open();  //Camera.open()是开启摄像头的方法，而且只能开启后摄像头

            try {
                camera.setPreviewDisplay(holder);
            } catch (IOException exception) {

                // If the preview display cannot be set, the camera is freed at once and
                // surfaceChanged then returns early.
                camera.release();
                camera = null;

            }

        }

        public void surfaceChanged(SurfaceHolder holder, int format, int width,
                                   int height) {
            Log.i("ContentValues", "====surfaceChanged");
            if (camera == null) {
                return;
            }
            Camera.Parameters parameters = camera.getParameters();

            /* 选定图片的格式 */
            parameters.setPictureFormat(ImageFormat.JPEG);
            // "rotation" 90 sets the orientation recorded for the JPEG, and setDisplayOrientation
            // turns the preview so it fits the portrait screen.
            parameters.set("rotation", 90);
            camera.setDisplayOrientation(90);
            // Prefers continuous focus, falls back to auto focus, and otherwise keeps the camera's
            // default mode.
            List<String> supportedFocusModes = parameters.getSupportedFocusModes();
            if (supportedFocusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
            } else if (supportedFocusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            }
            DisplayMetrics dm = getResources().getDisplayMetrics();
            int screenHeight = dm.heightPixels;
            int screenWidth = dm.widthPixels;
            // Uses whichever preview and picture sizes the device lists first; the screen size
            // read above does not change that choice.
            Camera.Size size = parameters.getSupportedPreviewSizes().get(0);
            parameters.setPreviewSize(size.width, size.height);
            Camera.Size pictureSize = parameters.getSupportedPictureSizes().get(0);
            parameters.setPictureSize(pictureSize.width, pictureSize.height);
            camera.setParameters(parameters);
            /* 开始预览 */
            camera.startPreview();

        }

        public void surfaceDestroyed(SurfaceHolder holder) {
            Log.i("ContentValues", "====surfaceDestroyed");
            // stopPreview is only called while a camera is held and no saved photo is shown
            // (stopget "00"). The release runs whenever a camera is held, so losing the surface
            // always frees it.
            if (camera != null && stopget.equals("00")) {
                camera.stopPreview();
            }
            if (camera != null) {

                camera.release();
                camera = null;

            }
        }
    };

    protected void onRestart() {
        super.onRestart();

    }

    /**
     * Handles both permission requests, the one from onCreate with code 1 and the one from
     * surfaceCreated with code 0.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A preview surface made before the camera permission was granted gets its camera now.
        if (camera == null && ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                && surfaceHolder != null && surfaceHolder.getSurface().isValid()) {
            surfaceCallback.surfaceCreated(surfaceHolder);
            // The format value 0 is not used by surfaceChanged; the sizes come from the
            // SurfaceView.
            surfaceCallback.surfaceChanged(surfaceHolder, 0, surfaceView.getWidth(), surfaceView.getHeight());
        }
    }

    protected void onDestroy() {
        super.onDestroy();
        // The weight poll and the address updates end with the screen.
        handler1.removeCallbacksAndMessages(null);
        ((LocationManager) getSystemService(Context.LOCATION_SERVICE)).removeUpdates(locationListener);
    }

    /**
     * Shows a toast through the app's showToast helper and ignores any failure, so a message can
     * never stop the caller.
     */
    private void tusi(String tusi) {
        try {
            showToast.showToast(getApplicationContext(), tusi);
        } catch (Exception e) {

        }
    }


    /**
     * Every stop removes the capture file and any media store row that points at it, so the next
     * capture starts with no file at that path.
     */
    protected void onStop() {
        super.onStop();
        if (mFilePath != null) {
            File file = new File(mFilePath);
            getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.Images.Media.DATA + "=?", new String[]{mFilePath});
            file.delete();
        }
    }

}
