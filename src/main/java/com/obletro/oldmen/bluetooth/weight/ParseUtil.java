/*
 * Decodes a hex-text frame into body-composition readings. The text becomes bytes, and fields at
 * fixed offsets are read as big-endian 16-bit or single-byte values. Each value is scaled, made
 * non-negative and formatted to at most one decimal, and the strings fill a WeightData. getResult
 * does the reverse, turning bytes into lowercase hex text.
 */
package com.obletro.oldmen.bluetooth.weight;

import android.annotation.SuppressLint;

import java.text.DecimalFormat;

@SuppressLint("DefaultLocale")
public class ParseUtil {
	private static DecimalFormat decimalFormat = new DecimalFormat("#.#");// 格式化,保留一位小数

	public static WeightData parse(final String rccString) {

		byte[] rcc = hexStringToBytes(rccString);
		WeightData w = new WeightData();
		// Bytes 4 and 5 form the raw weight, and the high byte keeps its sign. For example,
		// 0x01,0x2C gives 300, which the 0.1 factor turns into 30.
		float Xwight = (rcc[4] << 8) | (rcc[5] & 0xFF);
		// The first byte chooses the scale: thousandths for 0xCA, hundredths for 0xCB, and 0.1 for
		// 0xCE, 0xCF or any other value.
		if ((0xff & rcc[0]) == 0xCF || (0xff & rcc[0]) == 0xCE) {
			Xwight = Xwight * 0.1F;
		} else if ((0xff & rcc[0]) == 0xCB) {
			Xwight = Xwight * 0.01F;
		} else if ((0xff & rcc[0]) == 0xCA) {
			Xwight = Xwight * 0.001F;
		} else {
			Xwight = Xwight * 0.1F;
		}
		if (Xwight < 0) {
			Xwight = -Xwight;
		}
		float Xfat = (float) (((rcc[6] << 8 | rcc[7] & 0xFF) * 0.1));
		// Byte 8 in tenths, divided by the weight and multiplied by 100, gives a share of the
		// weight. For example, 0x1E is 3.0, which at weight 30 gives 10.
		float Xbon = (float) (((0xff & rcc[8]) * 0.1 / Xwight)) * 100;
		float Xmuscle = (float) (((rcc[9] << 8) | (rcc[10] & 0xFF)) * 0.1);
		int Xvelfat = (0xff & rcc[11]) * 1;
		float Xwater = (float) (((rcc[12] << 8) | (rcc[13] & 0xFF)) * 0.1);
		// BMR is taken unscaled from bytes 14 and 15, so the frame needs at least 16 bytes.
		int Xbmr = (rcc[14] << 8) | (rcc[15] & 0xFF);
		String recvInfo = "体重:" + decimalFormat.format(Xwight < 0 ? -Xwight : Xwight) + "Kg | " + "骨骼:"
				+ decimalFormat.format(Xbon < 0 ? -Xbon : Xbon) + "% | " + "脂肪:"
				+ decimalFormat.format(Xfat < 0 ? -Xfat : Xfat) + "%" + "肌肉:"
				+ decimalFormat.format(Xmuscle < 0 ? -Xmuscle : Xmuscle) + "% | " + "水分:"
				+ decimalFormat.format(Xwater < 0 ? -Xwater : Xwater) + "%" + "内脏脂肪:"
				+ decimalFormat.format(Xvelfat < 0 ? -Xvelfat : Xvelfat) + " | " + "BMR:"
				+ decimalFormat.format(Xbmr < 0 ? -Xbmr : Xbmr) + "kcal";
		System.out.println("----------rec" + recvInfo);
		w.setWeight(decimalFormat.format(Xwight < 0 ? -Xwight : Xwight));
		w.setGuge(decimalFormat.format(Xbon < 0 ? -Xbon : Xbon));
		w.setZhifang(decimalFormat.format(Xfat < 0 ? -Xfat : Xfat));
		w.setJirou(decimalFormat.format(Xmuscle < 0 ? -Xmuscle : Xmuscle));
		w.setShuifen(decimalFormat.format(Xwater < 0 ? -Xwater : Xwater));
		w.setNeizangzhifang(decimalFormat.format(Xvelfat < 0 ? -Xvelfat : Xvelfat));
		w.setBmr(decimalFormat.format(Xbmr < 0 ? -Xbmr : Xbmr));

		return w;

	}

	@SuppressLint("DefaultLocale")
	public static byte[] hexStringToBytes(String hexString) {
		if (null == hexString || "".equals(hexString)) {
			return null;
		}
		hexString = hexString.toUpperCase();
		int l = hexString.length();
		// Integer halving drops an odd trailing character.
		int ll = l / 2;
		char[] charHex = hexString.toCharArray();
		byte[] b = new byte[ll];

		for (int i = 0; i < ll; i++) {
			int pos = i * 2;
			b[i] = (byte) (charToByte(charHex[pos]) << 4 | charToByte(charHex[pos + 1]));
		}
		return b;
	}

	public static byte charToByte(char c) {
		// Yields 0 to 15 for an uppercase hex digit and -1 for any other character.
		return (byte) "0123456789ABCDEF".indexOf(c);
	}

	public static String getResult(byte[] bytes) {
		String result = "";
		StringBuilder sb = new StringBuilder("");
		for (int i = 0; i < bytes.length; i++) {
			String s = Integer.toHexString(0xFF & bytes[i]);
			if (s.length() < 2)
				sb.append(0);
			sb.append(s);
		}
		result = sb.toString();
		return result;
	}
}
