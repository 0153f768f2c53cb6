// Stand-in: the payments (billing) service cannot be had; this one answers "nothing to pay".
package unnamed

import io.reactivex.Flowable

class ZegoPaymentsRepository {

    /** The payment due: a title and the page to pay at; both null when there is nothing to pay. */
    class ZegoPayments(val title: String?, val url: String?)

    fun observeZegoPayments(): Flowable<ZegoPayments> = Flowable.just(ZegoPayments(null, null))
}
