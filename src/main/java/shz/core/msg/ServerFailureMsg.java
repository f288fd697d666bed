/*
 * Guard that throws a PRException with the given message when a condition fails.
 */
package shz.core.msg;

import shz.core.PRException;

/**
 * 服务端失败信息
 */
public final class ServerFailureMsg {

    private ServerFailureMsg() {
    }

    /**
     * 失败时抛出带有信息的异常
     */
    public static void requireNon(boolean failed, String message) {
        // Throws only when failed is true, so callers pass the failure condition itself.
        if (failed) {
            throw new PRException(message);
        }
    }
}
