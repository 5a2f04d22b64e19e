// Stand-in for the host station: a component tree holding Services (the user service and the
// job service) and Drivers, with the start and stop that the host performs.
package stubhost;

import javax.baja.driver.BDriverContainer;
import javax.baja.job.BJobService;
import javax.baja.sys.BComponent;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.user.BUserService;
import javax.baja.util.BServiceContainer;

public class BStation extends BComponent
{
  public static final Property Services = newProperty(0, new BServiceContainer(), null);
  public static final Property Drivers = newProperty(0, new BDriverContainer(), null);

  public BStation()
  {
    getServices().add("UserService", new BUserService());
    getServices().add("JobService", new BJobService());
  }

  public BServiceContainer getServices() { return (BServiceContainer) get(Services); }
  public BDriverContainer getDrivers() { return (BDriverContainer) get(Drivers); }

  /** serviceStarted() on every service, then started() on every component, then atSteadyState(). */
  public void start() { Sys.startStation(this); }
  public void stop() { Sys.stopStation(); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BStation.class);
}
