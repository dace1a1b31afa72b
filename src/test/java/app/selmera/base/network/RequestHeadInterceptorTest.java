package app.selmera.base.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.selmera.base.BaseApplication;
import app.selmera.base.manager.AppPreferences;
import app.selmera.database.DatabaseManager;
import app.selmera.database.bean.Account;
import app.selmera.lib.base.util.SpUtils;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The headers every request of the signed-in user gets: the account's token and device go only to
 * the API host (ServerEnvironment's url); other hosts get the common headers alone.
 */
@RunWith(RobolectricTestRunner.class)
public class RequestHeadInterceptorTest {

    private MockWebServer server;
    private OkHttpClient client;
    private String appApiUrl;

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        server.start();
        String api = "http://127.0.0.1:" + server.getPort() + "/";
        appApiUrl = ServerEnvironment.INSTANCE.getApiUrl();
        System.setProperty(ServerEnvironment.API_URL_PROPERTY, api);
        ServerEnvironment.INSTANCE.setApiUrl(api);
        AppPreferences.getInstance().setNowUserId("1000");
        DatabaseManager.getAccountManager().saveAccount(new Account("555", "tok-1", 0, "1000", "dev-9", 0, "0", null));
        client = new OkHttpClient.Builder().addInterceptor(new RequestHeadInterceptor()).build();
    }

    @After
    public void tearDown() throws Exception {
        System.clearProperty(ServerEnvironment.API_URL_PROPERTY);
        SpUtils.remove(BaseApplication.getContext(), "API_HOST");
        ServerEnvironment.INSTANCE.setApiUrl(appApiUrl);
        server.shutdown();
    }

    private RecordedRequest send(String host) throws Exception {
        server.enqueue(new MockResponse().setBody("{}"));
        client.newCall(new Request.Builder().url("http://" + host + ":" + server.getPort() + "/v1/x").build()).execute().close();
        return server.takeRequest();
    }

    @Test
    public void apiHostGetsTokenAndDeviceOtherHostsOnlyTheCommonHeaders() throws Exception {
        RecordedRequest api = send("127.0.0.1");
        assertEquals("tok-1", api.getHeader("X-TOKEN"));
        assertTrue(api.getHeader("X-DEVICE"), api.getHeader("X-DEVICE").matches("[^,]*,[a-z]{2}-[A-Z]{2},11,dev-9,[^,]+,\\*"));
        assertEquals("application/json", api.getHeader("Accept"));
        assertEquals("application/json", api.getHeader("Content-Type"));
        assertEquals(RequestHeadInterceptor.USER_AGENT, api.getHeader("User-Agent"));

        RecordedRequest other = send("localhost");
        assertNull(other.getHeader("X-TOKEN"));
        assertNull(other.getHeader("X-DEVICE"));
        assertNull(other.getHeader("Accept"));
        assertEquals(RequestHeadInterceptor.USER_AGENT, other.getHeader("User-Agent"));
        assertEquals(RequestHeadInterceptor.BASE_URL, other.getHeader("Referer"));
    }

    @Test
    public void aLineTableWithoutAnyHostLeavesTheApiUrlAlone() throws Exception {
        SpUtils.put(BaseApplication.getContext(), "API_HOST", "{\"lines\":[]}");
        assertEquals("tok-1", send("127.0.0.1").getHeader("X-TOKEN"));
    }
}
