package app.credits;

/**
 * A card of the credits page. The daily-reward card is unlocked and kept out of billing; a store
 * pack is locked, its id is the store product id, and its title is that id until the store
 * names it.
 */
public class CreditItem {
    private final String id;
    private String title;
    private final String description;
    private final Runnable action;
    private final int credits;
    private final boolean hidden;
    private final boolean unlocked;
    private String price = "";

    public CreditItem(String title, String description, Runnable action) {
        this.id = title;
        this.title = title;
        this.description = description;
        this.action = action;
        this.credits = 0;
        this.hidden = true;
        this.unlocked = true;
    }

    public CreditItem(String productId, int credits) {
        this.id = productId;
        this.title = productId;
        this.description = null;
        this.action = null;
        this.credits = credits;
        this.hidden = false;
        this.unlocked = false;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public int getCredits() {
        return credits;
    }

    public Runnable getAction() {
        return action;
    }

    public boolean isHidden() {
        return hidden;
    }

    public boolean isUnlocked() {
        return unlocked;
    }

    public String getPrice() {
        return price;
    }
}
