/*
 * Navigation calls the hosting activity answers. RepairRequestsFragment casts its activity to this
 * type to open a request, or its log, by local id.
 */
package unnamed

interface RepairRequestsListener {
    fun openIndividualRepairRequest(id: String?)
    fun openNewRepairRequest()
    fun openRepairRequests(title: String?)
    fun openRepairRequestLogById(requestId: String)
    fun openRepairRequestsWithFlag(title: String?, writeParams: Boolean)
    fun openRepairRequestForm(requestId: String)
    fun openRepairRequestLog(requestId: String)
    fun openRepairRequestsByTitle(title: String)
}
