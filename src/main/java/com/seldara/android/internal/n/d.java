package com.seldara.android.internal.n;

import android.content.Context;
import android.os.Build;
import android.webkit.WebSettings;

import com.seldara.android.internal.b;
import com.seldara.android.internal.data.Data;
import com.seldara.android.internal.h;
import com.seldara.android.internal.j;

import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.moshi.MoshiConverterFactory;

public final class d {

    private final Context a;
    private final h b_3;
    private final String c;
    private final com.seldara.android.internal.m.a d_2;
    private volatile c e;
    private volatile Map<String, String> f;
    private Interceptor g;

    public d(Context context, h sessionTracker, String baseUrl) {

        this.a = context.getApplicationContext();
        this.b_3 = sessionTracker;
        this.c = baseUrl;
        this.d_2 = new com.seldara.android.internal.m.a(context);

    }

    public void a(String name) {

        a().a(name).enqueue(new Callback<ResponseBody>() {

            @Override
            public void onResponse(Call<ResponseBody> call, retrofit2.Response<ResponseBody> response) {

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

            }

        });

    }

    public synchronized void a(Map<String, String> params) {

        this.f = new HashMap<>(params);

    }

    private HttpUrl.Builder a(HttpUrl.Builder urlBuilder) {

        com.seldara.android.internal.d appInfo = com.seldara.android.internal.d.b(a);
        b packageInfo = b.a(a);

        boolean isTrackingEnabled = d_2.c();
        if (isTrackingEnabled) {
            urlBuilder.setQueryParameter("gaid", d_2.b());
        }

        urlBuilder
                .setQueryParameter("ad_tracking_enabled", Boolean.toString(isTrackingEnabled))
                .setQueryParameter("seldara_uid", d_2.a())
                .setQueryParameter("appid", Integer.toString(appInfo.a))
                .setQueryParameter("platform", "Android")
                .setQueryParameter("sdk_type", "Android")
                .setQueryParameter("osversion", Build.VERSION.RELEASE)
                .setQueryParameter("device", Build.MODEL)
                .setQueryParameter("devicename", packageInfo.b())
                .setQueryParameter("sdk_version", "2.4.0")
                .setQueryParameter("pkg_id", packageInfo.b)
                .setQueryParameter("pkg_rev", packageInfo.c)
                .setQueryParameter("app_version", packageInfo.d)
                .setQueryParameter("display_w", Integer.toString(packageInfo.f))
                .setQueryParameter("display_h", Integer.toString(packageInfo.g))
                .setQueryParameter("display_d", Float.toString(packageInfo.h))
                .setQueryParameter("language_code", Locale.getDefault().getISO3Language())
                .setQueryParameter("timezone", packageInfo.c())
                .setQueryParameter("carrier_name", packageInfo.a())
                .setQueryParameter("app_session_id", b_3.a());

        Map<String, String> extraParams = f;
        if (extraParams != null) {

            for (Map.Entry<String, String> param : extraParams.entrySet()) {
                urlBuilder.setQueryParameter(param.getKey(), param.getValue());
            }

        }

        return urlBuilder;

    }

    private Response a(Interceptor.Chain chain) throws IOException {

        Interceptor customInterceptor = g;
        if (customInterceptor != null) {
            return customInterceptor.intercept(chain);
        }

        else {
            return chain.proceed(chain.request());
        }

    }

    public String b(String placementId) {

        return a(
                HttpUrl.parse(c).newBuilder()
                        .addPathSegment("wall")
                        .setQueryParameter("salt", placementId)
                        .setQueryParameter("location", "sdk")
        ).toString();

    }

    public c a() {

        if (e == null) {

            synchronized (this) {

                if (e == null) {

                    OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder()
                            .readTimeout(30, TimeUnit.SECONDS)
                            .addInterceptor(new Interceptor() {

                                private final j<String, Context> a = new j<>((context -> {

                                    // Build.VERSION_CODES.JELLY_BEAN_MR1 and above
                                    if (Build.VERSION.SDK_INT >= 17) {

                                        try {
                                            return WebSettings.getDefaultUserAgent(context);
                                        }

                                        catch (Exception e) {}

                                    }

                                    return System.getProperty("http.agent");

                                }));

                                @SuppressWarnings({"NullableProblems", "ConstantConditions"})
                                @Override
                                public Response intercept(Chain chain) throws IOException {

                                    Request request = chain.request();
                                    HttpUrl url = request.url();

                                    if (url.toString().startsWith(d.this.c)) {

                                        request = request.newBuilder()
                                                .url(d.this.a(url.newBuilder()).build())
                                                .header("User-Agent", a.a(d.this.a))
                                                .build();

                                    }

                                    return chain.proceed(request);

                                }

                            })
                            .addInterceptor(chain -> a(chain));

                    Retrofit retrofit = new Retrofit.Builder()
                            .baseUrl(c)
                            .addConverterFactory(MoshiConverterFactory.create(Data.a()))
                            .client(clientBuilder.build())
                            .build();

                    e = retrofit.create(c.class);

                }

            }

        }

        return e;

    }

}
