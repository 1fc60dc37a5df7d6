/*
 * Lets the user choose between Chinese and English. onCreate reads the last stored choice from the
 * UbitSwitchDatabase table, sets the two toggle images to match it, and wires three image buttons.
 * Each language button adds a row holding the new openTag, updates upTag and the shared
 * chuancan.LanguageSwitch, and swaps which of the MainActivity and mainen components is enabled,
 * so the new launch entry applies the next time the app is entered. upTag is the state both
 * handlers read and write, and it turns a repeat tap on the current language into a toast only.
 */
package com.zalmeza.blesample;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zalmeza.blesample.utils.showToast;

public class UnitSwitch extends AppCompatActivity implements View.OnClickListener {
    private LinearLayout        ll_weightRecord, ll_kg, ll_lb, ll_yinsi, ll_Unitswitch;
    private ImageView           iv_guan, iv_kai, iv_goBack;

    private PackageManager      mPackageManager;

    private SQLiteDatabase      sb;
    private UbitSwitchDatabase ubitSwitchDatabase;
    /**
     * Holds the current language, either "English" or "中文". It stays "0" when the table has no
     * rows, which leaves both toggle images as the layout draws them.
     */
    private String              upTag = "0", upTag1 = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /**
         * 设置全屏无状态栏显示
         */
        requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉Activity上面的标题栏
        // The title-bar removal and the fullscreen flag both come before setContentView, because
        // window features have to be requested before the content is set.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.languageswitch);

        mPackageManager = getApplicationContext().getPackageManager();
        ll_kg           = (LinearLayout) findViewById(R.id.ll_kg);
        ll_lb           = (LinearLayout) findViewById(R.id.ll_lb);
        iv_kai          = (ImageView) findViewById(R.id.iv_kai);
        iv_guan         = (ImageView) findViewById(R.id.iv_guan);

        ubitSwitchDatabase  = new UbitSwitchDatabase(getApplicationContext());
        // The writable handle is kept in sb so that the click handlers below can insert into the
        // same database later.
        sb                  = ubitSwitchDatabase.getWritableDatabase();
        Cursor cursor      = sb.query("UbitSwitchDatabase", null, null, null, null, null, null);
        if (cursor != null && cursor.getCount() > 0) {
            // The loop overwrites upTag on each row, so only the second column of the last row
            // counts. For example, rows "English" and then "中文" leave upTag as "中文", which makes
            // the latest insert win.
            while (cursor.moveToNext()) {
                upTag = cursor.getString(1);
            }
        }
        cursor.close();

        // The toggle images are mirrored. For English, iv_kai shows kai and iv_guan shows guan;
        // for Chinese the two are swapped.
        if (upTag.equals("English")) {
            iv_guan.setImageResource(R.drawable.guan);
            iv_kai.setImageResource(R.drawable.kai);
        } else if (upTag.equals("中文")) {
            iv_guan.setImageResource(R.drawable.kai);
            iv_kai.setImageResource(R.drawable.guan);
        }
        System.out.println("==============================" + upTag);
        // iv_kai is the English button. It acts only when English is not already the stored
        // choice.
        iv_kai.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View v) {
                if (upTag.equals("English")) {
                    tusi("It is already an English model");
                } else {
                    // A new row is appended rather than an existing one updated; the last-row rule
                    // in onCreate is what makes this row the choice at the next start.
                    ContentValues contentValues = new ContentValues();
                    //放入数据
                    contentValues.put("openTag", "English");
                    //插入
                    sb.insert("UbitSwitchDatabase", null, contentValues);
                    //修改成功，下次进入设置更新
                    tusi("modify successfully，Next time go to Settings update");
                    iv_guan.setImageResource(R.drawable.guan);
                    iv_kai.setImageResource(R.drawable.kai);
                    upTag = "English";
                    // Setting chuancan.LanguageSwitch makes the change visible straight away to
                    // other screens in this process, such as d1Course, which reads it when it is
                    // created.
                    chuancan.LanguageSwitch = "English";
                    PackageManager pm = getApplicationContext().getPackageManager();
                    ComponentName componentName = new ComponentName(UnitSwitch.this.getBaseContext(), "com.zalmeza.blesample.MainActivity");
                    System.out.println("===============================================================" + getComponentName());
                    // The enabled MainActivity component is disabled and the mainen component is
                    // enabled. DONT_KILL_APP keeps the running process alive during the swap,
                    // which is why the toast says the change applies on the next entry.
                    pm.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
                    //通过包名获取启动的类
                    ComponentName componentName2 = new ComponentName(UnitSwitch.this.getBaseContext(), "com.zalmeza.blesample.mainen");
                    pm.setComponentEnabledSetting(componentName2, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
                    System.out.println("===============================================");
                }
            }
        });

        iv_guan.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View v) {
                // iv_guan is the Chinese button and mirrors the English handler: it writes "中文",
                // flips the images and enables MainActivity instead of mainen.
                if (!upTag.equals("中文")) {
                    tusi("修改成功,下次进入设置更新");
                    iv_guan.setImageResource(R.drawable.kai);
                    iv_kai.setImageResource(R.drawable.guan);
                    ContentValues contentValues = new ContentValues();
                    //放入数据
                    contentValues.put("openTag", "中文");
                    //插入
                    sb.insert("UbitSwitchDatabase", null, contentValues);
                    upTag = "中文";
                    chuancan.LanguageSwitch = "中文";
                    PackageManager pm = getApplicationContext().getPackageManager();
                    System.out.println("===============================================================" + getComponentName());
                    ComponentName componentName = new ComponentName(UnitSwitch.this.getBaseContext(), "com.zalmeza.blesample.mainen");
                    pm.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
                    //通过包名获取启动的类
                    ComponentName componentName2 = new ComponentName(UnitSwitch.this.getBaseContext(), "com.zalmeza.blesample.MainActivity");
                    pm.setComponentEnabledSetting(componentName2, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
                } else {
                    tusi("已经是中文模式");
                }
            }
        });
        // The back button only finishes this activity. The language choice has already been saved
        // by the time it is tapped.
        iv_goBack   = (ImageView) findViewById(R.id.iv_goBack);
        iv_goBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UnitSwitch.this.finish();
            }
        });
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * enableComponent and disableComponent use mPackageManager, which is assigned in onCreate, so
     * they can only be called after onCreate has run.
     */
    public void enableComponent(ComponentName componentName) {
        mPackageManager.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
    }

    public void disableComponent(ComponentName componentName) {
        mPackageManager.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
    }

    /**
     * Any exception thrown while showing the toast is swallowed, so a failed message never
     * interrupts a handler.
     */
    private void tusi(String tusi) {
        try {
            showToast.showToast(getApplicationContext(), tusi);
        } catch (Exception e) {
        }
    }
}
