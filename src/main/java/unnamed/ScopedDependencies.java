/*
 * Joins the persistent-map API with CompositionLocalMap for entries that map a CompositionLocal to
 * a State. withEntry, toBuilder and Builder.build declare ScopedDependencies return types, so
 * updates and builder round trips keep this type.
 */
package unnamed;

import androidx.compose.runtime.CompositionLocal;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.runtime.State;
import androidx.compose.runtime.external.kotlinx.collections.immutable.PersistentMap;

/**
  Map from {@code CompositionLocal} keys to {@code State} values.
 */
public interface ScopedDependencies extends PersistentMap<CompositionLocal<Object>, State<?>>, CompositionLocalMap {

  public ScopedDependencies withEntry(CompositionLocal<Object> key, State<?> value);

  public ScopedDependencies.Builder toBuilder();

  public interface Builder extends PersistentMap.Builder<CompositionLocal<Object>,State<?>>{
    public ScopedDependencies build();
  }
}
