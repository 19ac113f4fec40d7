/*
 * One title/value row of the IP details list, such as Country.
 */
package dns.changer.dns.server.faster.internet.model;

public class IPListItem {
    public String title;
    public String value;

    public IPListItem(String title, String value) {
        this.title = title;
        this.value = value;
    }
}
