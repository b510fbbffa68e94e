/*
 * Lazily creates and caches one WebInterface proxy for the site at baseURL, which screens such as
 * ServicesActivity use. getWebClient builds Retrofit with a Gson converter and the OkHttp client
 * from provideOkHttpCleint. That client adds a request-copying interceptor, a one-minute connect
 * timeout and a Stetho network interceptor.
 */
package mitavel.doit_sundarbazar_lumjung.RetroFitHelper;

import com.facebook.stetho.okhttp3.StethoInterceptor;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class WebClient
{
    public static String baseURL = "https://municipality.example/";

    /**
     * Stays null until getWebClient first runs; later calls return this same proxy, and baseURL is
     * read only at that first build.
     */
    public static WebInterface webInterface = null;

    public static WebInterface getWebClient()
    {
        if (webInterface == null)
        {
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(baseURL)
                    .client(provideOkHttpCleint())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();


            webInterface = retrofit.create(WebInterface.class);

        }

        return webInterface;
    }

    public static OkHttpClient provideOkHttpCleint()
    {
        // The lambda is an application interceptor. The Stetho interceptor is added as a network
        // interceptor, so it sees each request as it goes on the wire, after the lambda has run.
        return new OkHttpClient.Builder()
                .addInterceptor(chain -> {
                    Request request1 = chain.request();
                    Request.Builder requestBuilder = request1.newBuilder()
                            .method(request1.method(), request1.body());
                    Request request = requestBuilder.build();
                    return chain.proceed(request);
                })
                .connectTimeout(1, TimeUnit.MINUTES)
                .addNetworkInterceptor(new StethoInterceptor())
                .build();
    }
}
