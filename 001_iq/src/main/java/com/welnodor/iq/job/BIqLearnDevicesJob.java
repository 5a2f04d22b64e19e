package com.welnodor.iq.job;

import com.welnodor.iq.BIqAbstractNetwork;
import com.welnodor.iq.messages.IqLearnDeviceRequest;
import com.welnodor.iq.messages.IqLearnDeviceResponse;

import javax.baja.job.BSimpleJob;
import javax.baja.nre.annotations.NiagaraProperties;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.Context;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.BFolder;

@NiagaraType
@NiagaraProperties({
  // Results are kept under this hidden transient folder, so they are not saved with the station.
  @NiagaraProperty(name="learnedDevices", type="BFolder", defaultValue="new BFolder()", flags = Flags.READONLY | Flags.TRANSIENT | Flags.HIDDEN)
})
public class BIqLearnDevicesJob
  extends BSimpleJob
{
  /*+ ------------ BEGIN DDK GENERATED CODE ------------ +*/

  //region Property "learnedDevices"

  /**
   * Slot for the {@code learnedDevices} property.
   * @see #getLearnedDevices
   * @see #setLearnedDevices
   */
  public static final Property learnedDevices = newProperty(Flags.READONLY | Flags.TRANSIENT | Flags.HIDDEN, new BFolder(), null);

  /**
   * Get the {@code learnedDevices} property.
   * @see #learnedDevices
   */
  public BFolder getLearnedDevices() { return (BFolder)get(learnedDevices); }

  /**
   * Set the {@code learnedDevices} property.
   * @see #learnedDevices
   */
  public void setLearnedDevices(BFolder v) { set(learnedDevices, v, null); }

  //endregion Property "learnedDevices"

  //region Type

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BIqLearnDevicesJob.class);

  //endregion Type

  /*+ ------------ END DDK GENERATED CODE -------------- +*/

  final BIqAbstractNetwork network;
  final BIqLearnDeviceOption option;

  public BIqLearnDevicesJob()
  {
    super();
    this.network = null;
    this.option = null;
  }

  public BIqLearnDevicesJob(BIqAbstractNetwork network, BIqLearnDeviceOption option)
  {
    super();
    this.network = network;
    this.option = option;
  }

  /**
   * Asks every OS address 1..119 on the option's LAN for its identity and adds one entry per
   * controller that answers.
   */
  @Override
  public void run(Context cx)
    throws Exception
  {
    int lan = option.getDiscoverLan();
    for (int os = 1; os <= 119; os++)
    {
      // A silent address or an error reply only skips that address; a failed send fails the job.
      try
      {
        IqLearnDeviceRequest req = new IqLearnDeviceRequest(network.getChannel().getOrdinal(), lan, os);
        IqLearnDeviceResponse res = (IqLearnDeviceResponse)network.sendSync(req, network.getResponseTimeout(), 0);
        if (res != null && !res.isError() && res.readOk())
        {
          getLearnedDevices().add("device?", new BIqLearnDeviceEntry(res.getLAN(), res.getOS(), res.getId(), res.getVersion()));
        }
      }
      catch (Exception e)
      {
        throw e;
      }

      // Stops early if the job has been canceled or has ended.
      if (!isAlive())
      {
        break;
      }
      progress(os * 100 / 119);
    }
  }
}
