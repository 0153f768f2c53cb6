package com.welravia.mainapp.sollarix.view.viewcontrollers.activities

import androidx.lifecycle.LiveData
import com.sollarix.core.livedata.api.Resource
import unnamed.SimpleScreenActivity

/** The rows of a loaded value, the failure's message as one row, or null while it loads. */
fun <T> resourceRows(resource: Resource<T>, rows: (T) -> List<String>): List<String>? = when (resource.status) {
    Resource.Status.SUCCESS -> rows(resource.data)
    Resource.Status.ERROR -> listOf("Error: ${resource.message}")
    else -> null
}

/** Shows, after the argument rows, the rows of each value [source] gives while the screen lives. */
fun <T> SimpleScreenActivity.showResource(source: LiveData<Resource<T>>, rows: (T) -> List<String>) =
    source.observe(this) { resource -> resourceRows(resource, rows)?.let(::showRows) }
