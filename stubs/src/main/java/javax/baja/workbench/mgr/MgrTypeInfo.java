// Stand-in for the framework's manager type info: a type a manager can make, from its Type or
// from a prototype instance that each new component copies.
package javax.baja.workbench.mgr;

import javax.baja.sys.BComponent;
import javax.baja.sys.BObject;
import javax.baja.sys.Type;

public class MgrTypeInfo
{
  public static MgrTypeInfo make(Type type) { return new MgrTypeInfo(type, null); }
  public static MgrTypeInfo make(BObject prototype) { return new MgrTypeInfo(prototype.getType(), (BComponent) prototype); }
  /** The type alone: no registered subtypes of it are looked up here. */
  public static MgrTypeInfo[] makeArray(Type type) { return new MgrTypeInfo[] { make(type) }; }

  private MgrTypeInfo(Type type, BComponent prototype) { this.type = type; this.prototype = prototype; }

  public Type getType() { return type; }
  public String toString() { return type.getTypeSpec(); }

  public BComponent newInstance() throws Exception
  {
    return prototype != null ? (BComponent) prototype.newCopy() : (BComponent) type.getInstance();
  }

  private final Type type;
  private final BComponent prototype;
}
