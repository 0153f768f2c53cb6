/*
 * Callbacks a profile screen calls on its host: opening screens, sending email and confirming sent
 * feedback.
 */
package unnamed

interface ProfileListener {
    fun openChangePassword()
    fun sendEmail(email: String, subject: String)
    fun showFeedbackSent()
    fun openMyProfile(title: String?, writeParams: Boolean)
    fun openProfileTitle(title: String)
}
