package com.welnodor.iq.job;

import javax.baja.nre.annotations.NiagaraProperties;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BStruct;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Chooses which point kinds are learned; each true flag adds one request, so the defaults send
 * five.
 */
@NiagaraType
@NiagaraProperties({
  // Digital inputs, sensors, knobs, switches and drivers default to on; function and logic default
  // to off.
  @NiagaraProperty(name="digitalInput", type="boolean", defaultValue="true"),
  @NiagaraProperty(name="sensor", type="boolean", defaultValue="true"),
  @NiagaraProperty(name="knob", type="boolean", defaultValue="true"),
  @NiagaraProperty(name="switches", type="boolean", defaultValue="true"),
  @NiagaraProperty(name="driver", type="boolean", defaultValue="true"),
  @NiagaraProperty(name="function", type="boolean", defaultValue="false"),
  @NiagaraProperty(name="logic", type="boolean", defaultValue="false")
})
public class BIqLearnPointsOption
  extends BStruct
{
  /*+ ------------ BEGIN DDK GENERATED CODE ------------ +*/

  //region Property "digitalInput"

  /**
   * Slot for the {@code digitalInput} property.
   * @see #getDigitalInput
   * @see #setDigitalInput
   */
  public static final Property digitalInput = newProperty(0, true, null);

  /**
   * Get the {@code digitalInput} property.
   * @see #digitalInput
   */
  public boolean getDigitalInput() { return getBoolean(digitalInput); }

  /**
   * Set the {@code digitalInput} property.
   * @see #digitalInput
   */
  public void setDigitalInput(boolean v) { setBoolean(digitalInput, v, null); }

  //endregion Property "digitalInput"

  //region Property "sensor"

  /**
   * Slot for the {@code sensor} property.
   * @see #getSensor
   * @see #setSensor
   */
  public static final Property sensor = newProperty(0, true, null);

  /**
   * Get the {@code sensor} property.
   * @see #sensor
   */
  public boolean getSensor() { return getBoolean(sensor); }

  /**
   * Set the {@code sensor} property.
   * @see #sensor
   */
  public void setSensor(boolean v) { setBoolean(sensor, v, null); }

  //endregion Property "sensor"

  //region Property "knob"

  /**
   * Slot for the {@code knob} property.
   * @see #getKnob
   * @see #setKnob
   */
  public static final Property knob = newProperty(0, true, null);

  /**
   * Get the {@code knob} property.
   * @see #knob
   */
  public boolean getKnob() { return getBoolean(knob); }

  /**
   * Set the {@code knob} property.
   * @see #knob
   */
  public void setKnob(boolean v) { setBoolean(knob, v, null); }

  //endregion Property "knob"

  //region Property "switches"

  /**
   * Slot for the {@code switches} property.
   * @see #getSwitches
   * @see #setSwitches
   */
  public static final Property switches = newProperty(0, true, null);

  /**
   * Get the {@code switches} property.
   * @see #switches
   */
  public boolean getSwitches() { return getBoolean(switches); }

  /**
   * Set the {@code switches} property.
   * @see #switches
   */
  public void setSwitches(boolean v) { setBoolean(switches, v, null); }

  //endregion Property "switches"

  //region Property "driver"

  /**
   * Slot for the {@code driver} property.
   * @see #getDriver
   * @see #setDriver
   */
  public static final Property driver = newProperty(0, true, null);

  /**
   * Get the {@code driver} property.
   * @see #driver
   */
  public boolean getDriver() { return getBoolean(driver); }

  /**
   * Set the {@code driver} property.
   * @see #driver
   */
  public void setDriver(boolean v) { setBoolean(driver, v, null); }

  //endregion Property "driver"

  //region Property "function"

  /**
   * Slot for the {@code function} property.
   * @see #getFunction
   * @see #setFunction
   */
  public static final Property function = newProperty(0, false, null);

  /**
   * Get the {@code function} property.
   * @see #function
   */
  public boolean getFunction() { return getBoolean(function); }

  /**
   * Set the {@code function} property.
   * @see #function
   */
  public void setFunction(boolean v) { setBoolean(function, v, null); }

  //endregion Property "function"

  //region Property "logic"

  /**
   * Slot for the {@code logic} property.
   * @see #getLogic
   * @see #setLogic
   */
  public static final Property logic = newProperty(0, false, null);

  /**
   * Get the {@code logic} property.
   * @see #logic
   */
  public boolean getLogic() { return getBoolean(logic); }

  /**
   * Set the {@code logic} property.
   * @see #logic
   */
  public void setLogic(boolean v) { setBoolean(logic, v, null); }

  //endregion Property "logic"

  //region Type

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BIqLearnPointsOption.class);

  //endregion Type

  /*+ ------------ END DDK GENERATED CODE -------------- +*/

}
