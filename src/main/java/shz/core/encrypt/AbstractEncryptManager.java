/*
 * Keeps one RSA key pair for the process and signs or checks request data with it. The constructor
 * first asks getKeyPair for a stored pair, and only when none comes back, or either half is blank,
 * does it generate a new pair through the RsaEncipher and hand it to saveKeyPair, so later runs
 * reuse the same keys. Keys are held as encoded bytes and turned into strings and back through
 * encodeBytes and decodeString. sign(String) encrypts with the private key, and checkSign reverses
 * that with a caller-supplied public key before comparing against the MD5 digest built by
 * sign(EncryptParam, Object).
 */
package shz.core.encrypt;

import java.io.File;
import java.security.MessageDigest;
import java.text.Collator;
import java.util.Locale;
import java.util.Map;
import java.util.TreeSet;

import shz.core.Coder;
import shz.core.FileHelp;
import shz.core.Help;
import shz.core.NullHelp;
import shz.core.PropHelp;
import shz.core.ToList;
import shz.core.msg.ClientFailureMsg;

public abstract class AbstractEncryptManager implements EncryptManager {
    // RSA加解密对象
    protected final RsaEncipher rsaEncipher = RsaEncipher.getInstance();
    // 私钥
    protected byte[] privateKey;
    // 公钥
    protected byte[] publicKey;

    protected AbstractEncryptManager() {
        // 获取密钥对
        SimpleKeyPair keyPair = getKeyPair();
        if (null == keyPair || NullHelp.isBlank(keyPair.privateKey) || NullHelp.isBlank(keyPair.publicKey)) {
            // RSA初始化
            this.rsaEncipher.initKeyPair();
            this.privateKey = this.rsaEncipher.getKeyPair().getPrivate().getEncoded();
            this.publicKey = this.rsaEncipher.getKeyPair().getPublic().getEncoded();
            // 保存密钥对
            saveKeyPair(new SimpleKeyPair(encodeBytes(this.privateKey), encodeBytes(this.publicKey)));
        } else {
            this.privateKey = decodeString(keyPair.privateKey);
            this.publicKey = decodeString(keyPair.publicKey);
        }
    }

    /**
     * 获取密钥对
     *
     * @return 密钥对
     */
    protected SimpleKeyPair getKeyPair() {
        //noinspection CatchMayIgnoreException
        try {
            // 获取当前工作目录
            String rsaKeyDir = System.getProperty("user.dir");
            // Both files sit in the working directory, and all whitespace is stripped so line
            // breaks in the stored text do not end up in the key. A blank private key returns null
            // before the public file is read. Any Throwable, such as a missing file, also yields
            // null, which makes the constructor generate a fresh pair.
            String privateKey = FileHelp.readString(new File(rsaKeyDir, "privateKey")).replaceAll("\\s+", "");
            if (NullHelp.isBlank(privateKey)) {
                return null;
            }
            String publicKey = FileHelp.readString(new File(rsaKeyDir, "publicKey")).replaceAll("\\s+", "");
            if (NullHelp.isBlank(publicKey)) {
                return null;
            }
            return new SimpleKeyPair(privateKey, publicKey);
        } catch (Throwable ignored) {
        }
        return null;
    }

    /**
     * 保存密钥对
     *
     * @param keyPair 密钥对
     */
    protected void saveKeyPair(SimpleKeyPair keyPair) {
        // Nothing is written unless both halves are non-blank.
        if (null == keyPair || NullHelp.isBlank(keyPair.getPrivateKey()) || NullHelp.isBlank(keyPair.getPublicKey())) {
            return;
        }
        // 获取当前工作目录
        String rsaKeyDir = System.getProperty("user.dir");
        FileHelp.writeChars(new File(rsaKeyDir, "privateKey"), keyPair.getPrivateKey().toCharArray());
        FileHelp.writeChars(new File(rsaKeyDir, "publicKey"), keyPair.getPublicKey().toCharArray());
    }

    /**
     * Replaces the pair both in memory and through saveKeyPair, so text encrypted with the
     * previous public key can no longer be read by decryptKey.
     */
    public final void resetKeyPair() {
        this.rsaEncipher.initKeyPair();
        this.privateKey = this.rsaEncipher.getKeyPair().getPrivate().getEncoded();
        this.publicKey = this.rsaEncipher.getKeyPair().getPublic().getEncoded();
        saveKeyPair(new SimpleKeyPair(encodeBytes(this.privateKey), encodeBytes(this.publicKey)));
    }

    public final String getPublicKey() {
        return encodeBytes(this.publicKey);
    }

    /**
     * Encrypts with a public key passed in as a string rather than this instance's own key, so a
     * peer's key can be used, and only the holder of the matching private key can recover the
     * text.
     */
    public final String encryptKey(String key, String publicKey) {
        return encodeBytes(this.rsaEncipher.encryptByPublicKey(stringToBytes(key), decodeString(publicKey)));
    }

    /**
     * 解密密钥
     *
     * @param key 密钥
     * @return 密钥明文
     */
    protected final String decryptKey(String key) {
        return bytesToString(this.rsaEncipher.decryptByPrivateKey(decodeString(key), this.privateKey));
    }

    /**
     * Encrypting with the private key makes the result readable with the public key, which is what
     * checkSign relies on when encryptParam.publicKey is set.
     */
    public final String sign(String signature) {
        return encodeBytes(this.rsaEncipher.encryptByPrivateKey(stringToBytes(signature), this.privateKey));
    }

    @Override
    public String sign(EncryptParam encryptParam, Object data) {
        // 获取字段+值map
        Map<String, String> map = PropHelp.fieldValueMap(data);
        // 移除sign
        map.remove("sign");
        // 字段名排序
        TreeSet<String> keys = new TreeSet<>(Collator.getInstance(Locale.CHINA));
        // The sign field is removed so a payload that carries its own signature can be
        // re-digested. Names are ordered by a Chinese-locale Collator, values are joined with
        // commas, signKey is appended and MD5 is taken: fields b=2 and a=1 with signKey k give the
        // text 1,2k.
        keys.addAll(map.keySet());
        // 按字段名顺序拼接值
        String sign = String.join(",", ToList.explicitCollect(keys.stream().map(map::get), keys.size())) + encryptParam.signKey;
        // 计算sign
        return Coder.md5(stringToBytes(sign));
    }

    @Override
    public final void checkSign(EncryptParam encryptParam, String signature, Object data) {
        // With a public key configured, the incoming signature is expected to be encrypted by the
        // peer's private key and is decrypted first; otherwise it is compared as the plain digest.
        if (NullHelp.nonBlank(encryptParam.publicKey)) {
            // 解密签名
            signature = bytesToString(this.rsaEncipher.decryptByPublicKey(decodeString(signature), decodeString(encryptParam.publicKey)));
        }
        String expected = sign(encryptParam, data);
        // If either side is null, Help.nonEquals decides; otherwise the bytes are compared with
        // MessageDigest.isEqual, whose time does not depend on where the first difference lies. A
        // mismatch goes to ClientFailureMsg.requireNon with the message 无效签名.
        boolean mismatch = null == expected || null == signature
                ? Help.nonEquals(expected, signature)
                : !MessageDigest.isEqual(stringToBytes(expected), stringToBytes(signature));
        ClientFailureMsg.requireNon(mismatch, "无效签名");
    }
}
