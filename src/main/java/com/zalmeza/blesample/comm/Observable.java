package com.zalmeza.blesample.comm;

import com.zalmeza.fastble.data.BleDevice;

/**
 * 观察者被观察者接口
 */

public interface Observable {

    /**
     * 添加观察者
     *
     * @param observer
     */
    void addObserver(Observer observer);

    /**
     * 删除观察者
     *
     * @param observer
     */
    void deleteObserver(Observer observer);

    /**
     * 通知观察者
     *
     * @param bleDevice
     */
    void notifyObserver(BleDevice bleDevice);
}
