package listener;

/**
 * What the image editor reports on undo: the step that was undone, and whether any step is left.
 */
public interface UndoListener {

    void onUndo(Object step);

    void onUndoStateChanged(boolean noUndo);
}
