/*
 * Demonstrates the library in four steps that share one EncryptParam and one Order. It encrypts
 * text with one Encipher and decrypts it with a second Encipher built from the same settings. It
 * signs the Order and checks the signature, then encrypts the seed with the manager's public key
 * and decrypts it again. Last, an anonymous TranslateHandler supplies dictionary entries that
 * replace the Order's annotated status code; this runs after signing, so the signature covers the
 * untranslated code.
 */
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;

import shz.core.encrypt.AbstractEncryptManager;
import shz.core.encrypt.Encipher;
import shz.core.encrypt.EncryptParam;
import shz.core.model.CodeValue;
import shz.core.translate.Translate;
import shz.core.translate.TranslateHandler;

/**
 * 库调用示例: 对称加解密, 签名与密钥交换, 字典翻译
 */
public class Example extends AbstractEncryptManager {

    static class Order {
        String id = "A-1";
        @Translate("DICT:status")
        String status = "1";
    }

    public static void main(String[] args) {
        // 对称加解密
        EncryptParam param = new EncryptParam();
        // EncipherTest shows that a size of 64 makes the Encipher constructor throw, so this value
        // must be one the Encipher accepts.
        param.size = 128;
        param.cipherModel = "AES/CBC/PKCS5Padding";
        param.rngAlgorithm = "SHA1PRNG";
        param.provider = "SUN";
        param.seed = "shared seed";
        // "0123456789abcdef" is 16 ASCII characters, so 16 UTF-8 bytes, which is the AES block
        // length that CBC needs as its IV.
        param.iv = "0123456789abcdef".getBytes(StandardCharsets.UTF_8);
        param.signKey = "sign key";
        byte[] ciphertext = new Encipher(param).encrypt("你好, world".getBytes(StandardCharsets.UTF_8));
        // A fresh Encipher decrypts because equal settings yield an equal key; EncipherTest
        // asserts this round trip for CBC and ECB.
        System.out.println("decrypted: " + new String(new Encipher(param).decrypt(ciphertext), StandardCharsets.UTF_8));

        // 签名与验签(密钥对保存在当前目录的privateKey和publicKey文件)
        Example manager = new Example();
        Order order = new Order();
        String sign = manager.sign(param, order);
        // checkSign returns nothing and throws on a mismatch, so reaching the next line means the
        // signature matched.
        manager.checkSign(param, sign, order);
        System.out.println("sign: " + sign + " checked");

        // 用对方公钥加密密钥,对方用私钥解密
        String encrypted = manager.encryptKey(param.seed, manager.getPublicKey());
        System.out.println("key: " + manager.decryptKey(encrypted));

        // 字典翻译
        new TranslateHandler() {
            @Override
            protected List<CodeValue> dictByType(String type) {
                // The type argument is ignored, so every dictionary type maps code "1" to the same
                // single entry.
                return Collections.singletonList(new CodeValue("1", "已支付"));
            }
        }.translate(order);
        System.out.println("status: " + order.status);
    }
}
