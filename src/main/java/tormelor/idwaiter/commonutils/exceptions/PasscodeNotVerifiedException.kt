/*
 * Unchecked exception whose four constructors take a message, a cause, both or neither.
 */
package tormelor.idwaiter.commonutils.exceptions

class PasscodeNotVerifiedException : RuntimeException {
    constructor() : super() {}
    constructor(message: String?) : super(message) {}
    constructor(message: String?, cause: Throwable?) : super(message, cause) {}
    constructor(cause: Throwable?) : super(cause) {}
}
