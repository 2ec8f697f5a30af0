/*
 * Turns text into one search key. It walks the characters once: each CJK ideograph becomes its
 * first lowercase pinyin reading without tone marks, and every other character is copied as is.
 * The pinyin run together, their initials, and the text with spaced pinyin are joined by single
 * spaces. One static output format, set up once, serves every call.
 */
package app.calendar;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class ChineseToPinyin {
    static private HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

    static {
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        // With this setting, ü stays as the Unicode letter rather than a substitute like "v".
        format.setVCharType(HanyuPinyinVCharType.WITH_U_UNICODE);
    }

    // Returns the full pinyin, the initials and the text with spaced pinyin, joined by spaces.
    public static String convert(String text) {
        char[] input = text.trim().toCharArray();
        StringBuffer initials = new StringBuffer(100);
        StringBuffer fullPinyin = new StringBuffer(100);
        StringBuffer spaced = new StringBuffer(100);

        int pos = 0;
        try {
            while (pos < input.length) {
                // 0x4E00–0x9FA5 is the basic CJK ideograph block; anything outside it goes only
                // into the spaced text.
                if (input[pos] >= 0x4E00 && input[pos] <= 0x9FA5) {
                    // For a character with several readings, only the first entry is used.
                    String[] pinyin = PinyinHelper.toHanyuPinyinStringArray(input[pos], format);
                    initials.append(pinyin[0].charAt(0));
                    fullPinyin.append(pinyin[0]);
                    spaced.append(pinyin[0]);
                    spaced.append(" ");
                } else {
                    spaced.append(Character.toString(input[pos]));
                }
                pos++;
            }
        } catch (BadHanyuPinyinOutputFormatCombination error) {
            // A rejected format ends the loop early, and the partly built buffers are still
            // returned.
            error.printStackTrace();
        }

        // Example: a character read "ri" followed by "a" gives fullPinyin "ri", initials "r" and
        // spaced "ri a", so the result is "ri r ri a".
        fullPinyin.append(" ").append(initials).append(" ").append(spaced);
        return fullPinyin.toString();
    }
}
