/*
 * Lazily builds one process-wide scan use case, wrapping the domain ScanQRCodeUseCase (fed by the
 * controller from IdWaiterControllerProvider) in FirebaseAnalyticsScanQRCodeUseCase, and hands
 * that same instance to every later caller.
 */
package tormelor.idwaiter.providers.member.qr_scan

import android.content.Context

import tormelor.idwaiter.analytics.qr_scan.FirebaseAnalyticsScanQRCodeUseCase
import tormelor.idwaiter.domain.member.qr_scan.IScanQRCodeUseCase
import tormelor.idwaiter.domain.member.qr_scan.ScanQRCodeUseCase
import tormelor.idwaiter.providers.api.controllers.IdWaiterControllerProvider

class ScanQRCodeUseCaseProvider {

    companion object {
        private var instance: IScanQRCodeUseCase? = null
        @JvmStatic
        fun get(context: Context): IScanQRCodeUseCase {
            // Only the first call's Context reaches the controller; later calls return the stored
            // instance and ignore their argument.
            if (instance == null) {
                synchronized(this) {
                    if (instance == null) {
                        instance =  FirebaseAnalyticsScanQRCodeUseCase(
                            ScanQRCodeUseCase(
                                IdWaiterControllerProvider.get(
                                    context
                                )
                            )
                        )
                    }
                }
            }
            return instance!!
        }
    }

}
