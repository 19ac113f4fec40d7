/*
 * Holder for one server's name and four addresses, with no setters; AppConstant.getDnsList builds
 * the built-in ones, and the speed test and the VPN service read them.
 */
package dns.changer.dns.server.faster.internet.model;

/**
 * A DNS server with its IPv4 and IPv6 addresses.
 */
public class DnsDataModel {
    private String dnsName;
    private String dnsAddress;
    private String secondDnsAddress;
    private String dnsV6address;
    private String secondDnsV6address;

    public DnsDataModel(String dnsName, String dnsAddress, String secondDnsAddress, String dnsV6address, String secondDnsV6address) {
        this.dnsName = dnsName;
        this.dnsAddress = dnsAddress;
        this.secondDnsAddress = secondDnsAddress;
        this.dnsV6address = dnsV6address;
        this.secondDnsV6address = secondDnsV6address;
    }

    public String getDnsName() {
        return dnsName;
    }

    public String getDnsAddress() {
        return dnsAddress;
    }

    public String getSecondDnsAddress() {
        return secondDnsAddress;
    }

    /**
     * Null when the model comes from AppPref.getSelectedDns, which passes null for both IPv6
     * fields.
     */
    public String getDnsV6address() {
        return dnsV6address;
    }

    public String getSecondDnsV6address() {
        return secondDnsV6address;
    }
}
