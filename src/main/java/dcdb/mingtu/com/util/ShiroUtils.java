/*
 * Hashes a password with a salt using SHA-256 from the standard MessageDigest.
 */
package dcdb.mingtu.com.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 密码加盐哈希，与服务端一致
 */
public class ShiroUtils {

    /**
     * @return 盐的字节后接密码的字节（UTF-8）的SHA-256，小写十六进制
     */
    public static String sha256(String password, String salt) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            // The salt bytes go in before the password bytes, so swapping the two arguments gives
            // a different hash.
            digest.update(salt.getBytes(StandardCharsets.UTF_8));
            byte[] hash = digest.digest(password.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : hash) {
                // %02x prints each byte as two lowercase digits even when it is negative, so -1
                // becomes ff and the result is always 64 characters.
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
