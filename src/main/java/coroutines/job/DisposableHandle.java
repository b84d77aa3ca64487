package coroutines.job;

/**
 * The handle invokeOnCompletion gives back for the handler it registered.
 */
public interface DisposableHandle {
}
