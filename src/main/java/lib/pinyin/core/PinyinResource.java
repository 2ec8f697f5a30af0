package lib.pinyin.core;

import lib.pinyin.core.format.exception.FormatException;
import lib.pinyin.format.CaseType;
import lib.pinyin.format.PinyinFormat;
import lib.pinyin.format.ToneType;
import lib.pinyin.format.VCharType;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * Looks readings up in pinyin4j's table, written out as a PinyinFormat asks. A null format keeps
 * the PinyinFormat defaults.
 */
class PinyinResource {
    private final HanyuPinyinOutputFormat outputFormat = new HanyuPinyinOutputFormat();

    PinyinResource(PinyinFormat format) {
        if (format == null) {
            format = new PinyinFormat();
        }
        outputFormat.setCaseType(format.getCaseType() == CaseType.UPPERCASE
                ? HanyuPinyinCaseType.UPPERCASE : HanyuPinyinCaseType.LOWERCASE);
        ToneType tone = format.getToneType();
        outputFormat.setToneType(tone == ToneType.WITHOUT_TONE ? HanyuPinyinToneType.WITHOUT_TONE
                : tone == ToneType.WITH_TONE_MARK ? HanyuPinyinToneType.WITH_TONE_MARK
                : HanyuPinyinToneType.WITH_TONE_NUMBER);
        VCharType v = format.getVCharType();
        outputFormat.setVCharType(v == VCharType.WITH_V ? HanyuPinyinVCharType.WITH_V
                : v == VCharType.WITH_U_UNICODE ? HanyuPinyinVCharType.WITH_U_UNICODE
                : HanyuPinyinVCharType.WITH_U_AND_COLON);
    }

    /**
     * Every reading of ch, or null when ch is not a Chinese character.
     */
    String[] toPinyin(char ch) throws FormatException {
        try {
            return PinyinHelper.toHanyuPinyinStringArray(ch, outputFormat);
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            throw new FormatException(e.getMessage());
        }
    }
}
