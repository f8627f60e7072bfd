/*
 * Checks the value SessionUtil.checkLogin passes to its callback, first with nothing stored in the
 * application and then after a login user and a token are saved there.
 */
package com.valnovo.macfamily.util;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.valnovo.macfamily.bean.LoginUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** SessionUtil.checkLogin reports 1 only with a stored token and a signed-in user. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SessionUtilTest {

    private int state;

    private int checkLogin(Context context) {
        // Reset to 0 first, so a callback that never runs leaves 0 instead of the previous call's
        // result.
        state = 0;
        SessionUtil.checkLogin(context, new SelectionCallback() {
            @Override
            public void onSelected(int index) {
                state = index;
            }
        });
        // Read as soon as checkLogin returns, so the asserts hold only if it calls back before
        // returning.
        return state;
    }

    @Test
    public void withoutTokenIsLoggedOut() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals(-1, checkLogin(context));
    }

    @Test
    public void withTokenAndUserIsLoggedIn() {
        Context context = RuntimeEnvironment.getApplication();
        LoginUser user = new LoginUser();
        user.setUserId("42");
        user.setEmpNo("A001");
        AppUtil2.saveLoginUser(context, user);
        SessionUtil.saveToken(context, "tk-1");

        assertEquals(1, checkLogin(context));
        assertEquals("tk-1", SessionUtil.getToken(context));
    }
}
