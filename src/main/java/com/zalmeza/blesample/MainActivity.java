/*
 * Shows the live weight sent by a BLE scale and opens the list, settings and weighing screens.
 * onCreate loads the saved language and print title into the shared chuancan fields, builds the
 * screen, then calls lianjie, which checks permission, then Bluetooth being on, then starts
 * scanning; the permission and activity results call it again. The scan callback connects to the
 * first matching device, and the GATT callback discovers services and turns on notifications. Each
 * notified value then updates chuancan.zhongliang and the weight text, and a disconnect closes the
 * GATT and scans again.
 */
package com.zalmeza.blesample;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Bundle;
import android.os.ParcelUuid;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import java.util.Collections;
import java.util.UUID;

/**
 * 主界面：显示秤通过蓝牙 BLE 发来的重量，进入清单和设置
 */
public class MainActivity extends AppCompatActivity {
    // 秤的服务、通知特征和它的 0x2902 描述符
    private static final UUID FUWU     = UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb");
    private static final UUID TEZHENG  = UUID.fromString("0000ffe1-0000-1000-8000-00805f9b34fb");
    private static final UUID MIAOSHU  = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    private TextView         tv_nowweight;
    private Button           bt_qingdan, bt_set;
    private BluetoothAdapter lanya;
    /**
     * Non-null while a connection is held or being made; the scan callback checks it so that it
     * connects only once, and the disconnect branch nulls it so a later scan can connect again.
     */
    private BluetoothGatt    lanyaGatt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 去掉标题栏,设置全屏显示
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        //设置屏幕方向为竖屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        MyCrashHandler.getInstance().init(getApplicationContext());

        // 读取保存的语言和打印标题
        String yuyan = zuihou(new UbitSwitchDatabase(getApplicationContext()), "UbitSwitchDatabase");
        // A null result means the table has no rows yet, so chuancan keeps the value it already
        // holds.
        if (yuyan != null) {
            chuancan.LanguageSwitch = yuyan;
        }
        String biaoti = zuihou(new printListTop(getApplicationContext()), "printListTop");
        if (biaoti != null) {
            chuancan.print = biaoti;
        }

        setContentView(R.layout.main);
        tv_nowweight = (TextView) findViewById(R.id.tv_nowweight);
        bt_qingdan   = (Button) findViewById(R.id.bt_qingdan);
        bt_set       = (Button) findViewById(R.id.bt_set);
        if (chuancan.LanguageSwitch.equals("English")) {
            bt_qingdan.setText("List");
            bt_set.setText("Settings");
        }

        tv_nowweight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, Chengzhong.class);
                intent.putExtra("name", tv_nowweight.getText().toString());
                startActivity(intent);
            }
        });
        bt_qingdan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, d1Listing.class);
                intent.putExtra("extra", tv_nowweight.getText().toString());
                intent.putExtra("geshu", chuancan.qinglingcishu);
                intent.putExtra("leiji", chuancan.qinglingzhongliang);
                intent.putExtra("leijia", chuancan.weightTag);
                startActivity(intent);
            }
        });
        bt_set.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, d1Set.class));
            }
        });

        lanya = BluetoothAdapter.getDefaultAdapter();
        lianjie();
    }

    /**
     * 表中最后一行的第 1 列，没有行时为 null
     */
    private String zuihou(SQLiteOpenHelper shujuku, String biao) {
        // Reads all rows with no ordering clause; column 1 is the second column, such as openTag
        // after id in UbitSwitchDatabase.
        Cursor cursor = shujuku.getReadableDatabase().query(biao, null, null, null, null, null, null);
        String zhi = cursor.moveToLast() ? cursor.getString(1) : null;
        cursor.close();
        // Both the cursor and the helper are closed here, so each call opens and releases the
        // database by itself.
        shujuku.close();
        return zhi;
    }

    /**
     * 先要定位权限，再要打开蓝牙，然后搜索秤
     */
    private void lianjie() {
        // Each step that needs the user stops here; the result callbacks call lianjie again, so
        // the checks restart from the top until scanning begins.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            // onRequestPermissionsResult retries only when the first result is granted, so a
            // refusal ends the chain.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
        } else if (!lanya.isEnabled()) {
            // A declined enable dialog returns a result other than RESULT_OK, and onActivityResult
            // then does nothing.
            startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), 2);
        } else {
            saomiao();
        }
    }

    private void saomiao() {
        ScanFilter guolv = new ScanFilter.Builder().setServiceUuid(new ParcelUuid(FUWU)).build();
        // The same callback object is later passed to stopScan, which is how this scan is
        // identified to stop it.
        lanya.getBluetoothLeScanner().startScan(Collections.singletonList(guolv),
                new ScanSettings.Builder().build(), saomiaoHuidiao);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            lianjie();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            lianjie();
        }
    }

    private final ScanCallback saomiaoHuidiao = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            // 只连第一个搜到的秤
            if (lanyaGatt == null) {
                // Stops this scan before connecting so no more results arrive; the null check
                // above ignores any result that was already queued.
                lanya.getBluetoothLeScanner().stopScan(this);
                lanyaGatt = result.getDevice().connectGatt(MainActivity.this, false, gattHuidiao);
            }
        }
    };

    private final BluetoothGattCallback gattHuidiao = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                // Services must be discovered before getService in onServicesDiscovered can find
                // FUWU.
                gatt.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                // 断开后重新搜索
                gatt.close();
                lanyaGatt = null;
                // Scanning restarts only while the adapter is on; with Bluetooth off nothing
                // restarts until lianjie runs again.
                if (lanya.isEnabled()) {
                    saomiao();
                }
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            // Relies on the device matched by the FUWU scan filter also exposing TEZHENG under
            // that service.
            BluetoothGattCharacteristic tezheng = gatt.getService(FUWU).getCharacteristic(TEZHENG);
            // Enabling notification locally is not enough on its own: the scale sends values only
            // after the 0x2902 client configuration descriptor is written with
            // ENABLE_NOTIFICATION_VALUE below.
            gatt.setCharacteristicNotification(tezheng, true);
            BluetoothGattDescriptor miaoshu = tezheng.getDescriptor(MIAOSHU);
            miaoshu.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            gatt.writeDescriptor(miaoshu);
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            // 秤发来的是公斤数的文字，如 "25"
            final String zhongliang = new String(characteristic.getValue()).trim();
            // Kept in chuancan as well as shown, so the latest reading is available outside this
            // screen.
            chuancan.zhongliang = zhongliang;
            // GATT callbacks arrive off the main thread, so the view update is posted to the UI
            // thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    tv_nowweight.setText(zhongliang);
                }
            });
        }
    };
}
