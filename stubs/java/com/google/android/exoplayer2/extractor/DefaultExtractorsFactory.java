// Stand-in for ExoPlayer r2.4, which no registry serves. It knows two containers by
// their first bytes and decodes neither.
package com.google.android.exoplayer2.extractor;

/**
 * ExoPlayer's factory makes extractors for many more formats.
 */
public final class DefaultExtractorsFactory {
    static final int TS_PACKET_SIZE = 188;

    /**
     * Whether MP4 (an ftyp box) or MPEG-TS (sync bytes 188 apart) can read data that starts so.
     */
    public boolean sniff(byte[] head) {
        boolean mp4 = head.length >= 8 && new String(head, 4, 4).equals("ftyp");
        boolean ts = head.length > 0 && head[0] == 0x47
                && (head.length <= TS_PACKET_SIZE || head[TS_PACKET_SIZE] == 0x47);
        return mp4 || ts;
    }
}
