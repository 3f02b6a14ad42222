package app.recharge.ui;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The encoding of every request's KEY_DATA and of the server's replies: AES in CBC mode with the
 * key and IV shared with the server, carried as Base64 text.
 */
public class CryptoHelper {

    /**
     * Each must be exactly 16 ASCII bytes, for an AES-128 key and a one-block CBC IV, and must
     * match the server's.
     */
    private static final byte[] KEY = "mTx7Rq2Lp9Vw4Zs1".getBytes(StandardCharsets.US_ASCII);
    private static final byte[] IV = "Hq3Nc8Wd5Ty0Jb6K".getBytes(StandardCharsets.US_ASCII);

    /**
     * Returns raw bytes; pass them through encode before sending.
     */
    public byte[] encrypt(String text) throws Exception {
        return cipher(Cipher.ENCRYPT_MODE).doFinal(text.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Takes the Base64 text that encode made.
     */
    public byte[] decrypt(String text) throws Exception {
        // trim drops whitespace around the reply, which the Base64 decoder would reject.
        return cipher(Cipher.DECRYPT_MODE).doFinal(Base64.getDecoder().decode(text.trim()));
    }

    public static String encode(byte[] data) {
        return Base64.getEncoder().encodeToString(data);
    }

    private Cipher cipher(int mode) throws Exception {
        // A new Cipher per call, since a Cipher keeps state between calls and is not thread-safe.
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(IV));
        return cipher;
    }
}
