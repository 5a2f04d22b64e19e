package com.welnodor.iq.job;

import javax.baja.nre.annotations.NiagaraProperties;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BComponent;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

@NiagaraType
/*
 entry for LearnDevices
 */
@NiagaraProperties({
  // Identifier and version are read-only in the property sheet, so they are set from code, as the
  // second constructor does.
  @NiagaraProperty(name="os", type="int", defaultValue="0"),
  @NiagaraProperty(name="lan", type="int", defaultValue="0"),
  @NiagaraProperty(name="identifier", type="String", defaultValue="", flags = Flags.READONLY),
  @NiagaraProperty(name="version", type="String", defaultValue="", flags = Flags.READONLY)
})
public class BIqLearnDeviceEntry
  extends BComponent
{
/*+ ------------ BEGIN DDK GENERATED CODE ------------ +*/

  //region Property "os"

  /**
   * Slot for the {@code os} property.
   * @see #getOs
   * @see #setOs
   */
  public static final Property os = newProperty(0, 0, null);

  /**
   * Get the {@code os} property.
   * @see #os
   */
  public int getOs() { return getInt(os); }

  /**
   * Set the {@code os} property.
   * @see #os
   */
  public void setOs(int v) { setInt(os, v, null); }

  //endregion Property "os"

  //region Property "lan"

  /**
   * Slot for the {@code lan} property.
   * @see #getLan
   * @see #setLan
   */
  public static final Property lan = newProperty(0, 0, null);

  /**
   * Get the {@code lan} property.
   * @see #lan
   */
  public int getLan() { return getInt(lan); }

  /**
   * Set the {@code lan} property.
   * @see #lan
   */
  public void setLan(int v) { setInt(lan, v, null); }

  //endregion Property "lan"

  //region Property "identifier"

  /**
   * Slot for the {@code identifier} property.
   * @see #getIdentifier
   * @see #setIdentifier
   */
  public static final Property identifier = newProperty(Flags.READONLY, "", null);

  /**
   * Get the {@code identifier} property.
   * @see #identifier
   */
  public String getIdentifier() { return getString(identifier); }

  /**
   * Set the {@code identifier} property.
   * @see #identifier
   */
  public void setIdentifier(String v) { setString(identifier, v, null); }

  //endregion Property "identifier"

  //region Property "version"

  /**
   * Slot for the {@code version} property.
   * @see #getVersion
   * @see #setVersion
   */
  public static final Property version = newProperty(Flags.READONLY, "", null);

  /**
   * Get the {@code version} property.
   * @see #version
   */
  public String getVersion() { return getString(version); }

  /**
   * Set the {@code version} property.
   * @see #version
   */
  public void setVersion(String v) { setString(version, v, null); }

  //endregion Property "version"

  //region Type

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BIqLearnDeviceEntry.class);

  //endregion Type

/*+ ------------ END DDK GENERATED CODE -------------- +*/
	  

	  /**
	   * Default Constructor.
	   */
	 public BIqLearnDeviceEntry(){ } 
	 // Builds one discovered device row; arguments are in LAN, OS order, while the properties are
	 // declared os before lan.
	 public BIqLearnDeviceEntry(int LAN, int OS, String ID, String ver)
	 {
		 setLan(LAN);
		 setOs(OS);
		// A null identifier is stored as an empty string so the read-only property always holds a
		// string; a null version is passed on unchanged.
		setIdentifier((ID != null ? ID : ""));
		setVersion(ver);
	 }
}
