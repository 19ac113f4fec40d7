/*
 * Runs the app under Robolectric on a 1200dp-tall screen, so the speed-test RecyclerView lays out
 * child views for all six server rows at once. The test checks each row's name and a non-negative
 * time, then selects the first server on the changer page and connects, with runStartedService
 * playing the system's part. After that the speed-test list should mark Google active, and a tap
 * on Quad9 should stop the service and pass an intent back to MainActivity. That intent fills the
 * changer's first DNS field, and after a restart the changer should show Quad9 as connected.
 */
package dns.changer.dns.server.faster.internet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import dns.changer.dns.server.faster.internet.changer.DNSService;
import dns.changer.dns.server.faster.internet.changer.fragment.FragmentChangerDNS;
import dns.changer.dns.server.faster.internet.fragment.DnsSpeedTestFragment;

import java.time.Duration;
import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowVpnService;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class SpeedTestTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ServiceController<DNSService> service;

    @After
    public void stopService() {
        if (service != null) {
            service.destroy();
        }
    }

    /**
     * Plays the system: the started service runs, and the system lists it as running.
     */
    private void runStartedService() {
        // Builds DNSService from the next intent the app passed to startService, then runs
        // onCreate and onStartCommand with flags 0 and start id 1, since Robolectric does not
        // start services by itself.
        service = Robolectric.buildService(DNSService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app, DNSService.class);
        // Lists DNSService in the shadow ActivityManager, so app code that asks for running
        // services finds it.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(running));
    }

    /**
     * Gives the row's server name, plus " active" when llActive shows; it also asserts that llUse
     * is visible exactly when llActive is not.
     */
    private static String row(View row) {
        String active = row.findViewById(R.id.llActive).getVisibility() == View.VISIBLE ? " active" : "";
        assertEquals(active.isEmpty(), row.findViewById(R.id.llUse).getVisibility() == View.VISIBLE);
        return ((TextView) row.findViewById(R.id.tvDNSName)).getText() + active;
    }

    @Test
    public void timesEachServerMarksTheRunningOneAndATapConnectsAnother() throws Exception {
        // A null prepare result makes VpnService.prepare return null, which means permission is
        // already granted and no consent activity is needed.
        ShadowVpnService.setPrepareResult(null);
        ActivityController<MainActivity> controller = AppDriver.start(null);
        DnsSpeedTestFragment speedTest = AppDriver.open(controller.get(), 1);
        RecyclerView list = (RecyclerView) speedTest.getView();
        // Timing is asynchronous, so this waits until one row exists for each of the six servers.
        AppDriver.waitFor(() -> list.getChildCount() == 6);
        for (int i = 0; i < 6; i++) {
            View row = list.getChildAt(i);
            assertEquals(new String[]{"Google", "Cloudflare", "Quad9", "OpenDNS", "AdGuard", "CleanBrowsing"}[i], row(row));
            // tvMS must parse as a whole number that is at least 0; text that is not a number
            // throws NumberFormatException and fails the test.
            assertTrue(Long.parseLong(((TextView) row.findViewById(R.id.tvMS)).getText().toString()) >= 0);
        }

        // Selects list item 0 and taps connect; the later check that Google shows active relies on
        // item 0 being Google.
        FragmentChangerDNS changer = AppDriver.open(controller.get(), 0);
        ((ListView) changer.getView().findViewById(R.id.list)).performItemClick(null, 0, 0);
        changer.getView().findViewById(R.id.linChangeDNS).performClick();
        runStartedService();
        AppDriver.open(controller.get(), 1);
        // Waits for the list to finish laying out after the page switch, so its rows show the
        // running service.
        AppDriver.waitFor(() -> !list.isLayoutRequested());
        assertEquals("Google active", row(list.getChildAt(0)));
        assertEquals("Quad9", row(list.getChildAt(2)));

        // Tapping a row that is not active stops the running service and records an activity start
        // that carries the chosen server.
        list.getChildAt(2).performClick();
        assertFalse(DNSService.isRunning());
        Intent handedOn = shadowOf(controller.get()).getNextStartedActivity();
        // Robolectric does not deliver started activities, so the recorded intent is handed to the
        // running MainActivity through onNewIntent.
        controller.newIntent(handedOn);
        // Runs the main-thread work that was posted with delays of up to one second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("9.9.9.9", changer.firstDnsEdit.getText().toString());
        // Destroys the first service before the second start, which reads the next queued start
        // intent.
        service.destroy();
        runStartedService();
        assertEquals("Quad9", changer.txtDNSServerName.getText().toString());
        assertEquals(app.getString(R.string.stop_dns), changer.txtConnectDNS.getText().toString());
    }
}
