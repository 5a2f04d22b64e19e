// Stand-in for the framework's component event, fired to subscribers of a running component.
package javax.baja.sys;

public class BComponentEvent
{
  public static final int PROPERTY_CHANGED = 0;
  public static final int PROPERTY_ADDED = 1;
  public static final int PROPERTY_REMOVED = 2;
  public static final int PROPERTY_RENAMED = 3;

  public BComponentEvent(int id, BComponent source, Slot slot, Context cx)
  {
    this.id = id;
    this.source = source;
    this.slot = slot;
    this.cx = cx;
  }

  public int getId() { return id; }
  public BComponent getSourceComponent() { return source; }
  public Slot getSlot() { return slot; }
  public Context getContext() { return cx; }
  public String toString() { return "event " + id + " " + source + "." + slot; }

  private final int id;
  private final BComponent source;
  private final Slot slot;
  private final Context cx;
}
