package app.selmera.base.listener;

/**
 * Callback for text input events: entered text, or a delete action.
 */
public interface TextInputListener {
    void onInput(String input);

    void onDelete();
}
