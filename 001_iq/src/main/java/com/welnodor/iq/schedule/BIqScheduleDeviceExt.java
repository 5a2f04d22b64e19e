/*
 * The schedule extension of an IQ device. Every export it creates is a BIq2ScheduleExport, and it
 * provides no import extension, so schedules only flow from the supervisor to the device.
 */
package com.welnodor.iq.schedule;

import com.welnodor.iq.BIqDevice;

import javax.baja.driver.schedule.BScheduleDeviceExt;
import javax.baja.driver.schedule.BScheduleExport;
import javax.baja.driver.schedule.BScheduleImportExt;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * BIqScheduleDeviceExt extends BScheduleDeviceExt to export
 * a BWeeklySchedule to a supervisor device.
 */
@NiagaraType
public class BIqScheduleDeviceExt
  extends BScheduleDeviceExt
{

/*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

  //region Type

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BIqScheduleDeviceExt.class);

//endregion Type

/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/

//BScheduleDeviceExt inheritance

  @Override
  public BScheduleExport makeExport(String name)
  {
    // The requested name is ignored, so every export made through this extension uses the same
    // class.
    return new BIq2ScheduleExport();
  }

  
  @Override
  public BScheduleImportExt makeImportExt()
  {
    // Returning null means this extension offers no schedule import.
    return null;
  }
  
  public BIqDevice getIqDevice()
  {
    // The cast assumes this extension sits under a BIqDevice; any other device type raises
    // ClassCastException.
    return (BIqDevice)getDevice();
  }   
}
