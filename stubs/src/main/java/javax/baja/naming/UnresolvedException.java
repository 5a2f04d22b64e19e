// Stand-in for the framework's error for an ord that does not resolve.
package javax.baja.naming;

public class UnresolvedException extends RuntimeException
{
  public UnresolvedException(String ord) { super("Cannot resolve: " + ord); }
}
