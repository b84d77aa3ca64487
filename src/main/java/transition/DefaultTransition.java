package transition;

/**
 * The transition TransitionManager plays when none is given.
 */
public class DefaultTransition extends Transition {
}
