package com.welnodor.iq.job;

import javax.baja.nre.annotations.Facet;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BFacets;
import javax.baja.sys.BStruct;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Option struct passed to device discovery, holding only the LAN number to search.
 */
@NiagaraType
@NiagaraProperty(name = "discoverLan", type = "int", defaultValue = "0", facets = @Facet("BFacets.makeInt(0, 126)"))
public class BIqLearnDeviceOption
  extends BStruct
{
/*+ ------------ BEGIN DDK GENERATED CODE ------------ +*/

  //region Property "discoverLan"

  /**
   * Slot for the {@code discoverLan} property.
   * @see #getDiscoverLan
   * @see #setDiscoverLan
   */
  public static final Property discoverLan = newProperty(0, 0, BFacets.makeInt(0, 126));

  /**
   * Get the {@code discoverLan} property.
   * @see #discoverLan
   */
  public int getDiscoverLan() { return getInt(discoverLan); }

  /**
   * Set the {@code discoverLan} property.
   * @see #discoverLan
   */
  public void setDiscoverLan(int v) { setInt(discoverLan, v, null); }

  //endregion Property "discoverLan"

  //region Type

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BIqLearnDeviceOption.class);

  //endregion Type

/*+ ------------ END DDK GENERATED CODE -------------- +*/

	
}
