/*
 * Static fields shared across screens of the process: printer state, a pending list, weight and
 * zeroing counters, the device list, and the LanguageSwitch that UnitSwitch sets and d1Course
 * reads.
 */
package com.zalmeza.blesample;

import com.mellalix.bluetooth.BluetoothPrinter;
import com.zalmeza.fastble.data.BleDevice;

import java.util.List;

public class chuancan {
    //    蓝牙打印
    public static String [][]       leijiqingdan           = new String[100][3];     //待导入的清单
    public static BluetoothPrinter bluetoothPrinter = null;
    public static int zero = 0;
    public static String[][] getElectricityBleName     = new String[3][2];
    public static String print = null;
    public static String      address    = null;
    public static String zhongliang = null;
    /**
     * The value starts as "中文" until UnitSwitch assigns "English".
     */
    public static String LanguageSwitch = "中文";
    public static String qinglingcishu = "0";
    public static String qinglingzhongliang = "0";
    public static String weightTag  = "0";

    public static int widght = 0;

    public static List<BleDevice> Bledevicelist = null;//全面搜索机器：
}
