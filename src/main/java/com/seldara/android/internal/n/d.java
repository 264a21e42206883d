/*
 * Builds the HTTP client for the SeldaRa backend at baseUrl, along with the URL of its offer wall.
 * An interceptor rewrites every request whose URL starts with baseUrl. It adds device, app,
 * identifier and session query parameters plus any extras set through a(Map), and sets a
 * WebView-style User-Agent. The Retrofit service c is created lazily under double-checked locking
 * and then cached. b(String) builds the wall URL through the same addParameters, so the wall and
 * the API calls carry the same parameter set.
 */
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

    private final Context context;
    private final h sessionTracker;
    private final String baseUrl;
    private final com.seldara.android.internal.m.a identifiers;
    /**
     * volatile so the unlocked check in a() only ever sees a fully built service.
     */
    private volatile c service;
    /**
     * Always replaced as a whole by a(Map) and never changed in place, so readers iterate a stable
     * map.
     */
    private volatile Map<String, String> params;
    private Interceptor interceptor;

    public d(Context context, h sessionTracker, String baseUrl) {

        // The application context is kept so the long-lived client does not hold on to an
        // Activity.
        this.context = context.getApplicationContext();
        this.sessionTracker = sessionTracker;
        this.baseUrl = baseUrl;
        this.identifiers = new com.seldara.android.internal.m.a(context);

    }

    public void a(String name) {

        // Fire-and-forget: both the response and any failure are ignored.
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

        // Copying means later changes to the caller's map do not reach requests; the copy is
        // published through the volatile field.
        this.params = new HashMap<>(params);

    }

    private HttpUrl.Builder addParameters(HttpUrl.Builder urlBuilder) {

        com.seldara.android.internal.d appInfo = com.seldara.android.internal.d.b(context);
        b packageInfo = b.a(context);

        boolean isTrackingEnabled = identifiers.c();
        // The gaid parameter is sent only when tracking is enabled, while ad_tracking_enabled is
        // always sent.
        if (isTrackingEnabled) {
            urlBuilder.setQueryParameter("gaid", identifiers.b());
        }

        urlBuilder
                .setQueryParameter("ad_tracking_enabled", Boolean.toString(isTrackingEnabled))
                .setQueryParameter("seldara_uid", identifiers.a())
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
                .setQueryParameter("app_session_id", sessionTracker.a());

        // Read into a local once, so the loop sees one map even if a(Map) replaces it meanwhile.
        // Extras are applied last, and setQueryParameter replaces earlier values of the same name,
        // so an extra "platform" entry of "x" overrides "Android".
        Map<String, String> extraParams = params;
        if (extraParams != null) {

            for (Map.Entry<String, String> param : extraParams.entrySet()) {
                urlBuilder.setQueryParameter(param.getKey(), param.getValue());
            }

        }

        return urlBuilder;

    }

    private Response applyInterceptor(Interceptor.Chain chain) throws IOException {

        Interceptor customInterceptor = interceptor;
        if (customInterceptor != null) {
            // A custom interceptor decides for itself whether and how to proceed; with none set,
            // the request passes through unchanged.
            return customInterceptor.intercept(chain);
        }

        else {
            return chain.proceed(chain.request());
        }

    }

    public String b(String placementId) {

        // baseUrl must be an absolute http or https URL, since HttpUrl.parse returns null
        // otherwise. The wall URL is baseUrl plus the path segment "wall", then salt=placementId
        // and location=sdk, then the shared parameters.
        return addParameters(
                HttpUrl.parse(baseUrl).newBuilder()
                        .addPathSegment("wall")
                        .setQueryParameter("salt", placementId)
                        .setQueryParameter("location", "sdk")
        ).toString();

    }

    public c a() {

        // The unlocked check skips the lock once the service exists; the check inside the lock
        // stops two threads that both saw null from building two clients.
        if (service == null) {

            synchronized (this) {

                if (service == null) {

                    OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder()
                            .readTimeout(30, TimeUnit.SECONDS)
                            .addInterceptor(new Interceptor() {

                                // The lambda prefers the WebView default agent and falls back to
                                // the http.agent system property on versions before JELLY_BEAN_MR1
                                // or when that call throws.
                                private final j<String, Context> userAgent = new j<>((context -> {

                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {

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

                                    // The prefix check on the whole URL string keeps the
                                    // parameters and header off requests to any other address.
                                    if (url.toString().startsWith(baseUrl)) {

                                        // Because addParameters uses setQueryParameter, values
                                        // already on the URL under the same names are replaced
                                        // rather than duplicated.
                                        request = request.newBuilder()
                                                .url(addParameters(url.newBuilder()).build())
                                                .header("User-Agent", userAgent.a(context))
                                                .build();

                                    }

                                    return chain.proceed(request);

                                }

                            })
                            .addInterceptor(chain -> applyInterceptor(chain));

                    Retrofit retrofit = new Retrofit.Builder()
                            .baseUrl(baseUrl)
                            .addConverterFactory(MoshiConverterFactory.create(Data.a()))
                            .client(clientBuilder.build())
                            .build();

                    // Retrofit builds c's implementation from its interface; every call made
                    // through it goes through both interceptors above.
                    service = retrofit.create(c.class);

                }

            }

        }

        return service;

    }

}
