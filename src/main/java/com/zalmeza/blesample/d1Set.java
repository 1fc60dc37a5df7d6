/*
 * A settings screen that sets a full-screen portrait layout picked by chuancan.LanguageSwitch,
 * asks for storage permission, and sends most row taps to other activities. Two rows act in place.
 * The print row opens a dialog, and a title of at most 16 characters is kept in chuancan.print and
 * as the only row of the printListTop table. The iv_st2 image opens a dialog with a log file from
 * external storage when it is held long enough. ListFileDirName fills the logcat field that dialog
 * shows, and the static click times link the long-press and click listeners of that image.
 */
package com.zalmeza.blesample;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalmeza.blesample.utils.showToast;

import java.io.File;
import java.io.FileInputStream;

public class d1Set extends AppCompatActivity implements View.OnClickListener {

    private LinearLayout ll_about, ll_chengzhongjiancheng, ll_weightRecord, ll_fuwuxieyi, ll_print, ll_switch, ll_yinsi;
    private ImageView goBack, iv_st2;

    /**
     * Minimum time in milliseconds from the long press firing on iv_st2 to the click that follows
     * it, for the log dialog to open.
     */
    private static final long CLICK_INTERVAL_TIME = 5000;//判断是否为独立的点击
    /**
     * Uptime of the latest long press on iv_st2, or 0 when none is pending; being static, it is
     * shared by every instance of this screen.
     */
    private static long lastClickTime = 0;
    /**
     * Uptime of the click on iv_st2; set and reset only inside that click listener.
     */
    private static long currentTimeMillis = 0;

    /**
     * Both storage permissions are requested together, with request code 1, when write access is
     * not granted.
     */
    private static String[] PERMISSIONS_STORAGE = {"android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE"};

    /**
     * Decoded text of the log file, filled by ListFileDirName; it stays null until that file has
     * been read once and keeps its old text if a later read finds no file.
     */
    private String logcat = null;
    /**
     * Helper for the print title table, created once per screen and used by both print dialogs.
     */
    private printListTop printListTop;

    /**
     * Window feature, flags and orientation are set before setContentView, since
     * requestWindowFeature must be called before content is added.
     */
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

        // Only the values 中文 and English pick a layout; initView looks up its views in whichever
        // layout was set here.
        if (chuancan.LanguageSwitch.equals("中文")) {
            setContentView(R.layout.d1set);
        } else if (chuancan.LanguageSwitch.equals("English")) {
            setContentView(R.layout.d1seten);
        }

        // The log file is read here in onCreate, and again each time the hidden dialog opens, so
        // the dialog shows the file's current contents once storage permission is granted.
        ListFileDirName(Environment.getExternalStorageDirectory().getAbsolutePath());
        System.out.println("========================================" + Environment.getExternalStorageDirectory().getAbsolutePath());

        printListTop = new printListTop(getApplicationContext());

