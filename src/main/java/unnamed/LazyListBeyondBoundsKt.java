/*
 * Returns a LazyListBeyondBoundsStateImpl for a lazy list state and an item limit. It reuses the
 * instance held in the composer's slot and builds a new one only when an input is flagged as
 * changed or nothing is stored yet.
 */
package unnamed;

import androidx.compose.runtime.Composer;

public final class LazyListBeyondBoundsKt {

  public static final up4 rememberLazyListBeyondBoundsState(lr4 state, int maxItemCount, Composer $composer, int $changed) {
    $composer.z(-1877443446);
    if (androidx.compose.runtime.c.I()) {
      androidx.compose.runtime.c.U(-1877443446, $changed, -1, "androidx.compose.foundation.lazy.rememberLazyListBeyondBoundsState (LazyListBeyondBoundsModifier.kt:26)");
    }
    // The count is boxed so it can go through the same change check as the state object.
    Integer boxedCount = maxItemCount;
    $composer.z(511388516);
    boolean stateChanged = $composer.S(state);
    boolean changed = stateChanged | $composer.S(boxedCount);
    var cached = $composer.A();
    // A new instance is created when either check reports a change or the slot holds the empty
    // sentinel. It is then written back, so later compositions with the same inputs get the same
    // object.
    if (changed || cached == Composer.a_4.a()) {
      var created = new LazyListBeyondBoundsStateImpl(state, maxItemCount);
      $composer.r(created);
      cached = created;
    }
    $composer.R();
    LazyListBeyondBoundsStateImpl result = (LazyListBeyondBoundsStateImpl) cached;
    if (androidx.compose.runtime.c.I()) {
      androidx.compose.runtime.c.T();
    }
    $composer.R();
    return result;
  }
}
