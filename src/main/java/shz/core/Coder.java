/*
 * Produces an MD5 digest as fixed-width lowercase hexadecimal text.
 */
package shz.core;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class Coder {

    private Coder() {
    }

    /**
     * 32位小写十六进制MD5
     */
    public static String md5(byte[] data) {
        try {
            // Signum 1 reads the 16 digest bytes as a non-negative number, and %032x restores the
            // leading zeros that BigInteger drops, so a digest starting with byte 0x0a still gives
            // 32 characters.
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(data)));
        } catch (NoSuchAlgorithmException e) {
            throw PRException.of(e);
        }
    }
}
