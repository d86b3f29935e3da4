/*
 * Rejects emoji in an EditText. A TextWatcher snapshots the text before each change and checks any
 * insert of two or more chars with containsEmoji. On a match it restores the snapshot, moves the
 * cursor to the end and shows a toast. After each change it reports a character count to the
 * optional onTextChangeListenter.
 */
package widget;

import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

import com.garnonia.chongwu.common.util.LogUtils;
import com.garnonia.chongwu.common.util.ToastUtils;

public class EditTextBanEmoji extends EditText {
    private Context mContext;

    public EditTextBanEmoji(Context context) {
        super(context);

        mContext = context;
        initEditText();
    }

    public EditTextBanEmoji(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        mContext = context;
        initEditText();
    }

    public EditTextBanEmoji(Context context, AttributeSet attrs) {
        super(context, attrs);

        mContext = context;
        initEditText();
    }

    // 是否重置了EditText的内容包含表情
    boolean resetText;

    // 光标开始位置
    int cursorPos;

    // 输入表情前的EditText内容
    String inputAfterText;

    /**
     * While true, afterTextChanged reports the length of the restored pre-insert text instead of
     * s.length(). It is cleared once that length has been reported.
     */
    boolean isOtherEmo = false;

    /**
     * resetText guards the setText done inside onTextChanged: while it is true the watcher neither
     * refreshes the snapshot nor filters, and the next onTextChanged clears it.
     */
    private void initEditText() {
        // 初始化内容变化事件
        addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                int count = s.length();
                LogUtils.debug("emEdit", count + "<--");

                // With a snapshot of "ab", the reported count is 2 whatever s holds.
                if (isOtherEmo) {
                    count = inputAfterText.length();
                    isOtherEmo = false;
                }

                if (listenter != null) {
                    listenter.onTextChanged(count);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

                // The snapshot is skipped while resetText is set, so restoring the old text cannot
                // overwrite it.
                if (!resetText) {
                    cursorPos = start;
                    // 这里用s.toString()而不直接用s是因为如果用s，
                    // 那么，inputAfterText和s在内存中指向的是同一个地址，s改变了，
                    // inputAfterText也就改变了，那么表情过滤就失败了
                    inputAfterText = s.toString();
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                if (!resetText) {
                    // Single-char inserts are not checked; pasted text and surrogate pairs have a
                    // count of 2 or more.
                    if (count >= 2)//表情符号的字符长度最小为2
                    {
                        int length = s.length();
                        CharSequence input = "";
                        try {
                            // The inserted range is clamped to the text length; an
                            // IndexOutOfBoundsException leaves input empty, which passes the
                            // check.
                            int end = cursorPos + count;
                            input = s.subSequence(cursorPos, end <= length ? end : length);
                        } catch (IndexOutOfBoundsException e) {
                        }
                        isOtherEmo = false;
                        if (containsEmoji(input.toString())) {
                            // resetText is set before setText so the watcher calls triggered by
                            // the restore skip the snapshot and filter.
                            resetText = true;
                            ToastUtils.showToast("不支持输入Emoji表情符号");
                            //是表情符号就将文本还原为输入表情符号之前的内容
                            setText(inputAfterText);
                            isOtherEmo = true;
                            CharSequence text = getText();
                            // Puts the cursor at the end of the restored text.
                            if (text instanceof Spannable) {
                                Spannable spanText = (Spannable)text;
                                Selection.setSelection(spanText, text.length());
                            }
                        }
                    }
                } else {
                    resetText = false;
                }
            }
        });
    }

    /**
     * 检测是否有emoji表情
     */
    public static boolean containsEmoji(String source) {
        // Returns true at the first char outside the allowed ranges; an empty string returns
        // false.
        int len = source.length();
        for (int i = 0; i < len; i++) {
            char codePoint = source.charAt(i);
            if (!isEmojiCharacter(codePoint)) {
                //如果不能匹配,则该字符是Emoji表情
                return true;
            }
        }
        return false;
    }
    /**
     * 判断是否是Emoji
     *
     * @param codePoint 比较的单个字符
     */
    private static boolean isEmojiCharacter(char codePoint) {
        // Returns true for allowed chars: 0x0, tab, LF, CR, 0x20–0xD7FF and 0xE000–0xFFFD.
        // Surrogate halves (0xD800–0xDFFF), which encode characters above U+FFFF, fall outside
        // these, so 0xD83D makes containsEmoji true while 'A' (0x41) passes.
        return (codePoint == 0x0) || (codePoint == 0x9) || (codePoint == 0xA) ||
                (codePoint == 0xD) || ((codePoint >= 0x20) && (codePoint <= 0xD7FF)) ||
                ((codePoint >= 0xE000) && (codePoint <= 0xFFFD)) || ((codePoint >= 0x10000)
                && (codePoint <= 0x10FFFF));
    }

    /**
     * Optional; while it is null, counts are not reported.
     */
    onTextChangeListenter listenter;

    public void setListenter(onTextChangeListenter listenter) {
        this.listenter = listenter;
    }

    public interface onTextChangeListenter {
        void onTextChanged(int count);
    }
}
