/*
 * encryptPassword turns the two Base64 keys into a shared secret with the private x25519 ladder,
 * hashes it with SHA-256 into an AES-256 key and seals the UTF-8 password with AES-GCM and a
 * 128-bit tag, so the output is the ciphertext followed by 16 tag bytes. The nonce comes from
 * generateNonce, fresh for each call, and the same bytes have to go out beside the result. Any
 * failure, such as bad Base64 or a key shorter than 32 bytes, prints a stack trace and gives null;
 * encrypt only forwards.
 */
package crypto;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts a password for the account calls. A challenge hands the client a secret key and the
 * server's public key (X25519, 32 bytes each, Base64); both sides derive the same shared secret,
 * and the password goes out as Base64 of AES-256-GCM(key = SHA-256(shared secret), iv = nonce).
 * The nonce travels beside it, Base64-encoded, so the server can decrypt with its own secret key
 * and the client's public key.
 */
public class PasswordCipher {
    private static final SecureRandom RANDOM = new SecureRandom();
    /**
     * 12 bytes is the IV length GCM takes without extra hashing.
     */
    private static final int NONCE_LENGTH = 12;
    /**
     * The field prime 2^255 − 19; every ladder value is reduced mod P.
     */
    private static final BigInteger P = BigInteger.ONE.shiftLeft(255).subtract(BigInteger.valueOf(19));
    private static final BigInteger A24 = BigInteger.valueOf(121665);

    public static byte[] generateNonce() {
        byte[] nonce = new byte[NONCE_LENGTH];
        RANDOM.nextBytes(nonce);
        return nonce;
    }

    /** A random salt, Base64, kept with a saved account. */
    public static String generateSalt() {
        byte[] salt = new byte[16];
        RANDOM.nextBytes(salt);
        return Base64.getEncoder().encodeToString(salt);
    }

    /** Returns the encrypted password (Base64), or null when the keys are unusable. */
    public static String encryptPassword(String password, String clientSecretKey, String serverPubKey, byte[] nonce) {
        try {
            byte[] shared = x25519(Base64.getDecoder().decode(clientSecretKey), Base64.getDecoder().decode(serverPubKey));
            byte[] key = MessageDigest.getInstance("SHA-256").digest(shared);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new GCMParameterSpec(128, nonce));
            byte[] sealed = cipher.doFinal(password.getBytes(StandardCharsets.UTF_8));
            return Base64.getEncoder().encodeToString(sealed);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String encrypt(String password, String clientSecretKey, String serverPubKey, byte[] nonce) {
        return encryptPassword(password, clientSecretKey, serverPubKey, nonce);
    }

    /** X25519 scalar multiplication (RFC 7748), both inputs and the result little-endian. */
    static byte[] x25519(byte[] scalar, byte[] uBytes) {
        byte[] k = scalar.clone();
        // Clamping: the low three bits are cleared, bit 255 is cleared and bit 254 is set.
        k[0] &= (byte) 248;
        k[31] &= (byte) 127;
        k[31] |= (byte) 64;
        byte[] u = uBytes.clone();
        // The top bit of the u-coordinate is ignored.
        u[31] &= (byte) 127;

        BigInteger x1 = littleEndian(u);
        BigInteger x2 = BigInteger.ONE, z2 = BigInteger.ZERO, x3 = x1, z3 = BigInteger.ONE;
        int swap = 0;
        BigInteger kk = littleEndian(k);
        // Montgomery ladder over bits 254 down to 0; swap records whether the two working points
        // are exchanged, so a swap happens only when the bit differs from the previous one.
        for (int t = 254; t >= 0; t--) {
            int bit = kk.testBit(t) ? 1 : 0;
            swap ^= bit;
            if (swap == 1) {
                BigInteger tmp = x2; x2 = x3; x3 = tmp;
                tmp = z2; z2 = z3; z3 = tmp;
            }
            swap = bit;
            BigInteger a = x2.add(z2).mod(P);
            BigInteger aa = a.multiply(a).mod(P);
            // BigInteger.mod never returns a negative value, so differences are folded back into
            // [0, P).
            BigInteger b = x2.subtract(z2).mod(P);
            BigInteger bb = b.multiply(b).mod(P);
            BigInteger e = aa.subtract(bb).mod(P);
            BigInteger c = x3.add(z3).mod(P);
            BigInteger d = x3.subtract(z3).mod(P);
            BigInteger da = d.multiply(a).mod(P);
            BigInteger cb = c.multiply(b).mod(P);
            x3 = da.add(cb).pow(2).mod(P);
            z3 = x1.multiply(da.subtract(cb).pow(2)).mod(P);
            x2 = aa.multiply(bb).mod(P);
            z2 = e.multiply(aa.add(A24.multiply(e))).mod(P);
        }
        // Undoes a swap still pending after the last bit.
        if (swap == 1) {
            x2 = x3;
            z2 = z3;
        }
        // Division by z2 through Fermat inversion, raising z2 to P − 2.
        BigInteger result = x2.multiply(z2.modPow(P.subtract(BigInteger.valueOf(2)), P)).mod(P);
        byte[] out = new byte[32];
        // toByteArray is big-endian and may add a sign byte or be shorter than 32; the loop writes
        // its last bytes, up to 32, in reverse, leaving the high bytes zero.
        byte[] be = result.toByteArray();
        for (int i = 0; i < 32 && i < be.length; i++) {
            out[i] = be[be.length - 1 - i];
        }
        return out;
    }

    private static BigInteger littleEndian(byte[] bytes) {
        byte[] be = new byte[bytes.length];
        for (int i = 0; i < bytes.length; i++) {
            be[i] = bytes[bytes.length - 1 - i];
        }
        // Signum 1 keeps a set top bit from making the value negative.
        return new BigInteger(1, be);
    }
}
