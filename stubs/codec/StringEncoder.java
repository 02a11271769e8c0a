// Stand-in for codec.StringEncoder of the sound-wave pairing library (not served by a public
// registry): turns the pairing text into the symbol string VoicePlayer plays, one symbol per tone.
// Here a symbol is a hex digit of the text's UTF-8 bytes; decode gives the text back (what the
// device hears).
package codec;

import java.nio.charset.StandardCharsets;

public class StringEncoder {
    private static final char[] HEX = "0123456789abcdef".toCharArray();

    public static String encode(String text) {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        StringBuilder out = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            out.append(HEX[(b >> 4) & 0xF]).append(HEX[b & 0xF]);
        }
        return out.toString();
    }

    public static String decode(String symbols) {
        byte[] bytes = new byte[symbols.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(symbols.substring(2 * i, 2 * i + 2), 16);
        }
        return new String(bytes, StandardCharsets.UTF_8);
    }
}
