// Stand-in for the framework's system registry: types, the running station and its services,
// and the host licence.
package javax.baja.sys;

import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import javax.baja.license.LicenseManager;

public final class Sys
{
  /**
   * Registers a class under the name its module's module-include.xml gives. The framework's
   * own classes (and the host's stand-ins) are named after their package and class.
   */
  public static Type loadType(Class<?> cls)
  {
    Type t = types.get(cls);
    if (t != null) return t;
    String spec = ModuleIndex.specOf(cls.getName());
    if (spec == null)
    {
      String pkg = cls.getPackageName();
      if (!pkg.startsWith("javax.baja") && !pkg.startsWith("com.tridium") && !pkg.startsWith("stubhost"))
        throw new IllegalStateException("Type not registered in any module-include.xml: " + cls.getName());
      String simple = cls.getSimpleName();
      if (simple.length() > 1 && simple.charAt(0) == 'B' && Character.isUpperCase(simple.charAt(1)))
        simple = simple.substring(1);
      spec = (pkg.startsWith("javax.baja.sys") ? "baja" : pkg.substring(pkg.lastIndexOf('.') + 1)) + ":" + simple;
    }
    int colon = spec.indexOf(':');
    t = new Type(cls, spec.substring(0, colon), spec.substring(colon + 1));
    Type prev = types.putIfAbsent(cls, t);
    if (prev != null) return prev;
    specs.put(spec, t);
    return t;
  }

  static Type typeOf(Class<?> cls)
  {
    Type t = types.get(cls);
    if (t != null) return t;
    try { Class.forName(cls.getName(), true, cls.getClassLoader()); }
    catch (ClassNotFoundException e) { throw new IllegalStateException(e); }
    t = types.get(cls);
    return t != null ? t : loadType(cls);
  }

  /** Looks a type up by its spec, such as "isoftIq:IqPinFE". */
  public static Type getType(String spec)
  {
    Type t = specs.get(spec);
    if (t != null) return t;
    String cls = ModuleIndex.classOf(spec);
    int colon = spec.indexOf(':');   // a framework stand-in not loaded yet, such as schedule:WeeklySchedule
    if (cls == null && colon > 0) cls = "javax.baja." + spec.substring(0, colon) + ".B" + spec.substring(colon + 1);
    if (cls == null) throw new IllegalArgumentException("Unknown type: " + spec);
    try { return typeOf(Class.forName(cls)); }
    catch (ClassNotFoundException e) { throw new IllegalArgumentException("Unknown type: " + spec, e); }
  }

  public static List<URL> getLexiconUrls(String module) { return ModuleIndex.lexicons(module); }

  /** The module that a class is registered in, or null for the framework's own classes. */
  public static String moduleOf(Class<?> cls)
  {
    for (Class<?> c = cls; c != null; c = c.getSuperclass())
    {
      String spec = ModuleIndex.specOf(c.getName());
      if (spec != null) return spec.substring(0, spec.indexOf(':'));
    }
    return null;
  }

////////////////////////////////////////////////////////////////
// Station and services
////////////////////////////////////////////////////////////////

  /** Returns a service of the given type in the started station. */
  public static BComponent getService(Type type)
  {
    BComponent root = station;
    if (root != null && state != STOPPED)
    {
      BComponent found = findService(root, type);
      if (found != null) return found;
    }
    throw new ServiceNotFoundException(type.toString());
  }

  private static BComponent findService(BComponent c, Type type)
  {
    if (c instanceof BIService && c.getType().is(type)) return c;
    for (BComponent kid : c.getChildren(BComponent.class))
    {
      BComponent found = findService(kid, type);
      if (found != null) return found;
    }
    return null;
  }

  public static BComponent getStation() { return station; }

  /**
   * Starts a station: serviceStarted() on every service, then started() on every component,
   * then atSteadyState().
   */
  public static void startStation(BComponent root)
  {
    station = root;
    state = SERVICES;
    startServices(root);
    state = STARTING;
    root.startComponent();
    state = STEADY;
    root.steadyState();
  }

  private static void startServices(BComponent c)
  {
    if (c instanceof BIService) c.startService();
    for (BComponent kid : c.getChildren(BComponent.class)) startServices(kid);
  }

  public static void stopStation()
  {
    BComponent root = station;
    if (root == null) return;
    state = STOPPED;
    root.stopComponent();
    station = null;
  }

  static boolean isStartingServices() { return state == SERVICES; }
  static boolean isSteady() { return state == STEADY; }

  static boolean inStation(BComplex c)
  {
    for (; c != null; c = c.getParent())
      if (c == station) return true;
    return false;
  }

  /** The host's licence file. Nothing is licensed in this stand-in. */
  public static LicenseManager getLicenseManager() { return LicenseManager.INSTANCE; }

  private static final int STOPPED = 0, SERVICES = 1, STARTING = 2, STEADY = 3;
  private static volatile BComponent station;
  private static volatile int state = STOPPED;
  private static final Map<Class<?>, Type> types = new ConcurrentHashMap<>();
  private static final Map<String, Type> specs = new ConcurrentHashMap<>();

  private Sys() {}
}
