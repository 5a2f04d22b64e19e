// Stand-in for the framework's edit row: the name, type and column cells of a component about
// to be added.
package javax.baja.workbench.mgr;

import java.util.LinkedHashMap;
import java.util.Map;
import javax.baja.sys.BValue;

public class MgrEditRow
{
  public MgrEditRow(MgrTypeInfo type) { this.type = type; }

  public String getName() { return name; }
  public void setDefaultName(String name) { this.name = name; }
  public MgrTypeInfo getType() { return type; }
  public void setCell(MgrColumn column, BValue value) { cells.put(column, value); }
  public Map<MgrColumn, BValue> getCells() { return cells; }

  private String name;
  private final MgrTypeInfo type;
  private final Map<MgrColumn, BValue> cells = new LinkedHashMap<>();
}
