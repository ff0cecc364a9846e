/*
 * Covers the login screen. A login reached from the my tab must close the screen and, after
 * MainActivity resumes, show the my page with the new name; an empty password must be refused with
 * a toast and leave no stored user.
 */
package com.fl.qwdj.b1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class LoginActivityTest extends AppTestBase {

    @Test
    public void loginFromMyTabShowsMyPageWithTheName() throws Exception {
        ActivityController<MainActivity> controller = launch();
        MainActivity activity = controller.get();
        activity.findViewById(R.id.btn_my).performClick();
        // The tab click only records the started Intent, so the login activity is built from that
        // Intent by hand.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, nextStarted(activity)).setup().get();
        ((EditText) login.findViewById(R.id.et_username)).setText("bob");
        ((EditText) login.findViewById(R.id.et_pwd)).setText("pw");
        login.findViewById(R.id.btn_login).performClick();
        assertTrue(login.isFinishing());

        // Pausing and then resuming acts out the return from the login screen, so MainActivity
        // picks up the saved name.
        controller.pause().resume();
        activity.findViewById(R.id.btn_my).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.my_page).getVisibility());
        assertEquals("bob", ((TextView) activity.findViewById(R.id.tv_username)).getText().toString());
    }

    @Test
    public void emptyFieldIsRefused() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_username)).setText("bob");
        login.findViewById(R.id.btn_login).performClick();
        assertFalse(login.isFinishing());
        // Robolectric resets shared preferences between tests, so null shows that this click
        // stored nothing.
        assertNull(storedUser());
        assertEquals("请输入用户名和密码", ShadowToast.getTextOfLatestToast());
    }
}
