package spannable;

/**
 * A piece of data that shows as a styled (clickable) span: the text to show and the data it stands for.
 */
public interface SpannableSource<T> {
    T bindingData();

    CharSequence spannedText();
}
