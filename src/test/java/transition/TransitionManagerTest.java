package transition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TransitionManagerTest {
    @Test
    public void startsOnceOnPreDrawAndLeavesTheRunningListAtEnd() {
        FrameLayout root = new FrameLayout(RuntimeEnvironment.getApplication());
        final int[] ended = new int[1];
        Transition transition = new Transition().a(new TransitionListenerAdapter() {
            @Override
            public void b(Transition transition) {
                ended[0]++;
            }
        });

        // Not laid out yet: nothing is queued.
        TransitionManager.beginDelayedTransition(root, transition);
        assertFalse(TransitionManager.sPendingTransitions.contains(root));

        root.layout(0, 0, 10, 10);
        TransitionManager.beginDelayedTransition(root, transition);
        TransitionManager.beginDelayedTransition(root, transition);
        assertTrue(TransitionManager.sPendingTransitions.contains(root));
        root.getViewTreeObserver().dispatchOnPreDraw();
        root.getViewTreeObserver().dispatchOnPreDraw();

        assertEquals(1, ended[0]);
        assertFalse(TransitionManager.sPendingTransitions.contains(root));
        assertTrue(TransitionManager.getRunningTransitions().get(root).isEmpty());
    }
}
