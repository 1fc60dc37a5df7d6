/*
 * Lists the phone's paired Bluetooth devices and connects a BluetoothPrinter to the one tapped.
 * devices and the displayed names are filled in the same loop, so a tapped position indexes both.
 * On success the printer goes into chuancan.bluetoothPrinter and the screen closes; on failure a
 * toast asks for a retry. Texts follow chuancan.LanguageSwitch through yuyan.
 */
package com.zalmeza.blesample.print;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mellalix.bluetooth.BluetoothPrinter;
import com.zalmeza.blesample.R;
import com.zalmeza.blesample.chuancan;
import com.zalmeza.blesample.utils.showToast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 连接打印机：列出已配对的蓝牙设备，点击连接后存入 chuancan.bluetoothPrinter
 */
public class PrinterSDKDemo_Plus_USB extends AppCompatActivity {
    private ListView lv_printer;
    private TextView tv_tishi;
    private ImageView iv_back;
    /**
     * Kept parallel to the names list given to the ArrayAdapter; index i in one is the same device
     * as index i in the other.
     */
    private List<BluetoothDevice> devices = new ArrayList<>();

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
        setContentView(R.layout.printerlist);

        tv_tishi = (TextView) findViewById(R.id.tv_tishi);
        lv_printer = (ListView) findViewById(R.id.lv_printer);
        iv_back = (ImageView) findViewById(R.id.iv_Back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        List<String> names = new ArrayList<>();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // With no adapter, or with Bluetooth off, the list stays empty, so no item can be tapped.
        if (adapter == null || !adapter.isEnabled()) {
            tv_tishi.setText(yuyan("蓝牙未打开，请先打开蓝牙", "Bluetooth is off, please turn it on"));
        } else {
            // Only bonded devices are listed; no discovery scan runs here, so an unpaired printer
            // never appears.
            for (BluetoothDevice device : adapter.getBondedDevices()) {
                devices.add(device);
                names.add(device.getName() + "\n" + device.getAddress());
            }
            if (devices.isEmpty()) {
                tv_tishi.setText(yuyan("没有已配对的蓝牙打印机，请先在系统设置中配对", "No paired Bluetooth printer, please pair one in the system settings"));
            } else {
                tv_tishi.setText(yuyan("请选择打印机", "Choose a printer"));
            }
        }
        lv_printer.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        lv_printer.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // The constructor blocks until the RFCOMM connection succeeds or throws.
                    chuancan.bluetoothPrinter = new BluetoothPrinter(devices.get(position));
                    tusi(yuyan("打印机连接成功", "Printer connected"));
                    // Finishes only after a successful connect; a failure keeps the list open for
                    // another try.
                    finish();
                } catch (IOException e) {
                    tusi(yuyan("打印机连接失败，请重试", "Failed to connect the printer, please retry"));
                }
            }
        });
    }

    /**
     * Picks the English text only for the exact value "English".
     */
    private String yuyan(String zhongwen, String english) {
        return chuancan.LanguageSwitch.equals("English") ? english : zhongwen;
    }

    /**
     * Any exception from the toast is swallowed, so a failed toast never interrupts connecting or
     * finishing.
     */
    private void tusi(String tusi) {
        try {
            showToast.showToast(getApplicationContext(), tusi);
        } catch (Exception e) {
        }
    }
}
