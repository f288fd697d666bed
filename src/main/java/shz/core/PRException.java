/*
 * The library's single unchecked exception, built from a message or by wrapping a cause.
 */
package shz.core;

/**
 * 库的运行时异常
 */
public class PRException extends RuntimeException {

    private static final long serialVersionUID = 4817206635591734016L;

    public PRException(String message) {
        super(message);
    }

    public PRException(Throwable cause) {
        super(cause);
    }

    /**
     * 包装异常,已是PRException则原样返回
     */
    public static PRException of(Throwable t) {
        // Returning an existing PRException, including a subclass, avoids nesting wrappers; a null
        // argument yields a PRException with no cause.
        return t instanceof PRException ? (PRException) t : new PRException(t);
    }
}
