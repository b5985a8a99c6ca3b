/*
 * Hex-text and checksum helpers. hexStringToByteArray turns pairs of hex digits into bytes, and
 * getBCC XORs a byte array into one checksum byte shown as two uppercase hex digits. main chains
 * the two on a sample frame.
 */
package com.obletro.oldmen.bluetooth.weight;

import java.io.ByteArrayOutputStream;

public class BBC {
	/**
	 * 16进制表示的字符串转换为字节数组
	 * 
	 * @param hexString
	 *            16进制表示的字符串
	 * @return byte[] 字节数组
	 */
	public static byte[] hexStringToByteArray(String hexString) {
		ByteArrayOutputStream baos=new ByteArrayOutputStream();
		try {
			for (int i = 0; i < hexString.length(); i += 2) {
				// 两位一组，表示一个字节,把这样表示的16进制字符串，还原成一个字节
	
				char hexChar1 = hexString.charAt(i);
				char hexChar2;
				// An odd length leaves the last digit without a partner, so the exception is
				// thrown and caught below.
				if (i + 1 >= hexString.length()) {
					throw new IllegalArgumentException("hexUtil.odd");
				} 
					hexChar2 = hexString.charAt(i + 1);
				
				byte resut = 0;
				if (hexChar1 >= '0' && hexChar1 <= '9') {
					// The high digit is multiplied by 16 and narrowed to a byte. For example, 'A'
					// gives 160, stored as -96. Adding the low digit still gives the right bit
					// pattern, so "AF" writes 0xAF.
					resut = (byte) ((hexChar1 - '0') * 16);
				} else if (hexChar1 >= 'a' && hexChar1 <= 'f') {
					resut = (byte) ((hexChar1 - 'a' + 10) * 16);
				} else if (hexChar1 >= 'A' && hexChar1 <= 'F') {
					resut = (byte) ((hexChar1 - 'A' + 10) * 16);
				} else {
					throw new IllegalArgumentException("hexUtil.bad");
				}
				if (hexChar2 >= '0' && hexChar2 <= '9') {
					resut += (byte) (hexChar2 - '0');
				} else if (hexChar2 >= 'a' && hexChar2 <= 'f') {
					resut += (byte) (hexChar2 - 'a' + 10);
				} else if (hexChar2 >= 'A' && hexChar2 <= 'F') {
					resut += (byte) (hexChar2 - 'A' + 10);
				} else {
	
					throw new IllegalArgumentException("hexUtil.bad");
				}
				baos.write(resut);
				
			}
			
		} catch (Exception e) {
			// Any odd length or non-hex character ends here, and the method returns null instead
			// of a partial array.
			e.printStackTrace();
			return null;
		} 
		return baos.toByteArray();
	}

	public static String getBCC(byte[] bytes) {
		byte[] bs = new byte[1];
		for (byte b : bytes) {
			// XOR of every byte. An empty array keeps the initial 0 and yields "00". For the
			// sample in main, 01^00^00^AF^19^01 gives B6.
			bs[0] ^= b;
		}
		String xor = Integer.toHexString(bs[0] & 0xff);
		String result = (xor.length() == 1 ? "0" + xor : xor).toUpperCase();
		return "" + result;
	}

	public static void main(String[] args) {
		String str = "010000AF1901";
		System.out.println(getBCC(hexStringToByteArray(str)));
	}
}
