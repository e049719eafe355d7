/*
 * Creates Retrofit clients for the app's API, a static JSON asset bucket, Google Maps and a places
 * search host. All of them go through getCallsFactory, which decides whether to add app headers,
 * converts bodies with Gson and delivers callbacks on the main thread. Each call builds a new
 * Retrofit and OkHttp client, so a caller that wants to reuse connections should keep the instance
 * it gets back.
 */
package co.tellenia.network;

import co.tellenia.BuildConfig;
import co.tellenia.managers.AppSettingsHelper;
import co.tellenia.utils.ThreadUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitCallsFactory {

    public static IRetrofitCallsFactory getAlgoliaCallFactory() {
        return getCallsFactory(System.getProperty("AlgoliaHost", BuildConfig.AlgoliaHost));
    }

    /**
     * Retrofit needs baseUrl to end with a slash so relative paths such as categories resolve
     * under it. Headers are added whenever the URL contains the API host string anywhere.
     */
    public static IRetrofitCallsFactory getCallsFactory(String baseUrl) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(getHttpClient(baseUrl.contains(System.getProperty("APIHost", BuildConfig.APIHost))))
                .addConverterFactory(GsonConverterFactory.create())
                // Replies on the main thread, as Retrofit does on Android (off a device it would not).
                .callbackExecutor(ThreadUtils::runInForeground)
                .build();
        return retrofit.create(IRetrofitCallsFactory.class);
    }

    public static IRetrofitCallsFactory getTelleniaAPICallFactory() {
        return getCallsFactory(System.getProperty("APIHost", BuildConfig.APIHost));
    }

    public static IRetrofitCallsFactory getTelleniaJSONCallsFactory() {
        return getCallsFactory("https://s3.amazonaws.com/assets.backend.example/");
    }

    public static IRetrofitCallsFactory getGoogleMapAPICallFactory() {
        return getCallsFactory("https://maps.googleapis.com/maps/api/");
    }

    public static OkHttpClient getHttpClient(boolean includeHeaders) {
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();

        httpClient.addNetworkInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                Request.Builder builder = request.newBuilder();

                Request newRequest = builder.build();
                return chain.proceed(newRequest);
            }
        });

        // App headers are only sent to the app's own API host
        if (includeHeaders) {
            httpClient.addInterceptor(new ApiHeaderInterceptor());
        }

        return httpClient.build();
    }

    /**
     * Each header is removed before it is added, so the request carries one value even if the
     * caller set one. OkHttp matches header names case-insensitively, so a caller's Platform
     * header is replaced as well. The language is read on every request, so a change in settings
     * takes effect without building a new client.
     */
    public static class ApiHeaderInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request originRequest = chain.request();
            Request request = originRequest.newBuilder()
                    .removeHeader("platform")
                    .addHeader("platform", "Android")
                    .removeHeader("app-version")
                    .addHeader("app-version", "2.710a")
                    .removeHeader("language")
                    .addHeader("language", AppSettingsHelper.getLanguageCode())
                    .build();
            return chain.proceed(request);
        }
    }
}
