/*
 * Stand-in for Facebook's Graph API, a sign-in service that is not rebuilt: the Facebook accounts
 * that users sign in with (an access token each), and the one Graph request that the sign-in makes
 * of them, "me" (the token's account: its id and name). It answers HTTPS as graph.facebook.com
 * behind a CONNECT proxy on 127.0.0.1, so the URLs that the Facebook SDK names stay: use() points
 * this JVM's HTTPS at it (the https.proxyHost and https.proxyPort settings) and has it trust the
 * stand-in's own certificate authority. Any other Graph path is answered as not found.
 */
package app.selmera.stubserver;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

import okhttp3.HttpUrl;
import okhttp3.Protocol;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;
import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;

public final class FacebookGraph {
    private static final String HOST = "graph.facebook.com";

    /** The stand-ins that run, whose accounts a sign-in's access token is looked up in. */
    private static final Set<FacebookGraph> RUNNING = ConcurrentHashMap.newKeySet();

    private final MockWebServer server = new MockWebServer();
    /** Access token to the account's id and name. */
    private final Map<String, String[]> accounts = new ConcurrentHashMap<>();
    private final HandshakeCertificates trust;
    private SSLSocketFactory before;

    private FacebookGraph() {
        HeldCertificate authority = new HeldCertificate.Builder().certificateAuthority(0).build();
        HeldCertificate graph = new HeldCertificate.Builder().addSubjectAlternativeName(HOST)
                .signedBy(authority).build();
        trust = new HandshakeCertificates.Builder().addTrustedCertificate(authority.certificate()).build();
        server.useHttps(new HandshakeCertificates.Builder().heldCertificate(graph, authority.certificate())
                .build().sslSocketFactory(), true);
        server.setProtocols(Collections.singletonList(Protocol.HTTP_1_1));
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return answer(request);
            }

            /** Each connection opens with the proxy's CONNECT; TLS follows it. */
            @Override
            public MockResponse peek() {
                return new MockResponse().setSocketPolicy(SocketPolicy.UPGRADE_TO_SSL_AT_END);
            }
        });
    }

    /** Starts the stand-in on 127.0.0.1 and a free port. */
    public static FacebookGraph start() {
        FacebookGraph g = new FacebookGraph();
        try {
            g.server.start(InetAddress.getByName("127.0.0.1"), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        RUNNING.add(g);
        return g;
    }

    /** The Graph account id of this access token ("me"), as a server asks Facebook; null if none has it. */
    static String accountId(String token) {
        for (FacebookGraph g : RUNNING) {
            String[] account = g.accounts.get(token);
            if (account != null) {
                return account[0];
            }
        }
        return null;
    }

    /** A Facebook account with this id and name; the access token that its sign-in hands out. */
    public String account(String id, String name) {
        String token = "EAA" + UUID.randomUUID().toString().replace("-", "");
        accounts.put(token, new String[]{id, name});
        return token;
    }

    /** Points this JVM's HTTPS at the stand-in: its proxy, and trust in its certificates. */
    public void use() {
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(server.getPort()));
        before = HttpsURLConnection.getDefaultSSLSocketFactory();
        HttpsURLConnection.setDefaultSSLSocketFactory(trust.sslSocketFactory());
    }

    public void shutdown() {
        RUNNING.remove(this);
        System.clearProperty("https.proxyHost");
        System.clearProperty("https.proxyPort");
        if (before != null) {
            HttpsURLConnection.setDefaultSSLSocketFactory(before);
        }
        try {
            server.shutdown();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private MockResponse answer(RecordedRequest request) {
        if ("CONNECT".equals(request.getMethod())) {
            return new MockResponse().setSocketPolicy(SocketPolicy.UPGRADE_TO_SSL_AT_END);
        }
        HttpUrl url = request.getRequestUrl();
        String path = url == null ? "" : url.encodedPath();
        // e.g. /v13.0/me?fields=id,name&access_token=...
        if (!"GET".equals(request.getMethod()) || !path.matches("/v[0-9.]+/me")) {
            return error(404, "Unknown path components: " + path, 2500);
        }
        String[] account = accounts.get(String.valueOf(url.queryParameter("access_token")));
        if (account == null) {
            return error(400, "Invalid OAuth access token.", 190);
        }
        JsonObject me = new JsonObject();
        me.addProperty("id", account[0]);
        me.addProperty("name", account[1]);
        int space = account[1].indexOf(' ');
        me.addProperty("first_name", space < 0 ? account[1] : account[1].substring(0, space));
        me.addProperty("last_name", space < 0 ? "" : account[1].substring(space + 1));
        return new MockResponse().setHeader("Content-Type", "application/json").setBody(me.toString());
    }

    private static MockResponse error(int status, String message, int code) {
        JsonObject error = new JsonObject();
        error.addProperty("message", message);
        error.addProperty("type", "OAuthException");
        error.addProperty("code", code);
        JsonObject body = new JsonObject();
        body.add("error", error);
        return new MockResponse().setResponseCode(status).setHeader("Content-Type", "application/json")
                .setBody(body.toString());
    }
}
