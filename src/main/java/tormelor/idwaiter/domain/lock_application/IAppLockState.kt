/*
 * Declares a writable lock flag that LockAppUseCase reads before locking.
 */
package tormelor.idwaiter.domain.lock_application

interface IAppLockState{
	var isNeedToLock: Boolean
}
