/*
 * Decrypts DES-CBC ciphertext into a UTF-8 string, using a key given as text and a fixed
 * initialization vector. A second helper turns ASCII hex digits into the raw bytes they spell.
 */
package com.velmelix.xuanwu.tools;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class SecretUtil {
	/**
	 * Its bytes form the CBC initialization vector, and DES requires exactly 8 of them.
	 */
	private static final String ivs = "Example1";
	
	/**
	 * Returns null on any failure, for example a key shorter than 8 UTF-8 bytes, bad padding or a
	 * cipher that cannot be found, so callers must read null as failure rather than as empty text.
	 */
	public static String decrypt(String key,byte[] data) {
		try {
			//参数一： 加密算法／反馈模式／padding方式
			//常用的反馈模式有ECB(Electronic CodeBook 电子密码本)和CBC(Cipher Block Chaining 加密块链)
			Cipher cipher = Cipher.getInstance("DES/CBC/PKCS7Padding");
			IvParameterSpec iv = new IvParameterSpec(ivs.getBytes());
			
			cipher.init(Cipher.DECRYPT_MODE, createKey(key),iv);

			byte[] decryptData = cipher.doFinal(data);
			return new String(decryptData,"UTF-8");
		} catch (Exception e) {
			return null;
		}
	}

	private static Key createKey(String key) throws UnsupportedEncodingException, InvalidKeyException,
			NoSuchAlgorithmException, InvalidKeySpecException {
		// DESKeySpec uses only the first 8 bytes of the UTF-8 key and throws InvalidKeyException
		// when there are fewer.
		DESKeySpec dks = new DESKeySpec(key.getBytes("UTF-8"));
		SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
		return keyFactory.generateSecret(dks); 
	}
	
	/**
	 * 16进制数组转byte数组，即把字符串转为数组
	 * @param b 要转化的16进制的byte数组
	 * @return  转化后的byte数组
	 */
	public static final byte[] hexToBytes(byte[] b) {
		if ((b.length % 2) != 0) {
			throw new IllegalArgumentException("SecretUtil.hex2byte() length is not even number!");
		}		
		byte[] b2 = new byte[b.length / 2];
		// Each pair of ASCII hex characters becomes one byte; for example the bytes of "0aff" give
		// {10, -1}, because 0xff is cast to a signed byte. A non-hex character makes parseInt
		// throw NumberFormatException.
		for (int n = 0; n < b.length; n += 2) {
			String item = new String(b, n, 2);
			b2[n / 2] = (byte) Integer.parseInt(item, 16);
		}		
		return b2;
	}
}
