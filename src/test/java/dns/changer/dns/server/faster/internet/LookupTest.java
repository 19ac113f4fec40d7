/*
 * Exercises the Lookup screen on tab 2. It covers whois for a domain, an IP and an AS number, the
 * DNS records tab, and the IP details tab with its map. It also covers input and network checks,
 * taps and long presses on rows, and the parts beneath the screen: Validator, TLDInfo, WhoisClient
 * and the DNS row builder. The h1200dp qualifier makes the screen tall, so RecyclerViews bind more
 * rows at once and child counts can be compared with the data. lookUp fills the field, clicks the
 * button, and returns the whois text once the result layout shows.
 */
package dns.changer.dns.server.faster.internet;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.yuyang.stickyheaders.AdapterDataProvider;

import dns.changer.dns.server.faster.internet.client.TLDInfo;
import dns.changer.dns.server.faster.internet.client.WhoisClient;
import dns.changer.dns.server.faster.internet.fragment.WhoisLookupFragment;
import dns.changer.dns.server.faster.internet.model.DnsListHeaderItem;
import dns.changer.dns.server.faster.internet.model.DnsListItem;
import dns.changer.dns.server.faster.internet.model.DnsListSOAItem;
import dns.changer.dns.server.faster.internet.model.IPListItem;
import dns.changer.dns.server.faster.internet.task.DNSAsyncTask;
import dns.changer.dns.server.faster.internet.util.DBHelper;
import dns.changer.dns.server.faster.internet.util.Validator;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.osmdroid.views.MapView;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class LookupTest {
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private WhoisLookupFragment screen;

    @Before
    public void open() throws Exception {
        // Each test starts a fresh activity already on the Lookup tab.
        controller = AppDriver.start(null);
        activity = controller.get();
        screen = AppDriver.open(activity, 2);
    }

    private View view(int id) {
        return screen.getView().findViewById(id);
    }

    private String lookUp(String query) throws Exception {
        AppDriver.lookUp(screen, query);
        return ((TextView) view(R.id.txt_whois_result)).getText().toString();
    }

    /**
     * Reads the adapter's data rather than its bound views, so every row counts, whether laid out
     * or not.
     */
    private List<?> rows(int id) {
        return ((AdapterDataProvider) ((RecyclerView) view(id)).getAdapter()).getAdapterData();
    }

    /**
     * Flattens the DNS rows into strings. A header becomes "# title", ending in " …" while
     * loading. A record becomes "title | value", where an absent value prints as null. Anything
     * else is taken to be the SOA row.
     */
    private List<String> dnsRows() {
        List<String> rows = new ArrayList<>();
        for (Object row : rows(R.id.tab_layout_dns)) {
            rows.add(row instanceof DnsListHeaderItem ? "# " + ((DnsListHeaderItem) row).title + (((DnsListHeaderItem) row).loading ? " …" : "")
                    : row instanceof DnsListItem ? ((DnsListItem) row).title + " | " + ((DnsListItem) row).value
                    : "SOA " + ((DnsListSOAItem) row).record);
        }
        return rows;
    }

    private boolean tabShown(int position) {
        // Tabs are hidden through their views, so positions stay fixed: 1 for DNS records and 2
        // for IP details.
        return ((TabLayout) view(R.id.lookup_tabs)).getTabAt(position).view.getVisibility() == View.VISIBLE;
    }

    @Test
    public void aDomainGetsWhoisThroughTheReferralAndItsDnsRecordsAndGoesIntoHistory() throws Exception {
        String whois = lookUp("www.example.com.");
        // The first server's answer names a referral, and the second server's answer is appended
        // after a separator line of equals signs.
        assertTrue(whois.contains("refer:        127.0.0.2"));
        assertTrue(whois.contains("\n\n============================\n\n   Domain Name: EXAMPLE.COM"));
        assertTrue(tabShown(1));
        assertFalse(tabShown(2));

        // Record types arrive one after another, and the list is complete once no header still
        // ends in an ellipsis.
        AppDriver.waitFor(() -> !dnsRows().toString().contains("…"));
        // Records of one type come in the server's order.
        assertEquals(new HashSet<>(Arrays.asList("# A Records", "93.184.215.14 | null",
                "# AAAA Records", "2606:2800:21f:cb07:6820:80da:af6b:8b2c | null",
                "# CNAME Records", "example.com. | null",
                "# MX Records", "mail.example.com. | Priority 10", "backup-mail.example.com. | Priority 20",
                "# NS Records", "ns1.example.com. | null", "ns2.example.com. | null",
                "# TXT Records", "\"v=spf1 -all\" | null",
                "# SOA Record", "SOA ns1.example.com. hostmaster.example.com. 2026121701 7200 3600 1209600 3600")), new HashSet<>(dnsRows()));
        // A set hides duplicates, so the count is checked as well: seven headers, eight records
        // and one SOA row give 16.
        assertEquals(16, dnsRows().size());
        assertEquals("example.com", new DBHelper(activity).getLastHistory());
    }

    @Test
    public void anIpGetsWhoisItsDetailsAndAMapMarker() throws Exception {
        String whois = lookUp("8.8.8.8");
        assertTrue(whois.contains("OrgName:        Google LLC"));
        // An IP gets the details tab but no DNS tab.
        assertFalse(tabShown(1));
        assertTrue(tabShown(2));
        // Details load in their own task after the whois result, so the test waits for the loading
        // layout to go.
        AppDriver.waitFor(() -> view(R.id.ip_layout_loading).getVisibility() == View.GONE);

        // Rows follow IPAddress.asList order: IP first, then Country.
        IPListItem first = (IPListItem) rows(R.id.ip_info_list).get(0);
        assertEquals("IP 8.8.8.8", first.title + " " + first.value);
        IPListItem country = (IPListItem) rows(R.id.ip_info_list).get(1);
        assertEquals("Country United States", country.title + " " + country.value);
        MapView map = (MapView) view(R.id.map);
        assertEquals(View.VISIBLE, map.getVisibility());
        // One overlay: the marker at the reported coordinates.
        assertEquals(1, map.getOverlays().size());
    }

    @Test
    public void ipRowsLookUpAValidValueOnTapAndCopyOnLongPress() throws Exception {
        lookUp("1.1.1.1");
        ((TabLayout) view(R.id.lookup_tabs)).getTabAt(2).select();
        RecyclerView list = (RecyclerView) view(R.id.ip_info_list);
        // More than one bound child means the Country row exists at position 1.
        AppDriver.waitFor(() -> list.getChildCount() > 1);

        // A long press copies the row's value, here the country, to the clipboard.
        list.getChildAt(1).performLongClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("Australia", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // A country name is not a valid query, so tapping it starts nothing and the old result
        // stays.
        list.getChildAt(1).performClick();
        assertEquals(View.VISIBLE, view(R.id.whois_layout_result).getVisibility());
        // Tapping the IP row, a valid query, puts it in the field and starts a new lookup.
        list.getChildAt(0).performClick();
        assertEquals(View.VISIBLE, view(R.id.whois_layout_loading).getVisibility());
        assertEquals("1.1.1.1", ((EditText) view(R.id.inputWhoisLookup)).getText().toString());
    }

    @Test
    public void anAsNumberGetsWhoisOnlyWithTheTabBarHidden() throws Exception {
        // An AS number gets whois only, so the whole tab bar is gone.
        String whois = lookUp("AS15169");
        assertTrue(whois.contains("ASNumber:       15169"));
        assertEquals(View.GONE, view(R.id.lookup_tabs).getVisibility());
    }

    @Test
    public void invalidInputOrNoNetworkStartsNoLookupAndUnknownIpsHaveNoDetails() throws Exception {
        ((EditText) view(R.id.inputWhoisLookup)).setText("not a query");
        // Text with spaces passes none of the Validator checks, so the invalid-input message shows
        // and the start layout stays.
        view(R.id.btnDoLookup).performClick();
        AppDriver.waitFor(() -> AppDriver.shows(activity.getWindow().getDecorView(), activity.getString(R.string.msg_invalid_input)));
        assertEquals(View.VISIBLE, view(R.id.whois_layout_start).getVisibility());

        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // With no active network the screen refuses to look anything up, even valid input.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        ((EditText) view(R.id.inputWhoisLookup)).setText("example.com");
        view(R.id.btnDoLookup).performClick();
        AppDriver.waitFor(() -> AppDriver.shows(activity.getWindow().getDecorView(), activity.getString(R.string.msg_no_network_connection)));
        assertEquals(View.VISIBLE, view(R.id.whois_layout_start).getVisibility());

        // The network is restored before the last case.
        shadowOf(connectivity).setActiveNetworkInfo(network);
        lookUp("192.0.2.7");
        AppDriver.waitFor(() -> view(R.id.ip_layout_loading).getVisibility() == View.GONE);
        // Details that cannot be had show as a single row carrying the error text, and the map
        // stays hidden.
        IPListItem error = (IPListItem) rows(R.id.ip_info_list).get(0);
        assertEquals("Unable to load IP details", error.value);
        assertEquals(View.GONE, view(R.id.map).getVisibility());
    }

    @Test
    public void anIpLookupStillRunningWhenTheAppClosesIsDropped() throws Exception {
        ((EditText) view(R.id.inputWhoisLookup)).setText("8.8.8.8");
        view(R.id.btnDoLookup).performClick();
        controller.pause().stop().destroy();
        // The details come within this time; they must not reach the closed screen.
        for (int i = 0; i < 80; i++) {
            // Nothing is asserted here: the test fails only if delivering the details to the
            // destroyed screen throws while the looper runs.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(25);
        }
    }

    @Test
    public void validatorTellsDomainsIpsAndAsNumbersApart() {
        // The last label must be letters or an xn-- name; inner hyphens and extra labels are
        // allowed.
        for (String domain : new String[]{"example.com", "www.example.co.uk", "xn--bcher-kva.example", "a-b.io"}) {
            assertTrue(domain, Validator.isValidDomain(domain) && Validator.isValidInput(domain));
        }
        // Compressed and full IPv6 forms pass as IPs and never as domains.
        for (String ip : new String[]{"8.8.8.8", "2001:4860:4860::8888", "::1", "1:2:3:4:5:6:7:8"}) {
            assertTrue(ip, Validator.isValidIp(ip) && !Validator.isValidDomain(ip));
        }
        // The AS prefix is matched without regard to case.
        assertTrue(Validator.isValidASNumberInput("as15169"));
        // Each value fails for its own reason. In order: null, an empty string, no dot, a leading
        // hyphen, an empty label, an octet over 255, two "::", nine groups, a group of five hex
        // digits, no digits after AS, a letter after the digits, and a digit in the TLD.
        for (String invalid : new String[]{null, "", "example", "-a.com", "a..com", "256.1.1.1", "1::2::3", "1:2:3:4:5:6:7:8:9", "12345:1::", "AS", "AS1x", "example.c0m"}) {
            assertFalse(String.valueOf(invalid), Validator.isValidInput(invalid));
        }
    }

    @Test
    public void whoisAsksTheRegistrableDomain() {
        assertEquals("example.co.uk", TLDInfo.getQueryableDomain("www.mail.example.co.uk"));
        assertEquals("example.com", TLDInfo.getQueryableDomain("example.com"));
        assertEquals("co.uk", TLDInfo.getQueryableDomain("co.uk"));
    }

    @Test
    public void whoisFollowsReferralsOnceEachAndStopsWhereNoneIsGiven() throws Exception {
        final List<String> asked = new ArrayList<>();
        WhoisClient client = new WhoisClient();
        // Records each host as it is asked and again as it answers, so the list shows the order of
        // the walk.
        client.setListener(new WhoisClient.WhoisClientListener() {
            @Override
            public void onStartQuery(String host) {
                asked.add(host);
            }

            @Override
            public void onResponse(String host, String response) {
                asked.add(host + " answered");
            }
        });
        String[] responses = client.lookup("example.com");
        // Two servers are each asked once: the first answers with a referral to the second, which
        // gives no further referral.
        assertEquals(Arrays.asList("127.0.0.1", "127.0.0.1 answered", "127.0.0.2", "127.0.0.2 answered"), asked);
        // Index 1 holds the second server's answer.
        assertTrue(responses[1].contains("Registrar: Example Registrar, Inc."));
        // When the first answer gives no referral, a single response comes back.
        assertEquals(1, client.lookup("localhost").length);
    }

    @Test
    public void dnsRowsShowMxPrioritiesTheSoaAndWhatIsStillLoading() throws Exception {
        // A part-way progress report built by hand: A found nothing, MX and SOA have arrived, and
        // the other types are still null.
        DNSAsyncTask.DNSRecordSet set = new DNSAsyncTask.DNSRecordSet();
        set.a = Collections.emptyList();
        set.mx = Arrays.asList("5 mx.example.org.", "odd record here");
        set.soa = Collections.singletonList("ns.example.org. admin.example.org. 1 2 3 4 5");
        screen.onDNSLookupProgress(set);
        List<String> rows = dnsRows();
        // A null list shows as a loading header, while an empty list gets one "No records found"
        // row.
        assertEquals(Arrays.asList("# A Records", "No records found | null", "# AAAA Records …"), rows.subList(0, 3));
        // "5 host" splits into the host and Priority 5; an answer that does not split that way
        // stays whole with no value.
        assertTrue(rows.contains("mx.example.org. | Priority 5"));
        assertTrue(rows.contains("odd record here | null"));

        ((TabLayout) view(R.id.lookup_tabs)).getTabAt(1).select();
        RecyclerView list = (RecyclerView) view(R.id.tab_layout_dns);
        // Set visible by hand so that its rows lay out and bind.
        list.setVisibility(View.VISIBLE);
        AppDriver.waitFor(() -> list.getChildCount() == rows.size());
        View soa = list.getChildAt(rows.size() - 1);
        // The SOA row shows seven labels, one per line, beside the record's seven space-separated
        // fields in the same order.
        assertEquals("Primary NS\nAdmin\nSerial\nRefresh\nRetry\nExpire\nMinimum TTL", ((TextView) soa.findViewById(R.id.tv_title)).getText().toString());
        assertArrayEquals(new String[]{"ns.example.org.", "admin.example.org.", "1", "2", "3", "4", "5"},
                ((TextView) soa.findViewById(R.id.tv_value)).getText().toString().split("\n"));
        // Header 0 (A, answered) hides its spinner, while header 2 (AAAA, still null) shows one.
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.progress).getVisibility());
        assertEquals(View.VISIBLE, list.getChildAt(2).findViewById(R.id.progress).getVisibility());
    }
}
