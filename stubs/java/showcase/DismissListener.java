// Stand-in for the showcase library's listener used by App_Intro_Activity's tour (no served
// package): told when a ShowcaseView is shown and when the user closes it.
package showcase;

public interface DismissListener {
    void onDisplayed(String id);

    void onDismissed(String id);
}
