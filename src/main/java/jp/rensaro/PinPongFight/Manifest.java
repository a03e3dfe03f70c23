/*
 * Holds the application's custom permission name as a string constant.
 */
package jp.rensaro.PinPongFight;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE="jp.rensaro.PinPongFight.permission.C2D_MESSAGE";
  }
}
