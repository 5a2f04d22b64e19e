/*
 * A tuning-policy container for IQ networks whose defaultPolicy slot holds a BIqTuningPolicy
 * instead of the base policy. Only BIqTuningPolicy children are accepted. Because BIqTuningPolicy
 * in turn accepts only this map as parent, code on either side can cast to the other type without
 * checking.
 */
package com.welnodor.iq.policy;

import javax.baja.driver.point.BTuningPolicyMap;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BComponent;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * BIqTuningPolicyMap is a collection of policies and their names
 * contained by an IQS network.
 */
@NiagaraType
@NiagaraProperty(
  name = "defaultPolicy",
  type = "BTuningPolicy",
  defaultValue = "new BIqTuningPolicy()",
  override = true
)
public class BIqTuningPolicyMap
  extends BTuningPolicyMap
{

/*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

  //region Property "defaultPolicy"

  /**
   * Slot for the {@code defaultPolicy} property.
   */
  public static final Property defaultPolicy = newProperty(0, new BIqTuningPolicy(), null);

  //endregion Property "defaultPolicy"

  //region Type

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BIqTuningPolicyMap.class);
  //endregion Type

/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/
  
////////////////////////////////////////////////////////////////
//BTuningPolicyMap inheritance
////////////////////////////////////////////////////////////////
  
  /**
   * Children must be BIqTuningPolicy.
   */
  public boolean isChildLegal(BComponent c)
  {
    // This check also applies to policies added later besides the default one, so any other
    // BTuningPolicy subclass is rejected as a child.
    return c instanceof BIqTuningPolicy;
  }
  
}
