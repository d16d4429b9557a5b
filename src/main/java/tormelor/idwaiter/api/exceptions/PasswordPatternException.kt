/*
 * Carries no message, so ErrorLoggableFunction would show its toString() instead.
 */
package tormelor.idwaiter.api.exceptions

class PasswordPatternException : RuntimeException()
