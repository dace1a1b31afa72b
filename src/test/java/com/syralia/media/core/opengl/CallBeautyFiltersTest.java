package com.syralia.media.core.opengl;

import static org.junit.Assert.assertEquals;

import com.syralia.media.core.AppContextHolderKt;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The in-call beauty job: the filter chain tells its host only when it turns active or idle, so
 * the call screen switches frame processing on and off.
 */
@RunWith(RobolectricTestRunner.class)
public class CallBeautyFiltersTest {

    @Test
    public void activeStateChangesAreReportedOnce() {
        AppContextHolderKt.setAppContext(RuntimeEnvironment.getApplication());
        LTRTCFilterManager manager = new LTRTCFilterManager();
        manager.initFilters(RuntimeEnvironment.getApplication());
        List<Boolean> states = new ArrayList<>();
        manager.setActiveCallback(states::add);

        manager.setBeautyFilterParam(40, 30);
        manager.setBeautyFilterParam(60, 30);
        manager.setCodeEffectFilterParam(LTRTCFilterManager.CodeEffectFilterType.GLITCH);
        manager.disableBeautyFilter();
        manager.disableCodeEffectFilter();

        assertEquals(Arrays.asList(true, false), states);
    }
}
