/*
 * Builds a LuckPanLayout holding a RotatePan and starts two spins back to back. It then idles the
 * main looper for ten seconds so the animation can run to its end. The listener records every
 * position the layout reports, so a second report would show up as a second entry.
 */
package com.pelrorel.voice1v1call.turntable.view;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** A spin stops with the chosen slot under the pointer, and reports that slot once. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LuckPanLayoutTest {

    @Test
    public void spinStopsOnTheChosenSlotAndIgnoresASecondSpinMeanwhile() {
        Application app = RuntimeEnvironment.getApplication();
        LuckPanLayout layout = new LuckPanLayout(app);
        RotatePan pan = new RotatePan(app);
        layout.addView(pan);
        final List<Integer> ended = new ArrayList<>();
        layout.setAnimationEndListener(new LuckPanLayout.AnimationEndListener() {
            @Override
            public void endAnimation(int position) {
                ended.add(position);
            }
        });

        // The second call arrives while the first spin runs and must be dropped. The result is one
        // report, position 5, with the pan left at 135 degrees within 0.01.
        layout.rotate(5, 100);
        layout.rotate(2, 100);
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);

        assertEquals(1, ended.size());
        assertEquals(Integer.valueOf(5), ended.get(0));
        assertEquals(135f, pan.getRotation(), 0.01f);
    }
}
