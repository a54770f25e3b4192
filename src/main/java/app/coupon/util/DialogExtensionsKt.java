package app.coupon.util;

import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.brametia.R;

import kotlin.text.StringsKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Each setter finds its view inside the dialog and returns the dialog for chaining. A missing view
 * makes the setter a no-op.
 */
public abstract class DialogExtensionsKt {

    /**
     * A null backgroundRes leaves the background unchanged.
     */
    public static final AlertDialog setBackground(AlertDialog dialog, Integer backgroundRes) {
        if (backgroundRes != null) {
            ConstraintLayout constraintLayout = dialog.findViewById(R.id.mainLayout);
            if (constraintLayout != null) {
                constraintLayout.setBackgroundResource(backgroundRes);
            }
        }
        return dialog;
    }

    public static final AlertDialog setTitle(AlertDialog dialog, String title, Typeface typeface, int textColor) {
        TextView textView = dialog.findViewById(R.id.title);
        if (textView != null) {
            textView.setText(StringsKt.trim(title).toString());
        }
        if (typeface != null && textView != null) {
            textView.setTypeface(typeface);
        }
        // 0 means "keep the current color", so fully transparent 0x00000000 can't be set through
        // this method.
        if (textColor != 0 && textView != null) {
            textView.setTextColor(textColor);
        }
        if (textView != null) {
            textView.setVisibility(View.VISIBLE);
        }
        return dialog;
    }

    public static final AlertDialog setBody(AlertDialog dialog, String body, Typeface typeface, int textColor) {
        TextView textView = dialog.findViewById(R.id.subHeading);
        if (textView != null) {
            textView.setText(StringsKt.trim(body).toString());
        }
        if (textView != null) {
            textView.setVisibility(View.VISIBLE);
        }
        if (typeface != null && textView != null) {
            textView.setTypeface(typeface);
        }
        if (textColor != 0 && textView != null) {
            textView.setTextColor(textColor);
        }
        return dialog;
    }

    /**
     * The button is shown even when text is empty. A null color or background leaves that
     * attribute unchanged.
     */
    public static final AlertDialog setPositiveButton(AlertDialog dialog, String text, Integer backgroundRes, Typeface typeface, Integer textColor, Function0<Unit> listener, boolean dismissOnClick) {
        TextView textView = dialog.findViewById(R.id.yesButton);
        if (textView != null) {
            textView.setVisibility(View.VISIBLE);
        }
        if (backgroundRes != null && textView != null) {
            textView.setBackgroundResource(backgroundRes);
        }
        if (typeface != null && textView != null) {
            textView.setTypeface(typeface);
        }
        if (textColor != null && textView != null) {
            textView.setTextColor(textColor);
        }
        if (textView != null) {
            textView.setText(StringsKt.trim(text).toString());
        }
        if (textView != null) {
            // The listener runs before dismissal. With dismissOnClick false, the dialog stays
            // open.
            textView.setOnClickListener(view -> onPositiveClick(listener, dismissOnClick, dialog, view));
        }
        return dialog;
    }

    private static final void onPositiveClick(Function0<Unit> listener, boolean dismissOnClick, AlertDialog dialog, View view) {
        if (listener != null) {
            listener.invoke();
        }
        if (dismissOnClick) {
            dialog.dismiss();
        }
    }

    /**
     * Same behaviour as setPositiveButton, applied to the noButton view.
     */
    public static final AlertDialog setNegativeButton(AlertDialog dialog, String text, Integer backgroundRes, Typeface typeface, Integer textColor, Function0<Unit> listener, boolean dismissOnClick) {
        TextView textView = dialog.findViewById(R.id.noButton);
        if (textView != null) {
            textView.setVisibility(View.VISIBLE);
        }
        if (textView != null) {
            textView.setText(StringsKt.trim(text).toString());
        }
        if (textColor != null && textView != null) {
            textView.setTextColor(textColor);
        }
        if (typeface != null && textView != null) {
            textView.setTypeface(typeface);
        }
        if (backgroundRes != null && textView != null) {
            textView.setBackgroundResource(backgroundRes);
        }
        if (textView != null) {
            textView.setOnClickListener(view -> onNegativeClick(listener, dismissOnClick, dialog, view));
        }
        return dialog;
    }

    private static final void onNegativeClick(Function0<Unit> listener, boolean dismissOnClick, AlertDialog dialog, View view) {
        if (listener != null) {
            listener.invoke();
        }
        if (dismissOnClick) {
            dialog.dismiss();
        }
    }
}
