package tormelor.idwaiter.domain.userPicture

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build

import androidx.core.app.ActivityCompat

import tormelor.idwaiter.navigation.currentContext.ICurrentActivityRepository

/**
 * Opens the gallery only once reading images is allowed; otherwise it asks for the permission and
 * the user taps again after granting it.
 */
class OpenGalleryWithPermissionsUseCase(
    private val origin: IOpenGalleryUseCase,
    private val currentActivityRepository: ICurrentActivityRepository
) : IOpenGalleryUseCase {

    override fun execute() {
        val activity = currentActivityRepository.get()
        // Android 13 replaced the storage read permission with one for images.
        val permission = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            Manifest.permission.READ_MEDIA_IMAGES else Manifest.permission.READ_EXTERNAL_STORAGE
        // Checked on every call, since the user can revoke the permission in settings at any time.
        if (ActivityCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            origin.execute()
        } else {
            // The permission reply reuses 913, the gallery's result code, so it is told apart only
            // by which callback receives it.
            ActivityCompat.requestPermissions(activity, arrayOf(permission), OpenGalleryUseCase.GALLERY_REQUEST_CODE)
        }
    }
}
