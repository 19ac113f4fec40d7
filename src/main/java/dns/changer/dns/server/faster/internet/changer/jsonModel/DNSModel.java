package dns.changer.dns.server.faster.internet.changer.jsonModel;

/**
 * One DNS server: its name and its two IPv4 addresses, as dns_servers.json and the "dnsModel"
 * extra hold it.
 */
public class DNSModel {
    private String name;
    private String firstDns;
    private String secondDns;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFirstDns() {
        return firstDns;
    }

    public void setFirstDns(String firstDns) {
        this.firstDns = firstDns;
    }

    public String getSecondDns() {
        return secondDns;
    }

    public void setSecondDns(String secondDns) {
        this.secondDns = secondDns;
    }
}
