package lib.pinyin.core.format.exception;

/**
 * Thrown when a PinyinFormat holds a combination that cannot be written out.
 */
public class FormatException extends Exception {
    public FormatException(String message) {
        super(message);
    }
}
