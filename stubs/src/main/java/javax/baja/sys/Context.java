// Stand-in for the framework's call context; this code only passes it through.
package javax.baja.sys;

public interface Context
{
  Context NULL = null;
}
