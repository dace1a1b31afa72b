package app.selmera.testing;

import app.selmera.stubserver.StandInServer;

import org.junit.rules.ExternalResource;

/**
 * A class rule: a StandInServer for the test class, and the app's API pointed at it
 * (selmera.apiUrl, read when the Application makes its API client, so before the Application starts).
 */
public final class StandInApi extends ExternalResource {

    private StandInServer server;

    public StandInServer server() {
        return server;
    }

    @Override
    protected void before() {
        server = StandInServer.start();
        System.setProperty("selmera.apiUrl", server.baseUrl());
    }

    @Override
    protected void after() {
        System.clearProperty("selmera.apiUrl");
        server.shutdown();
    }
}
