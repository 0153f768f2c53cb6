package unnamed

import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName

/**
 * One page of an OData list: the items under "value", and the link to the next page, absent on
 * the last one.
 */
class ODataResponse(
        @SerializedName("value") val payload: JsonElement,
        @SerializedName("@odata.nextLink") val nextLink: String?
                   )
