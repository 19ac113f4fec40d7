package dns.changer.dns.server.faster.internet.util;

import com.google.common.net.InetAddresses;

/**
 * Tells which kind of query a text is. Null is never valid.
 */
public class Validator {

    public static boolean isValidInput(String input) {
        return isValidDomain(input) || isValidIp(input) || isValidASNumberInput(input);
    }

    /**
     * Labels of letters, digits and inner hyphens, at least two of them, the last one a TLD of
     * letters (or an xn-- name).
     */
    public static boolean isValidDomain(String input) {
        return input != null && input.length() <= 253
                && input.matches("([a-zA-Z0-9]([a-zA-Z0-9-]{0,61}[a-zA-Z0-9])?\\.)+([a-zA-Z]{2,63}|xn--[a-zA-Z0-9-]{1,59})");
    }

    /**
     * An IPv4 or IPv6 address literal, as Guava reads it.
     */
    public static boolean isValidIp(String input) {
        return input != null && InetAddresses.isInetAddress(input);
    }

    /**
     * An AS number as written in whois, such as AS15169.
     */
    public static boolean isValidASNumberInput(String input) {
        return input != null && input.matches("(?i)AS\\d{1,10}");
    }
}
