// Stand-in for es.dmoral.toasty.Toasty (not served here): toasts on a coloured rounded background.
package es.dmoral.toasty;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Each kind of message has its own background colour; Config sets the text colour and the error
 * colour for the whole app.
 */
public final class Toasty {
    private static final int NORMAL_COLOR = 0xFF353A3E;
    private static final int WARNING_COLOR = 0xFFE65100;
    private static final int INFO_COLOR = 0xFF1565C0;
    private static final int SUCCESS_COLOR = 0xFF2E7D32;

    private static int textColor = Color.WHITE;
    private static int errorColor = 0xFFD32F2F;

    private Toasty() {
    }

    public static Toast normal(Context context, CharSequence message) {
        return normal(context, message, Toast.LENGTH_SHORT);
    }

    public static Toast normal(Context context, CharSequence message, int duration) {
        return make(context, message, duration, NORMAL_COLOR);
    }

    public static Toast warning(Context context, CharSequence message) {
        return make(context, message, Toast.LENGTH_SHORT, WARNING_COLOR);
    }

    public static Toast info(Context context, CharSequence message) {
        return make(context, message, Toast.LENGTH_SHORT, INFO_COLOR);
    }

    public static Toast success(Context context, CharSequence message) {
        return make(context, message, Toast.LENGTH_SHORT, SUCCESS_COLOR);
    }

    public static Toast error(Context context, CharSequence message) {
        return make(context, message, Toast.LENGTH_SHORT, errorColor);
    }

    /** The toast keeps the message as its text and shows it in a view of the given colour. */
    private static Toast make(Context context, CharSequence message, int duration, int backgroundColor) {
        // No icon, unlike Toasty, which by default shows one for each kind beside the text.
        Toast toast = Toast.makeText(context, message, duration);
        float density = context.getResources().getDisplayMetrics().density;
        GradientDrawable background = new GradientDrawable();
        background.setColor(backgroundColor);
        background.setCornerRadius(24 * density);
        TextView view = new TextView(context);
        view.setText(message);
        view.setTextColor(textColor);
        view.setGravity(Gravity.CENTER);
        view.setBackground(background);
        view.setPadding(Math.round(20 * density), Math.round(12 * density),
                Math.round(20 * density), Math.round(12 * density));
        toast.setView(view);
        return toast;
    }

    /** Collects colours; apply() makes them the ones every later toast uses. */
    public static final class Config {
        private int textColor = Toasty.textColor;
        private int errorColor = Toasty.errorColor;

        private Config() {
        }

        public static Config getInstance() {
            return new Config();
        }

        public Config setTextColor(int textColor) {
            this.textColor = textColor;
            return this;
        }

        public Config setErrorColor(int errorColor) {
            this.errorColor = errorColor;
            return this;
        }

        public void apply() {
            Toasty.textColor = this.textColor;
            Toasty.errorColor = this.errorColor;
        }
    }
}
