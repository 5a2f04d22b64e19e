// Stand-in for the framework's lexicon: the key=value texts of a module's module.lexicon files.
package javax.baja.util;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import javax.baja.sys.Sys;

/**
 * Loads the key=value texts of each lexicon URL of a module into one Properties set, cached once
 * per module; a missing file is skipped.
 */
public class Lexicon
{
  public static Lexicon make(Class<?> cls)
  {
    String module = Sys.moduleOf(cls);
    return make(module == null ? "baja" : module);
  }

  public static Lexicon make(String module)
  {
    return cache.computeIfAbsent(module, Lexicon::new);
  }

  protected Lexicon(String module)
  {
    this.module = module;
    for (URL url : Sys.getLexiconUrls(module))
    {
      try (InputStream in = url.openStream())
      {
        props.load(new InputStreamReader(in, StandardCharsets.UTF_8));
      }
      catch (java.io.FileNotFoundException e) {}
      catch (Exception e) { throw new IllegalStateException("Cannot read " + url, e); }
    }
  }

  public String getModuleName() { return module; }

  /** The text of a key, or the key itself when the lexicon lacks it. */
  public String get(String key) { return props.getProperty(key, key); }
  public String get(String key, String def) { return props.getProperty(key, def); }
  public String getText(String key) { return get(key); }
  public String getText(String key, Object... args) { return java.text.MessageFormat.format(get(key), args); }

  private final String module;
  private final Properties props = new Properties();
  private static final Map<String, Lexicon> cache = new ConcurrentHashMap<>();
}
