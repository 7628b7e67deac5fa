package text.pinyin;

import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import java.util.ArrayList;
import java.util.TreeSet;

/**
 * The pinyin syllables (upper case, no tones; index 0 is "no entry") and, for each character from
 * U+4E00 to U+9FA5, the index of its first reading, both read from pinyin4j's table. The index of
 * an offset is packed as PinyinHelper reads it: the low byte in LOW_BYTES, the ninth bit in
 * HIGH_BITS (eight offsets a byte, masked with BIT_MASKS).
 */
final class PinyinData {
    static final byte[] BIT_MASKS = {1, 2, 4, 8, 16, 32, 64, (byte) 128};
    static final String[] PINYIN_TABLE;
    private static final int TABLE_SIZE = 7000;
    private static final String[] READINGS = new String[3 * TABLE_SIZE];
    private static final short[] INDEX = new short[3 * TABLE_SIZE];

    static {
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.UPPERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        format.setVCharType(HanyuPinyinVCharType.WITH_V);
        TreeSet<String> syllables = new TreeSet<>();
        for (int offset = 0; offset <= '\u9fa5' - '\u4e00'; offset++) {
            try {
                String[] readings = net.sourceforge.pinyin4j.PinyinHelper.toHanyuPinyinStringArray((char) ('\u4e00' + offset), format);
                if (readings != null && readings.length > 0) {
                    READINGS[offset] = readings[0];
                    syllables.add(readings[0]);
                }
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                throw new IllegalStateException(e);
            }
        }
        ArrayList<String> table = new ArrayList<>(syllables);
        table.add(0, "");
        PINYIN_TABLE = table.toArray(new String[0]);
        for (int offset = 0; offset < READINGS.length; offset++) {
            if (READINGS[offset] != null) {
                INDEX[offset] = (short) table.indexOf(READINGS[offset]);
            }
        }
    }

    private PinyinData() {
    }

    static byte[] highBits(int table) {
        byte[] bits = new byte[TABLE_SIZE / 8 + 1];
        for (int i = 0; i < TABLE_SIZE; i++) {
            if ((INDEX[table * TABLE_SIZE + i] & 0x100) != 0) {
                bits[i / 8] |= BIT_MASKS[i % 8];
            }
        }
        return bits;
    }

    static byte[] lowBytes(int table) {
        byte[] bytes = new byte[TABLE_SIZE];
        for (int i = 0; i < TABLE_SIZE; i++) {
            bytes[i] = (byte) INDEX[table * TABLE_SIZE + i];
        }
        return bytes;
    }
}
