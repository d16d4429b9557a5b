/*
 * Opens the lock screen only when the lock flag is set and the stored passcode is neither null nor
 * empty.
 */
package tormelor.idwaiter.domain.lock_application

import tormelor.idwaiter.data.repository.passcode.IPasscodeRepository
import tormelor.idwaiter.navigation.launcher.IActivityLauncher

class LockAppUseCase(
	private val passcodeRepository: IPasscodeRepository,
	private val activityLauncher: IActivityLauncher,
	private val appLockState: IAppLockState
) : ILockAppUseCase {

	override fun execute() {
		try {
			if (appLockState.isNeedToLock) {
				val password = this.passcodeRepository.load()
				if (!password.isNullOrEmpty()) {
					activityLauncher.launchToLockActivity();
				}
			}
		} catch (e: Exception) {
			// Exceptions from reading the flag, loading or launching all land here, and the stored
			// passcode is cleared.
			passcodeRepository.clear()
		}
	}
}
