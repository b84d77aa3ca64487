package transition;

/**
 * Listens to a Transition; onTransitionEnd is called when it ends.
 */
public class TransitionListenerAdapter {
    public void onTransitionEnd(Transition transition) {
    }
}
