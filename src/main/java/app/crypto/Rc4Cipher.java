/*
 * Implements RC4 over a byte array, with a key schedule built from a fixed character string.
 * initRc4 builds a fresh permutation state on each call. crypt uses that state to make a keystream
 * and XORs it into the given array in place. No state is kept between calls, so every call starts
 * the same keystream from the beginning, and calling crypt twice on an array restores the original
 * bytes.
 */
package app.crypto;

public final class Rc4Cipher {
    /**
     * Returns null if any step throws, and crypt then passes that on as a null result.
     */
    private static Rc4State initRc4() {
        try {
            String text = "QrMgt8GGYI6T52ZY5AnhtxkLzb8egpFn3j5JELI8H6wtACbUnZ5cc3aYTsTRbmkAkRJeYbtx92LPBWm7nBO9UIl7y5i5MQNmUZNf5QENurR5tGyo7yJ2G0MBjWvy6iAtlAbacKP0SwOUeUWx5dsBdyhxa7Id1APtybSdDgicBDuNjI0mlZFUzZSS9dmN8lBD0WTVOMz0pRZbR3cysomRXOO1ghqjJdTcyDIxzpNAEszN8RMGjrzyU7Hjbmwi6YNK";
            Rc4State state = new Rc4State();
            int i = 256;
            state.sbox = new int[256];
            for (int i2 = 0; i2 < i; i2++) {
                state.sbox[i2] = i2;
            }

            state.i = 0;
            state.j = 0;
            int j = 0;
            int keyIndex = 0;

            // Key scheduling: mix the key string into the permutation
            for (int i3 = 0; i3 < i; i3++) {
                int tmp = state.sbox[i3];
                // Each of the 256 steps uses the next character of the key string as its char
                // code, and % 256 keeps j a valid index.
                j = (text.charAt(keyIndex) + tmp + j) % i;
                // Swapping keeps sbox a permutation of 0 to 255.
                state.sbox[i3] = state.sbox[j];
                state.sbox[j] = tmp;
                keyIndex = (keyIndex + 1) % 256;
            }

            return state;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Holds the RC4 permutation and the two running indices that crypt advances.
     */
    public static final class Rc4State {
        public int[] sbox;
        public int i;
        public int j;
    }

    public static byte[] crypt(byte[] bytes) {
        Rc4State state = initRc4();
        if (state != null) {
            int i = state.i;
            int j = state.j;

            for (int k = 0; k < bytes.length; ++k) {
                // The pre-increment followed by modulo advances i by one and wraps 255 back to 0.
                i = ++i % 256;
                j = (j + state.sbox[i]) % 256;
                int tmp = state.sbox[i];
                state.sbox[i] = state.sbox[j];
                state.sbox[j] = tmp;
                // The sum of two entries stays below 512, so % 256 keeps the index in range.
                int keystream = state.sbox[(state.sbox[i] + state.sbox[j]) % 256];
                // Overwrites the caller's array; the returned reference is that same array.
                bytes[k] = (byte) (bytes[k] ^ keystream);
            }

            state.i = i;
            state.j = j;
            return bytes;
        } else {
            return null;
        }
    }
}
