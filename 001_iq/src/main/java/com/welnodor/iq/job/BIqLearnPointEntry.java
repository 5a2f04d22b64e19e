package com.welnodor.iq.job;

import com.welnodor.iq.BIqDevice;

import javax.baja.nre.annotations.NiagaraProperties;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BComponent;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

@NiagaraType
/*
 entry for IQLearnPointsJob
 */
@NiagaraProperties({
  // Row for one learned point; kids is a child component container, default empty.
  @NiagaraProperty(name="pointName", type="String", defaultValue=""),
  @NiagaraProperty(name="item", type="String", defaultValue=""),
  @NiagaraProperty(name="description", type="String", defaultValue=""),
  @NiagaraProperty(name="dataType", type="int", defaultValue="-1"),
  @NiagaraProperty(name="rawValue", type="String", defaultValue=""),
  @NiagaraProperty(name="kids", type="BComponent", defaultValue="new BComponent()")
})

public class BIqLearnPointEntry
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

  //region Property "item"

  /**
   * Slot for the {@code item} property.
   * @see #getItem
   * @see #setItem
   */
  public static final Property item = newProperty(0, "", null);

  /**
   * Get the {@code item} property.
   * @see #item
   */
  public String getItem() { return getString(item); }

  /**
   * Set the {@code item} property.
   * @see #item
   */
  public void setItem(String v) { setString(item, v, null); }

  //endregion Property "item"

  //region Property "description"

  /**
   * Slot for the {@code description} property.
   * @see #getDescription
   * @see #setDescription
   */
  public static final Property description = newProperty(0, "", null);

  /**
   * Get the {@code description} property.
   * @see #description
   */
  public String getDescription() { return getString(description); }

  /**
   * Set the {@code description} property.
   * @see #description
   */
  public void setDescription(String v) { setString(description, v, null); }

  //endregion Property "description"

  //region Property "dataType"

  /**
   * Slot for the {@code dataType} property.
   * @see #getDataType
   * @see #setDataType
   */
  public static final Property dataType = newProperty(0, -1, null);

  /**
   * Get the {@code dataType} property.
   * @see #dataType
   */
  public int getDataType() { return getInt(dataType); }

  /**
   * Set the {@code dataType} property.
   * @see #dataType
   */
  public void setDataType(int v) { setInt(dataType, v, null); }

  //endregion Property "dataType"

  //region Property "rawValue"

  /**
   * Slot for the {@code rawValue} property.
   * @see #getRawValue
   * @see #setRawValue
   */
  public static final Property rawValue = newProperty(0, "", null);

  /**
   * Get the {@code rawValue} property.
   * @see #rawValue
   */
  public String getRawValue() { return getString(rawValue); }

  /**
   * Set the {@code rawValue} property.
   * @see #rawValue
   */
  public void setRawValue(String v) { setString(rawValue, v, null); }

  //endregion Property "rawValue"

  //region Property "kids"

  /**
   * Slot for the {@code kids} property.
   * @see #getKids
   * @see #setKids
   */
  public static final Property kids = newProperty(0, new BComponent(), null);

  /**
   * Get the {@code kids} property.
   * @see #kids
   */
  public BComponent getKids() { return (BComponent)get(kids); }

  /**
   * Set the {@code kids} property.
   * @see #kids
   */
  public void setKids(BComponent v) { set(kids, v, null); }

  //endregion Property "kids"

  //region Type

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BIqLearnPointEntry.class);

  //endregion Type

  /*+ ------------ END DDK GENERATED CODE -------------- +*/

  /**
   * Default Constructor.
   */
  public BIqLearnPointEntry(){}
  // Short form that sets only item, data type and description, leaving the point name empty.
  public BIqLearnPointEntry(String item, int dataType,String desc){
	  this.setItem(item);
	  this.setDataType(dataType);
	  this.setDescription(desc);
  }
 
  // Builds a row from a learned point; the item is id(prop), for example id "S1" with prop "value"
  // gives "S1(value)".
  public BIqLearnPointEntry(String id,String prop,int dataType,String desc,String value){

	  // A description of one or two characters is treated as too short to name the point, so the
	  // id is used; desc must not be null or this throws.
	  if(desc.length() > 2)
		  this.setPointName(desc);
	  else
		  this.setPointName(id);
	  
	  this.setItem(id+"("+prop+")");
	  this.setDataType(dataType);
	  this.setDescription(desc);
	  this.setRawValue(value);
	  
  }
 // Asks the device to fetch the entry, then returns the BIqLearnPointEntry children of the result
 // rather than of the entry passed in.
 public BIqLearnPointEntry[]  getChildren(BIqDevice device,BIqLearnPointEntry entry) {
	  
	 BIqLearnPointEntry res = device.fetch(entry);
	 return res.getChildren(BIqLearnPointEntry.class);
  }

}
