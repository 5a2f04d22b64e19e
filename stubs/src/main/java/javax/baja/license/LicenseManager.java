// Stand-in for the host's licence file reader. It always refuses: no feature is licensed here.
package javax.baja.license;

public final class LicenseManager
{
  public static final LicenseManager INSTANCE = new LicenseManager();

  public Feature checkFeature(String vendor, String feature)
  {
    throw new FeatureNotLicensedException(vendor + ":" + feature);
  }

  private LicenseManager() {}
}
