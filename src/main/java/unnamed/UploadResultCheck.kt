/*
 * Completes the upload Single from the collected results. The first Resource.Error fails it with
 * an IllegalStateException that carries that error's throwable as its cause. Otherwise all the
 * results are delivered. Nothing is emitted once the emitter is disposed.
 */
package unnamed

import io.reactivex.SingleEmitter

internal class UploadResultCheck<R>(private val emitter: SingleEmitter<List<Resource<R>>>) : (List<Resource<R>>) -> Unit {

    override operator fun invoke(uploadResults: List<Resource<R>>) {

        if (!emitter.isDisposed) {

            if (uploadResults.any { it is Resource.Error }) {

                val error = uploadResults.first { it is Resource.Error } as Resource.Error

                emitter.onError(IllegalStateException("Some of the uploading tasks have been failed", error.throwable))
            } else {

                emitter.onSuccess(uploadResults)
            }
        }
    }
}
