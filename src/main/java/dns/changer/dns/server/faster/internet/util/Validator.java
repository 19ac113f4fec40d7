package dns.changer.dns.server.faster.internet.util;

import android.util.Patterns;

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

    public static boolean isValidIp(String input) {
        return input != null && (Patterns.IP_ADDRESS.matcher(input).matches() || isValidIpv6(input));
    }

    /**
     * An AS number as written in whois, such as AS15169.
     */
    public static boolean isValidASNumberInput(String input) {
        return input != null && input.matches("(?i)AS\\d{1,10}");
    }

    /**
     * Eight groups of one to four hex digits, or fewer around a single "::".
     */
    private static boolean isValidIpv6(String input) {
        String[] halves = input.split("::", -1);
        if (halves.length > 2 || input.indexOf(':') < 0) {
            return false;
        }
        int groups = 0;
        for (String half : halves) {
            if (half.isEmpty()) {
                continue;
            }
            for (String group : half.split(":", -1)) {
                if (!group.matches("[0-9a-fA-F]{1,4}")) {
                    return false;
                }
                groups++;
            }
        }
        return halves.length == 2 ? groups < 8 : groups == 8;
    }
}
