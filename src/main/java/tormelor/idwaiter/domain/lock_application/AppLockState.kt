/*
 * Holds one mutable flag saying whether the app should lock.
 */
package tormelor.idwaiter.domain.lock_application

class AppLockState(
	override var isNeedToLock: Boolean
) : IAppLockState
