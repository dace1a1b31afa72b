package app.selmera.network.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.selmera.network.bean.ResponseResult;
import interceptor.LoggingInterceptor;
import io.reactivex.Observable;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;
import retrofit2.http.Body;
import retrofit2.http.POST;

import javax.net.ssl.SSLException;

/** The app's Retrofit client, set up as AppInitializer sets it up, against a local server. */
@RunWith(RobolectricTestRunner.class)
public class HttpClientManagerTest {

    static class Named {
        String name;

        Named(String name) {
            this.name = name;
        }
    }

    interface EchoApi {
        @POST("/v1/echo")
        Observable<ResponseResult<Named>> echo(@Body Named body);
    }

    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        server.start();
        HttpClientManager.INSTANCE.init(server.url("/").toString(), false, new LoggingInterceptor());
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void requestGoesOutAsJsonAndTheCodeDataEnvelopeComesBack() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"code\":0,\"data\":{\"name\":\"bob\"}}"));

        ResponseResult<Named> result = HttpClientManager.INSTANCE.createService(EchoApi.class)
                .echo(new Named("alice")).blockingFirst();

        assertEquals(0, result.code);
        assertEquals("bob", result.data.name);
        RecordedRequest request = server.takeRequest();
        assertEquals("/v1/echo", request.getPath());
        assertEquals("{\"name\":\"alice\"}", request.getBody().readUtf8());
        assertEquals("application/json; charset=UTF-8", request.getHeader("Content-Type"));
    }

    @Test
    public void anEmptyDataStringIsReadAsNoData() {
        server.enqueue(new MockResponse().setBody("{\"code\":45002,\"data\":\"\"}"));

        ResponseResult<Named> result = HttpClientManager.INSTANCE.createService(EchoApi.class)
                .echo(new Named("alice")).blockingFirst();

        assertEquals(45002, result.code);
        assertNull(result.data);
    }

    @Test
    public void outsideProductionAServerWithAnUntrustedCertificateIsAccepted() {
        HeldCertificate selfSigned = new HeldCertificate.Builder().addSubjectAlternativeName("localhost")
                .addSubjectAlternativeName("127.0.0.1").build();
        server.useHttps(new HandshakeCertificates.Builder().heldCertificate(selfSigned).build().sslSocketFactory(), false);
        server.enqueue(new MockResponse().setBody("{\"code\":0,\"data\":{\"name\":\"bob\"}}"));
        server.enqueue(new MockResponse().setBody("{\"code\":0,\"data\":{\"name\":\"bob\"}}"));
        String url = server.url("/").toString();

        // AppInitializer passes ignoreHttps = (appStatus != 3).
        HttpClientManager.INSTANCE.init(url, true, new LoggingInterceptor());
        assertEquals("bob", HttpClientManager.INSTANCE.createService(EchoApi.class)
                .echo(new Named("alice")).blockingFirst().data.name);

        HttpClientManager.INSTANCE.init(url, false, new LoggingInterceptor());
        try {
            HttpClientManager.INSTANCE.createService(EchoApi.class).echo(new Named("alice")).blockingFirst();
            fail("production must check the certificate");
        } catch (RuntimeException e) {
            assertTrue(String.valueOf(e.getCause()), e.getCause() instanceof SSLException);
        }
    }
}
