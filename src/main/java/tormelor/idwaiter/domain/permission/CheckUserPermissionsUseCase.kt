package tormelor.idwaiter.domain.permission

import tormelor.idwaiter.data.repository.user.IUserRepository

/**
 * A user who fully administers or scans cards for some club, or whose permission level is 10 (as
 * in EditCardInfoPresenter), is an admin.
 */
class CheckUserPermissionsUseCase(
    private val userRepository: IUserRepository
) : ICheckUserPermissionsUseCase {

    companion object {
        const val ADMIN_PERMISSIONS = 10
    }

    override fun isAdmin(): Boolean {
        val user = userRepository.load()
        // A null permissions object counts as empty for both lists; any one of the three
        // conditions is enough.
        return !user.permissions?.fullAdministration.isNullOrEmpty() ||
                !user.permissions?.scanCards.isNullOrEmpty() ||
                user.userPermissions == ADMIN_PERMISSIONS
    }
}
