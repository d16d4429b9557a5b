package tormelor.idwaiter.domain.userPicture

import java.io.File

/**
 * Removes a photo file made on the device.
 */
interface IDeleteFileUseCase {
    /**
     * Does nothing for a file that does not exist.
     */
    fun delete(file: File)
}
