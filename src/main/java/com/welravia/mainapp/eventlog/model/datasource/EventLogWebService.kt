/*
 * Retrofit declarations; both paths resolve against the client's base URL.
 */
package com.welravia.mainapp.eventlog.model.datasource

import com.welravia.mainapp.eventlog.model.AuthorizeDto
import com.welravia.mainapp.eventlog.model.EventLogListDto
import io.reactivex.Single
import retrofit2.adapter.rxjava2.Result
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

/** The event-log service of the beta path. */
interface EventLogWebService {

    @GET("api/event-log")
    fun getEventLog(): Single<EventLogListDto>

    /**
     * Result turns a failed call into a value instead of an error signal, so the caller checks it
     * for an error or a status.
     */
    @POST("api/event-log/authorizations")
    fun authorizeEventLog(@Body authorization: AuthorizeDto): Single<Result<Unit>>
}
