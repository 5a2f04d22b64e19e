// Stand-in for the framework's missing-service error.
package javax.baja.sys;

public class ServiceNotFoundException extends RuntimeException
{
  public ServiceNotFoundException(String msg) { super(msg); }
}
