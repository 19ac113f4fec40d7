package dns.changer.dns.server.faster.internet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import dns.changer.dns.server.faster.internet.changer.fragment.FragmentChangerDNS;
import dns.changer.dns.server.faster.internet.common.FlyAppsLLC_Const;
import dns.changer.dns.server.faster.internet.fragment.DnsSpeedTestFragment;
import dns.changer.dns.server.faster.internet.fragment.LookupHistoryFragment;
import dns.changer.dns.server.faster.internet.fragment.WhoisLookupFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    @Test
    public void startsThroughTheManifestAndOpensEachScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof FlyAppsLLC_Const);
        assertNotNull(FlyAppsLLC_Const.getApplicationComponent().rxBus());
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(MainActivity.class.getName(), launcher.getComponent().getClassName());

        MainActivity activity = AppDriver.start(launcher).get();
        Class<?>[] screens = {FragmentChangerDNS.class, DnsSpeedTestFragment.class, WhoisLookupFragment.class, LookupHistoryFragment.class};
        for (int i = 0; i < screens.length; i++) {
            assertTrue(screens[i].isInstance(AppDriver.open(activity, i)));
            for (Fragment screen : activity.getSupportFragmentManager().getFragments()) {
                assertEquals(screens[i].isInstance(screen), screen.isVisible());
            }
        }
    }
}
