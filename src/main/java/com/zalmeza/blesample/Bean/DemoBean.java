/*
 * Holds one exported weighing record as five strings and hands them to ExcelUtil through toRow,
 * whose order fixes the spreadsheet's column order.
 */
package com.zalmeza.blesample.Bean;

/**
 * 导出Excel的一行：编号、时间、重量、位置、扫描码
 */
public class DemoBean {
    private String bianhao;
    private String shijian;
    private String zhongliang;
    private String dizhi;
    private String saomiaoma;

    public DemoBean(String bianhao, String shijian, String zhongliang, String dizhi, String saomiaoma) {
        this.bianhao = bianhao;
        this.shijian = shijian;
        this.zhongliang = zhongliang;
        this.dizhi = dizhi;
        this.saomiaoma = saomiaoma;
    }

    public String[] toRow() {
        return new String[]{bianhao, shijian, zhongliang, dizhi, saomiaoma};
    }
}
