// Stand-in for the framework's image: the ord (or icon) it shows, never drawn here.
package javax.baja.gx;

import javax.baja.sys.BIcon;
import javax.baja.sys.BSimple;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BImage extends BSimple
{
  public static BImage make(String ord) { return new BImage(ord); }
  public static BImage make(BIcon icon) { return new BImage(icon.toString()); }
  private BImage(String ord) { this.ord = ord; }
  public String toString() { return ord; }

  private final String ord;
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BImage.class);
}
