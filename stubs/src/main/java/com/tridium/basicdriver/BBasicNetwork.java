// Stand-in for the basic driver's network: a device network whose Comm (made by makeComm()) is
// started and stopped with the service, that sends each message synchronously through it, and
// runs posted work on a worker thread of its own.
package com.tridium.basicdriver;

import com.tridium.basicdriver.comm.Comm;
import com.tridium.basicdriver.message.Message;
import com.tridium.basicdriver.util.BBasicPollScheduler;
import com.tridium.basicdriver.util.BasicException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.logging.Logger;
import javax.baja.driver.BDeviceNetwork;
import javax.baja.driver.point.BTuningPolicyMap;
import javax.baja.log.Log;
import javax.baja.sys.BRelTime;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.IFuture;

public abstract class BBasicNetwork extends BDeviceNetwork
{
  public static final Property tuningPolicies = newProperty(0, new BTuningPolicyMap(), null);
  public static final Property pollScheduler = newProperty(0, new BBasicPollScheduler(), null);
  public static final Property responseTimeout = newProperty(0, BRelTime.make(5000), null);
  public static final Property retryCount = newProperty(0, 1, null);

  public BTuningPolicyMap getTuningPolicies() { return (BTuningPolicyMap) get(tuningPolicies); }
  public void setTuningPolicies(BTuningPolicyMap v) { set(tuningPolicies, v, null); }
  public BBasicPollScheduler getPollScheduler() { return (BBasicPollScheduler) get(pollScheduler); }
  public BRelTime getResponseTimeout() { return (BRelTime) get(responseTimeout); }
  public void setResponseTimeout(BRelTime v) { set(responseTimeout, v, null); }
  public int getRetryCount() { return getInt(retryCount); }
  public void setRetryCount(int v) { setInt(retryCount, v, null); }

  protected abstract Comm makeComm();
  public Comm getComm() { return comm; }

  /** Starts comm; a failure is logged and left to the status that startComm reports. */
  public void serviceStarted() throws Exception
  {
    super.serviceStarted();
    try { startComm(); }
    catch (Exception e) { getLogger().warning(getName() + ": comm not started: " + e); }
  }

  public void serviceStopped() throws Exception
  {
    stopComm();
    ExecutorService w = worker;
    worker = null;
    if (w != null) w.shutdownNow();
    super.serviceStopped();
  }

  public void startComm() throws Exception
  {
    comm = makeComm();
    comm.start();
  }

  public void stopComm() throws Exception
  {
    if (comm != null) comm.stop();
  }

  public boolean isCommActive() { return comm != null && comm.isCommStarted() && !isDisabled() && !isFatalFault(); }

  public Message sendSync(Message msg) { return sendSync(msg, getResponseTimeout(), getRetryCount()); }

  /** Sends one message at a time and waits for its answer; null when none came in time. */
  public Message sendSync(Message msg, BRelTime responseTimeout, int retryCount)
  {
    Comm c = comm;
    if (c == null || !c.isCommStarted()) throw new BasicException("Communication handler service not started.");
    synchronized (sendLock) { return c.transmit(msg, responseTimeout, retryCount); }
  }

  /** Runs r on this network's worker thread. */
  public synchronized IFuture postAsync(Runnable r)
  {
    if (worker == null)
      worker = Executors.newSingleThreadExecutor(x -> { Thread t = new Thread(x, "worker:" + getName()); t.setDaemon(true); return t; });
    worker.execute(r);
    return null;
  }

  public Logger getLogger() { return Logger.getLogger(String.valueOf(getName())); }
  public Log getLog() { return new Log(getLogger()); }
  public void incrementReceived() { received++; }

  private volatile Comm comm;
  private volatile ExecutorService worker;
  private final Object sendLock = new Object();
  private volatile int received;

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BBasicNetwork.class);
}
