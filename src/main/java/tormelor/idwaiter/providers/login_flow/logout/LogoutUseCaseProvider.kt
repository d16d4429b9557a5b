/*
 * Lazily builds one shared MultiLogoutUseCase from a database reset, the default shared
 * preferences, the activity launcher, the push-unregister use case and the server-logout use case,
 * then returns it from every get call. Only the first call's context wires these collaborators.
 */
package tormelor.idwaiter.providers.login_flow.logout

import android.content.Context

import androidx.preference.PreferenceManager

import tormelor.idwaiter.domain.logout.ILogoutUseCase
import tormelor.idwaiter.domain.logout.MultiLogoutUseCase
import tormelor.idwaiter.providers.ActivityLauncherProvider
import tormelor.idwaiter.providers.notification.UnregisterPushNotificationUseCaseProvider
import tormelor.idwaiter.providers.roomdata.RoomDBProvider

class LogoutUseCaseProvider {
    companion object {
        private var instance: ILogoutUseCase? = null

        @JvmStatic fun get(context: Context): ILogoutUseCase {
            if (instance == null){
                synchronized(this){
                    if (instance == null){
                        instance = MultiLogoutUseCase(
                            { RoomDBProvider.reset(context) },
                            PreferenceManager.getDefaultSharedPreferences(context),
                            ActivityLauncherProvider.get(),
                            UnregisterPushNotificationUseCaseProvider.get(context),
                            LogoutFromServerUseCaseProvider.get(context)
                        )
                    }
                }
            }

            return instance!!
        }
    }
}
