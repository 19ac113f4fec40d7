package dns.changer.dns.server.faster.internet.model;

/**
 * A record type's header in the DNS list; loading while its answers have not arrived.
 */
public class DnsListHeaderItem {
    public final String title;
    public final boolean loading;

    public DnsListHeaderItem(String title, boolean loading) {
        this.title = title;
        this.loading = loading;
    }
}
