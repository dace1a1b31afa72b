package filter;

import android.text.InputFilter;

/** Keeps an input to at most the given number of characters. */
public class LengthInputFilter extends InputFilter.LengthFilter {

    public LengthInputFilter(int max) {
        super(max);
    }
}
