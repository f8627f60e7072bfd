/*
 * Builds a fresh RestService on each withTimeout call. The timeout is stored in a field, then
 * ServiceHolder creates a RetrofitHolder, which creates a ClientHolder whose initializer reads
 * that field. Each call therefore yields a new OkHttpClient, Retrofit and proxy, separate from the
 * ones ApiHttpClient and RetrofitClient hold.
 */
package app.rest.client;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public final class ServiceFactory {

    private int timeout = 500;
    public ServiceFactory() {
    }
    public RestService withTimeout(int time){
        // This must be set before the holders are built, since ClientHolder reads it in its
        // initializer; the value is in milliseconds, so 3000 gives 3-second timeouts.
        timeout =time;
        return new ServiceHolder().service;
    }

    // Inner classes read the outer timeout when they are created
    private class ClientHolder {
        private  OkHttpClient client;
        {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.connectTimeout(timeout, TimeUnit.MILLISECONDS);
            builder.readTimeout(timeout, TimeUnit.MILLISECONDS);
            builder.writeTimeout(timeout, TimeUnit.MILLISECONDS);
            // Connection failures are reported to the caller instead of being retried.
            builder.retryOnConnectionFailure(false);
            client = builder.build();
        }
    }
    private class RetrofitHolder {
        private  Retrofit retrofit;
        {
           String baseUrl= ApiUrls.apiUrl+"/";
            Retrofit.Builder builder = new Retrofit.Builder();
            builder.baseUrl(baseUrl);
            builder.client(new ClientHolder().client);
            builder.addConverterFactory(ScalarsConverterFactory.create());
            retrofit = builder.build();
        }
    }

    private class ServiceHolder{
        private  RestService service;
        {
            service= new RetrofitHolder().retrofit.create(RestService.class);
        }
    }
}
