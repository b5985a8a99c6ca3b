package com.obletro.oldmen.bluetooth.weight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BBCTest {

    /** The scale's user command for a man of 170 cm and 70 years: group 01, sex 01, level 00, height, age, unit 01. */
    @Test
    public void checkValueOfTheUserCommandIsTheXorOfItsBytes() {
        String body = "010100aa4601";
        // 01 ^ 01 ^ 00 ^ AA ^ 46 ^ 01 = ED. Here AA is the height of 170 and 46 is the age of 70.
        assertEquals("ED", BBC.getBCC(BBC.hexStringToByteArray(body)));
    }

    @Test
    public void oddOrBadHexGivesNull() {
        // An odd digit count or a non-hex digit gives null, never a partial array.
        assertNull(BBC.hexStringToByteArray("0a1"));
        assertNull(BBC.hexStringToByteArray("zz"));
    }
}
