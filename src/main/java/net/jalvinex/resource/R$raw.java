/*
 * Holds the single raw-resource identifier, guide_video, as a compile-time int constant.
 */
package net.jalvinex.resource;

public final class R$raw {
  public static final int guide_video = 0x7f110008;

  private R$raw() {}

}
