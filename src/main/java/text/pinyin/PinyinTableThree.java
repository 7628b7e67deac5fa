package text.pinyin;

/**
 * Pinyin indexes of the characters U+4E00 + 14000 onward (7000 of them), packed as PinyinData
 * describes.
 */
final class PinyinTableThree {
    static final byte[] HIGH_BITS = PinyinData.highBits(2);
    static final byte[] LOW_BYTES = PinyinData.lowBytes(2);

    private PinyinTableThree() {
    }
}
