/*
 * Holds a voucher summary: total and voucher_num as unparsed strings, and the vouchers themselves
 * as a list of CardInfo entries. The list is stored and returned by reference, with no copy.
 */
package com.dralatec.happylearn.model.bean;

import java.util.List;

/**
 * 现金券基础信息
 */
public class VoucherInfosEntity  {

    /**
     * total : 25.0
     * voucher_num : 2
     * voucherValidMap : [{"id":"34","type":"2","amount":"0.01","startTime":"","endTime":"","isValid":"0"}]
     */

    private String total;
    private String voucher_num;
    /**
     * According to the sample, each entry carries its own validity flag and time range, so this
     * list is not limited to currently valid vouchers.
     */
    private List<CardInfo> voucherValidMap;

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getVoucher_num() {
        return voucher_num;
    }

    public void setVoucher_num(String voucher_num) {
        this.voucher_num = voucher_num;
    }

    public List<CardInfo> getVoucherValidMap() {
        return voucherValidMap;
    }

    public void setVoucherValidMap(List<CardInfo> voucherValidMap) {
        this.voucherValidMap = voucherValidMap;
    }

}
