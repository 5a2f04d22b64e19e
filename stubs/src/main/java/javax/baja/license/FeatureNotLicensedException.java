// Stand-in for the host licence's refusal.
package javax.baja.license;

public class FeatureNotLicensedException extends RuntimeException
{
  public FeatureNotLicensedException(String feature) { super("Feature not licensed: " + feature); }
}
