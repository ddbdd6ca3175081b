package app.apksig;


import io.fd.FileDescriptorWrapper;

/**
 * Finds the signing block of a file reached through a FileDescriptorWrapper and describes it with
 * an immutable SigningBlockInfo. The returned value holds the block's total size and its offset,
 * and it compares, hashes and prints by those two fields only.
 */
public interface SignatureBlockLocator {
    public SigningBlockInfo locate(FileDescriptorWrapper wrapper, int i);

    /**
     * Value holder whose equality depends only on totalSize and apkSigBlockOffset.
     */
    public static final class SigningBlockInfo {
        public final long apkSigBlockOffset;
        public final int totalSize;

        public SigningBlockInfo(int totalSize, long apkSigBlockOffset) {
            this.totalSize = totalSize;
            this.apkSigBlockOffset = apkSigBlockOffset;
        }

        @Override
        public final boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            boolean sameType = o instanceof SigningBlockInfo;
            if (!sameType) {
                return false;
            }
            SigningBlockInfo signingBlockInfo = (SigningBlockInfo) o;
            // totalSize is compared before the offset. Both fields must match for two instances to
            // be equal.
            if (this.totalSize != signingBlockInfo.totalSize) {
                return false;
            }
            return this.apkSigBlockOffset == signingBlockInfo.apkSigBlockOffset;
        }

        @Override
        public final int hashCode() {
            // Calculated as 31 times the size hash plus the offset hash. For example, totalSize
            // 4096 and offset 1000 give 31 * 4096 + 1000 = 127976.
            return Long.hashCode(this.apkSigBlockOffset) + (Integer.hashCode(this.totalSize) * 31);
        }

        @Override
        public final String toString() {
            // Output looks like "Cd(totalSize=4096, apkSigBlockOffset=1000)".
            StringBuilder sb = new StringBuilder("Cd(totalSize=");
            sb.append(this.totalSize);
            sb.append(", apkSigBlockOffset=");
            return sb.append(this.apkSigBlockOffset).append(')').toString();
        }
    }
}
