/*
 * Loads a packed resource file into memory and serves named entries from it. The constructor reads
 * three 4-byte header values: total size, index size and entry count. It parses the index into
 * per-entry keys, lengths and running offsets, then reads everything left as one data block.
 * indexOf() finds an entry by name, get() decodes its bytes as text, and getBytes() copies them
 * out. getBytes() runs an LZSS-style decompressor when the bytes begin with a particular 4-byte
 * header. clear() drops every table, after which lookups can no longer be served.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class ResourceTable
{
    private byte data[];
    private static byte HEAD[] = {
        10, 11, 12, 33
    };
    private static byte ZIP_HEAD[] = {
        10, 11, 12, 46
    };
    private int totalSize;
    private int indexSize;
    private int count;
    private byte keys[][];
    private int offsets[];
    private short lengths[];


    public ResourceTable(String resPath)
    {
        try
        {
            // "o".getClass() is String.class, used only as an anchor to load a resource by
            // absolute path.
            InputStream is = "o".getClass().getResourceAsStream(resPath);
            if(is != null)
            {
                try
                {
                    DataInputStream dis = new DataInputStream(is);
                    byte temp[] = new byte[4];
                    dis.readFully(temp);
                    totalSize = GameCanvas.readInt(temp);
                    dis.readFully(temp);
                    indexSize = GameCanvas.readInt(temp);
                    dis.readFully(temp);
                    count = GameCanvas.readInt(temp);
                    byte index[] = new byte[indexSize];
                    dis.readFully(index);
                    parseIndex(index);
                    // totalSize includes the 12 header bytes and the index, so the data block is
                    // whatever remains.
                    int size = totalSize - indexSize - 12;
                    data = new byte[size];
                    dis.readFully(data);
                }
                catch(IOException ie)
                {
                    System.out.println("readData Error!");
                }
            }
            is.close();
        }
        catch(Exception exception) { }
    }

    public final void clear()
    {
        keys = null;
        lengths = null;
        offsets = null;
        data = null;
        System.gc();
    }

    /**
     * Returns null for an unknown name; otherwise the entry's bytes are decoded as text.
     */
    public final  String get(String name)
    {
        int index = indexOf(name);

        if(index == -1)
        {
            return null;
        } else
        {
            return decodeString(data, offsets[index], lengths[index]);
        }
    }

    public final  byte[] getBytes(String name ) {
        int index = indexOf(name);
        // Copies exactly this entry's bytes out of the shared data block.
        int length = lengths[index];
        byte[] datas = new byte[length];
        System.arraycopy(data, offsets[index], datas, 0, datas.length);
        byte flag = 0;
        ByteArrayInputStream bais = new ByteArrayInputStream(datas);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            byte head[] = new byte[4];
            // Reading the 4-byte header also advances the stream, so decompression starts after
            // it.
            bais.read(head);
            // flag becomes 1 when any of the first three bytes differs from HEAD.
            for (int i = 2; i >= 0; i--) {
                if (head[i] != HEAD[i]) {
                    flag = 1;
                }
            }
            // If the first three bytes match, the fourth decides. HEAD's fourth byte keeps flag 0,
            // meaning compressed. ZIP_HEAD's fourth byte gives 2, and anything else gives 1. For
            // example, 10, 11, 12, 33 decompresses, while 10, 11, 12, 46 is returned as stored.
            if ((flag == 0) && (head[3] != HEAD[3])) {
                if (head[3] == ZIP_HEAD[3]) {
                    flag = 2;
                } else {
                    flag = 1;
                }
            }
            // Only flag 0 is decompressed. Any other flag returns the raw copy with its header
            // bytes still in it.
            if (flag == 0) {
                decompress(bais, baos, 0);
                datas = baos.toByteArray();
            }
        } catch (Exception localException) {
        }
        return datas;
    }

    /**
     * Decodes LZSS-style data. Each flag byte governs the next eight items: a set bit means one
     * literal byte, and a clear bit means a two-byte back-reference into a 4096-byte ring buffer
     * that starts writing at 4078. Returns the number of bytes written, or -1 if none.
     */
    private static int decompress(ByteArrayInputStream bais, ByteArrayOutputStream baos, int datasLength)  {
        int mode = 0;
        int readLen = 0;
        int readPos = 0;
        int matchStart = 0;
        int relen = 0;
        int ringIndex = 0;

        int controler = 0;
        int character;
        final int RBUFINIT = 4078;
        final int BUFSIZE = 4096 + 17;
        // Masking with 4095 keeps every ring index in 0..4095; the buffer starts out all zero.
        final int UPPERBOUND = 4096 - 1;

        byte buffer[] = new byte[BUFSIZE];
        ringIndex = RBUFINIT;

        while ( true )
        {
                // a pending back-reference is copied one byte per pass
                if ( mode == 2 && readLen <= readPos )
                {
                        // Copies read from the buffer that is also being written, so a reference
                        // that overlaps the current position repeats bytes just produced.
                        byte b = buffer[( matchStart + readLen ) & UPPERBOUND];
                        buffer[ringIndex++] = b;
                        baos.write( b );
                        ringIndex &= UPPERBOUND;
                        // readLen runs from 0 through readPos inclusive, so readPos + 1 bytes are
                        // copied. A length nibble of 0 gives readPos 2 and copies 3 bytes.
                        readLen++;
                        relen++;
                        continue;
                }

                // Each item shifts the flag word right once. The 0xFF00 marker keeps bit 0x100 set
                // for seven shifts, so the eighth shift clears it and the next flag byte is read
                // after eight items.
                if ( ( ( controler >>>= 1 ) & 0x100 ) == 0 )
                {
                        if ( ( character = bais.read() ) == -1 )
                        {
                                break;
                        }
                        controler = character | 0xFF00;
                }

                if ( ( controler & 0x01 ) == 0x01 )
                {
                        // A literal also enters the ring buffer so later references can copy it.
                        if ( ( character = bais.read() ) != -1 )
                        {
                                buffer[ringIndex++] = (byte) character;
                                ringIndex &= UPPERBOUND;
                                baos.write( character );
                                relen++;
                                // Mode 1 only records that the last item was a literal; copying
                                // happens only in mode 2.
                                mode = 1;
                                continue;
                        }
                }
                else
                {
                        int high;
                        if ( ( ( character = bais.read() ) != -1 )
                                        && ( ( high = bais.read() ) != -1 ) )
                        {
                                // The 12-bit position takes its low byte from the first byte and
                                // its top four bits from the second byte's high nibble. For
                                // example, 0x34 and 0x52 give position 0x534 and readPos 4, so 5
                                // bytes are copied.
                                matchStart = character | ( high & 0xF0 ) << 4;
                                readPos = ( high & 0x0F ) + 2;
                                readLen = 0;
                                mode = 2;
                                continue;
                        }
                }
                // Reached when the input ends in the middle of an item.
                break;
        }

        if ( relen == 0 )
        {
                return -1;
        }
        else
        {
                return relen;
        }
    }

    /**
     * Linear scan that returns the first entry whose stored key equals the trimmed key minus its
     * first byte. For example, "/map.png" would match a stored "map.png". An empty key can never
     * match and yields -1.
     */
    public final int indexOf(String key)
    {
        boolean ret = false;
        byte t[] = key.trim().getBytes();
        for(int i = 0; i < offsets.length; i++)
        {
            // the key's first character is not stored in the index
            if(t.length - 1 == keys[i].length)
            {
                ret = true;
                for(int j = 1; j < t.length; j++)
                {
                    if(t[j] != keys[i][j - 1])
                    {
                        ret = false;
                        break;
                    }
                }

            } else
            {
                ret = false;
            }
            if(ret)
            {
                return i;
            }
        }

        return -1;
    }

    /**
     * Index lines end at byte 13 or at the last byte of the index. Each line holds a 4-byte length
     * followed by the key bytes, and lines with no key bytes are skipped.
     */
    private void parseIndex(byte index[])
    {
        keys = new byte[count][];
        offsets = new int[count];
        lengths = new short[count];
        int lineStart = 0;
        int currRow = 0;
        int currLen = 0;
        for(int i = 0; i < index.length; i++)
        {
            if((index[i] == 13 || i == index.length - 1) && i - lineStart - 4 > 0)
            {
                // Only the last two length bytes survive the cast to short, so lengths above 32767
                // become negative.
                lengths[currRow] = (short)(index[lineStart] << 24 | index[lineStart + 1] << 16 | index[lineStart + 2] << 8 | index[lineStart + 3] & 0xff);
                // Offsets are running sums in index order, so entries sit back to back in the data
                // block. For example, lengths 10 and 25 give offsets 0 and 10, and the next entry
                // starts at 35.
                offsets[currRow] = currLen;
                currLen += lengths[currRow];
                int keyLen = (i - lineStart) - 4;
                keys[currRow] = new byte[keyLen];
                for(int j = 0; j < keyLen; j++)
                {
                    keys[currRow][j] = index[lineStart + 4 + j];
                }

                lineStart = i + 1;
                currRow++;
            }
        }
    }



    /**
     * Decodes 1-, 2- and 3-byte UTF-8-style sequences. A lead byte with 0x80 set is a multibyte
     * sequence, and 0x20 also set makes it three bytes. For example, 0xC3 0xA9 gives 0xE9.
     */
    private static String decodeString(byte source[], int offset, int length)
    {
        // Each char consumes at least one byte, so twice the length is more than enough room.
        char resultChars[] = new char[length << 1];
        char decoded = '\0';
        int pos = 0;
        int ci = 0;
        while(pos < length)
        {
            try
            {
                if((source[pos + offset] & 0x80) != 0)
                {
                    if((source[pos + offset] & 0x20) != 0)
                    {
                        decoded = (char)(((source[pos + offset] & 0xf) << 12) + ((source[pos + 1 + offset] & 0x3f) << 6) + (source[pos + 2 + offset] & 0x3f));
                        pos += 3;
                    } else
                    {
                        decoded = (char)(((source[pos + offset] & 0x1f) << 6) + (source[pos + 1 + offset] & 0x3f));
                        pos += 2;
                    }
                } else
                {
                    decoded = (char)source[pos + offset];
                    pos++;
                }
                resultChars[ci++] = decoded;
            }
            catch(Exception exception) { }
        }

        // The first decoded character is dropped from the result.
        return new String(resultChars, 1, ci - 1);
    }
}
