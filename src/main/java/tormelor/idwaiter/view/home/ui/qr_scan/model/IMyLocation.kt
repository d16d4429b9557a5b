/*
 * Declares a location source that is initialized once and then read as coordinates.
 */
package tormelor.idwaiter.view.home.ui.qr_scan.model

interface IMyLocation {
    fun onInit()
    val latitude: Double
    val longitude: Double
}
