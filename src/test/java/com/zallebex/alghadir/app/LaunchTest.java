/*
 * Launches SplashScreen from the package's launcher intent and follows where its timer leads: to
 * MemberPage until the viewed flag is in the store, and to FirstPage after that. MemberPage is
 * checked for both choices. Joining sends a fixed SMS and thanks the user, while cancelling sends
 * nothing, and both store the flag and open FirstPage.
 */
package com.zallebex.alghadir.app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.telephony.SmsManager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixvidex.framework.cache.SqliteKeyValueStore;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

/** The launcher's splash screen and the membership page. */
public class LaunchTest extends AppTest {

    /** Starts SplashScreen from the launcher intent and waits for the page its timer opens. */
    private static Intent launchSplash() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class, launch).setup().get();
        // The splash shows a single TextView as its content, holding the app name.
        TextView shown = (TextView) ((ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(app.getString(R.string.app_name), shown.getText().toString());
        Intent opened = null;
        // Polls every 50 ms for up to 200 rounds, about 10 seconds, until the timer has started
        // the next page. If none appears, opened stays null and the print below throws.
        for (int i = 0; i < 200 && opened == null; i++) {
            Thread.sleep(50);
            opened = shadowOf(splash).getNextStartedActivity();
        }
        assertTrue(splash.isFinishing());
        System.out.println("SplashScreen showed \"" + app.getString(R.string.app_name) + "\", then opened "
                + opened.getComponent().getShortClassName());
        return opened;
    }

    @Test
    public void launcherOpensMemberPageFirstThenFirstPage() throws Exception {
        assertEquals(MemberPage.class.getName(), launchSplash().getComponent().getClassName());
        // The flag is written straight into the store the splash reads, so the second launch goes
        // past MemberPage.
        SqliteKeyValueStore.getInstance(RuntimeEnvironment.getApplication()).put(SplashScreen.VIEWED_KEY, new byte[] {1});
        assertEquals(FirstPage.class.getName(), launchSplash().getComponent().getClassName());
    }

    @Test
    public void joinSendsSmsThanksAndOpensFirstPage() throws Exception {
        MemberPage page = start(MemberPage.class, null);
        assertEquals("\u0639\u0636\u0648\u064a\u062a", text(page, R.id.content_header_title));
        String intro = text(page, R.id.content_textview);
        // The intro must be longer than 50 characters and begin with a character from the Arabic
        // block.
        assertTrue(intro.length() > 50 && Character.UnicodeBlock.of(intro.charAt(0)) == Character.UnicodeBlock.ARABIC);
        click(page, R.id.member_domember);
        // Robolectric's SmsManager records the message instead of sending it, so its address and
        // text can be checked.
        ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
        assertEquals("3000584242", sms.getDestinationAddress());
        assertEquals("alghadir_android", sms.getText());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("\u0628\u0627 \u062a\u0634\u06a9\u0631"));
        assertViewedAndFirstPage(page);
    }

    @Test
    public void cancelStoresTheFlagWithoutSms() throws Exception {
        MemberPage page = start(MemberPage.class, null);
        click(page, R.id.member_cancel);
        assertNull(shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams());
        assertViewedAndFirstPage(page);
    }

    private static void assertViewedAndFirstPage(MemberPage page) throws Exception {
        started(page, FirstPage.class);
        assertTrue(page.isFinishing());
        // Dropping the singletons makes the check read the stored flag, not one kept in memory.
        restart();
        // The activity is only built, not created, so isViewed is asked without running onCreate.
        assertTrue(Robolectric.buildActivity(SplashScreen.class).get().isViewed());
    }
}
