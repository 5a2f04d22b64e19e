// Stand-in for the basic driver's poll scheduler: while running, a thread of its own polls each
// subscribed pollable at the rate of its poll frequency (fastRate, normalRate or slowRate).
package com.tridium.basicdriver.util;

import java.util.concurrent.CopyOnWriteArrayList;
import javax.baja.sys.BComponent;
import javax.baja.sys.BRelTime;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BBasicPollScheduler extends BComponent
{
  public static final Property fastRate = newProperty(0, BRelTime.make(1000), null);
  public static final Property normalRate = newProperty(0, BRelTime.make(5000), null);
  public static final Property slowRate = newProperty(0, BRelTime.make(30000), null);

  public void setFastRate(BRelTime v) { set(fastRate, v, null); }
  public void setNormalRate(BRelTime v) { set(normalRate, v, null); }

  public void subscribe(BIBasicPollable p) { pollables.addIfAbsent(p); }
  public void unsubscribe(BIBasicPollable p) { pollables.remove(p); }

  public void started() throws Exception
  {
    Thread t = new Thread(this::run, "poll:" + getParent());
    t.setDaemon(true);
    thread = t;
    t.start();
  }

  public void stopped() throws Exception
  {
    Thread t = thread;
    thread = null;
    if (t != null) t.interrupt();
  }

  public void changed(Property p, Context cx) { synchronized (lock) { lock.notifyAll(); } }

  private long rate(int frequency)
  {
    Property p = frequency == 0 ? fastRate : frequency == 1 ? normalRate : slowRate;
    return Math.max(1, ((BRelTime) get(p)).getMillis());
  }

  /** Each frequency is due its rate after it last polled (or the scheduler started); the due ones poll their pollables in turn. */
  private void run()
  {
    long t0 = System.currentTimeMillis();
    long[] last = { t0, t0, t0 };
    while (thread == Thread.currentThread())
    {
      long next = Long.MAX_VALUE;
      for (int f = 0; f < 3; f++)
      {
        long now = System.currentTimeMillis();
        if (now >= last[f] + rate(f))
        {
          last[f] = now;
          for (BIBasicPollable p : pollables)
          {
            if (thread != Thread.currentThread()) return;
            if (p.getPollFrequency().getOrdinal() != f) continue;
            try { p.poll(); }
            catch (Exception e) { e.printStackTrace(); }
          }
        }
        next = Math.min(next, last[f] + rate(f));
      }
      synchronized (lock)
      {
        long wait = next - System.currentTimeMillis();
        try { if (wait > 0) lock.wait(wait); }
        catch (InterruptedException e) { return; }
      }
    }
  }

  private final CopyOnWriteArrayList<BIBasicPollable> pollables = new CopyOnWriteArrayList<>();
  private volatile Thread thread;
  private final Object lock = new Object();

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BBasicPollScheduler.class);
}
