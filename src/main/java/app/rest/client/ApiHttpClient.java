/*
 * Builds one OkHttpClient when the class loads, with 20-second connect, read and write timeouts
 * and SystemHostLookup for DNS; getClient hands out that same instance.
 */
package app.rest.client;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public final class ApiHttpClient {
    private static final OkHttpClient client;

    static {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(20, TimeUnit.SECONDS);
        builder.readTimeout(20, TimeUnit.SECONDS);
        builder.writeTimeout(20, TimeUnit.SECONDS);
        builder.dns(new SystemHostLookup());
        client = builder.build();
    }

    public static OkHttpClient getClient() {
        return client;
    }
}
