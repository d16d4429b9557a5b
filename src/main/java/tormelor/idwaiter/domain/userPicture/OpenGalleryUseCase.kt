package tormelor.idwaiter.domain.userPicture

import android.app.Activity
import android.content.Intent
import android.provider.MediaStore

/**
 * Starts the gallery for one image; the result arrives with request code 913.
 */
class OpenGalleryUseCase(private val activity: Activity) : IOpenGalleryUseCase {

    override fun execute() {
        // ACTION_PICK over external images lets the user choose one; its URI returns in the result
        // data with code 913.
        val intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
        activity.startActivityForResult(intent, GALLERY_REQUEST_CODE)
    }

    companion object {
        const val GALLERY_REQUEST_CODE = 913
    }
}
