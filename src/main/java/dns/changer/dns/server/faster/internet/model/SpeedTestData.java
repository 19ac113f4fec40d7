/*
 * An immutable result of timing one DNS server, holding its name, both addresses and the measured
 * query time. Every value is set once in the constructor and only read back through the getters.
 */
package dns.changer.dns.server.faster.internet.model;

/**
 * The time one DNS query to a server took, in milliseconds; -1 when it got no answer.
 */
public class SpeedTestData {
    private final String dnsName;
    private final long pingValueMs;
    private final String dnsAddress;
    private final String secondDnsAddress;

    public SpeedTestData(String dnsName, long pingValueMs, String dnsAddress, String secondDnsAddress) {
        this.dnsName = dnsName;
        this.pingValueMs = pingValueMs;
        this.dnsAddress = dnsAddress;
        this.secondDnsAddress = secondDnsAddress;
    }

    public String getDnsName() {
        return dnsName;
    }

    public long getPingValueMs() {
        return pingValueMs;
    }

    public String getDnsAddress() {
        return dnsAddress;
    }

    public String getSecondDnsAddress() {
        return secondDnsAddress;
    }
}
