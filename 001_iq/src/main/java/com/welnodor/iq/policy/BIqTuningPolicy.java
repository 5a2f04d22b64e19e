/*
 * A tuning policy for the IQ driver that carries a poll frequency and can only be placed inside a
 * BIqTuningPolicyMap. After the component is running, each property change is passed to the owning
 * network's policyChanged, whether that network is the serial BIqNetwork or the BIqUdpNetwork, so
 * the network can react to new tuning values.
 */
package com.welnodor.iq.policy;

import com.welnodor.iq.BIqNetwork;
import com.welnodor.iq.BIqUdpNetwork;

import javax.baja.driver.point.BTuningPolicy;
import javax.baja.driver.util.BPollFrequency;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BComponent;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * BIqTuningPolicy represents the tuning parameters for the IQS
 * device protocol.
 * 
 */
@NiagaraType
@NiagaraProperty(
  name = "pollFrequency",
  type = "BPollFrequency",
  defaultValue = "BPollFrequency.normal"
)
public class BIqTuningPolicy extends BTuningPolicy
{

/*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

  //region Property "pollFrequency"

  /**
   * Slot for the {@code pollFrequency} property.
   * @see #getPollFrequency
   * @see #setPollFrequency
   */
  public static final Property pollFrequency = newProperty(0, BPollFrequency.normal, null);

  /**
   * Get the {@code pollFrequency} property.
   * @see #pollFrequency
   */
  public BPollFrequency getPollFrequency() { return (BPollFrequency)get(pollFrequency); }

  /**
   * Set the {@code pollFrequency} property.
   * @see #pollFrequency
   */
  public void setPollFrequency(BPollFrequency v) { set(pollFrequency, v, null); }

  //endregion Property "pollFrequency"

  //region Type

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BIqTuningPolicy.class);
  //endregion Type

/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/
  
  ////////////////////////////////////////////////////////////////
  // BTuningPolicy inheritance
  ////////////////////////////////////////////////////////////////
  
  @Override
  public boolean isParentLegal(BComponent parent) 
  { 
	  // The check is one-sided: this policy accepts only a BIqTuningPolicyMap as parent, and
	  // changed() depends on that when it casts getParent() without checking.
	  return parent instanceof BIqTuningPolicyMap; 
  }

  @Override
  public void changed(Property property, Context context)
  {
	  // The base class handles the change first, so the network is notified only after the
	  // inherited tuning-policy logic has run.
	  super.changed(property, context);
	  // While the component is not running, changes are not forwarded to the network, for example
	  // while the station is still loading or before the policy is started.
	  if (!isRunning()) {
		  return;
	  }
	  // The network is chosen by its class. A network that is neither BIqNetwork nor BIqUdpNetwork
	  // gets no notification, and no error is raised.
	  if (((BIqTuningPolicyMap)getParent()).getNetwork() instanceof BIqNetwork) {
		  ((BIqNetwork)((BIqTuningPolicyMap)getParent()).getNetwork()).policyChanged(this, context);
	  } else if (((BIqTuningPolicyMap)getParent()).getNetwork() instanceof BIqUdpNetwork) {
		  ((BIqUdpNetwork)((BIqTuningPolicyMap)getParent()).getNetwork()).policyChanged(this, context);
	  }
  }

  
}
