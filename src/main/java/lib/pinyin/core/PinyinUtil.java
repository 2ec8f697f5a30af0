package lib.pinyin.core;

import lib.pinyin.core.format.exception.FormatException;
import lib.pinyin.format.PinyinFormat;

/**
 * 汉字转拼音：返回一个汉字的全部读音
 */
public class PinyinUtil {
    public static String[] toPinyin(char ch, PinyinFormat format) throws FormatException {
        PinyinResource resource = (format == null) ? PinyinDefaults.defaultFormat : new PinyinResource(format);
        return resource.toPinyin(ch);
    }
}
