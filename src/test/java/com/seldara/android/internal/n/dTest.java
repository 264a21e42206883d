/*
 * Checks the client class d against a local MockWebServer. With one empty response queued, it
 * builds a d on the server's /sdk/ URL and makes two calls. It then checks the one recorded
 * request's path, query and User-Agent header, and compares them with the URI parsed from
 * b("placement").
 */
package com.seldara.android.internal.n;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.net.Uri;
import android.webkit.WebSettings;

import com.seldara.android.internal.h;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** The app's Seldara client: the wall URL it builds and the events it reports. */
@RunWith(RobolectricTestRunner.class)
public class dTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void anEventReachesTheServerWithTheWallsParametersAndUserAgent() throws Exception {
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse());
        server.start();
        try {
            d client = new d(context, new h(), server.url("/sdk/").toString());
            client.a(Collections.singletonMap("sub_id", "user-7"));
            client.a("offerwall_shown");

            // takeRequest gives null after 10 seconds if nothing arrived, which the next assertion
            // reports as a failure instead of hanging.
            RecordedRequest request = server.takeRequest(10, TimeUnit.SECONDS);
            assertNotNull(request);
            HttpUrl event = request.getRequestUrl();
            assertEquals("/sdk/event/offerwall_shown", event.encodedPath());
            assertEquals("user-7", event.queryParameter("sub_id"));
            assertEquals("Android", event.queryParameter("platform"));
            assertEquals(WebSettings.getDefaultUserAgent(context), request.getHeader("User-Agent"));

            Uri wall = Uri.parse(client.b("placement"));
            assertEquals("user-7", wall.getQueryParameter("sub_id"));
            // The session and uid parameters must be the same in the request and in the parsed
            // URI.
            assertEquals(event.queryParameter("app_session_id"), wall.getQueryParameter("app_session_id"));
            assertEquals(event.queryParameter("seldara_uid"), wall.getQueryParameter("seldara_uid"));
        } finally {
            // Shutting down in finally frees the server even when an assertion fails.
            server.shutdown();
        }
    }
}
