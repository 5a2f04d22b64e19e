// Stand-in for the framework's ord: resolves slot paths ("slot:/a/b", optionally after
// "station:|") from the running station's root.
package javax.baja.naming;

import javax.baja.sys.BComplex;
import javax.baja.sys.BObject;
import javax.baja.sys.BSimple;
import javax.baja.sys.BValue;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Only an ord that is a slot: path, optionally after a leading station:|, resolves in this stub;
 * any other scheme, such as local: or file:, throws UnresolvedException, while the framework
 * resolves those schemes.
 */
public final class BOrd extends BSimple
{
  public static final BOrd NULL = new BOrd("null");
  public static final BOrd DEFAULT = NULL;
  public static BOrd make(String s) { return s == null || s.isEmpty() || s.equals("null") ? NULL : new BOrd(s); }
  private BOrd(String s) { this.s = s; }

  public boolean isNull() { return this == NULL; }

  public OrdTarget resolve() { return resolve(null); }

  public OrdTarget resolve(BObject base)
  {
    String path = s;
    if (path.startsWith("station:|")) path = path.substring("station:|".length());
    if (!path.startsWith("slot:")) throw new UnresolvedException(s);
    path = path.substring("slot:".length());
    BComplex c = Sys.getStation();
    if (!path.startsWith("/") && base instanceof BComplex) c = (BComplex) base;
    if (c == null) throw new UnresolvedException(s);
    BValue v = c;
    for (String name : path.split("/"))
    {
      if (name.isEmpty()) continue;
      v = c.get(SlotPath.unescape(name));
      if (v == null) throw new UnresolvedException(s);
      if (v instanceof BComplex) c = (BComplex) v;
    }
    return new OrdTarget(v);
  }

  public BObject get() { return resolve().get(); }
  public BObject get(BObject base) { return resolve(base).get(); }

  public boolean equals(Object o) { return o instanceof BOrd && ((BOrd) o).s.equals(s); }
  public int hashCode() { return s.hashCode(); }
  public String toString() { return s; }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BOrd.class);
  private final String s;
}
