/*
 * Creates the RestService proxy once, from the shared Retrofit, and returns that one instance.
 */
package app.rest.client;

public final class RetrofitCreator {

    private static final RestService service = RetrofitClient.getRetrofit().create(RestService.class);

    public static RestService getService() {
        return service;
    }
}
