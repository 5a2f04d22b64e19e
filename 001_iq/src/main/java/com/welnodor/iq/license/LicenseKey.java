/*
 * Holds the network a license check is tied to; it is set in the constructor and only read
 * afterward.
 */
package com.welnodor.iq.license;

import com.welnodor.iq.BIqAbstractNetwork;

public class LicenseKey
{
	public LicenseKey(BIqAbstractNetwork network)
	{
		this.network = network;
	}

	/**
	* Get the network property.
	* The network that the controller is attached to.
	*/
	public final BIqAbstractNetwork getNetwork() { return network; }
	
	private BIqAbstractNetwork network = null;
}
