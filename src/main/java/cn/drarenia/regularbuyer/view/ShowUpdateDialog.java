package cn.drarenia.regularbuyer.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;

import cn.drarenia.regularbuyer.R;

/**
 * Opens the bottom picker dialogs of the real-name and feedback screens. Each returned dialog is
 * already shown and holds a NumberPickerView "picker" and the Buttons "btn_ok" and "btn_qux"; the
 * caller fills the picker and wires the buttons.
 */
public class ShowUpdateDialog {

    /** Picker dialog for short choices (document types, banks, company types, questions). */
    public static AlertDialog dialog3(Activity activity) {
        return show(activity, R.layout.view_picker_dialog);
    }

    /** Picker dialog with a taller wheel, for long lists such as bank branch names. */
    public static AlertDialog dialog33(Activity activity) {
        return show(activity, R.layout.view_picker_dialog_long);
    }

    /**
     * Shows a full-width dialog at the bottom of the screen with the given content. The content is
     * set after show(), since AlertDialog installs its own layout when first shown.
     */
    static AlertDialog show(Activity activity, int layoutId) {
        AlertDialog dialog = new AlertDialog.Builder(activity).create();
        dialog.show();
        dialog.setCancelable(true);
        Window window = dialog.getWindow();
        window.setContentView(layoutId);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
        return dialog;
    }
}
