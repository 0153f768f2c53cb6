package unnamed

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ListView
import androidx.activity.result.contract.ActivityResultContracts
import com.welravia.mainapp.core.model.Photo
import com.welravia.elle.R
import org.koin.android.ext.android.get
import java.util.UUID

/**
 * The signed-in occupant's profile (name, email, phones) from UserProfileRepository, with an email and
 * a phone field and Save: the typed values go into the occupant (the phone replaces the first phone,
 * or the cell phone when there is none) and the repository saves and pushes it. Photo opens the system
 * picker; the picked file's uri becomes the occupant's photo, which the repository saves and uploads.
 * Change password opens the server's page; Send feedback opens SendUserFeedbackFragment; Settings the settings.
 */
class MyProfileFragment : SimpleScreenFragment("My profile") {
    private var occupant: Occupant? = null
    private val pickPhoto = registerForActivityResult(ActivityResultContracts.GetContent()) { picked ->
        val edited = occupant ?: return@registerForActivityResult
        picked ?: return@registerForActivityResult
        edited.photo = Photo(UUID.randomUUID().toString(), picked.toString(), null)
        get<UserProfileRepository>().savePhoto(edited)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val repository = get<UserProfileRepository>()
        val email = EditText(view.context).apply { tag = "email"; hint = "Email" }
        val phone = EditText(view.context).apply { tag = "phone"; hint = "Phone" }
        val save = Button(view.context).apply { tag = "save"; text = "Save" }
        val photo = Button(view.context).apply { tag = "photo"; text = "Photo"; setOnClickListener { pickPhoto.launch("image/*") } }
        // Change password (the server's page) and feedback by email, through the home screen.
        val changePassword = Button(view.context).apply { tag = "changePassword"; text = "Change password"
            setOnClickListener { (requireActivity() as ProfileListener).openChangePassword() } }
        val feedback = Button(view.context).apply { tag = "feedback"; text = "Send feedback"
            setOnClickListener { requireActivity().changeFragment(SendUserFeedbackFragment()) } }
        // The settings (push registration, notification preferences), as the bar's Settings item opens them.
        val settings = Button(view.context).apply { tag = "settings"; text = getString(R.string.navigation_settings)
            setOnClickListener { (requireActivity() as SettingsListener).openSettingsModule() } }
        listOf(email, phone, save, photo, changePassword, feedback, settings).forEachIndexed { index, input -> (view as LinearLayout).addView(input, index + 1) }
        viewLifecycleOwner.showItems(view.findViewById<ListView>(R.id.screen_list)!!,
                repository.observeOccupant().filter { it.isValid }.doOnNext { occupant = it }.map(::rows), { it })
        save.setOnClickListener {
            val edited = occupant ?: return@setOnClickListener
            email.text.toString().takeIf { it.isNotBlank() }?.let { edited.emailAddress = it }
            phone.text.toString().takeIf { it.isNotBlank() }?.let { number ->
                val first = edited.persons?.firstOrNull()
                if (first == null) edited.cellPhone = number
                else edited.persons = listOf(OccupantDto(first.localId, first.remoteId, first.remoteUserId, number, first.email,
                        first.relationship, first.typeRef)) + edited.persons!!.drop(1)
            }
            repository.saveOccupant(edited)
        }
    }

    private fun rows(occupant: Occupant): List<String> =
            listOf("Name: ${occupant.name}", "Email: ${occupant.emailAddress}") +
                    listOfNotNull(occupant.cellPhone?.let { "Cell phone: $it" }, occupant.homePhone?.let { "Home phone: $it" },
                            occupant.workPhone?.let { "Work phone: $it" }, occupant.photo?.let { "Photo: ${it.url ?: it.localPath}" }) +
                    occupant.persons.orEmpty().map { "Phone${it.email?.let { label -> " ($label)" } ?: ""}: ${it.phoneNumber}" }

    companion object {
        fun newInstance(title: String?): MyProfileFragment = MyProfileFragment().withArgs("title" to title)
    }
}
