package unnamed

import com.google.gson.Gson

/** The one Gson the data layer parses server JSON with. */
class JsonSerializer private constructor() {

    val gson: Gson = Gson()

    companion object {
        @JvmStatic
        val instance = JsonSerializer()
    }
}
