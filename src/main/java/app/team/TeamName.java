package app.team;

/**
 * One replacement of the "languages" list: original text, its translation, and the priority that
 * orders the list.
 */
public class TeamName {
    private final String original;
    private final String translation;
    private final int priority;

    public TeamName(String original, String translation, int priority) {
        this.original = original;
        this.translation = translation;
        this.priority = priority;
    }

    public String getOriginal() {
        return original;
    }

    public String getTranslation() {
        return translation;
    }

    public int getPriority() {
        return priority;
    }
}
