/*
 * Drives MainActivity against the content served by AppTestBase. The tests cover the agreement
 * dialog, the home page built from the reply, the toast after a failed request, and switching
 * between the home and my pages with and without a stored user. They also cover the push toggle
 * and clearing the user from settings, and each test launches fresh activities and inspects their
 * view trees.
 */
package com.fl.qwdj.b1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;

public class MainActivityTest extends AppTestBase {

    @Test
    public void welcomeDialogAgreesOrExits() throws Exception {
        MainActivity activity = launch().get();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // The dialog must not close on back or on an outside touch, so only its buttons can
        // dismiss it.
        assertFalse(shadowOf(dialog).isCancelable());
        Spanned message = (Spanned) ((TextView) dialog.findViewById(android.R.id.message)).getText();
        ForegroundColorSpan[] blue = message.getSpans(0, message.length(), ForegroundColorSpan.class);
        // Exactly two blue spans are expected, one for each linked agreement title, in text order.
        assertEquals(2, blue.length);
        assertEquals(Color.BLUE, blue[0].getForegroundColor());
        assertEquals("《用户协议》", message.subSequence(message.getSpanStart(blue[0]), message.getSpanEnd(blue[0])).toString());
        assertEquals("《隐私政策》", message.subSequence(message.getSpanStart(blue[1]), message.getSpanEnd(blue[1])).toString());

        // The positive button accepts: the dialog closes and the activity stays, and idle runs the
        // dismissal posted to the main looper.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        // A second launch shows the dialog again, so the negative button is checked on a fresh
        // activity.
        MainActivity declined = launch().get();
        AlertDialog second = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        second.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(second.isShowing());
        assertTrue(declined.isFinishing());
    }

    @Test
    public void homePageIsBuiltFromTheHomeReply() throws Exception {
        MainActivity activity = launch().get();
        LinearLayout main = activity.findViewById(R.id.main_layout);
        // The two sections and the titles below come from the home content served by the test
        // server.
        assertEquals(2, main.getChildCount());
        assertEquals("热门推荐", ((TextView) main.getChildAt(0).findViewById(R.id.title)).getText().toString());
        assertEquals("最新上线", ((TextView) main.getChildAt(1).findViewById(R.id.title)).getText().toString());

        LinearLayout rows = main.getChildAt(0).findViewById(R.id.content_layout);
        assertEquals(2, rows.getChildCount());
        assertEquals("今日热播", ((TextView) rows.getChildAt(0).findViewById(R.id.image_title)).getText().toString());
        LinearLayout tiles = rows.getChildAt(0).findViewById(R.id.images_layout);
        LinearLayout large = rows.getChildAt(1).findViewById(R.id.images_layout);
        assertEquals(3, tiles.getChildCount());
        assertEquals(2, large.getChildCount());
        // Checks only the first child of each row: the first row's small tiles measure 320 by 180
        // and the second row's large images 1080 by 720.
        assertEquals(320, tiles.getChildAt(0).getLayoutParams().width);
        assertEquals(180, tiles.getChildAt(0).getLayoutParams().height);
        assertEquals(1080, large.getChildAt(0).getLayoutParams().width);
        assertEquals(720, large.getChildAt(0).getLayoutParams().height);

        ImageView picture = (ImageView) tiles.getChildAt(2);
        // Passes only once the tile's picture has loaded through the proxied server into the
        // ImageView.
        waitFor(() -> picture.getDrawable() != null);
    }

    @Test
    public void failedRequestShowsItsErrorInAToast() throws Exception {
        // Kept so that the finally block can restore the proxy port for later tests.
        String port = System.getProperty("http.proxyPort");
        // Binds a free port and closes it at once, so the proxy points at a port that refuses
        // connections.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
        }
        try {
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
            assertTrue(ShadowToast.getTextOfLatestToast().contains("请求失败"));
            // A failed request must add no sections to the home list.
            assertEquals(0, ((LinearLayout) activity.findViewById(R.id.main_layout)).getChildCount());
        } finally {
            // Restoring the port matters because the property is JVM-wide and the server is used
            // by the other tests of the class.
            System.setProperty("http.proxyPort", port);
        }
    }

    @Test
    public void myTabOpensLoginWithoutUserAndMyPageWithOne() throws Exception {
        MainActivity guest = launch().get();
        guest.findViewById(R.id.btn_my).performClick();
        // With no stored user, the my tab starts LoginActivity and the home page stays visible.
        assertEquals(LoginActivity.class.getName(), nextStarted(guest).getComponent().getClassName());
        assertEquals(View.VISIBLE, guest.findViewById(R.id.home_page).getVisibility());

        // Stored before the second launch, so that MainActivity already has the user when it
        // starts.
        storeUser("alice", "secret");
        MainActivity activity = launch().get();
        activity.findViewById(R.id.btn_my).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.my_page).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.home_page).getVisibility());
        assertTrue(activity.findViewById(R.id.btn_my).isSelected());
        assertEquals("alice", ((TextView) activity.findViewById(R.id.tv_username)).getText().toString());
        LinearLayout my = activity.findViewById(R.id.my_layout);
        assertEquals("我的收藏", ((TextView) my.getChildAt(0).findViewById(R.id.title)).getText().toString());

        activity.findViewById(R.id.btn_home).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.home_page).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.my_page).getVisibility());
    }

    @Test
    public void pushToggleFlipsItsLabel() throws Exception {
        MainActivity activity = launch().get();
        TextView pull = activity.findViewById(R.id.btn_pull);
        // Each click flips both the label and the activated state, so two clicks bring both back
        // to where they started.
        pull.performClick();
        assertEquals("个性化推送关闭", pull.getText().toString());
        assertTrue(pull.isActivated());
        pull.performClick();
        assertEquals("个性化推送", pull.getText().toString());
        assertFalse(pull.isActivated());
    }

    @Test
    public void logoutAndUnregisterClearTheUser() throws Exception {
        // Logout and unregister must have the same effect, so the same steps run once for each id.
        for (int action : new int[] {R.id.logout, R.id.unregister}) {
            storeUser("alice", "secret");
            ActivityController<MainActivity> controller = launch();
            MainActivity activity = controller.get();
            activity.findViewById(R.id.btn_my).performClick();
            activity.findViewById(R.id.btn_setting).performClick();
            // The settings screen is built from the Intent that the settings button started.
            SettingActivity setting = Robolectric.buildActivity(SettingActivity.class, nextStarted(activity)).setup().get();
            setting.findViewById(action).performClick();
            assertTrue(setting.isFinishing());
            assertEquals(null, storedUser());

            // After settings closes, resuming must bring the main activity back to the home page,
            // blank the name and make the my tab ask for a login again.
            controller.pause().resume();
            assertEquals(View.VISIBLE, activity.findViewById(R.id.home_page).getVisibility());
            assertEquals("", ((TextView) activity.findViewById(R.id.tv_username)).getText().toString());
            activity.findViewById(R.id.btn_my).performClick();
            assertEquals(LoginActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        }
    }
}
