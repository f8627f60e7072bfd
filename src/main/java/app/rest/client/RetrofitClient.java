/*
 * Builds one Retrofit when the class loads, using the shared OkHttpClient and the scalars
 * converter.
 */
package app.rest.client;

import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public final class RetrofitClient {

    private static final Retrofit retrofit;

    static {
        // Retrofit's builder rejects a base URL whose path lacks a trailing slash.
        String baseUrl=ApiUrls.apiUrl+"/";
        Retrofit.Builder builder = new Retrofit.Builder();
        builder.baseUrl(baseUrl);
        builder.client(ApiHttpClient.getClient());
        builder.addConverterFactory(ScalarsConverterFactory.create());
        retrofit = builder.build();
    }

    public static Retrofit getRetrofit() {
        return retrofit;
    }
}
