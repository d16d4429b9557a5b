package tormelor.idwaiter.domain.userPicture

import android.Manifest
import android.content.pm.PackageManager

import androidx.core.app.ActivityCompat

import tormelor.idwaiter.navigation.currentContext.ICurrentActivityRepository

import java.io.File

/**
 * Takes the photo only once the camera is allowed; otherwise it asks for the permission and the
 * user taps again after granting it.
 */
class MakePhotoWithPermissionsUseCase(
    private val origin: IMakePhotoUseCase,
    private val currentActivityRepository: ICurrentActivityRepository
) : IMakePhotoUseCase {

    override fun execute(file: File) {
        // Checks against the activity on screen now, not one held at construction.
        val activity = currentActivityRepository.get()
        if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            origin.execute(file)
        } else {
            // The file is not kept; after granting, execute must be called again with it. The
            // reply comes as 912.
            ActivityCompat.requestPermissions(activity, arrayOf(Manifest.permission.CAMERA), MakePhotoUseCase.CAMERA_REQUEST_CODE)
        }
    }
}
