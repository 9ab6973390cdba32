package com.syderix.manage.retrofit;

import java.util.HashMap;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 网络请求：每个 baseUrl 一个 Retrofit，共用一个 OkHttpClient。
 * <p>
 * The call adapter does not pick threads: callers add subscribeOn(Schedulers.io()) and
 * observeOn(AndroidSchedulers.mainThread()) themselves.
 */
public class RetrofitManager {

    private static final Map<String, Retrofit> retrofitMap = new HashMap<>();

    private static final OkHttpClient client = new OkHttpClient.Builder()
            .addInterceptor(chain -> {
                Request request = chain.request();
                HttpUrl url = rewrite(request.url());
                if (!url.equals(request.url())) {
                    request = request.newBuilder().url(url).build();
                }
                return chain.proceed(request);
            })
            .build();

    public static synchronized Retrofit getRetrofit(String baseUrl) {
        Retrofit retrofit = retrofitMap.get(baseUrl);
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(client)
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            retrofitMap.put(baseUrl, retrofit);
        }
        return retrofit;
    }

    public static OkHttpClient getClient() {
        return client;
    }

    /**
     * Every request URL passes here before it is sent. When the system property
     * {@value #SERVER_PROPERTY} names a server (e.g. http://127.0.0.1:8080), the scheme, host and
     * port are replaced by it and the path is kept; unset, the URL stays as written.
     */
    public static final String SERVER_PROPERTY = "manage.server";

    private static HttpUrl rewrite(HttpUrl url) {
        String server = System.getProperty(SERVER_PROPERTY);
        HttpUrl target = server == null ? null : HttpUrl.parse(server);
        if (target == null) {
            return url;
        }
        return url.newBuilder().scheme(target.scheme()).host(target.host()).port(target.port()).build();
    }
}
