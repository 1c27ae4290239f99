/*
 * Pairs a total, kept as a string, with the list of voucher entries stored under voucherValidMap.
 */
package com.dralatec.happylearn.model.bean.newbean;

import java.util.List;

public class VoucherObjBean {

    public String total;
    public List<VoucherTtfBean> voucherValidMap;


}
