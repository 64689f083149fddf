/*
 * Checks that the first launch and a return after a stop each make AppOpenManager request an ad,
 * counted from the Ads log lines.
 */
package uniqu.apps.quranaudio;

import static org.junit.Assert.assertEquals;
import static uniqu.apps.quranaudio.TestApp.idle;
import static uniqu.apps.quranaudio.TestApp.startMain;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AppOpenManagerTest {
    private static long appOpenRequests() {
        // ShadowLog keeps every line of the test, so this count is cumulative, not per step.
        return ShadowLog.getLogsForTag("Ads").stream().filter(l -> l.msg.startsWith("app-open ad requested")).count();
    }

    @Test
    public void eachComingToTheForegroundAsksForAnAppOpenAd() {
        ActivityController<MainActivity> controller = startMain();
        idle();
        assertEquals(1, appOpenRequests());

        controller.pause().stop();
        // Advances the main looper a second, past ProcessLifecycleOwner's delay before it reports
        // a stop; without it the restart would not be a new ON_START.
        idle();
        controller.start().resume();
        idle();
        assertEquals(2, appOpenRequests());
    }
}
