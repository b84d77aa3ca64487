// Stand-in for AndroidX Transition (androidx.transition.Transition): no animation, see below.
package transition;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * A transition without animation: it captures the scene root's values, and when played it ends
 * at once and tells its listeners.
 */
public class Transition implements Cloneable {
    private ArrayList<TransitionListenerAdapter> listeners = new ArrayList<TransitionListenerAdapter>();
    private TransitionValues startValues;
    private TransitionValues endValues;

    public Transition addListener(TransitionListenerAdapter listener) {
        listeners.add(listener);
        return this;
    }

    /**
     * Captures the scene root's values as the start values, or as the end values.
     */
    void captureValues(ViewGroup sceneRoot, boolean start) {
        TransitionValues values = new TransitionValues();
        values.view = sceneRoot;
        values.targetedTransitions.add(this);
        if (start) {
            startValues = values;
        } else {
            endValues = values;
        }
    }

    /**
     * Clears the start values, or the end values.
     */
    void clearValues(boolean start) {
        if (start) {
            startValues = null;
        } else {
            endValues = null;
        }
    }

    /**
     * Pause and resume: a played transition has already ended, so nothing runs to be paused.
     */
    void pause(View sceneRoot) {
    }

    void resume(View sceneRoot) {
    }

    /**
     * Plays by ending at once. The listeners are copied first, so one may remove itself.
     */
    void playTransition(ViewGroup sceneRoot) {
        for (TransitionListenerAdapter listener : new ArrayList<TransitionListenerAdapter>(listeners)) {
            listener.onTransitionEnd(this);
        }
    }

    /**
     * The clone has its own listener list (a copy) and no captured values.
     */
    @Override
    public Transition clone() {
        try {
            Transition clone = (Transition) super.clone();
            clone.listeners = new ArrayList<TransitionListenerAdapter>(listeners);
            clone.startValues = null;
            clone.endValues = null;
            return clone;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
