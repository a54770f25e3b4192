// Stand-in for the showcase library used by App_Intro_Activity's tour (no served package): a dimmed
// overlay over the activity's content with the step's title and a frame around the focused view.
// It tells its DismissListener when it is shown and, when the user taps it (closeOnTouch), removes
// itself and tells it again. The id passed to the listener is the title.
package showcase;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.widget.TextViewCompat;

public class ShowcaseView extends FrameLayout {
    private final Activity activity;
    private final View focus;
    private final String title;
    private final DismissListener listener;

    private ShowcaseView(Builder builder) {
        super(builder.activity);
        activity = builder.activity;
        focus = builder.focus;
        title = builder.title;
        listener = builder.listener;

        setBackgroundColor(0xB3000000);
        // Taps never reach the screen below; they close the overlay only when asked to.
        setClickable(true);
        if (builder.closeOnTouch) setOnClickListener(v -> dismiss());

        TextView text = new TextView(activity);
        text.setTextColor(Color.WHITE);
        if (builder.titleStyle != 0) TextViewCompat.setTextAppearance(text, builder.titleStyle);
        text.setGravity(Gravity.CENTER);
        text.setPadding(dp(24), dp(24), dp(24), dp(24));
        text.setText(title);
        addView(text, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
                builder.titleGravity | Gravity.CENTER_HORIZONTAL));
    }

    public void show() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        if (focus != null && focus.getWidth() > 0) addFrame(content);
        content.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        if (listener != null) listener.onDisplayed(title);
    }

    private void dismiss() {
        ViewGroup parent = (ViewGroup) getParent();
        if (parent == null) return;

        parent.removeView(this);
        if (listener != null) listener.onDismissed(title);
    }

    // A bordered rectangle over the focused view, placed where it is inside the content.
    private void addFrame(ViewGroup content) {
        int[] target = new int[2];
        int[] origin = new int[2];
        focus.getLocationInWindow(target);
        content.getLocationInWindow(origin);

        GradientDrawable border = new GradientDrawable();
        border.setColor(Color.TRANSPARENT);
        border.setStroke(dp(2), Color.WHITE);
        border.setCornerRadius(dp(6));

        View frame = new View(activity);
        frame.setBackground(border);

        int margin = dp(4);
        LayoutParams params = new LayoutParams(focus.getWidth() + 2 * margin, focus.getHeight() + 2 * margin);
        params.leftMargin = target[0] - origin[0] - margin;
        params.topMargin = target[1] - origin[1] - margin;
        addView(frame, 0, params);
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    public static class Builder {
        private final Activity activity;
        private View focus;
        private boolean closeOnTouch;
        private String title;
        private int titleStyle;
        private int titleGravity = Gravity.CENTER;
        private DismissListener listener;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder focusOn(View view) {
            focus = view;
            return this;
        }

        public Builder closeOnTouch(boolean close) {
            closeOnTouch = close;
            return this;
        }

        public Builder title(String text) {
            title = text;
            return this;
        }

        public Builder titleStyle(int styleRes, int gravity) {
            titleStyle = styleRes;
            titleGravity = gravity;
            return this;
        }

        public Builder dismissListener(DismissListener dismissListener) {
            listener = dismissListener;
            return this;
        }

        public ShowcaseView build() {
            return new ShowcaseView(this);
        }
    }
}
