/*
 * Holds a width-by-height grid of bytes stored row by row, so each access indexes [y][x], and
 * renders it as text; LivePhotoUtils.countRunPenalty reads its bits array directly.
 */
package app.livephoto;

public final class ByteGrid {

    public final byte[][] bits;

    public final int width;
    public final int height;

    public ByteGrid(int width, int height) {
        bits = new byte[height][width];
        this.width = width;
        this.height = height;
    }

    public final byte get(int x, int y) {
        return bits[y][x];
    }

    /**
     * The cast keeps only the low eight bits of value.
     */
    public final void set(int x, int y, int value) {
        bits[y][x] = (byte) value;
    }

    public final void setBit(int x, int y, boolean bit) {
        bits[y][x] = (byte) (bit ? 1 : 0);
    }

    @Override
    public final String toString() {
        StringBuilder result = new StringBuilder(height * width * 2 + 2);
        for (byte[] rows : bits) {
            for (byte b : rows) {
                switch (b) {
                    case 0: result.append(" 0"); break;
                    case 1: result.append(" 1"); break;
                    // Any value other than 0 or 1 prints as two spaces, so each cell always takes
                    // two characters.
                    default: result.append("  "); break;
                }
            }
            result.append('\n');
        }
        return result.toString();
    }

}
