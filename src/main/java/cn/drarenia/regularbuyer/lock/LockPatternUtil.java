package cn.drarenia.regularbuyer.lock;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

/**
 * Turns a drawn gesture into its stored form and checks a gesture against it. The stored form is
 * the SHA-1 digest of one byte per cell, the cell index 0..8 (row * 3 + column), in drawing order.
 */
public class LockPatternUtil {

    /**
     * Returns the SHA-1 of the gesture's cell indexes, or null for a null gesture.
     */
    public static byte[] patternToHash(List<LockPatternView.Cell> pattern) {
        if (pattern == null) {
            return null;
        }
        byte[] indexes = new byte[pattern.size()];
        for (int i = 0; i < pattern.size(); i++) {
            indexes[i] = (byte) pattern.get(i).getIndex();
        }
        try {
            return MessageDigest.getInstance("SHA-1").digest(indexes);
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform ships SHA-1.
            throw new IllegalStateException(e);
        }
    }

    /**
     * True when the gesture hashes to the stored hash. A null gesture or hash never matches.
     */
    public static boolean checkPattern(List<LockPatternView.Cell> pattern, byte[] hash) {
        if (pattern == null || hash == null) {
            return false;
        }
        return MessageDigest.isEqual(patternToHash(pattern), hash);
    }
}
