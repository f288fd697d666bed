/*
 * Exercises AbstractEncryptManager through an empty subclass. Each test points user.dir at a fresh
 * temporary directory, so key files written by a Manager land there and never in the working
 * directory. managerIn moves user.dir to a subfolder before building a Manager, which gives two
 * managers separate key pairs. The tests cover saving, loading and resetting key pairs, encrypting
 * a key for a peer, a fixed signature value and which data changes break it, and checking a
 * signature wrapped with the signer's key.
 */
package shz.core.encrypt;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import shz.core.PRException;

class EncryptManagerTest {

    /**
     * An empty subclass is enough to construct the abstract manager.
     */
    static class Manager extends AbstractEncryptManager {
    }

    static class Base {
        String id = "7";
    }

    /**
     * Extends Base so the signed data includes an inherited field as well as a private one and a
     * field named sign.
     */
    static class Data extends Base {
        private String name = "张三";
        Integer Zone = 18;
        String sign = "旧签名";
    }

    /**
     * JUnit injects a new temporary directory for each test method.
     */
    @TempDir
    Path dir;
    private String userDir;

    @BeforeEach
    void setUserDir() {
        userDir = System.getProperty("user.dir");
        // This runs before any Manager is built, so constructors read and write key files in the
        // temporary directory.
        System.setProperty("user.dir", dir.toString());
    }

    @AfterEach
    void restoreUserDir() {
        // Restoring the property keeps later tests and tools from seeing the temporary path.
        System.setProperty("user.dir", userDir);
    }

    private Manager managerIn(String folder) throws IOException {
        // The property must be set before the constructor runs; a second call with another folder
        // gives the next Manager its own key files.
        System.setProperty("user.dir", Files.createDirectories(dir.resolve(folder)).toString());
        return new Manager();
    }

    private static EncryptParam param() {
        EncryptParam param = new EncryptParam();
        // publicKey stays null, so signatures are checked without a signer's public key unless a
        // test sets one.
        param.signKey = "key";
        return param;
    }

    @Test
    void keyPairIsSavedLoadedAndReset() throws IOException {
        Manager first = new Manager();
        // Constructing a Manager must leave a publicKey file whose text equals getPublicKey.
        assertEquals(first.getPublicKey(), new String(Files.readAllBytes(dir.resolve("publicKey")), StandardCharsets.UTF_8));
        Manager second = new Manager();
        // A second Manager in the same directory must load the saved pair rather than generate a
        // new one.
        assertEquals(first.getPublicKey(), second.getPublicKey());
        assertEquals("密钥", second.decryptKey(second.encryptKey("密钥", second.getPublicKey())));
        for (int i = 0; i < 6; i++) {
            String old = first.getPublicKey();
            // Each reset must produce a different public key that still round-trips with its own
            // private key.
            first.resetKeyPair();
            assertNotEquals(old, first.getPublicKey());
            assertEquals("密钥", first.decryptKey(first.encryptKey("密钥", first.getPublicKey())));
        }
        // A Manager built after the resets sees the latest key, so resetKeyPair must also rewrite
        // the saved files.
        assertEquals(first.getPublicKey(), new Manager().getPublicKey());
    }

    @Test
    void peerDecryptsKeyEncryptedWithItsPublicKey() throws IOException {
        Manager manager = managerIn("a");
        Manager peer = managerIn("b");
        // Encrypting with the peer's public key means only the peer's private key can decrypt.
        String encrypted = manager.encryptKey("AES种子", peer.getPublicKey());
        assertEquals("AES种子", peer.decryptKey(encrypted));
        // The sender's own private key cannot decrypt it, and the failure must surface as
        // PRException.
        assertThrows(PRException.class, () -> manager.decryptKey(encrypted));
    }

    @Test
    void signIsMd5OfValuesInFieldNameOrderWithSignKey() {
        Manager manager = new Manager();
        EncryptParam param = param();
        Data data = new Data();
        String sign = manager.sign(param, data);
        // Pins the signature to a fixed 32-character lowercase hex value, so any change in which
        // fields are signed, their order or their text changes this string.
        assertEquals("a1bbe9e2e74e4c56c6a0b0644a9e60ad", sign);
        manager.checkSign(param, sign, data);
        data.sign = sign;
        // Storing the signature in the data's sign field must not change the result, so that field
        // stays out of the signed content.
        assertEquals(sign, manager.sign(param, data));
        data.name = "李四";
        // Changing a signed field value must make checkSign throw with the invalid-signature
        // message.
        assertEquals("无效签名", assertThrows(PRException.class, () -> manager.checkSign(param, sign, data)).getMessage());
        data.name = "张三";
        param.signKey = "other";
        // The same data and signature with a different signKey must also fail.
        assertEquals("无效签名", assertThrows(PRException.class, () -> manager.checkSign(param, sign, data)).getMessage());
    }

    @Test
    void checkSignAcceptsSignatureSignedWithSignersKey() throws IOException {
        Manager signer = managerIn("a");
        Manager other = managerIn("b");
        EncryptParam param = param();
        param.publicKey = signer.getPublicKey();
        Data data = new Data();
        // other computes the plain signature; signer then wraps it with the one-argument sign.
        String sign = other.sign(param, data);
        // With param.publicKey set to the signer's key, a check by any manager accepts the wrapped
        // signature.
        other.checkSign(param, signer.sign(sign), data);
        // A signature wrapped by a manager whose public key is not param.publicKey must be
        // rejected.
        assertThrows(PRException.class, () -> signer.checkSign(param, other.sign(sign), data));
    }
}
