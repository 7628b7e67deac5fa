package text.pinyin;

/**
 * Pinyin indexes of the characters U+4E00 + 7000 onward (7000 of them), packed as PinyinData
 * describes.
 */
final class PinyinTableTwo {
    static final byte[] HIGH_BITS = PinyinData.highBits(1);
    static final byte[] LOW_BYTES = PinyinData.lowBytes(1);

    private PinyinTableTwo() {
    }
}
