/*
 * RSA helper that can generate and hold a key pair. It encrypts and decrypts with keys given as
 * encoded bytes, and it rebuilds the key on every call. The four public cipher methods differ only
 * in the cipher mode and in whether the bytes are parsed as a PKCS#8 private key or an X.509
 * public key. getInstance returns a new object each time, so a generated key pair belongs to that
 * object alone.
 */
package shz.core.encrypt;

import java.security.Key;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

import shz.core.PRException;

/**
 * 提供RSA加解密功能,密钥为编码形式(公钥X.509,私钥PKCS#8)
 */
public final class RsaEncipher {
    private static final String RSA = "RSA";
    // 密钥对
    private KeyPair keyPair;

    private RsaEncipher() {
    }

    public static RsaEncipher getInstance() {
        return new RsaEncipher();
    }

    /**
     * 生成新的2048位密钥对
     */
    public void initKeyPair() {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance(RSA);
            // 2048-bit modulus.
            generator.initialize(2048);
            this.keyPair = generator.generateKeyPair();
        } catch (Throwable t) {
            throw PRException.of(t);
        }
    }

    public KeyPair getKeyPair() {
        return keyPair;
    }

    public byte[] encryptByPublicKey(byte[] data, byte[] key) {
        // key is an encoded X.509 public key, such as the bytes from getPublic().getEncoded().
        return doFinal(Cipher.ENCRYPT_MODE, data, key, false);
    }

    public byte[] decryptByPrivateKey(byte[] data, byte[] key) {
        return doFinal(Cipher.DECRYPT_MODE, data, key, true);
    }

    public byte[] encryptByPrivateKey(byte[] data, byte[] key) {
        return doFinal(Cipher.ENCRYPT_MODE, data, key, true);
    }

    public byte[] decryptByPublicKey(byte[] data, byte[] key) {
        return doFinal(Cipher.DECRYPT_MODE, data, key, false);
    }

    private static byte[] doFinal(int mode, byte[] data, byte[] key, boolean privateKey) {
        try {
            KeyFactory factory = KeyFactory.getInstance(RSA);
            // Public and private keys use different encodings, so the flag must match the bytes; a
            // mismatch raises InvalidKeySpecException, which is wrapped below.
            Key k = privateKey
                    ? factory.generatePrivate(new PKCS8EncodedKeySpec(key))
                    : factory.generatePublic(new X509EncodedKeySpec(key));
            // The plain "RSA" transformation takes the provider's default mode and padding, and
            // doFinal handles a single block, so input too long for one RSA block fails.
            Cipher cipher = Cipher.getInstance(RSA);
            cipher.init(mode, k);
            return cipher.doFinal(data);
        } catch (Throwable t) {
            // A wrong key for the ciphertext typically shows up as a padding failure, which is
            // also wrapped.
            throw PRException.of(t);
        }
    }
}
