package app.common;

/**
 * Hex strings to raw bytes.
 */
public class HexUtils {

    /**
     * Two hex digits (either case) per byte; a trailing odd digit is ignored.
     */
    public static byte[] hexToBytes(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }
}
