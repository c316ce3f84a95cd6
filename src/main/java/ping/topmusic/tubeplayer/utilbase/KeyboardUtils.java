/*
 * Moves focus to a text field and asks the system to show the soft keyboard for it.
 */
package ping.topmusic.tubeplayer.utilbase;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Soft keyboard helpers.
 */
public class KeyboardUtils {

    public static void showKeyboard(Context context, EditText editText) {
        // Focus comes first because showSoftInput acts on the view that is receiving input.
        editText.requestFocus();
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }
}
