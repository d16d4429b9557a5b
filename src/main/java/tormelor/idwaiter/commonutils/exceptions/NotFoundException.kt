package tormelor.idwaiter.commonutils.exceptions

/**
 * Nothing is stored under the looked-up key.
 */
class NotFoundException(message: String? = null) : RuntimeException(message)
