package unnamed;

import io.reactivex.Maybe;

/**
 * Provides a {@code Maybe} for a given type {@code T}.
 *
 * @param <T> the type of data that the provider provides
 */
public interface SourceProvider<T> {
    /**
     * Takes no arguments, so the source depends only on provider state.
     */
    Maybe<T> createSource();
}
