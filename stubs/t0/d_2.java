// Stand-in for Kotlin's Continuation (kotlin.coroutines), under the shortened name t0.d_2.
package t0;

public interface d_2<T> {
}
