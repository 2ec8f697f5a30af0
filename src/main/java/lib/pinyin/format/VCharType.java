package lib.pinyin.format;

public class VCharType {

    public final static VCharType WITH_U_AND_COLON = new VCharType("WITH_U_AND_COLON");

    public final static VCharType WITH_V = new VCharType("WITH_V");

    public final static VCharType WITH_U_UNICODE = new VCharType("WITH_U_UNICODE");

    /**
     * The name argument is not stored, so the constants differ only by identity.
     */
    protected VCharType(String wrapped) {
    }
}
