/*
 * Extends e03, redeclaring collect with an f03 collector and zq1 continuation.
 */
package unnamed;

public interface pa8<T> extends e03<T> {

    @Override
    Object collect(f03<? super T> collector, zq1<?> continuation);
}
