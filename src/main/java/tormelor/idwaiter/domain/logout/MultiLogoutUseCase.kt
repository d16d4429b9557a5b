/*
 * Builds a logout as four deferred steps (server logout, database reset, preferences wipe, and a
 * return to the login screen) and hands them to the push-unregister use case.
 */
package tormelor.idwaiter.domain.logout

import android.content.SharedPreferences

import tormelor.idwaiter.domain.login.ILogoutFromServerUseCase
import tormelor.idwaiter.domain.notifications.IUnregisterPushNotificationUseCase
import tormelor.idwaiter.navigation.launcher.IActivityLauncher

class MultiLogoutUseCase(
	private val roomDBReset: () -> Unit,
	private val sharedPreferences: SharedPreferences,
	private val activityLauncher: IActivityLauncher,
	private val unregisterPushNotificationUseCase: IUnregisterPushNotificationUseCase,
	private val logoutFromServerUseCase: ILogoutFromServerUseCase
) : ILogoutUseCase {

	override fun logout() {
		// Building the list runs nothing; when and in what order the steps run is decided by the
		// unregister use case.
		val actions = listOf(
			{this.logoutFromServerUseCase.execute()},
			roomDBReset,
			{this.sharedPreferences.edit().clear().apply()},
			{this.activityLauncher.resetToLoginActivity()},
		)
		this.unregisterPushNotificationUseCase.execute(actions)
	}
}
