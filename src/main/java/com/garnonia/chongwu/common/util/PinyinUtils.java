/*
 * Converts Chinese text to pinyin with the pinyin4j library: a full lowercase toneless spelling,
 * uppercase initials, or a single first letter. Characters pinyin4j cannot spell are passed
 * through unchanged, and for characters with several readings the first reading returned is used.
 */
package com.garnonia.chongwu.common.util;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 拼音工具类
 */
public class PinyinUtils {
    /**
     * 汉字转换为汉语拼音
     *
     * @param chs 汉字
     * @return 拼音
     */
    public static String toPinyin(String chs) {
        char[] wordArray = chs.toCharArray();
        String[] pinyinArray = new String[wordArray.length];
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        //设置转换汉字的拼音大小写，这里转成小写
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        //设置转换拼音的声调，这里不设置声调
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        //设置转换汉字拼音时的特殊字母（ü输出为v）
        format.setVCharType(HanyuPinyinVCharType.WITH_V);
        String pinyin = "";
        try {
            // 对数组中的每一个字符进行转换，出错时停止并返回已转换的部分
            for (int i = 0, length = wordArray.length; i < length; i++) {
                // 判断是否为汉字字符
                if (Character.toString(wordArray[i]).matches("[\\u4E00-\\u9FA5]+")) {
                    // Only characters in U+4E00 to U+9FA5 are looked up; e.g. "猫a" gives "maoa",
                    // with ü written as v.
                    pinyinArray = PinyinHelper.toHanyuPinyinStringArray(wordArray[i], format);
                    pinyin += pinyinArray[0];
                } else {
                    pinyin += Character.toString(wordArray[i]);
                }
            }
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            e.printStackTrace();
        }
        return pinyin;
    }

    /**
     * 获取汉字拼音缩写
     */
    public static String getPinyinInitials(String str) {
        char[] chars = str.toCharArray();
        String value = "";
        for (char c : chars) {
            String[] pinyin = PinyinHelper.toHanyuPinyinStringArray(c);
            // Uses pinyin4j's default format, so pinyin[0] may carry a tone digit, but its first
            // character is still a letter; the whole result is uppercased, e.g. "猫a" gives "MA".
            if (pinyin != null) value += pinyin[0].charAt(0);
            else value += c;
        }
        return value.toUpperCase();
    }

    /**
     * 获取一个字符串的首字母
     */
    public static char getFirstLetter(String str) {
        // (char) 0 signals no letter: null or empty input, or a first character pinyin4j cannot
        // spell.
        if (str == null || str.length() <= 0)
            return (char) 0;

        char c = str.charAt(0);//第1个字
        if (isAsciiLetter(c)) {
            return str.toUpperCase().charAt(0);
        }

        String[] pinyin = PinyinHelper.toHanyuPinyinStringArray(c);
        // A non-ASCII first letter comes back lowercase from the default format, unlike the
        // uppercased ASCII branch above.
        if (pinyin != null)
            return pinyin[0].charAt(0);
        return (char) 0;
    }

    public static boolean isAsciiLetter(char ch) {
        return (ch >= 'A' && ch <= 'Z') || (ch >= 'a' && ch <= 'z');
    }

}
