/*
 * Checks that the manifest launches MainActivity under the app's Application class, and that each
 * of the four tabs brings up its own screen with only that one visible. It also checks that a
 * re-created activity keeps the selected tab and its screen.
 */
package dns.changer.dns.server.faster.internet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;

import dns.changer.dns.server.faster.internet.changer.fragment.FragmentChangerDNS;
import dns.changer.dns.server.faster.internet.common.FlyAppsLLC_Const;
import dns.changer.dns.server.faster.internet.fragment.DnsSpeedTestFragment;
import dns.changer.dns.server.faster.internet.fragment.LookupHistoryFragment;
import dns.changer.dns.server.faster.internet.fragment.WhoisLookupFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    @Test
    public void startsThroughTheManifestAndOpensEachScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof FlyAppsLLC_Const);
        // The static component must already be reachable through the Application, with its rxBus
        // set.
        assertNotNull(FlyAppsLLC_Const.getApplicationComponent().rxBus());
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(MainActivity.class.getName(), launcher.getComponent().getClassName());

        ActivityController<MainActivity> controller = AppDriver.start(launcher);
        MainActivity activity = controller.get();
        // Tab i must show screens[i], in this order: Change DNS, speed test, whois lookup,
        // history.
        Class<?>[] screens = {FragmentChangerDNS.class, DnsSpeedTestFragment.class, WhoisLookupFragment.class, LookupHistoryFragment.class};
        for (int i = 0; i < screens.length; i++) {
            assertTrue(screens[i].isInstance(AppDriver.open(activity, i)));
            // Every fragment the manager holds is checked, so a screen left visible from an
            // earlier tab fails the test.
            for (Fragment screen : activity.getSupportFragmentManager().getFragments()) {
                assertEquals(screens[i].isInstance(screen), screen.isVisible());
            }
        }

        // Re-created on the Lookup screen, the tab bar marks Lookup and a tap on Change DNS shows it.
        AppDriver.open(activity, 2);
        // recreate() replaces the activity and restores it from saved state, so the tab position
        // and the fragment tagged screen2 must come back from that state.
        controller.recreate();
        activity = controller.get();
        assertEquals(2, activity.<TabLayout>findViewById(R.id.screen_tabs).getSelectedTabPosition());
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("screen2").isVisible());
        // After leaving the restored Lookup screen, that screen must be hidden rather than left
        // showing under the new one.
        assertTrue(AppDriver.open(activity, 0).isVisible());
        assertFalse(activity.getSupportFragmentManager().findFragmentByTag("screen2").isVisible());
    }
}
