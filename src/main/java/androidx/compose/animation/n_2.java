package androidx.compose.animation;

public final class n_2 {

    /**
     * One hash-combining step; e.g. hash 0, multiplier 31 and true give (1231 + 0) * 31 = 38161.
     */
    public static int a(int hash, int multiplier, boolean value) {
        return (Boolean.hashCode(value) + hash) * multiplier;
    }
}
