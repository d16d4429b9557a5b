/*
 * Exposes a fixed user-facing version string as a static companion value.
 */
package tormelor.idwaiter.providers

class VersionProvider {

    companion object {
        /**
         * User friendly version number.
         */
        val USER_FRIENDLY_VERSION: String = "1.0.0"

        private const val PROD: String = "prod"
    }
}
