package io.selvedex.sdk.domain.exception;

/**
 * A domain rule refused a command; unchecked, the controller logs it and goes on.
 */
public class DomainException extends RuntimeException {
    /**
     * It is unchecked, so callers need not declare it.
     */
    public DomainException(String message) {
        super(message);
    }
}
