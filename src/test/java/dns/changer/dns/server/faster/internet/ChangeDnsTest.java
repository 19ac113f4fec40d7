/*
 * Drives the Change DNS screen on tab 0 through Robolectric. It covers the server list, the IPv6
 * panel, address checks, and starting and stopping DNSService through VPN consent. It also covers
 * what a reopened screen shows while the service runs, and intents that carry a dnsModel extra.
 * Robolectric records started activities and services instead of running them, so
 * grantConsentAndRunService plays both steps by hand. stopService destroys any service a test
 * built, so the next test starts without one.
 */
package dns.changer.dns.server.faster.internet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;

import com.google.gson.Gson;
import com.suke.widget.SwitchButton;

import dns.changer.dns.server.faster.internet.changer.DNSService;
import dns.changer.dns.server.faster.internet.changer.fragment.FragmentChangerDNS;
import dns.changer.dns.server.faster.internet.changer.jsonModel.DNSModel;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ChangeDnsTest {
    /**
     * The application of the running test, through which shared preferences and started services
     * are read.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<MainActivity> controller;
    private FragmentChangerDNS screen;
    /**
     * Set only once grantConsentAndRunService has built the service; it stays null in tests that
     * never start one.
     */
    private ServiceController<DNSService> service;

    @After
    public void stopService() {
        if (service != null) {
            service.destroy();
        }
    }

    /**
     * Every test enters the screen here; a null intent opens the app with no extras.
     */
    private void open(Intent intent) throws Exception {
        controller = AppDriver.start(intent);
        screen = AppDriver.open(controller.get(), 0);
    }

    private void pick(int position) {
        // The clicked view passed on is null, so the screen's item listener may only use the
        // position and id.
        ListView list = screen.getView().findViewById(R.id.list);
        list.performItemClick(null, position, position);
    }

    /**
     * Plays the system: the user grants VPN consent, then the started service runs.
     */
    private DNSModel grantConsentAndRunService() {
        // The screen must have asked for VPN consent with startActivityForResult; if it did not,
        // this line throws a NullPointerException.
        Intent consent = shadowOf(controller.get()).getNextStartedActivityForResult().intent;
        // Answering RESULT_OK lets the screen go on to start DNSService.
        shadowOf(controller.get()).receiveResult(consent, Activity.RESULT_OK, null);
        Intent started = shadowOf(app).getNextStartedService();
        // The recorded service intent is really run, through create and onStartCommand with start
        // id 1, so DNSService.isRunning() can be asserted.
        service = Robolectric.buildService(DNSService.class, started).create().startCommand(0, 1);
        // The screen sends the chosen server as Gson JSON in the dnsModel extra, so decoding it
        // shows exactly what the service received.
        return new Gson().fromJson(started.getStringExtra("dnsModel"), DNSModel.class);
    }

    /**
     * While the service runs, the button reads stop_dns, the list and the IPv6 switch are locked,
     * and the running server's name and both addresses are shown.
     */
    private void assertRunning(String name, String first, String second) {
        assertTrue(DNSService.isRunning());
        assertEquals(app.getString(R.string.stop_dns), screen.txtConnectDNS.getText().toString());
        assertFalse(screen.getView().findViewById(R.id.list).isEnabled());
        assertFalse(screen.getView().findViewById(R.id.dnsv6Switch).isEnabled());
        assertEquals(name, screen.txtDNSServerName.getText().toString());
        assertEquals(first, screen.firstDnsEdit.getText().toString());
        assertEquals(second, screen.secondDnsEdit.getText().toString());
    }

    @Test
    public void listsBuiltInThenCustomServersAndATapFillsTheFields() throws Exception {
        // One custom server is saved as JSON under customDns in the DNS preferences. Built-in
        // entries come first, so with six of them the custom one lands at position 6 of 7.
        app.getSharedPreferences("DNS", 0).edit().putString("customDns",
                "[{\"dnsName\":\"Home\",\"dnsAddress\":\"192.0.2.53\",\"secondDnsAddress\":\"192.0.2.54\"}]").apply();
        open(null);
        ListView list = screen.getView().findViewById(R.id.list);
        assertEquals(7, list.getAdapter().getCount());
        assertEquals("Google", list.getAdapter().getItem(0));
        assertEquals("Home", list.getAdapter().getItem(6));

        // Tapping the custom row fills the name and both address fields from its saved JSON.
        pick(6);
        assertEquals("Home", screen.txtDNSServerName.getText().toString());
        assertEquals("192.0.2.53", screen.firstDnsEdit.getText().toString());
        assertEquals("192.0.2.54", screen.secondDnsEdit.getText().toString());
    }

    @Test
    public void ipv6SwitchShowsTheChosenServersIpv6Addresses() throws Exception {
        open(null);
        pick(1);
        View panel = screen.getView().findViewById(R.id.llIpv6View);
        assertEquals(View.GONE, panel.getVisibility());
        screen.getView().<SwitchButton>findViewById(R.id.dnsv6Switch).setChecked(true);
        // waitFor runs the main looper until the panel shows, so a change posted after setChecked
        // is still seen.
        AppDriver.waitFor(() -> panel.getVisibility() == View.VISIBLE);
        assertTrue(AppDriver.shows(panel, "2606:4700:4700::1111"));
        assertTrue(AppDriver.shows(panel, "2606:4700:4700::1001"));
    }

    @Test
    public void invalidAddressesAreRefusedWithBothFieldsMarked() throws Exception {
        open(null);
        // An empty first address and a last octet above 255 are both invalid, so both fields must
        // carry an error.
        screen.firstDnsEdit.setText("");
        screen.secondDnsEdit.setText("8.8.8.256");
        screen.getView().findViewById(R.id.linChangeDNS).performClick();

        assertEquals(app.getString(R.string.enter_valid_dns), ShadowToast.getTextOfLatestToast());
        assertNotNull(screen.firstDnsEdit.getError());
        assertNotNull(screen.secondDnsEdit.getError());
        // Nothing may be started: neither the consent request nor DNSService.
        assertNull(shadowOf(controller.get()).getNextStartedActivityForResult());
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void startRunsTheVpnAndLocksTheScreenAndSavesTheChoice() throws Exception {
        open(null);
        pick(0);
        // IPv6 is switched on before starting, so that the saved dnsIsV6 flag can be checked as
        // true.
        screen.getView().<SwitchButton>findViewById(R.id.dnsv6Switch).setChecked(true);
        AppDriver.waitFor(() -> screen.getView().findViewById(R.id.llIpv6View).isShown());
        screen.getView().findViewById(R.id.linChangeDNS).performClick();
        DNSModel model = grantConsentAndRunService();

        assertEquals("8.8.8.8", model.getFirstDns());
        assertRunning("Google", "8.8.8.8", "8.8.4.4");
        // The choice is saved in two places. The name and IPv6 flag go to the DNS preferences, and
        // the whole model goes as JSON under curDns in the default preferences, where it must
        // match what the service got.
        assertEquals("Google", app.getSharedPreferences("DNS", 0).getString("dnsServer", null));
        assertTrue(app.getSharedPreferences("DNS", 0).getBoolean("dnsIsV6", false));
        assertEquals(new Gson().toJson(model), PreferenceManager.getDefaultSharedPreferences(app).getString("curDns", null));
    }

    @Test
    public void theSameControlStopsTheServiceAndResetsTheScreen() throws Exception {
        open(null);
        pick(2);
        screen.getView().findViewById(R.id.linChangeDNS).performClick();
        grantConsentAndRunService();
        // A second click on the same control while the service runs stops it instead of starting
        // another.
        screen.getView().findViewById(R.id.linChangeDNS).performClick();

        assertFalse(DNSService.isRunning());
        assertEquals(app.getString(R.string.change_dns), screen.txtConnectDNS.getText().toString());
        // Stopping clears the choice: the name returns to the choose_dns_server prompt and the
        // first address is emptied.
        assertEquals(app.getString(R.string.choose_dns_server), screen.txtDNSServerName.getText().toString());
        assertEquals("", screen.firstDnsEdit.getText().toString());
        assertTrue(screen.getView().findViewById(R.id.list).isEnabled());
    }

    @Test
    public void reopeningWhileRunningShowsTheRunningServer() throws Exception {
        open(null);
        pick(3);
        screen.getView().<SwitchButton>findViewById(R.id.dnsv6Switch).setChecked(true);
        AppDriver.waitFor(() -> screen.getView().findViewById(R.id.llIpv6View).isShown());
        screen.getView().findViewById(R.id.linChangeDNS).performClick();
        grantConsentAndRunService();
        // Destroying the activity leaves the service running, so the next activity must read the
        // running server back.
        controller.pause().stop().destroy();

        open(null);
        // The server picked at position 3 with IPv6 on is shown again, and the switch is still
        // checked.
        assertRunning("OpenDNS", "208.67.222.222", "208.67.220.220");
        assertTrue(screen.getView().<SwitchButton>findViewById(R.id.dnsv6Switch).isChecked());
    }

    @Test
    public void aDnsModelExtraSelectsThatServerAndConnectsItOnce() throws Exception {
        // The model carries only a name, so the screen must complete it from the built-in entry of
        // that name, as the first address field then shows.
        DNSModel model = new DNSModel();
        model.setName("Cloudflare");
        open(new Intent(app, MainActivity.class).putExtra("dnsModel", new Gson().toJson(model)));
        assertEquals("1.1.1.1", screen.firstDnsEdit.getText().toString());
        // The looper is run one second on; by then the screen must have asked for consent without
        // any click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNotNull(shadowOf(controller.get()).getNextStartedActivityForResult());
        // Pausing and resuming must not connect again: the extra is acted on once.
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(shadowOf(controller.get()).getNextStartedActivityForResult());

        // With the custom_dns name, the addresses come from the model itself instead of the
        // built-in list.
        model.setName(app.getString(R.string.custom_dns));
        model.setFirstDns("192.0.2.1");
        model.setSecondDns("192.0.2.2");
        // newIntent delivers the extra to the existing activity, which must select the new model
        // and connect it.
        controller.newIntent(new Intent(app, MainActivity.class).putExtra("dnsModel", new Gson().toJson(model)));
        assertEquals("192.0.2.1", screen.firstDnsEdit.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("192.0.2.2", grantConsentAndRunService().getSecondDns());
        // No request is left after the one consumed above, so the new intent also connected only
        // once.
        assertNull(shadowOf(controller.get()).getNextStartedActivityForResult());
    }

    @Test
    public void typedAddressesTakeTheNameOfTheServerThatHasBoth() throws Exception {
        open(null);
        // A typed pair takes a built-in name only when both addresses belong to that same entry;
        // the second pair mixes two entries and gets the custom_dns name.
        String[][] typed = {{"8.8.8.8", "8.8.4.4", "Google"}, {"8.8.8.8", "1.1.1.1", app.getString(R.string.custom_dns)}};
        for (String[] addresses : typed) {
            screen.firstDnsEdit.setText(addresses[0]);
            screen.secondDnsEdit.setText(addresses[1]);
            screen.getView().findViewById(R.id.linChangeDNS).performClick();
            assertEquals(addresses[2], grantConsentAndRunService().getName());
            // Clicking again stops the service, so the next pair starts from a stopped state.
            screen.getView().findViewById(R.id.linChangeDNS).performClick();
        }
    }
}
