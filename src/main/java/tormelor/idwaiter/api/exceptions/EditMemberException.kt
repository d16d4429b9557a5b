/*
 * Unchecked, so it passes through callers without a throws clause. The thrower supplies the
 * message.
 */
package tormelor.idwaiter.api.exceptions

class EditMemberException(message: String) : RuntimeException(message)
