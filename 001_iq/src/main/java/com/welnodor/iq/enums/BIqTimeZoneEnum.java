/*
 * Frozen Niagara enum with two choices: defaultEvent at ordinal 0 and nextSevenDays at 1. make
 * finds the shared instances by ordinal or by tag, and DEFAULT is defaultEvent.
 */
package com.welnodor.iq.enums;

import javax.baja.nre.annotations.NiagaraEnum;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.nre.annotations.Range;
import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

@NiagaraType(
 )
 @NiagaraEnum(
   range = {
     @Range("defaultEvent"),
     @Range("nextSevenDays")
   }
 )
 
public final class BIqTimeZoneEnum
  extends BFrozenEnum
{

	   public final static int DEFAULT_EVENT    = 0;
	   public final static int NEXT_SEVEN_DAYS  = 1;
	  
	
	public final static BIqTimeZoneEnum defaultEvent       = new BIqTimeZoneEnum(DEFAULT_EVENT);
	  public final static BIqTimeZoneEnum nextSevenDays    = new BIqTimeZoneEnum(NEXT_SEVEN_DAYS);
	public static BIqTimeZoneEnum make(int ordinal)
	{
	  // The range is shared by the whole type, so the lookup goes through defaultEvent for either
	  // ordinal.
	  return (BIqTimeZoneEnum)defaultEvent.getRange().get(ordinal, false);
	}
	
	public static BIqTimeZoneEnum make(String tag)
	{
	  return (BIqTimeZoneEnum)defaultEvent.getRange().get(tag);
	}

	private BIqTimeZoneEnum(int ordinal)
	{
	  super(ordinal);
	}

	public Type getType() { return TYPE; }
	public static final Type TYPE = Sys.loadType(BIqTimeZoneEnum.class);

	// This is the same instance as defaultEvent, not a copy.
	public static final BIqTimeZoneEnum DEFAULT = BIqTimeZoneEnum.defaultEvent;
}
