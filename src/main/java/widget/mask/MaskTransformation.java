/*
 * Masks text by wrapping the source in a CharSequence that keeps its length but reads as bullets
 * at every position.
 */
package widget.mask;

import android.text.method.PasswordTransformationMethod;
import android.view.View;

public class MaskTransformation  extends PasswordTransformationMethod {

    @Override
    public CharSequence getTransformation(CharSequence source, View view) {
        return new MaskedText(source);
    }

    private class MaskedText implements CharSequence {

        private CharSequence text;

        public MaskedText(CharSequence text) {
            this.text = text;
        }

        @Override
        public int length() {
            return text.length();
        }

        @Override
        public char charAt(int index) {
            // Each position returns the same bullet, whatever the source character is.
            return '•';
        }

        @Override
        public CharSequence subSequence(int start, int end) {
            // Subsequences keep the same bullet masking.
            return new MaskedText(text.subSequence(start, end));
        }

    }
}
