package tormelor.idwaiter.view.home.ui.qr_scan.model

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.location.Location
import android.location.LocationManager

/**
 * Reads the last known location once, in onInit; the scanner only opens after the location
 * permission is granted. With no known location both coordinates are 0.0.
 */
class MyLocation(private val activity: Activity) : IMyLocation {

    private var location: Location? = null

    /**
     * The lint check is only silenced. The caller must already hold the location permission.
     */
    @SuppressLint("MissingPermission")
    override fun onInit() {
        val locationManager = activity.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // The newest fix among the enabled providers is kept.
        location = locationManager.getProviders(true)
            .mapNotNull { locationManager.getLastKnownLocation(it) }
            .maxByOrNull { it.time }
    }

    override val latitude: Double
        get() = location?.latitude ?: 0.0

    override val longitude: Double
        get() = location?.longitude ?: 0.0
}
