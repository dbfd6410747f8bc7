/*
 * Formats a card-number field into groups of four characters separated by spaces while the user
 * types, and keeps the cursor in place. onTextChanged only works out where the cursor should land
 * and stores it in selectPosition. afterTextChanged then rebuilds the spaced form with
 * addSpaceByCredit, rewrites the text when it differs, restores the cursor and passes the
 * formatted string to the optional listener. lastString keeps the last formatted text, so that a
 * backspace over a separator space can also remove the character before it. Each setText call runs
 * the watcher again from inside itself.
 */
package com.ralravik.lyj.deal.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 银行卡号输入自动填充空格
 */
public class BankNoEditText extends EditTextWithDelete
{
    public BankNoEditText(Context context) {
        super(context);
        initView();
    }

    public BankNoEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private TextChangeListener listener;
    public BankNoEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView(){
        this.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Several characters arriving at index 0 while the cursor is at 0, as when the
                // whole content is replaced, leaves selectPosition untouched.
                if(start == 0 && count>1 && getSelectionStart()== 0){
                    return;
                }
                String newAllStr = getTextTrim(BankNoEditText.this);
                if(TextUtils.isEmpty(newAllStr)){
                    return;
                }
                // Pure deletion. If the digits are unchanged, a space was removed. Example:
                // lastString "1234 5", backspace at index 4 gives start=4 and digits "12345";
                // deleting index 3 leaves "123 5", which afterTextChanged reformats to "1235".
                if(before > 0 && count ==0){///向前删除
                    selectPosition = start ;
                    if(TextUtils.isEmpty(lastString)){
                        return;
                    }
                    String lastTempStr = lastString.replaceAll(" ","");
                    if(newAllStr.equals(lastTempStr)) {//删除的是空格,需要连同前一位字符一起删除
                        StringBuilder sb = new StringBuilder(lastString);
                        sb.deleteCharAt(start - 1);
                        selectPosition = start - 1;
                        setText(sb.toString());
                    }
                }else{
                    // Positions 5, 10, 15… hold spaces. Example: typing the fifth digit after
                    // "1234" gives start=4, count=1, 5%5==0, so the cursor goes to 6, after "1234
                    // 5".
                    if(((start+count)%5) == 0) {//分隔处有空格存在,光标需要再偏移一位
                        selectPosition = start + count + 1;
                    }else{
                        selectPosition = start + count;
                    }
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
                String allString = getText(BankNoEditText.this);
                if(TextUtils.isEmpty(allString)){
                    if(BankNoEditText.this.listener!=null){
                        BankNoEditText.this.listener.textChange("");
                    }
                    return ;
                }
                // lastString is updated before setText so the nested callback and the next
                // backspace compare against the spaced form.
                String currentString = addSpaceByCredit(allString);
                lastString = currentString;
                // Rewriting only when the text differs ends the recursion: the nested callback
                // sees text that is already formatted and skips setText.
                if(!currentString.equals(allString)){//需要添加空格
                    setText(currentString);
                    if(currentString.length()>37){
                        return ;
                    }
                    // Clamped to the text length, because selectPosition may point one past a
                    // space that was never added at the end.
                    setSelection(selectPosition > currentString.length() ? currentString.length() : selectPosition);
                }
                if(BankNoEditText.this.listener!=null){
                    BankNoEditText.this.listener.textChange(currentString);
                }
            }
        });
    }

    public void setTextChangeListener(TextChangeListener listener){
        this.listener = listener;
    }
    public interface TextChangeListener{
        void textChange(String bankNo);
    }

    private int selectPosition;
    private String lastString;

    /**
     * Strips all spaces, then appends a space after every fourth character except the last.
     * Example: "12345678" becomes "1234 5678", and "1234" stays without a trailing space. Null,
     * empty or all-space input gives "".
     */
    private String addSpaceByCredit(String bankNo){
        if(TextUtils.isEmpty(bankNo)){
            return "";
        }
        String bankNoTemp = bankNo.replaceAll(" ", "");
        if (TextUtils.isEmpty(bankNoTemp)) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 1; i <= bankNoTemp.length(); i++) {
            if((i%4)==0 && i!=bankNoTemp.length()){//每数到4的时候给一个空格,最后一位不加
                sb.append(bankNoTemp.charAt(i-1)+" ");
            }else{
                sb.append(bankNoTemp.charAt(i-1));
            }
        }
        return sb.toString();
    }

    private static String getTextTrim(EditText editText){
        String contentString = editText.getText().toString();
        contentString = contentString.replaceAll(" ","");
        return contentString;
    }

    private static String getText(EditText editText){
        return editText.getText().toString();
    }
}
