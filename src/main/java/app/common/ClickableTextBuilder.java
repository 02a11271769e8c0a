/*
 * Wraps a plain text in a SpannableStringBuilder. Through mark, it lays a colour span and an
 * optional ClickableSpan over the first occurrence of each given part. The overloads differ only
 * in how many parts they mark and whether the parts share a colour. Parts are marked in argument
 * order, and a part that is null, empty or absent adds nothing.
 */
package app.common;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;

/**
 * Builds texts in which given parts are coloured and, where a span is given, clickable. A part is
 * found at its first place in the text; a part the text does not hold is left out. A clickable
 * part only takes taps in a TextView with LinkMovementMethod.
 */
public class ClickableTextBuilder {

    public static SpannableStringBuilder build(String text, Object part, int color) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        // String.valueOf turns a null part into the word "null", which is marked only if the text
        // contains that word.
        mark(builder, String.valueOf(part), color, null);
        return builder;
    }

    public static SpannableStringBuilder build(String text, String part, int color, ClickableSpan span) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        mark(builder, part, color, span);
        return builder;
    }

    /**
     * Colours part in text, then appends appended in its own colour.
     */
    public static SpannableStringBuilder build(String text, String part, String appended, int color, int appendedColor) {
        SpannableStringBuilder builder = build(text, part, color);
        // The appended span starts at the old length, so it covers only the added text: "Hi " plus
        // "Bob" gets a span from 3 to 6.
        int start = builder.length();
        builder.append(appended);
        builder.setSpan(new ForegroundColorSpan(appendedColor), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }

    public static SpannableStringBuilder build(String text, String part1, String part2, int color,
                                               ClickableSpan span1, ClickableSpan span2) {
        // Both parts get the same colour by passing it twice to the two-colour overload.
        return build(text, part1, part2, color, color, span1, span2);
    }

    public static SpannableStringBuilder build(String text, String part1, String part2, int color1, int color2,
                                               ClickableSpan span1, ClickableSpan span2) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        mark(builder, part1, color1, span1);
        mark(builder, part2, color2, span2);
        return builder;
    }

    public static SpannableStringBuilder build(String text, String part1, String part2, String part3, int color,
                                               ClickableSpan span1, ClickableSpan span2, ClickableSpan span3) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        mark(builder, part1, color, span1);
        mark(builder, part2, color, span2);
        mark(builder, part3, color, span3);
        return builder;
    }

    private static void mark(SpannableStringBuilder builder, String part, int color, ClickableSpan span) {
        if (part == null || part.isEmpty()) {
            return;
        }
        // Searching the builder's plain text finds only the first match. When the same part is
        // given twice, both calls mark that same first place.
        int start = builder.toString().indexOf(part);
        if (start < 0) {
            return;
        }
        int end = start + part.length();
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted later at either edge outside the span.
        if (span != null) {
            builder.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // The colour applies whether or not a span is given: part "Terms" in "Read Terms" is
        // coloured from 5 to 10.
        builder.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
