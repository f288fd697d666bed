/*
 * Signing contract plus Base64 and UTF-8 conversions that implementations share for keys and
 * signatures.
 */
package shz.core.encrypt;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * 签名与验签
 */
public interface EncryptManager {

    /**
     * 计算数据的签名
     */
    String sign(EncryptParam encryptParam, Object data);

    /**
     * 验证签名,无效时抛出异常
     */
    void checkSign(EncryptParam encryptParam, String signature, Object data);

    default String encodeBytes(byte[] bytes) {
        // Uses the standard Base64 alphabet with padding, not the URL-safe one.
        return Base64.getEncoder().encodeToString(bytes);
    }

    default byte[] decodeString(String str) {
        // Throws IllegalArgumentException for input that is not valid Base64.
        return Base64.getDecoder().decode(str);
    }

    default byte[] stringToBytes(String str) {
        return str.getBytes(StandardCharsets.UTF_8);
    }

    default String bytesToString(byte[] bytes) {
        return new String(bytes, StandardCharsets.UTF_8);
    }
}
