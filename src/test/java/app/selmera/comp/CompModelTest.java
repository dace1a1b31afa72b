package app.selmera.comp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.selmera.base.helper.PermissionGate;
import app.selmera.comp.base.bean.WebRtcData;
import app.selmera.comp.base.bean.media.ImageExt;
import app.selmera.comp.base.bean.media.VideoExt;
import app.selmera.comp.base.bean.media.WebsiteExt;
import app.selmera.comp.base.mvp.contract.base.MvpContracts;
import app.selmera.comp.base.mvp.contract.base.PresenterContracts;
import app.selmera.comp.base.util.CallState;
import app.selmera.comp.base.util.UuidUtil;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;

/** Call data and call state, moment media, presenters and ids that the login, call and moment jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class CompModelTest {

    @Test
    public void callDataTellsVoiceFromVideoAndResetsToUnknown() {
        WebRtcData data = new WebRtcData("c1", "tok", "Ann", WebRtcData.CHAT_TYPE_VIDEO);
        assertTrue(data.isVideoCall());
        assertFalse(data.isVoiceCall());
        data.setChatType(WebRtcData.CHAT_TYPE_VOICE);
        assertTrue(data.isVoiceCall());

        data.reset();
        assertNull(data.getToken());
        assertFalse(data.isVoiceCall());
        assertFalse(data.isVideoCall());
    }

    @Test
    public void momentMediaKeepsPathAndFixedFlagThroughAParcel() {
        VideoExt video = new VideoExt();
        video.setPath("/m/v.mp4");
        video.setFixed(true);
        ImageExt image = new ImageExt();
        image.setPath("/m/i.jpg");
        WebsiteExt site = new WebsiteExt();
        site.setPath("/m/w.jpg");

        Parcel parcel = Parcel.obtain();
        video.writeToParcel(parcel, 0);
        image.writeToParcel(parcel, 0);
        site.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        VideoExt v = VideoExt.CREATOR.createFromParcel(parcel);
        ImageExt i = ImageExt.CREATOR.createFromParcel(parcel);
        WebsiteExt w = WebsiteExt.CREATOR.createFromParcel(parcel);
        parcel.recycle();

        assertEquals("/m/v.mp4", v.getPath());
        assertTrue(v.isFixed());
        assertEquals("/m/i.jpg", i.getPath());
        assertEquals("/m/w.jpg", w.getPath());
    }

    static class View implements PresenterContracts.View2<PresenterContracts.Presenter> {
        PresenterContracts.Presenter attached;

        @Override
        public void attach(PresenterContracts.Presenter presenter) {
            attached = presenter;
        }
    }

    static class Presenter extends MvpContracts.BasePresenter2<MvpContracts.BaseModel<Object>, View> {
        Presenter(MvpContracts.BaseModel<Object> model, View view) {
            super(model, view);
        }

        Disposable subscription() {
            return subscription;
        }

        void track(Disposable d) {
            disposables.add(d);
        }

        void setSubscription(Disposable d) {
            subscription = d;
        }
    }

    @Test
    public void presenterAttachesToItsViewAndDestroyDisposesItsWork() {
        View view = new View();
        Presenter presenter = new Presenter(new MvpContracts.BaseModel<>(), view);
        assertSame(presenter, view.attached);

        Disposable single = Disposables.empty();
        Disposable tracked = Disposables.empty();
        presenter.setSubscription(single);
        presenter.track(tracked);
        presenter.destroy();
        assertTrue(single.isDisposed());
        assertTrue(tracked.isDisposed());

        Disposable late = Disposables.empty();
        presenter.track(late);
        assertTrue(late.isDisposed());

        new Presenter(null, null).destroy();
    }

    @After
    public void endCall() {
        CallState.isCalling = false;
        CallState.isMiniModeWorking = false;
        CallState.isPipMode = false;
    }

    @Test
    public void callStateAllowsFullScreenOffersOnlyWhileACallRunsOnItsScreen() {
        assertFalse(CallState.INSTANCE.isCallAllowed());
        CallState.isCalling = true;
        assertTrue(CallState.INSTANCE.isCallAllowed());

        // The call screen leaves for the floating window: the call goes on, its offers stop.
        CallState.INSTANCE.setActiveState(true);
        assertTrue(CallState.isMiniModeWorking && CallState.INSTANCE.isActive());
        assertFalse(CallState.INSTANCE.isCallAllowed());
        // The window permission is denied: back on the full screen.
        CallState.INSTANCE.setActiveState(false);
        assertTrue(CallState.INSTANCE.isCallAllowed());

        CallState.isCalling = false;
        assertFalse(CallState.INSTANCE.isCallAllowed() || CallState.INSTANCE.isActive());
    }

    @Test
    public void pictureInPictureCallHoldsTheCameraPermissionBack() {
        FragmentActivity screen = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        boolean[] granted = {false};
        CallState.isPipMode = true;
        PermissionGate.requestPermission(screen, () -> granted[0] = true);
        assertFalse(granted[0]);
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(app.selmera.base.R.id.base_toast_text);
        assertEquals(screen.getString(app.selmera.base.R.string.webrtc_mini_mode_working), toast.getText().toString());
    }

    @Test
    public void truncatedIdsRejectLengthsOutsideOneToThirtySix() {
        assertEquals(8, UuidUtil.generateTruncated(8).length());
        assertEquals(36, UuidUtil.generateTruncated(36).length());
        assertThrows(IndexOutOfBoundsException.class, () -> UuidUtil.generateTruncated(0));
        assertThrows(IndexOutOfBoundsException.class, () -> UuidUtil.generateTruncated(37));
    }
}
