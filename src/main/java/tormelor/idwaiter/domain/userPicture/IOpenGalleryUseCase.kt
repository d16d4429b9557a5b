package tormelor.idwaiter.domain.userPicture

/**
 * Opens the system picker for an image; the pick comes back to the activity's onActivityResult.
 */
interface IOpenGalleryUseCase {
    /**
     * Returns at once; the chosen image arrives with request code 913.
     */
    fun execute()
}
