// Stand-in for the framework's component: dynamic slots, actions invoked by reflection on
// their doX methods, change events to subscribers, and the started/stopped life cycle.
package javax.baja.sys;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import javax.baja.naming.BOrd;
import javax.baja.util.IFuture;

public class BComponent extends BComplex
{
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BComponent.class);

  public boolean isComponent() { return true; }
  /** A local component always has its slots loaded; there is no remote proxy to fill in. */
  public void loadSlots() {}

////////////////////////////////////////////////////////////////
// Dynamic slots
////////////////////////////////////////////////////////////////

  public Property add(String name, BValue value) { return add(name, value, 0, null, null); }
  public Property add(String name, BValue value, int flags) { return add(name, value, flags, null, null); }
  public Property add(String name, BValue value, int flags, Context cx) { return add(name, value, flags, null, cx); }

  public Property add(String name, BValue value, int flags, BFacets facets, Context cx)
  {
    Property prop;
    synchronized (this)
    {
      if (name == null) name = "_?";
      // A duplicate plain name fails here with IllegalArgumentException, while the framework
      // throws DuplicateSlotException.
      if (name.endsWith("?"))
      {
        String base = name.substring(0, name.length() - 1);
        name = base;
        for (int i = 1; entry(name) != null; i++) name = base + i;
      }
      else if (entry(name) != null)
        throw new IllegalArgumentException("Duplicate name: " + name);
      // A value that already has a parent is refused with IllegalArgumentException in this stub;
      // the framework throws AlreadyParentedException.
      if (value instanceof BComplex && ((BComplex) value).getParent() != null)
        throw new IllegalArgumentException("Value already parented: " + name);
      prop = new Property(name, flags, value, facets);
      entries().add(new Entry(prop, name, value, flags));
      if (value instanceof BComplex) ((BComplex) value).setParent(this, prop);
    }
    if (value instanceof BComponent)
    {
      BComponent kid = (BComponent) value;
      if (isRunning())
      {
        if (kid instanceof BIService) kid.startService();
        kid.startComponent();
        if (Sys.isSteady()) kid.steadyState();
      }
      else if (Sys.isStartingServices() && Sys.inStation(this) && kid instanceof BIService)
        kid.startService();
    }
    if (isRunning())
    {
      added(prop, cx);
      fire(new BComponentEvent(BComponentEvent.PROPERTY_ADDED, this, prop, cx));
    }
    return prop;
  }

  public void remove(String name) { Property p = getProperty(name); if (p != null) remove(p, null); }
  public void remove(Property prop) { remove(prop, null); }
  public void remove(BComplex child) { remove(child.getPropertyInParent(), null); }

  public void remove(Property prop, Context cx)
  {
    Entry e = entry(prop);
    if (e.slot.isFrozen()) throw new IllegalArgumentException("Cannot remove frozen slot " + e.name);
    if (e.value instanceof BComponent && ((BComponent) e.value).isRunning())
      ((BComponent) e.value).stopComponent();
    synchronized (this) { entries().remove(e); }
    if (e.value instanceof BComplex) ((BComplex) e.value).setParent(null, null);
    if (isRunning())
    {
      removed(prop, e.value, cx);
      fire(new BComponentEvent(BComponentEvent.PROPERTY_REMOVED, this, prop, cx));
    }
  }

  public void rename(Property prop, String newName) { rename(prop, newName, null); }

  public void rename(Property prop, String newName, Context cx)
  {
    Entry e = entry(prop);
    if (e.slot.isFrozen() || entry(newName) != null) throw new IllegalArgumentException("Cannot rename " + e.name);
    e.name = newName;
    e.slot.name = newName;
    if (isRunning()) fire(new BComponentEvent(BComponentEvent.PROPERTY_RENAMED, this, prop, cx));
  }

  void replaced(BValue old, BValue value)
  {
    if (old instanceof BComponent) ((BComponent) old).stopComponent();
    if (value instanceof BComponent && isRunning()) ((BComponent) value).startComponent();
  }

  void propertyChanged(Property prop, Context cx)
  {
    if (!isRunning()) return;
    changed(prop, cx);
    fire(new BComponentEvent(BComponentEvent.PROPERTY_CHANGED, this, prop, cx));
  }

