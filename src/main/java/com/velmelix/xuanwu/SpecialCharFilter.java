/*
 * Drops an edit entirely when the inserted text contains <, > or &: returning "" replaces it with
 * nothing, while null keeps it as typed. The whole source is checked, not only start to end.
 */
package com.velmelix.xuanwu;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class SpecialCharFilter implements InputFilter {
    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String regex = "[<>&]";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(source.toString());
        return matcher.find() ? "" : null;
    }
}
