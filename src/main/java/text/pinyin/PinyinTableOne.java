package text.pinyin;

/**
 * Pinyin indexes of the characters U+4E00 + 0 onward (7000 of them), packed as PinyinData
 * describes.
 */
final class PinyinTableOne {
    static final byte[] HIGH_BITS = PinyinData.highBits(0);
    static final byte[] LOW_BYTES = PinyinData.lowBytes(0);

    private PinyinTableOne() {
    }
}
