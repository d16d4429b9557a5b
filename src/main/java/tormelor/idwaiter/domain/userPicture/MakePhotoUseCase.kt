package tormelor.idwaiter.domain.userPicture

import android.app.Activity
import android.content.Intent
import android.provider.MediaStore

import androidx.core.content.FileProvider

import java.io.File

/**
 * Starts the camera writing into the file through the app's FileProvider; the result arrives with
 * request code 912 and carries no data.
 */
class MakePhotoUseCase(private val activity: Activity) : IMakePhotoUseCase {

    override fun execute(file: File) {
        // The file must lie under a path listed in provider_paths.xml.
        val uri = FileProvider.getUriForFile(activity, activity.packageName + ".provider", file)
        // EXTRA_OUTPUT makes the camera write into the file, so the result intent carries no
        // image.
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            .putExtra(MediaStore.EXTRA_OUTPUT, uri)
            .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION)
        activity.startActivityForResult(intent, CAMERA_REQUEST_CODE)
    }

    companion object {
        /**
         * Also used for the permission request in MakePhotoWithPermissionsUseCase, so both replies
         * arrive as 912.
         */
        const val CAMERA_REQUEST_CODE = 912
    }
}
