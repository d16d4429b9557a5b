/*
 * Unchecked exception with no behaviour of its own; its constructors pass an optional message and
 * cause straight to RuntimeException, so callers need not declare it.
 */
package tormelor.idwaiter.api_retrofit2.exception;

public class InternetUnreachableException extends RuntimeException {
    public InternetUnreachableException() {
    }

    public InternetUnreachableException(String message) {
        super(message);
    }

    public InternetUnreachableException(String message, Throwable cause) {
        super(message, cause);
    }

    public InternetUnreachableException(Throwable cause) {
        super(cause);
    }
}
