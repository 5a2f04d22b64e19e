// Stand-in for a licensed feature of the host licence; never handed out, since nothing is licensed.
package javax.baja.license;

public interface Feature
{
  String get(String attribute);
}
