package dns.changer.dns.server.faster.internet.model;

/**
 * The SOA record as text: primary server, admin mailbox, serial, refresh, retry, expire and
 * minimum TTL.
 */
public class DnsListSOAItem {
    public final String record;

    public DnsListSOAItem(String record) {
        this.record = record;
    }
}
