/*
 * A read-only map base whose view and size methods are fixed to forward to four abstract methods
 * that subclasses implement. AbstractMap builds get and containsKey on the entry set, and its put
 * throws UnsupportedOperationException. KMappedMarker lets Kotlin treat this as a read-only Map.
 */
package unnamed;

import java.util.AbstractMap;
import java.util.Collection;
import java.util.Map;
import java.util.Set;

import kotlin.jvm.internal.markers.KMappedMarker;

public abstract class DelegatedMap<K, V> extends AbstractMap<K, V> implements Map<K, V>, KMappedMarker {
   protected DelegatedMap() {
   }

   @Override
   public final Set<Map.Entry<K, V>> entrySet() {
      return this.createEntrySet();
   }

   @Override
   public final Set<K> keySet() {
      return (Set<K>) this.createKeySet();
   }

   @Override
   public final int size() {
      return this.computeSize();
   }

   @Override
   public final Collection<V> values() {
      return (Collection<V>) this.createValues();
   }

   public abstract Set createEntrySet();

   public abstract Set<Object> createKeySet();

   public abstract int computeSize();

   public abstract Collection<Object> createValues();
}
