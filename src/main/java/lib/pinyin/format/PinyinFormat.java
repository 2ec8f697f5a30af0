package lib.pinyin.format;

public final class PinyinFormat {
    /**
     * Defaults are lowercase, tone as a number, and ü as u with colon. Callers override them
     * through the setters.
     */
    private VCharType vCharType = VCharType.WITH_U_AND_COLON;
    private CaseType caseType = CaseType.LOWERCASE;
    private ToneType toneType = ToneType.WITH_TONE_NUMBER;


    public CaseType getCaseType() {
        return caseType;
    }


    public void setCaseType(CaseType caseType) {
        this.caseType = caseType;
    }

    public void setToneType(ToneType toneType) {
        this.toneType = toneType;
    }

    public void setVCharType(VCharType vCharType) {
        this.vCharType = vCharType;
    }

    public ToneType getToneType() {
        return toneType;
    }


    public VCharType getVCharType() {
        return vCharType;
    }
}
