/*
 * Text preference that shows its current value as its summary. When the value is null or empty, it
 * falls back to the summary it had at construction.
 */
package kr.co.lanretra.monkeyvpn.preferences;

import android.content.Context;
import android.preference.EditTextPreference;
import android.text.TextUtils;
import android.util.AttributeSet;

public class SummaryEditTextPreference extends EditTextPreference {
    private final CharSequence mDefaultSummary;

    @SuppressWarnings("UnusedDeclaration")
    public SummaryEditTextPreference(final Context context, final AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextPreferenceStyle);
    }

    @SuppressWarnings({ "UnusedDeclaration", "WeakerAccess" })
    public SummaryEditTextPreference(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        // Later setSummary calls overwrite the displayed summary, so this copy is the only way to
        // restore the original one.
        mDefaultSummary = getSummary();
    }

    @Override
    public void setText(final String text) {
        super.setText(text);
        setSummary(text);
    }

    @Override
    public void setSummary(final CharSequence summary) {
        // TextUtils.isEmpty is true for both null and "", so clearing the value brings back the
        // default summary.
        if (TextUtils.isEmpty(summary)) {
            super.setSummary(mDefaultSummary);
        } else {
            super.setSummary(summary);
        }
    }
}
