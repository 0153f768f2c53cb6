/*
 * Wraps any value, null included, in Resource.Success.
 */
package unnamed

internal object ResultSuccessWrapper : (Any?) -> Resource<Any?> {
    override fun invoke(result: Any?): Resource<Any?> = Resource.Success(result)
}
