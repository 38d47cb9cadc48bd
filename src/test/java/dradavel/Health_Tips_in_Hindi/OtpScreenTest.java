package dradavel.Health_Tips_in_Hindi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class OtpScreenTest extends StandInServerTest {

    private OtpScreen launch() {
        Intent intent = new Intent().putExtra("strId", "1758");
        return Robolectric.buildActivity(OtpScreen.class, intent).setup().get();
    }

    private void submit(OtpScreen screen, String code) throws InterruptedException {
        screen.editOTP.setText(code);
        screen.submit.performClick();
        waitFor(() -> !screen.pDialog.isShowing());
    }

    @Test
    public void verifyChecksTheCodeAndLogsIn() throws Exception {
        OtpScreen screen = launch();
        assertEquals("Mobile Verification", screen.mToolBarTextView.getText().toString());
        SharedPreferences preferences = screen.getSharedPreferences(AndroidOs.MyPREFERENCES, 0);

        submit(screen, "");
        assertEquals("Field cannot be left blank.", screen.editOTP.getError().toString());
        assertTrue(server.codes.isEmpty());

        submit(screen, "wrong");
        assertEquals("Wrong code.", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        assertNull(preferences.getString(AndroidOs.LoginOption, null));

        submit(screen, server.codes.get("1758"));
        assertEquals("yes", preferences.getString(AndroidOs.LoginOption, null));
        assertEquals("Mobile number verified.", ShadowToast.getTextOfLatestToast());
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void resendAsksANewCodeForTheId() throws Exception {
        OtpScreen screen = launch();
        screen.txtResendCode.performClick();
        waitFor(() -> !screen.pDialog.isShowing());
        assertEquals("A new code has been sent.", ShadowToast.getTextOfLatestToast());
        assertTrue(server.codes.containsKey("1758"));
    }
}
