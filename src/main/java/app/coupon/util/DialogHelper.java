package app.coupon.util;

import android.app.Activity;
import android.view.LayoutInflater;

import androidx.appcompat.app.AlertDialog;

import com.brametia.R;

public abstract class DialogHelper {

    private static LayoutInflater inflater;

    public static final Companion Companion = new Companion();

    public static final class Companion {
        private Companion() {
        }

        /**
         * Shows the dialog before returning, so callers can look up its views right away.
         */
        public final AlertDialog showDialog(Activity activity, boolean cancelable) {
            LayoutInflater layoutInflater = LayoutInflater.from(activity);
            // Every call overwrites the shared static inflater. The most recent call's inflater
            // wins.
            DialogHelper.setInflater(layoutInflater);
            AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.full_screen_dialog);
            builder.setView(R.layout.awesome_dilaog);
            builder.setCancelable(cancelable);
            AlertDialog dialog = builder.create();
            dialog.show();
            return dialog;
        }
    }

    public static final void setInflater(LayoutInflater layoutInflater) {
        inflater = layoutInflater;
    }

}
