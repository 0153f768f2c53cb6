package unnamed

import java.net.URLEncoder

/** Builds the $select/$filter options of an OData query, URL-encoded. */
class ODataQueryBuilder {
    private val options = LinkedHashMap<String, String>()

    fun select(fields: String) = apply { options["\$select"] = fields }

    fun filter(expression: String) = apply { options["\$filter"] = expression }

    fun build(): String = options.entries.joinToString("&") { it.key + "=" + URLEncoder.encode(it.value, "UTF-8").replace("+", "%20") }
}
