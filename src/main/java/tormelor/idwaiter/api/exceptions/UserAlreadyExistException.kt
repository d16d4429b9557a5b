/*
 * Unchecked exception. The caller's message becomes its getMessage() text.
 */
package tormelor.idwaiter.api.exceptions

class UserAlreadyExistException(message: String) : RuntimeException(message)
