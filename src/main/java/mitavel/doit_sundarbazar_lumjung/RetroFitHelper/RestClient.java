/*
 * Builds one Retrofit proxy for RestInterface on first request and hands the same instance back on
 * later calls. getPmsClient pairs the OkHttp client from provideOkHttpCleint with a Gson converter
 * aimed at baseURL, then caches the generated proxy in the static restInterface field.
 */
package mitavel.doit_sundarbazar_lumjung.RetroFitHelper;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RestClient
{
    public static String baseURL =  "http://203.0.113.17/doit-municipality/api/v1/";


    /**
     * Null until the first getPmsClient call; after that it holds the proxy every caller shares,
     * so changing baseURL later does not affect it.
     */
    public static RestInterface restInterface = null;

    public static RestInterface getPmsClient()
    {
        if (restInterface == null)
        {
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(baseURL)
                    .client(provideOkHttpCleint())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();


            restInterface = retrofit.create(RestInterface.class);

        }

        return restInterface;
    }

    public static OkHttpClient provideOkHttpCleint()
    {
        return new OkHttpClient.Builder()
                .addInterceptor(chain -> {
                    Request request1 = chain.request();
                    // The request is copied with its own method and body, so the request that
                    // proceeds matches the one that arrived.
                    Request.Builder requestBuilder = request1.newBuilder()
                            .method(request1.method(), request1.body());
                    Request request = requestBuilder.build();
                    return chain.proceed(request);
                })
                .build();
    }
}
