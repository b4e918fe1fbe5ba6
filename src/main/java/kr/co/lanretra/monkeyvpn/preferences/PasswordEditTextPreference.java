/*
 * Text preference that masks its value in the summary with one asterisk per character. When the
 * value is null or empty, it shows the summary it had at construction instead. Every setText call
 * goes through setSummary, so the shown summary follows the stored value.
 */
package kr.co.lanretra.monkeyvpn.preferences;

import android.content.Context;
import android.preference.EditTextPreference;
import android.text.TextUtils;
import android.util.AttributeSet;

public class PasswordEditTextPreference extends EditTextPreference {
    private final CharSequence mDefaultSummary;

    @SuppressWarnings("UnusedDeclaration")
    public PasswordEditTextPreference(final Context context, final AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextPreferenceStyle);
    }

    @SuppressWarnings({ "UnusedDeclaration", "WeakerAccess" })
    public PasswordEditTextPreference(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        // This is read once, before any setText call, so the summary from the layout attributes is
        // kept as the fallback for empty values.
        mDefaultSummary = getSummary();
    }

    @Override
    public void setText(final String text) {
        super.setText(text);
        setSummary(text);
    }

    @Override
    public void setSummary(final CharSequence summary) {
        if (TextUtils.isEmpty(summary)) {
            super.setSummary(mDefaultSummary);
        } else {
            // For example, "abc" becomes "***", so only the length of the value shows.
            final StringBuilder builder = new StringBuilder();
            for (int i = 0; i < summary.length(); i++) {
                builder.append("*");
            }
            super.setSummary(builder.toString());
        }
    }
}
