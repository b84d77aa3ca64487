/*
 * Robolectric tests of the package's TransitionManager. beginDelayedTransition queues a scene root
 * in sPendingTransitions, and the root's next pre-draw plays the transition and records it in
 * getRunningTransitions. The tests check three things: only laid-out roots are queued, one queue
 * plays once, and running transitions are resumed when another one starts or the root detaches.
 */
package transition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TransitionManagerTest {
    @Test
    public void startsOnceOnPreDrawAndLeavesTheRunningListAtEnd() {
        FrameLayout root = new FrameLayout(RuntimeEnvironment.getApplication());
        // An array so the anonymous listener can count ends.
        final int[] ended = new int[1];
        Transition transition = new Transition().addListener(new TransitionListenerAdapter() {
            @Override
            public void onTransitionEnd(Transition transition) {
                ended[0]++;
            }
        });

        // Not laid out yet: nothing is queued.
        TransitionManager.beginDelayedTransition(root, transition);
        // A root that has never been laid out is not queued.
        assertFalse(TransitionManager.sPendingTransitions.contains(root));

        root.layout(0, 0, 10, 10);
        TransitionManager.beginDelayedTransition(root, transition);
        // The second call while the root is still pending adds nothing; the two pre-draws below
        // end the transition only once.
        TransitionManager.beginDelayedTransition(root, transition);
        assertTrue(TransitionManager.sPendingTransitions.contains(root));
        root.getViewTreeObserver().dispatchOnPreDraw();
        root.getViewTreeObserver().dispatchOnPreDraw();

        assertEquals(1, ended[0]);
        assertFalse(TransitionManager.sPendingTransitions.contains(root));
        // At the end the root's running list is still there but empty.
        assertTrue(TransitionManager.getRunningTransitions().get(root).isEmpty());
    }

    /** A transition that keeps running once played, and counts how often it is resumed. */
    static class HeldTransition extends Transition {
        int resumed;

        @Override
        void playTransition(ViewGroup sceneRoot) {
        }

        @Override
        void resume(View sceneRoot) {
            resumed++;
        }
    }

    @Test
    public void runningTransitionsAreResumedWhenANewOneStartsAndWhenTheRootDetaches() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        // Attaching the root to the activity's window lets its later removal count as a detach.
        activity.setContentView(root);
        root.layout(0, 0, 10, 10);
        TransitionManager.beginDelayedTransition(root, new HeldTransition());
        root.getViewTreeObserver().dispatchOnPreDraw();
        HeldTransition running = (HeldTransition) TransitionManager.getRunningTransitions().get(root).get(0);

        // The new transition's pre-draw resumes the held one once.
        TransitionManager.beginDelayedTransition(root, new Transition());
        root.getViewTreeObserver().dispatchOnPreDraw();
        assertEquals(1, running.resumed);

        // Removing the root while this transition is still pending resumes the held one again and
        // drops the root from the queue.
        TransitionManager.beginDelayedTransition(root, new Transition());
        ((ViewGroup) root.getParent()).removeView(root);
        assertEquals(2, running.resumed);
        assertFalse(TransitionManager.sPendingTransitions.contains(root));
    }
}
