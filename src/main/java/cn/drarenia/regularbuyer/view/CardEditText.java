package cn.drarenia.regularbuyer.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Bank card number field: keeps only digits and shows them in blocks of four separated by a
 * space ("6222 0212 3456 7890 123") while the user types. Callers read the number with
 * getText().toString().replaceAll(" ", "").
 */
public class CardEditText extends AppCompatEditText {

    /** Longest card number accepted, in digits. */
    private static final int MAX_DIGITS = 19;

    private boolean formatting;
    private int deletedSpaceAt = -1;

    public CardEditText(Context context) {
        super(context);
        init();
    }

    public CardEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CardEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // The phone pad: a number-only field would filter out the separating spaces.
        setInputType(InputType.TYPE_CLASS_PHONE);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Backspace over a separator: remember it so the digit before it goes too,
                // otherwise regrouping would put the space straight back.
                deletedSpaceAt = !formatting && count == 1 && after == 0 && s.charAt(start) == ' ' ? start : -1;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (formatting) {
                    return;
                }
                String text = s.toString();
                int cursor = Math.max(0, Math.min(getSelectionEnd(), text.length()));
                if (deletedSpaceAt > 0 && deletedSpaceAt <= text.length()) {
                    text = text.substring(0, deletedSpaceAt - 1) + text.substring(deletedSpaceAt);
                    cursor = deletedSpaceAt - 1;
                }
                deletedSpaceAt = -1;
                String grouped = group(text);
                if (grouped.equals(s.toString())) {
                    return;
                }
                // Keep the cursor behind the same number of digits it had before regrouping.
                int digitsBefore = countDigits(text.substring(0, cursor));
                formatting = true;
                s.replace(0, s.length(), grouped);
                formatting = false;
                setSelection(positionAfterDigits(grouped, digitsBefore));
            }
        });
    }

    /**
     * Strips everything but digits (at most MAX_DIGITS) and puts a space after every fourth.
     */
    public static String group(String text) {
        StringBuilder sb = new StringBuilder();
        int digits = 0;
        for (int i = 0; i < text.length() && digits < MAX_DIGITS; i++) {
            char c = text.charAt(i);
            if (c >= '0' && c <= '9') {
                if (digits > 0 && digits % 4 == 0) {
                    sb.append(' ');
                }
                sb.append(c);
                digits++;
            }
        }
        return sb.toString();
    }

    private static int countDigits(String text) {
        int n = 0;
        for (int i = 0; i < text.length(); i++) {
            if (Character.isDigit(text.charAt(i))) {
                n++;
            }
        }
        return n;
    }

    private static int positionAfterDigits(String grouped, int digits) {
        if (digits <= 0) {
            return 0;
        }
        int seen = 0;
        for (int i = 0; i < grouped.length(); i++) {
            if (Character.isDigit(grouped.charAt(i))) {
                seen++;
                if (seen == digits) {
                    return i + 1;
                }
            }
        }
        return grouped.length();
    }
}
