package unnamed;

/**
 * The Store's name for the outcome of one upload in its signatures. The lists it returns come raw
 * from RealmRepository.changeRemoteEntity and hold Resource values (read them as Resource).
 */
public interface RemoteChange<T> {
}
