// Stand-in for the framework's manager state: what a manager keeps when it is left, for the
// next manager of the same type (saveForType/restoreForType) or on the same ord (…ForOrd).
package javax.baja.workbench.mgr;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import javax.baja.sys.BComponent;

public class MgrState
{
  protected void saveForType(BAbstractManager manager) {}
  protected void restoreForType(BAbstractManager manager) {}
  protected void saveForOrd(BAbstractManager manager) {}
  protected void restoreForOrd(BAbstractManager manager) {}

  static void save(BAbstractManager m)
  {
    MgrState s = m.makeState();
    s.saveForType(m);
    s.saveForOrd(m);
    byType.put(m.getType().getTypeSpec(), s);
    byOrd.put(ordKey(m), s);
  }

  static void restore(BAbstractManager m)
  {
    MgrState s = byType.get(m.getType().getTypeSpec());
    if (s != null) s.restoreForType(m);
    s = byOrd.get(ordKey(m));
    if (s != null) s.restoreForOrd(m);
  }

  private static String ordKey(BAbstractManager m)
  {
    return m.getType().getTypeSpec() + " " + ((BComponent) m.getCurrentValue()).getSlotPathOrd();
  }

  private static final Map<String, MgrState> byType = new ConcurrentHashMap<>();
  private static final Map<String, MgrState> byOrd = new ConcurrentHashMap<>();
}
