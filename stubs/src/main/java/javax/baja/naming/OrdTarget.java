// Stand-in for the framework's result of resolving an ord.
package javax.baja.naming;

import javax.baja.sys.BObject;

public class OrdTarget
{
  OrdTarget(BObject obj) { this.obj = obj; }
  public BObject get() { return obj; }
  private final BObject obj;
}
