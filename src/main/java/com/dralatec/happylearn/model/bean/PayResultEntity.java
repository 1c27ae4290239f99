package com.dralatec.happylearn.model.bean;

/**
 * 支付结果。
 */
public class PayResultEntity {

}
