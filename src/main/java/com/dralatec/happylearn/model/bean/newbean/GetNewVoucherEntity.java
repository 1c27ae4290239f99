/*
 * Wraps the voucher records received under the voucher_list key.
 */
package com.dralatec.happylearn.model.bean.newbean;

import com.dralatec.happylearn.model.beanadd.Voucher;

import java.util.List;

/**
 * 代金券
 */
public class GetNewVoucherEntity {
    public List<Voucher> voucher_list;
}
