// Stand-in for the framework's subscriber: receives the events of the components it subscribes.
package javax.baja.sys;

import java.util.ArrayList;
import java.util.List;

public class Subscriber
{
  public void subscribe(BComponent c)
  {
    if (c == null) return;
    c.subscribe(this);
    synchronized (components) { if (!components.contains(c)) components.add(c); }
  }

  public void unsubscribe(BComponent c)
  {
    c.unsubscribe(this);
    synchronized (components) { components.remove(c); }
  }

  public void unsubscribeAll()
  {
    List<BComponent> all;
    synchronized (components) { all = new ArrayList<>(components); }
    for (BComponent c : all) unsubscribe(c);
  }

  public void event(BComponentEvent event) {}

  private final List<BComponent> components = new ArrayList<>();
}
