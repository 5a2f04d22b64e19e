// Stand-in for the basic driver's proxy extension: a writable point's write reaches doWrite(value).
package com.tridium.basicdriver.point;

import javax.baja.driver.point.BProxyExt;
import javax.baja.status.BStatusValue;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public abstract class BBasicProxyExt extends BProxyExt
{
  public abstract void doWrite(BStatusValue value);

  public void write(BStatusValue value) { doWrite(value); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BBasicProxyExt.class);
}
