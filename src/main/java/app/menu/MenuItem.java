package app.menu;

import android.widget.ImageView;

/**
 * Either a settings row (icon, title, action, and a switch state where the row has a switch) or
 * an icon of the bottom menu with the pager page it opens.
 */
public class MenuItem {
    private final int iconRes;
    private final String title;
    private final Runnable action;
    private Boolean switchState;
    private final int tabId;
    private final ImageView icon;

    public MenuItem(int iconRes, String title, Runnable action, Boolean switchState) {
        this.iconRes = iconRes;
        this.title = title;
        this.action = action;
        this.switchState = switchState;
        this.tabId = -1;
        this.icon = null;
    }

    public MenuItem(int tabId, ImageView icon) {
        this.iconRes = 0;
        this.title = null;
        this.action = null;
        this.switchState = null;
        this.tabId = tabId;
        this.icon = icon;
    }

    public int getIconRes() {
        return iconRes;
    }

    public String getTitle() {
        return title;
    }

    public Runnable getAction() {
        return action;
    }

    public Boolean getSwitchState() {
        return switchState;
    }

    public void setSwitchState(Boolean switchState) {
        this.switchState = switchState;
    }

    public int getTabId() {
        return tabId;
    }

    public ImageView getIcon() {
        return icon;
    }
}
