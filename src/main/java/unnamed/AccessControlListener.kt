/*
 * Navigation callbacks a host activity offers for opening the door-access screens.
 * AccessControlFragment reaches them by casting its activity.
 */
package unnamed

interface AccessControlListener {
    fun openSaltoKey(saltoKey: String)
    fun openCynefenWithFlag()
    fun openCynefenFlags()
    fun openSaltoWithLock(lockId: String)
    fun openSaltoReadOnly()
    fun openSaltoWithIq(iqId: String, iqSecret: String)
    fun openCynefenAccess()
    fun openTlj()
    fun openSaltoWithFlag()
}
