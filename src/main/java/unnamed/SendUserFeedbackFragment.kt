package unnamed

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import com.welravia.elle.R

/**
 * Feedback by email, opened from the profile: Send hands the typed subject to the home screen's
 * sendEmail (to the app's feedback address), then showFeedbackSent leaves this screen and confirms.
 */
class SendUserFeedbackFragment : SimpleScreenFragment("Send feedback") {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val subject = EditText(view.context).apply { tag = "subject"; hint = "Subject" }
        val send = Button(view.context).apply { tag = "send"; text = "Send" }
        listOf(subject, send).forEachIndexed { index, input -> (view as LinearLayout).addView(input, index + 1) }
        send.setOnClickListener {
            val listener = requireActivity() as ProfileListener
            listener.sendEmail(getString(R.string.send_user_feedback_email), subject.text.toString())
            listener.showFeedbackSent()
        }
    }
}
