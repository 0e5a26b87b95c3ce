/*
 * Signs a string with an RSA private key using MD5withRSA and returns the signature
 * Base64-encoded. The key is given as a Base64 PKCS#8 string, and any failure is printed and turns
 * into a null result.
 */
package com.midenix.pelrorel.one.util;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

public class EncryptionUtil {
    /**
     * 用RSA私钥对要签名的字符串进行RSA签名，该方法需要依赖java的相关安全类库。
     *
     * @param content 要签名的字符串
     * @param privateKey RSA私钥
     * @return 签名后的字符串
     */
    public static String sign(String content, String privateKey, String input_charset) {
        try {
            // The private key text is Base64-decoded into PKCS#8 DER bytes before the RSA
            // KeyFactory can rebuild the key.
            PKCS8EncodedKeySpec priPKCS8 = new PKCS8EncodedKeySpec(
                    Base64.decode(privateKey));
            KeyFactory keyf = KeyFactory.getInstance("RSA");
            PrivateKey priKey = keyf.generatePrivate(priPKCS8);

            Signature signature = Signature
                    .getInstance("MD5WithRSA");

            signature.initSign(priKey);
            // The content is turned into bytes with the given charset, so the other side must
            // verify with the same encoding to get a match.
            signature.update(content.getBytes(input_charset));

            byte[] signed = signature.sign();

            return Base64.encode(signed);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A null return means the key, the algorithm or the charset failed; callers have to check
        // for it.
        return null;
    }
}
