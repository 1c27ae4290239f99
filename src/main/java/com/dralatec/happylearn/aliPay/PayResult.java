/*
 * Holds a payment redirect's status, result and memo, parsed from a semicolon-separated
 * key={value} string or copied from a map; toString writes them back in that same form.
 */
package com.dralatec.happylearn.aliPay;

import android.text.TextUtils;

import java.util.Map;

/**
 * 支付跳转结果封装
 */
public class PayResult {
	private String resultStatus;
	private String result;
	private String memo;

	/**
	 * Splits the input on semicolons and fills a field from each segment whose text starts with
	 * that field's key; null or empty input leaves all fields null.
	 */
	public PayResult(String rawResult) {

		if (TextUtils.isEmpty(rawResult))
			return;

		String[] resultParams = rawResult.split(";");
		for (String resultParam : resultParams) {
			if (resultParam.startsWith("resultStatus")) {
				resultStatus = gatValue(resultParam, "resultStatus");
			}
			if (resultParam.startsWith("result")) {
				result = gatValue(resultParam, "result");
			}
			if (resultParam.startsWith("memo")) {
				memo = gatValue(resultParam, "memo");
			}
		}
	}

	/**
	 * Copies only the three known keys and ignores any others; a null map leaves all fields null.
	 */
	public PayResult(Map<String,String> rawResult) {

		if (rawResult == null)
			return;

		for (String key : rawResult.keySet()) {
			if (TextUtils.equals(key, "resultStatus")) {
				resultStatus = rawResult.get(key);
			}else if (TextUtils.equals(key, "result")) {
				result = rawResult.get(key);
			}else if (TextUtils.equals(key, "memo")) {
				memo = rawResult.get(key);
			}
		}
	}

	@Override
	public String toString() {
		return "resultStatus={" + resultStatus + "};memo={" + memo
				+ "};result={" + result + "}";
	}

	/**
	 * Returns the text between the first key={ and the last closing brace of the segment, so
	 * memo={ok} gives ok.
	 */
	private String gatValue(String content, String key) {
		String prefix = key + "={";
		return content.substring(content.indexOf(prefix) + prefix.length(),
				content.lastIndexOf("}"));
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public String getMemo() {
		return memo;
	}

	public String getResult() {
		return result;
	}
}
