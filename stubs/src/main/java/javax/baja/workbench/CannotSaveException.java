// Stand-in for the framework's refusal to save an editor's value; its message is shown.
package javax.baja.workbench;

public class CannotSaveException extends Exception
{
  public CannotSaveException(String message) { super(message); }
}
