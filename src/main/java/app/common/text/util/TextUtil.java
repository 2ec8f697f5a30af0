package app.common.text.util;

/**
 * 文本工具：以给定文字开头的 StringBuilder
 */
public class TextUtil {
    public static StringBuilder newBuilder(String text) {
        return new StringBuilder(text);
    }
}
