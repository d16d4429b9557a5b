/*
 * Has no message, so ErrorLoggableFunction falls back to toString(), which gives the class name.
 */
package tormelor.idwaiter.api.exceptions

class PasswordPreviouslyUsedException : RuntimeException()
