package tormelor.idwaiter.domain.permission

/**
 * Tells whether the stored user may use the admin screens.
 */
interface ICheckUserPermissionsUseCase {
    /**
     * True for admin rights of any kind the stored user holds.
     */
    fun isAdmin(): Boolean
}
