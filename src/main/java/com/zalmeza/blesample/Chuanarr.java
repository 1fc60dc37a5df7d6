/*
 * Keeps one static three-element string array that any class can read and write.
 */
package com.zalmeza.blesample;

/**
 * 自定义3个元素的共享数组
 *
 */

public class Chuanarr {
    public static String[] arr = new String[3];



}
