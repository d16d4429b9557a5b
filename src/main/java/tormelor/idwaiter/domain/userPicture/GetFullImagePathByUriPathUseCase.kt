package tormelor.idwaiter.domain.userPicture

import android.content.ContentResolver
import android.net.Uri
import android.provider.MediaStore

/**
 * Reads the file path of a media URI from the media store; a URI the store does not know (a file
 * URI) gives its own path.
 */
class GetFullImagePathByUriPathUseCase(private val contentResolver: ContentResolver) :
    IGetFullImagePathByUriPathUseCase {

    override fun execute(sourceUri: String): String {
        val uri = Uri.parse(sourceUri)
        // use closes the cursor even on the early return; a null cursor or no row falls through to
        // the URI path.
        contentResolver.query(uri, arrayOf(MediaStore.Images.Media.DATA), null, null, null)?.use { cursor ->
            if (cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA))
            }
        }
        // A URI with no path gives an empty string.
        return uri.path ?: ""
    }
}
