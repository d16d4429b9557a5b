/*
 * Unchecked exception. Whoever throws it supplies the message that ErrorLoggableFunction would
 * show.
 */
package tormelor.idwaiter.api.exceptions

class NotEnoughFundsInTheAccountException(message: String) : RuntimeException(message)
