package transition;

/**
 * Listens to a Transition; b is called when it ends.
 */
public class TransitionListenerAdapter {
    public void b(Transition transition) {
    }
}
