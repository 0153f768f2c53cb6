package unnamed

import io.reactivex.SingleSource
import kotlin.reflect.KClass

/**
 * Handles the first page. Every later page goes through getDataFromNextLink and ODataPageMapper.
 */
internal class ODataListMapper<T : Any>(
        private val repository: RealmRepository,
        private val clazz: KClass<T>
                                       ) : (ODataResponse) -> SingleSource<List<T>> {

    /**
     * An empty payload array still follows nextLink.
     */
    override fun invoke(oData: ODataResponse): SingleSource<List<T>> {

        // Convert payload received from server into Models
        val dataList = oData.payload.asJsonArray.map { JsonSerializer.instance.gson.fromJson<T>(it, clazz.java) }

        // Get data from next link
        return repository.getDataFromNextLink(dataList, oData.nextLink, clazz)
    }
}
