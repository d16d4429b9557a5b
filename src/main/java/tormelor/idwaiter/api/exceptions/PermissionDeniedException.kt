/*
 * Unchecked. Its constructor requires a non-null message, so getMessage is never null.
 */
package tormelor.idwaiter.api.exceptions

class PermissionDeniedException(message: String) : RuntimeException(message)
