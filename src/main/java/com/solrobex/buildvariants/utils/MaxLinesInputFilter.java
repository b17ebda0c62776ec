/*
 * Input filter that rejects any insertion containing a newline once the text already holds mMax -
 * 1 newlines, which caps the field at mMax lines.
 */
package com.solrobex.buildvariants.utils;

import android.text.InputFilter;
import android.text.Spanned;

public class MaxLinesInputFilter implements InputFilter {
    private final int mMax;

    public MaxLinesInputFilter(int max) {
        mMax = max;
    }

    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        int newLines = countOccurrences(source.toString(), '\n');
        int destLines = countOccurrences(dest.toString(), '\n');
        // Example with max 3: dest "a\nb\nc" has 2 newlines, so typing "\n" returns "" and is
        // dropped, while characters without a newline still pass. The whole source and the whole
        // dest are counted, not only the edited ranges.
        if (destLines >= mMax - 1 && newLines > 0)
            return "";

        return null; // keep original
    }

    public int getMax() {
        return mMax;
    }

    public static int countOccurrences(String src, char what) {
        int count = 0;
        for (int i = 0; i < src.length(); i++)
            if (src.charAt(i) == what)
                count++;
        return count;
    }
}
