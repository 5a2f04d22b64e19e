/*
 * Folder type that groups IQ devices within a network's device tree.
 */
package com.welnodor.iq;

import javax.baja.driver.BDeviceFolder;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BIqDeviceFolder extends BDeviceFolder

{

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BIqDeviceFolder.class);

}
