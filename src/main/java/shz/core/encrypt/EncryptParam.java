package shz.core.encrypt;

import java.io.Serializable;

/**
 * 加密配置信息
 */
public class EncryptParam implements Serializable {

    private static final long serialVersionUID = -3165127730487561930L;
    // 密钥大小: 128, 192 或 256
    public int size;
    // 算法/模式/填充,如 AES/CBC/PKCS5Padding
    public String cipherModel;
    // 随机数算法,如 SHA1PRNG
    public String rngAlgorithm;
    // 随机数提供者,如 SUN
    public String provider;
    // 随机数种子,相同配置得到相同密钥
    public String seed;
    // 初始向量,为空则不使用
    public byte[] iv;
    // 签名密钥
    public String signKey;
    // 签名方RSA公钥(Base64),为空则签名不加密
    public String publicKey;
}
