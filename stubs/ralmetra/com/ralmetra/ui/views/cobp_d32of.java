// Stand-in for the H5 module's confirm dialog: a message with cancel and confirm buttons; the listener
// hears which was pressed.
package com.ralmetra.ui.views;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class cobp_d32of extends Dialog {
    public interface cobp_d32of_2 {
        void cobp_d32of(Dialog dialog, boolean confirm);
    }

    public cobp_d32of(Activity activity, int theme, String message, final cobp_d32of_2 listener) {
        super(activity, theme);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(48, 48, 48, 24);
        TextView text = new TextView(activity);
        text.setText(message);
        root.addView(text);
        LinearLayout buttons = new LinearLayout(activity);
        root.addView(buttons);
        for (final boolean confirm : new boolean[]{false, true}) {
            Button button = new Button(activity);
            button.setText(confirm ? "确定" : "取消");
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.cobp_d32of(cobp_d32of.this, confirm);
                }
            });
            buttons.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        setContentView(root);
    }

    public cobp_d32of cobp_ftvfxor(String title) {
        setTitle(title);
        return this;
    }
}
