// Stand-in for the framework's tuning policy map: a network's default policy plus named policies.
package javax.baja.driver.point;

import javax.baja.driver.BDeviceNetwork;
import javax.baja.sys.BComplex;
import javax.baja.sys.BComponent;
import javax.baja.sys.BFacets;
import javax.baja.sys.BValue;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BTuningPolicyMap extends BComponent
{
  public static final Property defaultPolicy = newProperty(0, new BTuningPolicy(), null);

  public BTuningPolicy getDefaultPolicy() { return (BTuningPolicy) get(defaultPolicy); }

  /** The policy held under the given name, or the default policy when there is none. */
  public BTuningPolicy getPolicy(String name)
  {
    BValue v = name == null ? null : get(name);
    return v instanceof BTuningPolicy ? (BTuningPolicy) v : getDefaultPolicy();
  }

  public boolean isChildLegal(BComponent c) { return c instanceof BTuningPolicy; }

  public Property add(String name, BValue value, int flags, BFacets facets, Context cx)
  {
    if (value instanceof BComponent && (!isChildLegal((BComponent) value)
        || (value instanceof BTuningPolicy && !((BTuningPolicy) value).isParentLegal(this))))
      throw new IllegalArgumentException("Illegal child " + name + " in " + getType());
    return super.add(name, value, flags, facets, cx);
  }

  public BDeviceNetwork getNetwork()
  {
    for (BComplex p = getParent(); p != null; p = p.getParent())
      if (p instanceof BDeviceNetwork) return (BDeviceNetwork) p;
    return null;
  }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BTuningPolicyMap.class);
}
