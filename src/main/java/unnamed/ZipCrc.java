package unnamed;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.zip.CRC32;
import java.util.zip.ZipException;

/**
 * Computes a CRC32 over the raw bytes of a zip file's central directory, found through the End Of
 * Central Directory (EOCD) record.
 */
public final class ZipCrc {
    static class EndOfCentralDirectory {
        long centralDirectorySize;
        long centralDirectoryOffset;
    }

    /**
     * The file is closed in the finally block, whether the scan and hashing succeed or throw.
     */
    public static long centralDirectoryCrc(final File f) throws IOException {
        final RandomAccessFile raf = new RandomAccessFile(f, "r");
        try {
            return computeCentralDirectoryCrc(raf, findEndOfCentralDirectory(raf));
        } finally {
            raf.close();
        }
    }

    static EndOfCentralDirectory findEndOfCentralDirectory(final RandomAccessFile raf)
            throws IOException, ZipException {

        // Look for the 'End of central directory' structure.

        final int endSignature = 101010256;   // 0x06054b50

        // Minimum size of the EOCD structure.
        long scanOffset = raf.length() - 22L;
        // A file shorter than the 22-byte fixed EOCD part cannot hold the record.
        if (scanOffset < 0)
            throw new ZipException("File too short to be a zip file: " + raf.length());

        // In the worst case the EOCD is preceded by a 64K comment.
        long stopOffset = scanOffset - 0x10000L;
        if (stopOffset < 0)
            stopOffset = 0L;

        // RandomAccessFile.readInt reads big-endian, while zip fields are little-endian. So the
        // signature and the size fields are byte-reversed before use.
        final int endSignatureReversed = Integer.reverseBytes(endSignature);
        for (;;) {
            // Check for the End Of Central Directory signature.
            raf.seek(scanOffset);
            if (raf.readInt() == endSignatureReversed) {

                // Parse the directory.
                raf.skipBytes(2);  // numberOfThisDisk
                raf.skipBytes(2);  // diskWithCentralDirectoryStart
                raf.skipBytes(2);  // numberOfCentralDirectoryOnThisDisk
                raf.skipBytes(2);  // numberOfCentralDirectory

                // If any of those fields contain 0xffff or 0xffffffff, it means
                // that the values are stored in a zip64 record, which is not
                // handled here.

                final EndOfCentralDirectory info = new EndOfCentralDirectory();
                // Masking keeps the 32-bit field unsigned. For example, 0xFFFFFFFF becomes
                // 4294967295 instead of -1.
                info.centralDirectorySize =
                        Integer.reverseBytes(raf.readInt()) & 0xffffffffL;
                info.centralDirectoryOffset =
                        Integer.reverseBytes(raf.readInt()) & 0xffffffffL;
                return info;
            }

            // Rewind / abort.
            scanOffset--;
            // The scan moves back one byte at a time and gives up once it is more than 65536 bytes
            // before the last possible EOCD position.
            if (scanOffset < stopOffset)
                throw new ZipException("End Of Central Directory signature not found");
        }
    }

    static long computeCentralDirectoryCrc(final RandomAccessFile raf, final EndOfCentralDirectory info)
            throws IOException {

        final CRC32 crc = new CRC32();
        long dirSize = info.centralDirectorySize;
        raf.seek(info.centralDirectoryOffset);

        final int bufferSize = 0x4000;
        // Each read is capped at 16 KiB and at the bytes still owed, so nothing past the directory
        // is hashed. For example, a 20000-byte directory is read as 16384 and then 3616 bytes.
        int readSize = (int)Math.min(bufferSize, dirSize);
        final byte[] buffer = new byte[bufferSize];
        int count = raf.read(buffer, 0, readSize);
        // If the file ends early, read returns -1 and the CRC covers only the bytes that were
        // present. A zero-size directory reads 0 bytes and then stops at the dirSize check.
        while (count != -1) {
            crc.update(buffer, 0, count);
            dirSize -= count;
            if (dirSize == 0)
                break;
            readSize = (int)Math.min(bufferSize, dirSize);
            count = raf.read(buffer, 0, readSize);
        }

        return crc.getValue();
    }
}
