// Stand-in for the framework's icon reference: the ord of an image, never drawn here.
package javax.baja.sys;

public final class BIcon extends BSimple
{
  public static BIcon make(String ord) { return new BIcon(ord); }
  public static BIcon make(BIcon base, BIcon badge) { return new BIcon(base.ord + "+" + badge.ord); }
  public static BIcon std(String name) { return new BIcon("module://icons/x16/" + name); }
  private BIcon(String ord) { this.ord = ord; }
  public String toString() { return ord; }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BIcon.class);
  private final String ord;
}
