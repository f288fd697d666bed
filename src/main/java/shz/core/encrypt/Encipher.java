/*
 * Wraps a symmetric JCE cipher whose key is generated from the settings in an EncryptParam.
 * initKey checks those settings and builds a KeyGenerator for the algorithm named before the first
 * slash of cipherModel. It feeds the generator a SecureRandom seeded from the param and keeps the
 * resulting key as a SecretKeySpec. encrypt and decrypt re-initialise the one Cipher on each call,
 * so the two may alternate in any order, and readObject rebuilds that Cipher after deserialisation
 * because the field is transient.
 */
package shz.core.encrypt;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.security.Key;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import shz.core.PRException;
import shz.core.msg.ServerFailureMsg;

/**
 * 提供对称算法加解密功能
 */
public final class Encipher implements Serializable {

    private static final long serialVersionUID = 2572501969031261484L;
    // 加密配置信息
    private EncryptParam encryptParam;
    // 加密key
    private Key key;
    // 加密器(不可序列化,反序列化时重建)
    private transient Cipher cipher;

    public Encipher(EncryptParam encryptParam) {
        initKey(encryptParam);
    }

    /**
     * 初始化加密Key
     */
    public void initKey(EncryptParam encryptParam) {
        // Only 128, 192 or 256-bit keys are accepted, and cipherModel must have exactly three
        // slash-separated parts, for example AES/CBC/PKCS5Padding, the first of which names the
        // key algorithm. Both checks run before encryptParam is replaced.
        ServerFailureMsg.requireNon(encryptParam.size != 128 && encryptParam.size != 192 && encryptParam.size != 256, "不支持的密钥大小");
        String[] split = encryptParam.cipherModel.split("/");
        ServerFailureMsg.requireNon(split.length != 3, "不支持的加密模式");
        this.encryptParam = encryptParam;
        try {
            KeyGenerator keyGen = KeyGenerator.getInstance(split[0]);
            SecureRandom random = SecureRandom.getInstance(encryptParam.rngAlgorithm, encryptParam.provider);
            // The seed is set before keyGen.init, so it is in place before any key bytes are
            // drawn. A failure in any JCE lookup or generation step is rethrown through
            // PRException.of.
            random.setSeed(encryptParam.seed.getBytes());
            keyGen.init(encryptParam.size, random);
            this.key = new SecretKeySpec(keyGen.generateKey().getEncoded(), split[0]);
            this.cipher = Cipher.getInstance(encryptParam.cipherModel);
        } catch (Throwable t) {
            throw PRException.of(t);
        }
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        try {
            this.cipher = Cipher.getInstance(this.encryptParam.cipherModel);
        } catch (Throwable t) {
            throw PRException.of(t);
        }
    }

    /**
     * 加密
     */
    public byte[] encrypt(byte[] plaintext) {
        try {
            // An IV is supplied only when encryptParam.iv is non-empty, and decrypt reads the same
            // field, so one IV is used for every message of this Encipher.
            if (null == this.encryptParam.iv || this.encryptParam.iv.length == 0) {
                this.cipher.init(Cipher.ENCRYPT_MODE, this.key);
            } else {
                this.cipher.init(Cipher.ENCRYPT_MODE, this.key, new IvParameterSpec(this.encryptParam.iv));
            }
            return this.cipher.doFinal(plaintext);
        } catch (Throwable t) {
            throw PRException.of(t);
        }
    }

    /**
     * 解密
     */
    public byte[] decrypt(byte[] ciphertext) {
        try {
            if (null == this.encryptParam.iv || this.encryptParam.iv.length == 0) {
                this.cipher.init(Cipher.DECRYPT_MODE, this.key);
            } else {
                this.cipher.init(Cipher.DECRYPT_MODE, this.key, new IvParameterSpec(this.encryptParam.iv));
            }
            return this.cipher.doFinal(ciphertext);
        } catch (Throwable t) {
            throw PRException.of(t);
        }
    }
}
