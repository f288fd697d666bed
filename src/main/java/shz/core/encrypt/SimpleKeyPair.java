/*
 * Immutable pair of key texts; the package-private final fields let same-package code read them
 * directly.
 */
package shz.core.encrypt;

/**
 * Base64文本形式的密钥对
 */
public class SimpleKeyPair {
    // 私钥
    final String privateKey;
    // 公钥
    final String publicKey;

    /**
     * No checks are made, so null or blank keys are stored as given.
     */
    public SimpleKeyPair(String privateKey, String publicKey) {
        this.privateKey = privateKey;
        this.publicKey = publicKey;
    }

    public String getPrivateKey() {
        return privateKey;
    }

    public String getPublicKey() {
        return publicKey;
    }
}
