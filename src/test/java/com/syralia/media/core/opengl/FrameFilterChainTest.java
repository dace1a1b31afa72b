package com.syralia.media.core.opengl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.syralia.media.core.AppContextHolderKt;
import com.syralia.media.core.filter.BeautyFilter;
import com.syralia.media.core.filter.FaceTrackingFilter;
import com.syralia.media.core.filter.GPUImageYUVFilter;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import jp.co.cyberagent.android.gpuimage.filter.c0_2;
import jp.co.cyberagent.android.gpuimage.filter.d0_2;
import jp.co.cyberagent.android.gpuimage.filter.s1_2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A filter chain set up on a frame: the off-screen renderer of a camera's frames puts the YUV
 * input filter first and its read-back filter last around the beauty chain when the first frame
 * comes, sizes the chain to the frame to draw it, and keeps effects added later before the
 * read-back. (GL draws nothing here, and the read-back's first draw stops where Robolectric has no
 * EGL10.)
 */
@RunWith(RobolectricTestRunner.class)
public class FrameFilterChainTest {

    @Test
    public void firstFrameSetsUpTheChainAroundBeauty() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppContextHolderKt.setAppContext(app);
        LTOffScreenRender render = new LTOffScreenRender(app, (buffer, rowStride, pixelStride, width, height, rotate, timeNs) -> { });
        List<Boolean> active = new ArrayList<>();
        render.getFilterManager().setActiveCallback(active::add);
        render.getFilterManager().setBeautyFilterParam(40, 30);

        int width = 64, height = 48;
        render.pushI420Frame(ByteBuffer.allocateDirect(width * height), width,
                ByteBuffer.allocateDirect(width * height / 4), width / 2,
                ByteBuffer.allocateDirect(width * height / 4), width / 2, width, height, 270, 40_000_000L);
        CountDownLatch drawn = new CountDownLatch(1);
        render.i420Buffers.post(drawn::countDown);
        assertTrue(drawn.await(10, TimeUnit.SECONDS));

        d0_2 group = render.getFilterManager().getFilterGroup();
        List<c0_2> chain = group.getFilters();
        assertEquals(8, chain.size());
        assertTrue(chain.get(0) instanceof GPUImageYUVFilter);
        assertTrue(chain.get(1) instanceof BeautyFilter);
        assertTrue(chain.get(7) instanceof FaceTrackingFilter);
        assertEquals(width, group.getOutputWidth());
        assertEquals(height, group.getOutputHeight());
        assertEquals(List.of(true), active);

        render.getFilterManager().setCodeEffectFilterParam(LTRTCFilterManager.CodeEffectFilterType.SHAKE);
        assertTrue(chain.get(7) instanceof s1_2);
        assertTrue(chain.get(8) instanceof FaceTrackingFilter);
        render.getFilterManager().disableCodeEffectFilter();
        assertEquals(8, chain.size());
        assertTrue(chain.get(7) instanceof FaceTrackingFilter);
    }
}
