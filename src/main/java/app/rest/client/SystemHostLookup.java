/*
 * Resolves host names for OkHttp through InetAddress.getAllByName and places IPv4 addresses before
 * the others. A NullPointerException from the resolver is turned into an UnknownHostException that
 * keeps it as the cause.
 */
package app.rest.client;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Dns;

public class SystemHostLookup implements Dns {
    @Override
    public List<InetAddress> lookup(String hostname) throws UnknownHostException {
        if (hostname != null) {
            try {
                List<InetAddress> result = new ArrayList<>();
                InetAddress[] addresses = InetAddress.getAllByName(hostname);
                for (InetAddress address : addresses)
                    // Put IPv4 address first
                    if (address instanceof Inet4Address) {
                        // Inserting at the front reverses the IPv4 order: [v4a, v6, v4b] becomes
                        // [v4b, v4a, v6].
                        result.add(0, address);
                    } else {
                        result.add(address);
                    }
                return result;
            } catch (NullPointerException e) {
                UnknownHostException ex = new UnknownHostException("Broken system behaviour");
                ex.initCause(e);
                throw ex;
            }
        } else {
            // A null name fails as an unresolvable host rather than with a NullPointerException.
            throw new UnknownHostException("hostname == null");
        }
    }
}
