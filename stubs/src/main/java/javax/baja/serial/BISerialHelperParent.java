// Stand-in for the framework's serial helper parent: told to reopen its port when the port changes.
package javax.baja.serial;

public interface BISerialHelperParent
{
  void reopenPort();
}
