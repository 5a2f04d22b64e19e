// Stand-in for the framework's service interface: a station calls serviceStarted() on every service first.
package javax.baja.sys;

public interface BIService
{
  Type TYPE = Sys.loadType(BIService.class);

  Type[] getServiceTypes();
  void serviceStarted() throws Exception;
  void serviceStopped() throws Exception;
}
