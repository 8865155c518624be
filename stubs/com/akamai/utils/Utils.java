// Stand-in for the old player SDK's host helpers that its HLS HttpDownloader calls: a host name
// that is not a plain DNS name (such as one with an underscore) is swapped for its address.
package com.akamai.utils;

import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;

public final class Utils {

    private Utils() {
    }

    /** True for a host name with a character outside letters, digits, '-' and '.'; false for an address or null. */
    public static boolean isNonStandardHost(String host) {
        if (host == null || host.isEmpty() || host.startsWith("[")) {
            return false;
        }
        return !host.matches("[A-Za-z0-9.-]+");
    }

    /** The same URL with its host replaced by the host's address; throws when the host can't be resolved. */
    public static URL setIPasHost(URL url) throws UnknownHostException, MalformedURLException {
        String address = InetAddress.getByName(url.getHost()).getHostAddress();
        if (address.indexOf(':') >= 0) {
            address = "[" + address + "]";
        }
        return new URL(url.getProtocol(), address, url.getPort(), url.getFile());
    }
}
