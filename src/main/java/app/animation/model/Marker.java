/*
 * Holds only its name, a public field that is set and read directly.
 */
package app.animation.model;

/**
 * A named marker of an animation.
 */
public class Marker {
  public String name;
}
