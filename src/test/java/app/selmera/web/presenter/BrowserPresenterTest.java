package app.selmera.web.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Looper;

import app.selmera.contract.MvpContract;
import app.selmera.stubserver.StandInServer;
import app.selmera.testing.StandInSignIn;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** The in-app browser asks the server to verify an address before it opens it. */
@RunWith(RobolectricTestRunner.class)
public class BrowserPresenterTest {

    private final StandInServer server = StandInServer.start();

    @After
    public void stop() {
        server.shutdown();
    }

    private List<Object> verify(String url) throws InterruptedException {
        List<Object> outcome = new ArrayList<>();
        BrowserPresenter presenter = new BrowserPresenter(new MvpContract.MvpPresenter<BrowserPresenter>() {
            @Override
            public void attach(BrowserPresenter presenter) {
            }

            @Override
            public void onSuccess(Object obj) {
                outcome.add(obj);
            }

            @Override
            public void onError(String message) {
                outcome.add(message);
            }
        });
        presenter.showMessage(url);
        for (int i = 0; i < 50 && outcome.isEmpty(); i++) {
            Thread.sleep(50);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        return outcome;
    }

    @Test
    public void aVerifiedPageOpensAndAnAddressTheServerRefusesDoesNot() throws Exception {
        new StandInSignIn(server).signIn("15550003");
        String page = server.baseUrl() + "web/start";

        assertEquals(List.of(page), verify(page));
        List<Object> refused = verify("not a url");
        assertEquals(1, refused.size());
        assertNull(refused.get(0));
    }
}
