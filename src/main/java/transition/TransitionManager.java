package transition;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.collection.ArrayMap;
import androidx.core.view.ViewCompat;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * This class manages the set-up and start of {@link Transition} objects.
 * A transition is started on the next pre-draw of its scene root.
 */
public class TransitionManager {
    /**
     * The Transition used when no explicit Transition is given.
     */
    private static Transition sDefaultTransition = new DefaultTransition();

    /**
     * The set of currently running transitions, mapped from a Scene's root ViewGroup.
     */
    private static ThreadLocal<WeakReference<ArrayMap<ViewGroup, ArrayList<Transition>>>> sRunningTransitions =
            new ThreadLocal<WeakReference<ArrayMap<ViewGroup, ArrayList<Transition>>>>();

    /**
     * The ViewGroups whose transition waits for the next pre-draw to be started.
     */
    static ArrayList<ViewGroup> sPendingTransitions = new ArrayList<ViewGroup>();

    /**
     * Starts a transition on the next pre-draw of the scene root, if none is pending
     * there yet. Passing in {@code null} uses the default transition.
     *
     * @param transition The transition to play. This value may be null.
     */
    public static void beginDelayedTransition(final ViewGroup sceneRoot, Transition transition) {
        // A root that already has a transition waiting is ignored until that one starts or the
        // root detaches, and nothing is queued unless the root has been laid out.
        if (!sPendingTransitions.contains(sceneRoot) && ViewCompat.isLaidOut(sceneRoot)) {
            sPendingTransitions.add(sceneRoot);
            if (transition == null) {
                transition = sDefaultTransition;
            }
            // The clone is what gets registered and started, so the caller's instance and the
            // shared default never pick up the end listener added in onPreDraw.
            Transition transitionClone = transition.clone();
            // Existing transitions on this root are handled before the new one is started, so the
            // clone's captureValues call comes before any Scene change.
            endExistingTransitions(sceneRoot, transitionClone);
            Scene.setCurrentScene(sceneRoot, null);
            startTransition(sceneRoot, transitionClone);
        }
    }

    /**
     * Each thread gets its own map, held only weakly. Once nothing else holds it strongly, it can
     * be collected, and the next call creates and stores a fresh empty map.
     */
    static ArrayMap<ViewGroup, ArrayList<Transition>> getRunningTransitions() {
        WeakReference<ArrayMap<ViewGroup, ArrayList<Transition>>> runningTransitions =
                sRunningTransitions.get();
        if (runningTransitions != null) {
            ArrayMap<ViewGroup, ArrayList<Transition>> transitions = runningTransitions.get();
            if (transitions != null) {
                return transitions;
            }
        }
        ArrayMap<ViewGroup, ArrayList<Transition>> transitions =
                new ArrayMap<ViewGroup, ArrayList<Transition>>();
        runningTransitions = new WeakReference<ArrayMap<ViewGroup,
                ArrayList<Transition>>>(transitions);
        sRunningTransitions.set(runningTransitions);
        return transitions;
    }

    /**
     * It listens for both pre-draw and detach. Whichever fires first removes both listeners, so
     * each begin call leads to at most one start.
     */
    private static void startTransition(ViewGroup sceneRoot, Transition transition) {
        if (transition != null && sceneRoot != null) {
            TransitionStarter starter = new TransitionStarter(transition, sceneRoot);
            sceneRoot.addOnAttachStateChangeListener(starter);
            sceneRoot.getViewTreeObserver().addOnPreDrawListener(starter);
        }
    }

    private static void endExistingTransitions(ViewGroup sceneRoot, Transition transition) {
        ArrayList<Transition> runningTransitions = getRunningTransitions().get(sceneRoot);
        if (runningTransitions != null && runningTransitions.size() > 0) {
            for (Transition runningTransition : runningTransitions) {
                runningTransition.pause(sceneRoot);
            }
        }
        if (transition != null) {
            transition.captureValues(sceneRoot, true);
        }
        Scene scene = Scene.getCurrentScene(sceneRoot);
        if (scene != null) {
            scene.exit();
        }
    }

    /**
     * Waits for the first pre-draw or detach of the scene root after beginDelayedTransition, then
     * starts or drops the cloned transition.
     */
    private static class TransitionStarter implements ViewTreeObserver.OnPreDrawListener,
            View.OnAttachStateChangeListener {
        Transition transition;
        ViewGroup sceneRoot;

        TransitionStarter(Transition transition, ViewGroup sceneRoot) {
            this.transition = transition;
            this.sceneRoot = sceneRoot;
        }

        private void removeListeners() {
            sceneRoot.getViewTreeObserver().removeOnPreDrawListener(this);
            sceneRoot.removeOnAttachStateChangeListener(this);
        }

        @Override
        public boolean onPreDraw() {
            // Removed first so this runs once per begin. Returning true below never cancels the
            // frame, even when the transition is skipped.
            removeListeners();

            // Don't start the transition if it has been removed from the transitioning ViewGroups
            if (!sPendingTransitions.remove(sceneRoot)) {
                return true;
            }

            // Add to running list, handle end to remove it
            final ArrayMap<ViewGroup, ArrayList<Transition>> runningTransitions =
                    getRunningTransitions();
            ArrayList<Transition> currentTransitions = runningTransitions.get(sceneRoot);
            ArrayList<Transition> previousRunningTransitions = null;
            if (currentTransitions == null) {
                currentTransitions = new ArrayList<Transition>();
                runningTransitions.put(sceneRoot, currentTransitions);
            } else if (currentTransitions.size() > 0) {
                // The copy is taken before the new transition is added, so it holds only
                // transitions that were already running on this root.
                previousRunningTransitions = new ArrayList<Transition>(currentTransitions);
            }
            currentTransitions.add(transition);
            // The listener captures this map instance, so the finished transition is removed from
            // the list it was added to, even if the thread's map has been replaced since.
            transition.addListener(new TransitionListenerAdapter() {
                @Override
                public void onTransitionEnd(Transition transition) {
                    ArrayList<Transition> currentTransitions = runningTransitions.get(sceneRoot);
                    currentTransitions.remove(transition);
                }
            });
            // captureValues is called on the root before playTransition, matching the order of the begin path.
            transition.captureValues(sceneRoot, false);
            if (previousRunningTransitions != null) {
                for (Transition runningTransition : previousRunningTransitions) {
                    runningTransition.resume(sceneRoot);
                }
            }
            transition.playTransition(sceneRoot);

            return true;
        }

        @Override
        public void onViewDetachedFromWindow(View v) {
            removeListeners();
            // Removing the pending entry lets a later beginDelayedTransition on this root be
            // accepted again.
            sPendingTransitions.remove(sceneRoot);
            ArrayList<Transition> runningTransitions = getRunningTransitions().get(sceneRoot);
            if (runningTransitions != null && runningTransitions.size() > 0) {
                for (Transition runningTransition : runningTransitions) {
                    runningTransition.resume(sceneRoot);
                }
            }
            transition.clearValues(true);
        }

        @Override
        public void onViewAttachedToWindow(View v) {
        }
    }

}
