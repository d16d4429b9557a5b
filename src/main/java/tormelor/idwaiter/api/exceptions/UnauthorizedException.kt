/*
 * Takes a non-null message string and passes it straight to RuntimeException.
 */
package tormelor.idwaiter.api.exceptions

class UnauthorizedException(message: String) : RuntimeException(message)
