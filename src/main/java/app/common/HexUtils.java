/*
 * Converts between hex text and bytes, reading each pair of hex digits as one byte from left to
 * right. hexToBytes and hexToString decode. stringToHex writes each character's code as hex, with
 * no separator.
 */
package app.common;

/**
 * Hex strings to raw bytes and to text, and text to hex.
 */
public class HexUtils {

    /**
     * Two hex digits (either case) per byte; a trailing odd digit is ignored.
     */
    public static byte[] hexToBytes(String hex) {
        // Odd lengths round down: "414" gives one byte.
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            // parseInt throws NumberFormatException for a pair that is not hex.
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }

    /**
     * Hex digits are matched against lowercase characters only.
     */
    public static String hexToString(String hex) {
        //用于映射十六进制和十进制
        String bin = "0123456789abcdef";
        char[] hexs = hex.toCharArray();
        // A trailing odd character is ignored, so "414" decodes only "41".
        byte[] bytes = new byte[hex.length() / 2];
        int n;
        for (int i = 0; i < bytes.length; i++) {
            // High digit times 16 plus low digit: "4f" gives 4*16+15 = 79.
            n = bin.indexOf(hexs[2 * i]) * 16;
            n += bin.indexOf(hexs[2 * i + 1]);
            bytes[i] = (byte) (n & 0xff);
        }
        // The bytes are decoded with the platform default charset.
        return new String(bytes);
    }

    public static String stringToHex(String s) {
        char[] strChar = s.toCharArray();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < strChar.length; i++) {
            // Values below 0x10 are zero padded, so '\n' yields "0a" while 'A' yields "41".
            if (strChar[i] < 0x10) {
                sb.append('0');
            }
            // toHexString writes lower case. A char of 0x100 or above writes three or four digits,
            // so the output has two digits per char only for values below 0x100.
            sb.append(Integer.toHexString(strChar[i]));
        }
        return  sb.toString();
    }
}
