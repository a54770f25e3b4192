/*
 * Lets a page consume a back press by returning true.
 */
package app.base;

public interface BackHandler {
    boolean handleBackPressed();
}
