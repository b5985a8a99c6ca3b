package com.obletro.oldmen.bluetooth;

/**
 * 蓝牙数据格式转换
 */
public class CodeFormat {

    /**
     * Turns each byte of a frame into its unsigned value (0..255), e.g. -2 gives 0xFE. The result
     * has the frame's own length, so a frame of another length than the expected frameLength is
     * left for the caller's length check to reject.
     */
    public static int[] bytesToHexStringTwo(byte[] src, int frameLength) {
        int[] ret = new int[src.length];
        for (int i = 0; i < src.length; i++) {
            // Without the mask a negative byte widens to a negative int, e.g. (byte) 0x80 would
            // give -128 rather than 128.
            ret[i] = src[i] & 0xFF;
        }
        return ret;
    }
}