////////////////////////////////////////////////////////////////
// Actions
////////////////////////////////////////////////////////////////

  public BValue invoke(Action action, BValue arg) { return invoke(action, arg, null); }

  public BValue invoke(Action action, BValue arg, Context cx)
  {
    if (action.isAsync())
    {
      post(action, arg, cx);
      return null;
    }
    return doInvoke(action, arg, cx);
  }

  /** Async actions come here; by default they run on a thread of their own. */
  public IFuture post(Action action, BValue arg, Context cx)
  {
    Thread t = new Thread(() -> doInvoke(action, arg, cx), "post:" + action.getName());
    t.setDaemon(true);
    t.start();
    return null;
  }

  /** Calls doX(arg, cx), doX(arg), doX(cx) or doX(), whichever the component has. */
  public BValue doInvoke(Action action, BValue arg, Context cx)
  {
    String name = action.getName();
    String method = "do" + Character.toUpperCase(name.charAt(0)) + name.substring(1);
    for (Class<?> c = getClass(); c != null; c = c.getSuperclass())
    {
      for (Method m : c.getDeclaredMethods())
      {
        if (!m.getName().equals(method)) continue;
        Object[] args = arguments(m.getParameterTypes(), arg, cx);
        if (args == null) continue;
        try
        {
          m.setAccessible(true);
          return (BValue) m.invoke(this, args);
        }
        catch (InvocationTargetException e)
        {
          Throwable t = e.getCause();
          if (t instanceof RuntimeException) throw (RuntimeException) t;
          if (t instanceof Error) throw (Error) t;
          throw new RuntimeException(t);
        }
        catch (IllegalAccessException e) { throw new IllegalStateException(e); }
      }
    }
    throw new IllegalStateException("No method " + method + " on " + getClass().getName());
  }

  private static Object[] arguments(Class<?>[] params, BValue arg, Context cx)
  {
    List<Object> args = new ArrayList<>();
    boolean argUsed = false;
    for (Class<?> p : params)
    {
      if (p == Context.class) args.add(cx);
      else if (!argUsed && (arg == null || p.isInstance(arg))) { args.add(arg); argUsed = true; }
      else return null;
    }
    if (!argUsed && arg != null && params.length > 0 && params[params.length - 1] != Context.class) return null;
    return args.toArray();
  }

////////////////////////////////////////////////////////////////
// Subscription and events
////////////////////////////////////////////////////////////////

  void subscribe(Subscriber s)
  {
    boolean first;
    synchronized (this)
    {
      if (subscribers.contains(s)) return;
      subscribers.add(s);
      first = subscribers.size() == 1;
    }
    if (first && isRunning()) subscribed();
  }

  void unsubscribe(Subscriber s)
  {
    boolean last;
    synchronized (this)
    {
      if (!subscribers.remove(s)) return;
      last = subscribers.isEmpty();
    }
    if (last && isRunning()) unsubscribed();
  }

  public boolean isSubscribed() { return !subscribers.isEmpty(); }

  public void fire(BComponentEvent event)
  {
    for (Subscriber s : subscribers) s.event(event);
  }

////////////////////////////////////////////////////////////////
// Life cycle
////////////////////////////////////////////////////////////////

  public boolean isRunning() { return running; }

  public void started() throws Exception {}
  public void stopped() throws Exception {}
  public void atSteadyState() throws Exception {}
  public void changed(Property property, Context context) {}
  public void added(Property property, Context context) {}
  public void removed(Property property, BValue oldValue, Context context) {}
  public void subscribed() {}
  public void unsubscribed() {}

  /** Marks this component and its child components running, calling started() on each. */
  public void startComponent()
  {
    if (running) return;
    running = true;
    try { started(); }
    catch (Exception e) { e.printStackTrace(); }
    for (BComponent kid : getChildren(BComponent.class)) kid.startComponent();
    if (isSubscribed()) subscribed();
  }

  /** Stops the child components, then this one. */
  public void stopComponent()
  {
    if (!running) return;
    for (BComponent kid : getChildren(BComponent.class)) kid.stopComponent();
    if (this instanceof BIService && serviceRunning)
    {
      serviceRunning = false;
      try { ((BIService) this).serviceStopped(); }
      catch (Exception e) { e.printStackTrace(); }
    }
    try { stopped(); }
    catch (Exception e) { e.printStackTrace(); }
    running = false;
  }

  /** Calls serviceStarted() once on a service. */
  public void startService()
  {
    if (serviceRunning || !(this instanceof BIService)) return;
    serviceRunning = true;
    try { ((BIService) this).serviceStarted(); }
    catch (Exception e) { e.printStackTrace(); }
  }

  /** Calls atSteadyState() on this component and its child components. */
  public void steadyState()
  {
    try { atSteadyState(); }
    catch (Exception e) { e.printStackTrace(); }
    for (BComponent kid : getChildren(BComponent.class)) kid.steadyState();
  }

  /** The ord of this component's slot path from the station root. */
  public BOrd getSlotPathOrd()
  {
    StringBuilder sb = new StringBuilder();
    for (BComplex c = this; c.getParent() != null; c = c.getParent())
      sb.insert(0, "/" + c.getName());
    return BOrd.make("slot:" + (sb.length() == 0 ? "/" : sb.toString()));
  }

  public String toString() { return getName() == null ? getType().toString() : getName(); }

  private volatile boolean running;
  private volatile boolean serviceRunning;
  private final List<Subscriber> subscribers = new CopyOnWriteArrayList<>();
}
