package unnamed

import java.net.URLEncoder

/** Builds the $expand/$filter options of an OData query, URL-encoded. */
class ODataQueryBuilder {
    private val options = LinkedHashMap<String, String>()

    fun expand(fields: String) = apply { options["\$expand"] = fields }

    fun filter(expression: String) = apply { options["\$filter"] = expression }

    fun build(): String = options.entries.joinToString("&") { it.key + "=" + URLEncoder.encode(it.value, "UTF-8").replace("+", "%20") }
}
