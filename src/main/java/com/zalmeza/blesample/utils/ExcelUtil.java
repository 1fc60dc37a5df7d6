/*
 * Writes weighing records to an .xls file with jxl in two calls. initExcel creates the file with
 * header names in row 0 of a new sheet. writeObjListToExcel reopens the file, copies it into a
 * writable workbook, and writes each DemoBean's toRow values from row 1 down. initExcel must run
 * first, because the second call reads the existing file and its first sheet.
 */
package com.zalmeza.blesample.utils;

import android.content.Context;

import com.zalmeza.blesample.Bean.DemoBean;
import com.zalmeza.blesample.chuancan;

import java.io.File;
import java.util.List;

import jxl.Workbook;
import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

/**
 * 用 jxl 写称重记录的 .xls 文件：initExcel 写标题行，writeObjListToExcel 在其下逐行写入
 */
public class ExcelUtil {

    public static void initExcel(String fileName, String sheetName, String[] colName) throws Exception {
        WritableWorkbook workbook = Workbook.createWorkbook(new File(fileName));
        WritableSheet sheet = workbook.createSheet(sheetName, 0);
        for (int col = 0; col < colName.length; col++) {
            sheet.addCell(new Label(col, 0, colName[col]));
        }
        workbook.write();
        workbook.close();
    }

    public static void writeObjListToExcel(List<DemoBean> objList, String fileName, Context c) throws Exception {
        File file = new File(fileName);
        Workbook workbook = Workbook.getWorkbook(file);
        // Copies the read workbook into a writable one over the same file; the read-only workbook
        // is closed only after the copy has been written.
        WritableWorkbook writebook = Workbook.createWorkbook(file, workbook);
        WritableSheet sheet = writebook.getSheet(0);
        for (int j = 0; j < objList.size(); j++) {
            String[] row = objList.get(j).toRow();
            for (int i = 0; i < row.length; i++) {
                // jxl can't write a null text, so a missing value is an empty cell
                sheet.addCell(new Label(i, j + 1, row[i] == null ? "" : row[i]));
            }
        }
        writebook.write();
        writebook.close();
        workbook.close();
        if (chuancan.LanguageSwitch.equals("English")) {
            showToast.showToast(c, "Export to Excel successfully");
        } else {
            showToast.showToast(c, "导出Excel成功");
        }
    }
}
