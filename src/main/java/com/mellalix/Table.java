/*
 * Holds a table as a list of raw row strings, with the header as the first row, plus the regular
 * expression that splits a row into columns and one width per column. Rows are appended and read
 * back by index, and the separator flag is only stored here and returned to callers.
 */
package com.mellalix;

import java.util.ArrayList;
import java.util.List;

/**
 *  对于一个table的方法
 *
 *  新建一个table 构造方法传入table的字段 和 正则表达式 和 列宽
 *
 */
public class Table {
    private List<String> table;
    private String tableReg;
    private int[] tableColWidth;
    public Table(String firstRow, String reg, int[] colWidth){
        table = new ArrayList<>();
        table.add(firstRow);
        tableReg = reg;
        if (colWidth != null){
            tableColWidth = colWidth;
        }else{
            // Without given widths, the column count comes from splitting the first row; for
            // example, "a,b,c" split on "," gives three columns, each of width 8.
            int colNum = firstRow.split(reg).length;
            tableColWidth = new int[colNum];
            for (int i = 0; i < tableColWidth.length; i ++){
                tableColWidth[i] = 8;
            }
        }
    }

    public List<String> getTableData() {
        return table;
    }

    public void add(String s){
        if (table != null){
            table.add(s);
        }
    }
    public String get(int i){
        if (table != null){
            return table.get(i);
        }
        return null;
    }

    public String getRegularExpression(){
        return tableReg;
    }

    private boolean mHasSeparator;
    public void setHasSeparator(boolean b){
        mHasSeparator = b;
    }
    public boolean hasSeparator(){
        return mHasSeparator;
    }

    public int[] getColumnWidth(){
        return tableColWidth;
    }

}
