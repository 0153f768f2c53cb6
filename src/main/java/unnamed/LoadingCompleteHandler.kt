package unnamed

internal object LoadingCompleteHandler : (ed2) -> Unit {
    /**
     * Does nothing; unlike LoadingSuccessHandler, it sets no busy flag.
     */
    override fun invoke(subscription: ed2) = Unit
}
