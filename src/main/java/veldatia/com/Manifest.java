/*
 * Exposes the app's custom C2D_MESSAGE permission name as a string constant.
 */
package veldatia.com;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE="veldatia.com.permission.C2D_MESSAGE";
  }
}
