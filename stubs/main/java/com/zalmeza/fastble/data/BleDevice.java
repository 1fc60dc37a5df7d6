package com.zalmeza.fastble.data;

/**
 * Stand-in for the BLE library's device type, which can't be had here. The app's files use it only
 * as a type (chuancan, chuanDevicelist, comm.Observer, comm.Observable), so it has no members.
 */
public class BleDevice {
}
