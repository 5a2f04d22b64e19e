// Stand-in for the framework's root object: every value knows its Type.
package javax.baja.sys;

import javax.baja.util.Lexicon;

public abstract class BObject
{
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BObject.class);

  public boolean isComponent() { return false; }
  public String toString(Context cx) { return toString(); }
  public Lexicon getLexicon() { return Lexicon.make(getClass()); }
}
