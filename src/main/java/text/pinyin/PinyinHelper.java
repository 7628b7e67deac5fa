package text.pinyin;

public final class PinyinHelper {

    public static int getPinyinIndex(char cn) {

        int offset = cn - '\u4e00';

        if (offset >= 0 && offset < 7000) {

            return readPinyinEntry(PinyinTableOne.HIGH_BITS, PinyinTableOne.LOW_BYTES, offset);

        } else if (7000 <= offset && offset < 14000) {

            return readPinyinEntry(PinyinTableTwo.HIGH_BITS, PinyinTableTwo.LOW_BYTES, offset - 7000);

        } else {

            return readPinyinEntry(PinyinTableThree.HIGH_BITS, PinyinTableThree.LOW_BYTES, offset - 14000);

        }

    }

    public static boolean isChinese(char cn) {

        return (('\u4E00' <= cn && cn <= '\u9fa5') && PinyinHelper.getPinyinIndex(cn) > 0) || '\u3007' == cn;

    }

    public static String toPinyin(char cn) {
        if (isChinese(cn)) {
            if (cn == '\u3007') {
                return "LING";
            }
            return PinyinData.PINYIN_TABLE[getPinyinIndex(cn)];
        } else {
            return String.valueOf(cn);
        }
    }

    // The index is 9 bits: the low byte comes from b, the ninth bit from the packed flags in p.
    public static short readPinyinEntry(byte[] p, byte[] b, int offset) {
        // For example, offset 10 reads flag bit 2 of p[1]; if that bit is set, a low byte of 0x2A
        // becomes 0x12A.
        int pos = offset / 8;
        int bit = offset % 8;
        short sb = (short) (b[offset] & 0xff);
        boolean x = (p[pos] & PinyinData.BIT_MASKS[bit]) != 0;
        return x ? (short) (sb | 0x100) : sb;
    }

}
