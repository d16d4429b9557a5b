package tormelor.idwaiter.domain.userPicture

import android.content.Context

import java.io.File

/**
 * Deletes the file if it is there; a missing file is not an error.
 */
class DeleteFileUseCase(private val context: Context) : IDeleteFileUseCase {

    override fun delete(file: File) {
        // A missing file returns without doing anything; the delete result is not checked.
        if (file.exists()) {
            file.delete()
        }
    }
}
