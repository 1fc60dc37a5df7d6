/*
 * Holds static fields shared across the app: six string slots, six Float slots where only the
 * first two start at 0 and the rest start null, and two fixed-size two-column string grids.
 */
package com.zalmeza.blesample;

public class Chuanshuju {
    public static String bleAddTag1;
    public static String bleAddTag2;
    public static Float addTag1 = 0.0f;
    public static Float addTag2 = 0.0f;
    public static String bleAddTag3;
    public static String bleAddTag4;
    public static Float addTag3 ;
    public static Float addTag4 ;
    public static String bleAddTag5;
    public static String bleAddTag6;
    public static Float addTag5 ;
    public static Float addTag6 ;
    public static String[][] getWeightBleName = new String[2][2];
    public static String[][] getWeightBleName1 = new String[3][2];

}
