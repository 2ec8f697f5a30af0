package lib.pinyin.format;

public class ToneType {
    public final static ToneType WITH_TONE_NUMBER = new ToneType("WITH_TONE_NUMBER");
    public final static ToneType WITHOUT_TONE = new ToneType("WITHOUT_TONE");

    public final static ToneType WITH_TONE_MARK = new ToneType("WITH_TONE_MARK");

    /**
     * The name argument is not stored, so the constants differ only by identity.
     */
    protected ToneType(String wrapped) {
    }
}
