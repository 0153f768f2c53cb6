/*
 * Deprecated listener with two no-argument callbacks, onStart and onStop.
 */
package unnamed;

@Deprecated
public interface StateListener {

    void onStart();
    void onStop();
}
