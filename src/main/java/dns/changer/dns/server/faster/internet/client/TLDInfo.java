package dns.changer.dns.server.faster.internet.client;

import com.google.common.net.InternetDomainName;

/**
 * Knows where the public suffixes end, from Guava's copy of the Public Suffix List.
 */
public class TLDInfo {

    /**
     * The registrable domain of a host name, the one whois knows: www.example.co.uk gives
     * example.co.uk. A name that is a public suffix itself, or no valid name, comes back unchanged.
     */
    public static String getQueryableDomain(String domain) {
        try {
            InternetDomainName name = InternetDomainName.from(domain);
            return name.isUnderPublicSuffix() ? name.topPrivateDomain().toString() : domain;
        } catch (IllegalArgumentException e) {
            return domain;
        }
    }
}
