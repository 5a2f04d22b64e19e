/*
 * Frozen Niagara enum for a channel setting with the ordinals none 0, single 1 and multi 2. The
 * make methods return the shared constant instances, looked up through the type's range, and
 * DEFAULT is none.
 */
package com.welnodor.iq.enums;

import javax.baja.nre.annotations.NiagaraEnum;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.nre.annotations.Range;
import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

//Channel 0(none), 1(single), 2(multi)

@NiagaraType (
  )
  @NiagaraEnum (
    range = {
      @Range("none"),
      @Range("single"),
      @Range("multi")
    }
  )
  
public final class BIqChannelEnum
  extends BFrozenEnum  
{
	

	// Each int is the ordinal handed to its instance below, and it is the value make(int) looks
	// up.
	public final static int NONE      = 0;
	public final static int SINGLE    = 1;
	public final static int MULTI    =  2;
	

  public final static BIqChannelEnum none      = new BIqChannelEnum(NONE);
  public final static BIqChannelEnum single    = new BIqChannelEnum(SINGLE);
  public final static BIqChannelEnum multi   = new BIqChannelEnum(MULTI);
 
  
  public static BIqChannelEnum make(int ordinal)
  {
    // The range belongs to the whole type, so none serves only as the handle for the lookup.
    return (BIqChannelEnum)none.getRange().get(ordinal, false);
  }
  
  public static BIqChannelEnum make(String tag)
  {
    return (BIqChannelEnum)none.getRange().get(tag);
  }

  private BIqChannelEnum(int ordinal)
  {
    super(ordinal);
  }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BIqChannelEnum.class);

  public static final BIqChannelEnum DEFAULT = BIqChannelEnum.none;

}
