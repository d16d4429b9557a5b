package tormelor.idwaiter.domain.userPicture

/**
 * Turns the URI of a picked image into the path of its file.
 */
interface IGetFullImagePathByUriPathUseCase {
    /**
     * Falls back to the URI's own path when the media store has no row for it.
     */
    fun execute(sourceUri: String): String
}
