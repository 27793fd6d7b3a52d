package app.widget.color.picker;

import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.GridLayout;

import androidx.appcompat.app.AlertDialog;

import com.oh.app.R;

/**
 * A colour picker dialog: rows of preset colours, the current one outlined. A tap on a colour closes the dialog and
 * hands the colour to the activity that opened it.
 */
public class ColorDialog {

    /** The activity that opens the dialog receives the chosen colour with the dialog's id and preset rows. */
    public interface DimKeys {
        void onColorSelected(int dialogId, int presetSize, int selectedColor);
    }

    public static final ColorDialog launcher = new ColorDialog();

    public static final int COLUMNS = 6;
    public static final int[] PRESETS = {
            0xFFFFFFFF, 0xFF000000, 0xFFF44336, 0xFFE91E63, 0xFF9C27B0, 0xFF3F51B5,
            0xFF2196F3, 0xFF00BCD4, 0xFF4CAF50, 0xFFFFEB3B, 0xFFFF9800, 0xFF795548
    };

    /** Shows presetSize rows of preset colours; cancelable lets a tap outside close the dialog unchosen. */
    public <T extends Activity & DimKeys> void show(T activity, int dialogId, int color, boolean cancelable,
                                                    int presetSize) {
        float density = activity.getResources().getDisplayMetrics().density;
        GridLayout grid = new GridLayout(activity);
        grid.setId(R.id.color_grid);
        grid.setColumnCount(COLUMNS);
        AlertDialog dialog = new AlertDialog.Builder(activity).setView(grid).setCancelable(cancelable).create();
        int count = Math.min(PRESETS.length, presetSize * COLUMNS);
        for (int i = 0; i < count; i++) {
            int preset = PRESETS[i];
            GradientDrawable swatch = new GradientDrawable();
            swatch.setColor(preset);
            swatch.setStroke((int) ((preset == color ? 4 : 1) * density), 0xFF9E9E9E);
            View view = new View(activity);
            view.setBackground(swatch);
            view.setOnClickListener(v -> {
                dialog.dismiss();
                activity.onColorSelected(dialogId, presetSize, preset);
            });
            GridLayout.LayoutParams params = new GridLayout.LayoutParams();
            params.width = params.height = (int) (40 * density);
            params.setMargins((int) (4 * density), (int) (4 * density), (int) (4 * density), (int) (4 * density));
            grid.addView(view, params);
        }
        dialog.show();
    }
}
