// Starts the stand-in servers of stubs/ on loopback and points the app's settings at them:
// whois.server and whois.port (WhoisClient), dns.server (dnsjava) and ip.lookup.url
// (IPLookupAsyncTask). Runs and tests call start() before the app asks anything.
package stubs;

import java.io.IOException;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.xbill.DNS.Lookup;
import org.xbill.DNS.ResolverConfig;

public final class StubServers {

    public static synchronized void start() throws IOException {
        if (System.getProperty("whois.port") == null) {
            Path data = Paths.get("stubs", "data");
            System.setProperty("whois.server", "127.0.0.1");
            System.setProperty("whois.port", String.valueOf(WhoisStub.start(data)));
            System.setProperty("dns.server", "127.0.0.1:" + DnsStub.start(data));
            System.setProperty("ip.lookup.url", "http://127.0.0.1:" + IpDetailsStub.start(data) + "/json/");
        }
        // dnsjava keeps the resolver it built first: build it again from dns.server.
        ResolverConfig.refresh();
        Lookup.refreshDefault();
    }

    private StubServers() {
    }
}
