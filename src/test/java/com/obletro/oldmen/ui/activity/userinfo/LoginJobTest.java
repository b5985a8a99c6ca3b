package com.obletro.oldmen.ui.activity.userinfo;

import static org.junit.Assert.assertEquals;

import com.obletro.oldmen.AppDriver;
import com.obletro.oldmen.ui.activity.MainActivity;
import com.obletro.oldmen.util.CommonDataUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginJobTest {

    @Test
    public void loginOpensMainAsTheStoredUser() {
        MainActivity main = AppDriver.login();
        assertEquals("1001", CommonDataUtils.getCurrentUserId());
    }
}
