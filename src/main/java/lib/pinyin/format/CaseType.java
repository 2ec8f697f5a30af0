package lib.pinyin.format;

public class CaseType {
    public final static CaseType UPPERCASE = new CaseType("UPPERCASE");
    public final static CaseType LOWERCASE = new CaseType("LOWERCASE");

    /**
     * The name argument is not stored, so the constants differ only by identity.
     */
    protected CaseType(String wrapped) {
    }
}
