package com.welnodor.iq.job;

import javax.baja.nre.annotations.NiagaraProperties;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BComponent;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

@NiagaraType
@NiagaraProperties({
  @NiagaraProperty(name="pointName", type="String", defaultValue=""),
  @NiagaraProperty(name="address", type="String", defaultValue="")
})
public class BIqLearnScheduleEntry
  extends BComponent
{
  /*+ ------------ BEGIN DDK GENERATED CODE ------------ +*/

  //region Property "pointName"

  /**
   * Slot for the {@code pointName} property.
   * @see #getPointName
   * @see #setPointName
   */
  public static final Property pointName = newProperty(0, "", null);

  /**
   * Get the {@code pointName} property.
   * @see #pointName
   */
  public String getPointName() { return getString(pointName); }

  /**
   * Set the {@code pointName} property.
   * @see #pointName
   */
  public void setPointName(String v) { setString(pointName, v, null); }

  //endregion Property "pointName"

  //region Property "address"

  /**
   * Slot for the {@code address} property.
   * @see #getAddress
   * @see #setAddress
   */
  public static final Property address = newProperty(0, "", null);

  /**
   * Get the {@code address} property.
   * @see #address
   */
  public String getAddress() { return getString(address); }

  /**
   * Set the {@code address} property.
   * @see #address
   */
  public void setAddress(String v) { setString(address, v, null); }

  //endregion Property "address"

  //region Type

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BIqLearnScheduleEntry.class);

  //endregion Type

  /*+ ------------ END DDK GENERATED CODE -------------- +*/

  /**
   * Default Constructor.
   */
  public BIqLearnScheduleEntry(){}

  public BIqLearnScheduleEntry(String id,String desc){

	  // As for points, a description of one or two characters falls back to the id, and a null
	  // desc throws.
	  if(desc.length() > 2)
		  this.setPointName(desc);
	  else
		  this.setPointName(id);
	  
	  // The address is always the raw schedule id.
	  this.setAddress(id);
	  

	  
  }

}
