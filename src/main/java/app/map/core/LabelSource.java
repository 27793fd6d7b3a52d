/*
 * Supplies a title string and a snippet string for a map label.
 */
package app.map.core;

public interface LabelSource {
    String getTitle();
    String getSnippet();
}
