/*
 * Unlike roomdata's UserNotFoundException, which has no message, this one requires a message.
 */
package tormelor.idwaiter.api.exceptions

class UserNotFoundException(message: String) : RuntimeException(message)