        // Only the write permission is checked, but both storage permissions are asked for when it
        // is missing; the request returns at once and the answer comes later.
        try {
            int permission = ActivityCompat.checkSelfPermission(this,
                    "android.permission.WRITE_EXTERNAL_STORAGE");
            if (permission != PackageManager.PERMISSION_GRANTED) {
                // We don't have permission so prompt the user
                ActivityCompat.requestPermissions(
                        this,
                        PERMISSIONS_STORAGE,
                        1
                );
            } else {
                System.out.println("=ps-ad[xapdhai ydg YQFEUK8C===================14yue[59V4P;.LR4C C FR4C");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Listeners are bound after the layout is set, because initView finds its views by id in
        // that layout.
        initView();
    }

    /**
     * Finds each row of the layout and binds a listener that starts another activity, opens a
     * dialog or finishes this screen; every id used must exist in the chosen layout.
     */
    public void initView() {
        ll_fuwuxieyi = (LinearLayout) findViewById(R.id.ll_fuwuxieyi);

        ll_fuwuxieyi.setOnClickListener(new View.OnClickListener() {//服务协议和隐私政策
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), fuwuxieyi.class);
                startActivity(intent);
            }
        });

        iv_st2 = (ImageView) findViewById(R.id.iv_st2);

        // Returning false lets the click listener still fire when the finger lifts, so the long
        // press stamps the start time and the release then checks it.
        iv_st2.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                lastClickTime = SystemClock.uptimeMillis();
                return false;
            }
        });

        iv_st2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentTimeMillis = SystemClock.uptimeMillis();
                // The dialog opens only after a long press. If the long press fires at uptime
                // 10000 and the release click comes at 15200, 15200 - 10000 = 5200 ≥ 5000 and it
                // opens; release at 14000 gives 4000 and nothing opens, and a plain tap finds
                // lastClickTime 0 and does nothing.
                if (currentTimeMillis - lastClickTime >= CLICK_INTERVAL_TIME && lastClickTime != 0) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(d1Set.this);
                    builder.setIcon(R.drawable.logo);

                    View view1 = LayoutInflater.from(d1Set.this).inflate(R.layout.logcat, null);
                    builder.setView(view1);
                    TextView log = (TextView) view1.findViewById(R.id.aca);
                    ListFileDirName(Environment.getExternalStorageDirectory().getAbsolutePath());
                    // The view shows whatever text logcat holds after the read just above.
                    log.setText(logcat);

                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            tusi("取消成功");
                        }
                    });

                    builder.setPositiveButton("复制", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
//                          得到剪贴板管理器
                            ClipboardManager cmb = (ClipboardManager) getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
                            // Copies the dialog's text with surrounding whitespace trimmed, using
                            // the plain-text clipboard call.
                            cmb.setText(log.getText().toString().trim());
                            tusi("复制文本成功");
                        }
                    });
                    builder.show();
                }
                // Both times are reset after every click, whether or not the dialog opened, so
                // each new try needs a fresh long press.
                lastClickTime = 0;
                currentTimeMillis = 0;
            }
        });

        ll_switch = (LinearLayout) findViewById(R.id.ll_switch);
        ll_switch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(d1Set.this, UnitSwitch.class);
                startActivity(intent);
            }
        });

        ll_print = (LinearLayout) findViewById(R.id.ll_print);

        // Builds the same title dialog in either language; for any other LanguageSwitch value the
        // tap does nothing.
        ll_print.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(chuancan.LanguageSwitch.equals("中文")){
                    AlertDialog.Builder builder = new AlertDialog.Builder(d1Set.this);
                    builder.setIcon(R.drawable.logo);
                    builder.setTitle("请输入要设置的打印单标题");
                    View view = LayoutInflater.from(d1Set.this).inflate(R.layout.printmodify, null);
                    builder.setView(view);

                    // The current title is shown
                    // only as a hint, so confirming an empty field saves an empty title.
                    final EditText printTitle = (EditText) view.findViewById(R.id.tv_print);
                    if(chuancan.print!=null){
                        printTitle.setHint(chuancan.print);
                    }

                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Toast toast = Toast.makeText(d1Set.this, "取消成功", Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                            toast.show();
                        }
                    });

                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            System.out.println("===============" + printTitle.getText().toString());
                            // Input over 16 characters is rejected with a toast and nothing is
                            // stored; 16 or fewer, an empty field included, is accepted.
                            if (printTitle.getText().toString().length() > 16) {
                                Toast toast = Toast.makeText(d1Set.this, "字体个数不要超过16个哦", Toast.LENGTH_SHORT);
                                toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                                toast.show();
                            } else {
                                // The title goes first into the shared chuancan.print value and
                                // then into the database.
                                chuancan.print = printTitle.getText().toString();
                                Toast toast = Toast.makeText(d1Set.this, "修改成功", Toast.LENGTH_SHORT);
                                toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                                toast.show();

                                SQLiteDatabase db = printListTop.getWritableDatabase();

                                // Deleting every row before the insert leaves the table with one
                                // row, the latest title.
                                printListTop.deleteAllData();

                                ContentValues values = new ContentValues();
                                values.put("printbase", printTitle.getText().toString());

                                db.insert("printListTop", null, values);

                                // The read-back only logs each stored title; column 1 is
                                // printbase, since column 0 is id.
                                Cursor cursor = db.query("printListTop",
                                        null, null, null, null, null, null);

                                if (cursor != null && cursor.getCount() > 0) {
                                    while (cursor.moveToNext()) {
                                        System.out.println("=================sampleuser================================" + cursor.getString(1));
                                    }
                                }
                                cursor.close();
                            }
                        }
                    });
                    builder.show();
                }else if(chuancan.LanguageSwitch.equals("English")){
                    AlertDialog.Builder builder = new AlertDialog.Builder(d1Set.this);
                    builder.setIcon(R.drawable.logo);
                    builder.setTitle("Please enter the title of the print order you want to set");
                    View view = LayoutInflater.from(d1Set.this).inflate(R.layout.printmodify, null);
                    builder.setView(view);
                    final EditText printTitle = (EditText) view.findViewById(R.id.tv_print);
                    if(chuancan.print!=null){
                        printTitle.setHint(chuancan.print);
                    }

                    builder.setNegativeButton("no", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });

                    builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            System.out.println("===============" + printTitle.getText().toString());
                            // Same 16-character limit and save steps as the Chinese dialog above.
                            if (printTitle.getText().toString().length() > 16) {
                                Toast toast = Toast.makeText(d1Set.this, "No more than 16 fonts", Toast.LENGTH_SHORT);
                                toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                                toast.show();
                            } else {
                                chuancan.print = printTitle.getText().toString();
                                tusi("modify successfully");

                                SQLiteDatabase db = printListTop.getWritableDatabase();

                                printListTop.deleteAllData();

                                ContentValues values = new ContentValues();
                                values.put("printbase", printTitle.getText().toString());

                                db.insert("printListTop", null, values);

                                Cursor cursor = db.query("printListTop",
                                        null, null, null, null, null, null);

                                if (cursor != null && cursor.getCount() > 0) {
                                    while (cursor.moveToNext()) {
                                        System.out.println("=================sampleuser================================" + cursor.getString(1));
                                    }
                                }
                                cursor.close();
                            }
                        }
                    });
                    builder.show();
                }
            }
        });

        goBack = (ImageView) findViewById(R.id.iv_goBack);
        ll_about = (LinearLayout) findViewById(R.id.ll_about);

        ll_chengzhongjiancheng = (LinearLayout) findViewById(R.id.ll_chengzhongjiancheng);
        ll_weightRecord = (LinearLayout) findViewById(R.id.ll_weightRecord);
        ll_weightRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(d1Set.this, D1WeightRecord.class);
                startActivity(intent);
            }
        });

        ll_chengzhongjiancheng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(d1Set.this, d1Course.class);
                startActivity(intent);
            }
        });

        ll_about.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(d1Set.this, d1About.class);
                startActivity(intent);
            }
        });

        ll_yinsi = (LinearLayout) findViewById(R.id.ll_yinsi);

        ll_yinsi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(d1Set.this, yinsi.class);
                startActivity(intent);
            }
        });

        // Going back just finishes this activity and returns to whatever started it.
        goBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onRestart() {
        super.onRestart();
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

    /**
     * Lists the given directory and, for the entry whose full path equals the fixed log path,
     * reads the whole file into logcat as UTF-8. The returned array is empty when the path is not
     * a directory and can be null if listing fails; nothing is read unless that exact path is
     * present.
     */
    private File[] ListFileDirName(String fileDirName) {
        File dir = new File(fileDirName);
        File[] files = new File[0];
        if (dir.isDirectory()) {
            files = dir.listFiles();
        }
        System.out.println("==========++++=====" + files);
        if (files != null) {
            for (File file : files) {
                if ((file.toString()).equals("/storage/emulated/0/lipumylog.txt")) {
                    String result = null;
                    try {
                        File f = new File(file.toString());
                        int len;
                        // The buffer is sized from the file length cast to int, so one buffer
                        // holds the whole file.
                        len = (int) f.length();

                        byte buff[] = new byte[len];

                        FileInputStream fin = new FileInputStream(f);

                        fin.read(buff);
                        fin.close();

                        logcat = new String(buff, "UTF-8");
                        System.out.println("==========++++=====" + result);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return files;
    }
}
