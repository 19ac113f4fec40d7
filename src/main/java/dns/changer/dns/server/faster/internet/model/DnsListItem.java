package dns.changer.dns.server.faster.internet.model;

/**
 * One record in the DNS list; value is a second line, such as an MX priority, or null.
 */
public class DnsListItem {
    public final String title;
    public final String value;

    public DnsListItem(String title, String value) {
        this.title = title;
        this.value = value;
    }
}
