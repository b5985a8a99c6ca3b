/*
 * Checks that CodeFormat.bytesToHexStringTwo turns signed frame bytes into unsigned ints, and that
 * Data.analysis splits the seven bytes after the first into fields, with the temperature taken
 * from the two middle bytes as a big-endian count of tenths.
 */
package com.obletro.oldmen.bluetooth;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** A thermometer frame FE FD T S HH LL 0D 0A as TemperatureCapacityFragment reads it. */
public class ThermometerFrameTest {

    @Test
    public void bodyTemperatureFrame() {
        byte[] frame = {(byte) 0xFE, (byte) 0xFD, 0x1A, 0x01, 0x01, 0x6D, 0x0D, 0x0A};
        int[] values = CodeFormat.bytesToHexStringTwo(frame, 8);
        assertArrayEquals(new int[]{0xFE, 0xFD, 0x1A, 0x01, 0x01, 0x6D, 0x0D, 0x0A}, values);

        int[] data = new int[7];
        // Data.analysis gets the frame without its first byte, so getHead returns the second
        // header byte, 0xFD.
        System.arraycopy(values, 1, data, 0, 7);
        Data d = new Data();
        d.analysis(data);
        assertEquals(0xFD, d.getHead());
        assertEquals(0x1A, d.getDataone());
        assertEquals(0x01, d.getDatatwo());
        // (0x01 * 256 + 0x6D) / 10.0 = (256 + 109) / 10 = 36.5.
        assertEquals(36.5, (d.getThree() * 256 + d.getFour()) / 10.0, 0.001);
        assertEquals(0x0D, d.getFive());
        assertEquals(0x0A, d.getSix());
    }

    @Test
    public void frameOfAnotherLengthKeepsItsLength() {
        // The length argument 8 neither cuts nor pads the result: a 10-byte input still gives 10
        // values.
        assertEquals(10, CodeFormat.bytesToHexStringTwo(new byte[10], 8).length);
    }
}
