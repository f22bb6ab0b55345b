/*
 * One shared background colour value, assigned when the class loads.
 */
package unnamed;

public final class GameColors {

  public static int BACKGROUND_COLOR;

  static {
    BACKGROUND_COLOR=2181549;
  }
}
