package unnamed

/**
 * The outcome of one remote call made for one local row: the call's value, or the error it failed
 * with. data is null for an error.
 */
sealed class Resource<out T>(val data: T?) {

    class Success<out T>(data: T) : Resource<T>(data)

    class Error(val throwable: Throwable) : Resource<Nothing>(null)
}
