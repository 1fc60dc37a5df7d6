package com.zalmeza.blesample.comm;

import com.zalmeza.fastble.data.BleDevice;

/**
 * 观察者
 */

public interface Observer {

    /**
     * 设备断开连接
     * @param bleDevice
     */
    void disConnected(BleDevice bleDevice);
}
