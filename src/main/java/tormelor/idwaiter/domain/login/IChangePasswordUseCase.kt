/*
 * Declares one call taking a prepared change-password request and returning nothing.
 */
package tormelor.idwaiter.domain.login

import tormelor.idwaiter.dto.user.login.ChangePasswordRequest

interface IChangePasswordUseCase {
	fun execute(changePasswordRequest: ChangePasswordRequest)
}
