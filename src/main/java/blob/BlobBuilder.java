package blob;

import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.alipay.zoloz.toyger.blob.model.Meta;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Packs the collected data and its meta into a BehaviorBlob. With the server's RSA public key (Base64
 * X.509) the data is encrypted with a new AES key, and getKey() gives that key under the RSA key;
 * without one the data goes as plain UTF-8 and the key is empty. A key that cannot be used gives a
 * null blob.
 */
public class BlobBuilder {
    private final int protocolFormat;
    private final String publicKey;
    private byte[] key = new byte[0];
    private boolean utf8 = true;

    public BlobBuilder(int protocolFormat, String publicKey) {
        this.protocolFormat = protocolFormat;
        this.publicKey = publicKey;
    }

    public byte[] generateBlob(byte[] data, Meta meta, String type) {
        BehaviorBlob blob = new BehaviorBlob();
        blob.type = type;
        blob.bisToken = meta.bisToken;
        blob.invtpType = meta.invtpType;
        blob.extInfo = JSON.toJSONString(meta.extInfo);
        blob.protocolFormat = protocolFormat;
        blob.content = data == null ? new byte[0] : data;
        key = new byte[0];
        utf8 = true;
        if (publicKey != null && !publicKey.isEmpty()) {
            try {
                byte[] aesKey = new byte[16];
                new SecureRandom().nextBytes(aesKey);
                Cipher aes = Cipher.getInstance("AES/ECB/PKCS5Padding");
                aes.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(aesKey, "AES"));
                blob.content = aes.doFinal(blob.content);
                PublicKey rsaKey = KeyFactory.getInstance("RSA")
                        .generatePublic(new X509EncodedKeySpec(Base64.decode(publicKey, Base64.DEFAULT)));
                Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
                rsa.init(Cipher.ENCRYPT_MODE, rsaKey);
                key = rsa.doFinal(aesKey);
                utf8 = false;
            } catch (Exception e) {
                return null;
            }
        }
        return blob.toByteArray();
    }

    public byte[] getKey() {
        return key;
    }

    public boolean isUTF8() {
        return utf8;
    }
}
