/*
 * Decrypts a Base64 RSA ciphertext with a Base64 PKCS#8 private key, using PKCS#1 v1.5 padding.
 * main takes the ciphertext as its first argument and the key as its second.
 */
package com.dralatec.happylearn.utils;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;

import javax.crypto.Cipher;

public class RSADecrypt {

	public static void main(String[] args) throws Exception {
		String str = decrypt(args[0], args[1]);
		System.out.println(str);
	}

	public static String decrypt(String str, String privateKey) throws Exception {
		// base64编码的私钥
		byte[] decoded = Base64Java.getDecoder().decode(privateKey);
		// The decoded key bytes must be PKCS#8 DER, or generatePrivate throws and the exception
		// reaches the caller.
		PrivateKey priKey = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(decoded));
		// RSA解密
		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		cipher.init(Cipher.DECRYPT_MODE, priKey);
		byte[] encryped = Base64Java.getDecoder().decode(str);
		// doFinal throws when the padding check fails. The bytes become text in the platform
		// default charset.
		String outStr = new String(cipher.doFinal(encryped));
		return outStr;
	}
}
