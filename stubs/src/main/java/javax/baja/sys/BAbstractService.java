// Stand-in for the framework's base service component.
package javax.baja.sys;

public abstract class BAbstractService extends BComponent implements BIService
{
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BAbstractService.class);

  public Type[] getServiceTypes() { return new Type[] { getType() }; }
  public void serviceStarted() throws Exception {}
  public void serviceStopped() throws Exception {}
}
