/*
 * Rejects emoji input in an edit field. beforeTextChanged records the cursor and a copy of the
 * text. onTextChanged inspects any insertion of two or more chars; if one of them falls outside
 * the accepted character ranges, it shows a toast, puts the copied text back and moves the cursor
 * to the end. The resetText flag marks that restore, so the callbacks it triggers neither
 * overwrite the copy nor check the text again.
 */
package com.ralravik.lyj.deal.view;

import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.Toast;

public class ContainsEmojiEditText extends EditTextWithDelete {
    private Context mContext;
    private int cursorPos;
    private String inputAfterText;
    private boolean resetText;
    public ContainsEmojiEditText(Context context) {
        super(context);
        mContext = context;
        initEditText();
    }

    public ContainsEmojiEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initEditText();
    }

    public ContainsEmojiEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initEditText();
    }

    private void initEditText(){
        this.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // While a restore is running, the copy is not replaced, so it keeps holding the
                // text from before the emoji.
                if(!resetText){
                    cursorPos = getSelectionEnd();
                    // 这里用s.toString()而不直接用s是因为如果用s，
                    // 那么，inputAfterText和s在内存中指向的是同一个地址，s改变了，
                    // inputAfterText也就改变了，那么表情过滤就失败了
                    inputAfterText = s.toString();
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(!resetText){
                    // Single-char insertions are never checked, because emoji outside the basic
                    // plane arrive as two UTF-16 chars.
                    if (count >= 2){//表情符号的字符长度最小为2
                        int end = s.length() - 1;
                        CharSequence input = null;
                        // Picks the inserted span from the old cursor and count. Example: "ab"
                        // with the cursor at 2, inserting a two-char emoji: length 4, end=3, and 3
                        // < 2+2 takes the third branch, subSequence(2,3). That is only the first
                        // surrogate half, which containsEmoji already rejects.
                        if (end > cursorPos && end >= cursorPos + count) {
                            input = s.subSequence(cursorPos, cursorPos + count);
                        } else if (end <= cursorPos) {
                            input = s.subSequence(0, end);
                        } else if (end > cursorPos && end < cursorPos + count) {
                            input = s.subSequence(cursorPos, end);
                        }
                        if(containsEmoji(input.toString())){
                            // Set before setText, because setText calls beforeTextChanged and
                            // onTextChanged again from inside itself.
                            resetText = true;
                            Toast.makeText(mContext, "不支持输入Emoji表情符号", Toast.LENGTH_SHORT).show();
                            //是表情符号就将文本还原为输入表情符号之前的内容
                            setText(inputAfterText);
                            // Restoring the text moves the selection, so the cursor is put back at
                            // the end of the restored text.
                            CharSequence text = getText();
                            if (text instanceof Spannable) {
                                Spannable spanText = (Spannable)text;
                                Selection.setSelection(spanText, text.length());
                            }
                        }
                    }
                }else{
                    // The nested onTextChanged caused by the restore clears the flag, so checking
                    // resumes with the next edit.
                    resetText = false;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * 检测是否有emoji表情
     */
    public static boolean containsEmoji(String source) {
        // Returns true at the first char that isEmojiCharacter does not accept. Other chars
        // outside its ranges, such as control chars 0x1–0x8, also count as emoji.
        int len = source.length();
        for (int i = 0; i < len; i++) {
            char codePoint = source.charAt(i);
            if (!isEmojiCharacter(codePoint)) { //如果不能匹配,则该字符是Emoji表情
                return true;
            }
        }
        return false;
    }

    /**
     * 判断是否是非Emoji的普通字符
     *
     * @param codePoint 比较的单个字符
     */
    private static boolean isEmojiCharacter(char codePoint) {
        // True for accepted ordinary chars. A char is at most 0xFFFF, so supplementary characters
        // show up as surrogate halves (0xD800–0xDFFF); no range here accepts those, and 0xFFFE and
        // 0xFFFF fall outside as well.
        return (codePoint == 0x0) || (codePoint == 0x9) || (codePoint == 0xA) ||
                (codePoint == 0xD) || ((codePoint >= 0x20) && (codePoint <= 0xD7FF)) ||
                ((codePoint >= 0xE000) && (codePoint <= 0xFFFD))|| ((codePoint >= 0x10000)
                && (codePoint <= 0x10FFFF));
    }
}
