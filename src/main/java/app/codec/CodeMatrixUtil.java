/*
 * Static helpers for a two-dimensional code symbol. padBitString cuts bits into words and stuffs
 * bits so no word is all zeros or all ones, buildCodewords packs words and appends check words
 * from a Galois field chosen by word size, and setAlignmentPattern draws square rings and corner
 * marks into a matrix. The helpers share no state.
 */
package app.codec;

import bits.BitBuffer;
import bits.MatrixBuffer;
import ecc.ErrorCorrectionEncoder;
import ecc.GaloisFieldType;

public final class CodeMatrixUtil {

    public static final int[] EMPTY = new int[0];

    // Draws concentric rings around the center, then the orientation marks at the corners.
    public static void setAlignmentPattern(MatrixBuffer matrix, int centerX, int size) {
        // Rings are drawn every second cell outward, with both coordinate orders set so each is a
        // full square; size 5 gives half-widths 0, 2 and 4.
        for (int dx = 0; dx < size; dx += 2) {
            int leftX = centerX - dx;
            int rightX = centerX + dx;

            for (int y = centerX - dx; y <= centerX + dx; y++) {
                matrix.set(y, leftX);
                matrix.set(y, rightX);
                matrix.set(leftX, y);
                matrix.set(rightX, y);
            }
        }

        // Marks sit at distance size, beyond the outermost ring since dx stays below size; centerX
        // 7 and size 5 put them at 2, 3, 11 and 12.
        int base = centerX - size;
        matrix.set(base, base);
        matrix.set(base + 1, base);
        matrix.set(base, base + 1);

        int farX = centerX + size;
        matrix.set(farX, base);
        matrix.set(farX, base + 1);
        matrix.set(farX, farX - 1);
    }

    // Splits the bits into words and appends the error correction words.
    public static BitBuffer buildCodewords(BitBuffer rawBits, int totalCodewordBits, int wordSize) {
        // Counts whole data words; bits after the last full word are not read, and the count must
        // not exceed the total word count.
        int dataCodewordBits = rawBits.size / wordSize;

        GaloisFieldType fieldType;
        switch (wordSize) {
            case 4:
                fieldType = GaloisFieldType.FIELD_4;
                break;
            case 6:
                fieldType = GaloisFieldType.FIELD_6;
                break;
            case 8:
                fieldType = GaloisFieldType.FIELD_8;
                break;
            case 10:
                fieldType = GaloisFieldType.FIELD_10;
                break;
            case 12:
                fieldType = GaloisFieldType.FIELD_12;
                break;
            default:
                throw new IllegalArgumentException("Unsupported word size " + wordSize);
        }

        ErrorCorrectionEncoder encoder = new ErrorCorrectionEncoder(fieldType);
        int totalCodewords = totalCodewordBits / wordSize;
        int[] codewords = new int[totalCodewords];
        int dataWords = rawBits.size / wordSize;

        for (int i = 0; i < dataWords; i++) {
            int value = 0;
            for (int bit = 0; bit < wordSize; bit++) {
                int src = i * wordSize + bit;
                int isSet = rawBits.get(src) ? 1 : 0;
                value |= isSet << (wordSize - bit - 1);
            }
            codewords[i] = value;
        }

        // Data words fill the front of the array and the encoder writes check words after them; 60
        // raw bits, word size 6 and 100 total bits give 10 data and 6 check words.
        int eccWords = totalCodewords - dataCodewordBits;
        encoder.encode(eccWords, codewords);

        // The leftover bits, 4 in that example, are emitted as leading zeros so the output is
        // exactly totalCodewordBits long.
        int leadingBits = totalCodewordBits % wordSize;
        BitBuffer output = new BitBuffer();
        output.appendBits(0, leadingBits);
        for (int i = 0; i < totalCodewords; i++) {
            output.appendBits(codewords[i], wordSize);
        }

        return output;
    }

    // Splits the bits into words; a word whose upper bits are all ones or all zeros
    // gets a stuffed low bit and the remaining bit is carried into the next word.
    public static BitBuffer padBitString(BitBuffer rawBits, int wordSize) {
        BitBuffer out = new BitBuffer();
        int totalBits = rawBits.size;
        // Every bit but the lowest, e.g. 14 for word size 4; positions past the end read as ones.
        int mask = (1 << wordSize) - 2;

        for (int offset = 0; offset < totalBits; offset += wordSize) {
            int value = 0;
            for (int bit = 0; bit < wordSize; bit++) {
                int pos = offset + bit;
                if (pos >= totalBits || rawBits.get(pos)) {
                    value |= 1 << (wordSize - 1 - bit);
                }
            }

            int masked = value & mask;

            // With word size 4, bits 1111 emit 1110 and offset steps back one, so the dropped
            // final 1 opens the next word; 0000 becomes 0001 likewise.
            if (masked == mask) {
                out.appendBits(masked, wordSize);
                offset -= 1;
            } else if (masked == 0) {
                out.appendBits(value | 1, wordSize);
                offset -= 1;
            } else {
                out.appendBits(value, wordSize);
            }
        }

        return out;
    }
}
