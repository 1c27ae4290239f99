package com.dralatec.happylearn.model.beanadd;

/**
 * 新用户代金券，GetNewVoucherEntity 的 voucher_list 的一项。
 */
public class Voucher {

}
