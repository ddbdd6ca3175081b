package app.storage2;

/**
 * 字符串工具类
 */
public final class StringUtils {

    /**
     * * 判断字符串是否是空(null或长度为0的字符串)
     */
    public static boolean isEmpty(CharSequence str) {
        // Whitespace-only text counts as non-empty here, unlike in FileUtils.toFile.
        return null == str || str.length() == 0;
    }

}
