package unnamed

import android.os.Bundle
import android.view.View
import android.widget.ListView
import com.welravia.elle.R
import unnamed.ModuleModel.ModuleType

/** The building's services modules (local businesses, local offers, services) by their names; a tap opens the module's screen as the feed's module tap does. */
class LifestyleFragment : SimpleScreenFragment("Lifestyle") {
    private var shown: List<ModuleModel> = emptyList()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val services = listOf(ModuleType.LOCAL_BUSINESSES, ModuleType.LOCAL_OFFERS, ModuleType.SERVICES).map { it.id }
        showRowsFrom(ModulesRepository.observeModulesWithDefaults(ModulesRepository.INSTANCE, null, 1, null)
            .map { modules -> modules.filter { it.remoteId in services }.also { shown = it }.map { it.name } })
        view.findViewById<ListView>(R.id.screen_list)!!.setOnItemClickListener { _, _, position, _ ->
            shown.getOrNull(position)?.let((activity as HomeModulesListener)::openModuleByType)
        }
    }

    companion object {
        fun newInstance(): LifestyleFragment = LifestyleFragment().withArgs()

        fun tag(): String = "LifestyleFragment"
    }
}
