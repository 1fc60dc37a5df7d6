/*
 * Holds a static list of BLE devices for the whole process; it is null until assigned.
 */
package com.zalmeza.blesample;

import com.zalmeza.fastble.data.BleDevice;

import java.util.List;

public class chuanDevicelist {
    public static List<BleDevice> Bledevicelist  = null;//全面搜索机器：
}
