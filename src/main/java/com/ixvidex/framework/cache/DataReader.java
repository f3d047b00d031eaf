/*
 * Decodes little-endian binary fields from a DataInputStream: readUInt32 builds an int from four
 * bytes, low byte first, and readString reads such a length and then that many two-byte
 * characters.
 */
package com.ixvidex.framework.cache;

import java.io.DataInputStream;
import java.io.IOException;

public final class DataReader {

    public static StringBuffer readString(DataInputStream stream) throws IOException {
        StringBuffer buffer = new StringBuffer();
        int t1 = stream.readUnsignedByte();
        int t2 = stream.readUnsignedByte();
        int t3 = stream.readUnsignedByte();
        int t4 = stream.readUnsignedByte();

        // Same little-endian layout as readUInt32; bytes 05 00 00 00 give a length of 5, and a
        // length that wraps negative leaves the loop unrun and returns an empty buffer.
        int length = (t4 * 256 + t3) * 256 * 256 + (t1 + t2 * 256);

        for (int i = 0; i < length; ++i) {
            int c1 = stream.readUnsignedByte(), c2 = stream.readUnsignedByte();
            c1 = c1 + c2 * 256;
            --c1;
            // swap mirrored brackets and guillemets
            if (c1 == 91)
                c1 = 93;
            else if (c1 == 93)
                c1 = 91;
            else if (c1 == 171)
                c1 = 187;
            else if (c1 == 187)
                c1 = 171;

            buffer.append((char) c1);
        }
        return buffer;
    }

    public static int readUInt32(DataInputStream stream) throws IOException {
        int t1 = stream.readUnsignedByte();
        int t2 = stream.readUnsignedByte();
        int t3 = stream.readUnsignedByte();
        int t4 = stream.readUnsignedByte();
        return t1 + t2 * 256 + (t4 * 256 + t3) * 256 * 256;
    }
}
