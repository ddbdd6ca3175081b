/*
 * Declares a locator that returns an EocdRecord for a file and offset. EocdRecord is an immutable
 * value holding a header and two central-directory ints, with equality, hashing and text built
 * from all three fields.
 */
package app.zip;

import io.fd.FileDescriptorWrapper;

public interface EocdLocator {
    EocdRecord locate(long offset, FileDescriptorWrapper file);

    final class EocdRecord {
        public final long header;
        public final int cdSizeBytes;
        public final int cdStartOffset;

        public EocdRecord(long header, int cdSizeBytes, int cdStartOffset) {
            this.header = header;
            this.cdSizeBytes = cdSizeBytes;
            this.cdStartOffset = cdStartOffset;
        }

        /**
         * Two records are equal only when header, cdSizeBytes and cdStartOffset all match.
         */
        @Override
        public final boolean equals(Object other) {
            if (this == other) return true;
            if (!(other instanceof EocdRecord)) return false;
            EocdRecord o = (EocdRecord) other;
            return this.header == o.header && this.cdSizeBytes == o.cdSizeBytes && this.cdStartOffset == o.cdStartOffset;
        }

        @Override
        public final int hashCode() {
            // Equals (hash(header) * 31 + cdSizeBytes) * 31 + cdStartOffset; for header 0, size 2
            // and start 3 that gives (0 + 2) * 31 + 3 = 65.
            return Integer.hashCode(this.cdStartOffset) + (Long.hashCode(this.header) * 31 + Integer.hashCode(this.cdSizeBytes)) * 31;
        }

        @Override
        public final String toString() {
            // Produces text such as Eocd(header=0, cdSizeBytes=2, cdStartOffset=3).
            return new StringBuilder("Eocd(header=").append(this.header).append(", cdSizeBytes=").append(this.cdSizeBytes)
                    .append(", cdStartOffset=").append(this.cdStartOffset).append(')').toString();
        }
    }
}
