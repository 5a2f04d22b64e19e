// Stand-in for the framework's widget: a component of a view's tree; a topic it fires runs
// the actions (or fires the topics) linked to it.
package javax.baja.ui;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import javax.baja.sys.Action;
import javax.baja.sys.BComponent;
import javax.baja.sys.BValue;
import javax.baja.sys.Context;
import javax.baja.sys.Slot;
import javax.baja.sys.Sys;
import javax.baja.sys.Topic;
import javax.baja.sys.Type;

public class BWidget extends BComponent
{
  /** Links the source widget's topic to this widget's action or topic. */
  public void linkTo(String name, BComponent source, Slot sourceSlot, Slot targetSlot)
  {
    ((BWidget) source).links.add(new Link(sourceSlot, this, targetSlot));
  }

  public void fire(Topic topic, BValue event, Context cx)
  {
    for (Link l : links)
    {
      if (l.topic != topic) continue;
      if (l.target instanceof Action) l.widget.invoke((Action) l.target, event, cx);
      else l.widget.fire((Topic) l.target, event, cx);
    }
  }

  private record Link(Slot topic, BWidget widget, Slot target) {}
  private final List<Link> links = new CopyOnWriteArrayList<>();

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BWidget.class);
}
