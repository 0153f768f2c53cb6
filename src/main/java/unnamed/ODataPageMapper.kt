package unnamed

import io.reactivex.SingleSource
import kotlin.reflect.KClass

/**
 * Appends one page to the items already collected, then follows the page's nextLink.
 */
internal class ODataPageMapper<T : Any>(
        private val list: List<T>,
        private val repository: RealmRepository,
        private val clazz: KClass<T>
                                       ) : (ODataResponse) -> SingleSource<List<T>> {

    override fun invoke(oData: ODataResponse): SingleSource<List<T>> {

        // Convert payload received from server into Models and append them to total result list
        val newData = oData.payload.asJsonArray.map { JsonSerializer.instance.gson.fromJson<T>(it, clazz.java) }
        // Order is kept: 50 earlier items plus 20 new ones give 70, with the new ones last.
        val dataList = list + newData

        // Get data from next link
        return repository.getDataFromNextLink(dataList, oData.nextLink, clazz)
    }
}
