/*
 * Checks that two Encipher objects built from equal settings can encrypt and decrypt for each
 * other in CBC and ECB mode. It also checks that an unsupported key size and a transformation
 * without padding are refused with specific messages.
 */
package shz.core.encrypt;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.junit.jupiter.api.Test;

import shz.core.PRException;

class EncipherTest {

    /**
     * Every call uses the same seed and random-number settings, so two params built with the same
     * model and IV describe the same key.
     */
    private static EncryptParam param(String cipherModel, byte[] iv) {
        EncryptParam param = new EncryptParam();
        param.size = 128;
        param.cipherModel = cipherModel;
        param.rngAlgorithm = "SHA1PRNG";
        param.provider = "SUN";
        param.seed = "共享种子";
        param.iv = iv;
        return param;
    }

    @Test
    void secondEncipherWithEqualSettingsDecrypts() {
        byte[] text = "明文 plain text".getBytes(StandardCharsets.UTF_8);
        byte[] iv = "0123456789abcdef".getBytes(StandardCharsets.UTF_8);
        for (String model : new String[]{"AES/CBC/PKCS5Padding", "AES/ECB/PKCS5Padding"}) {
            // ECB takes no IV, so only CBC gets the 16-byte one.
            byte[] modelIv = model.contains("CBC") ? iv : null;
            byte[] ciphertext = new Encipher(param(model, modelIv)).encrypt(text);
            // Guards against an encrypt that returns its input unchanged.
            assertFalse(Arrays.equals(text, ciphertext));
            // A new Encipher does the decryption, proving no state is shared with the encrypting
            // instance.
            assertArrayEquals(text, new Encipher(param(model, modelIv)).decrypt(ciphertext));
        }
    }

    @Test
    void refusesUnsupportedSizeAndModel() {
        EncryptParam badSize = param("AES/ECB/PKCS5Padding", null);
        // 64 is not one of the accepted sizes, so the constructor itself must throw.
        badSize.size = 64;
        assertEquals("不支持的密钥大小", assertThrows(PRException.class, () -> new Encipher(badSize)).getMessage());
        // "AES/ECB" has no padding part, and the test expects it to be rejected with a different
        // message than the size error.
        assertEquals("不支持的加密模式", assertThrows(PRException.class, () -> new Encipher(param("AES/ECB", null))).getMessage());
    }
}
