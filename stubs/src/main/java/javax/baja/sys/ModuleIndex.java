// Stand-in for the framework's module registry: reads every module-include.xml on the class path.
package javax.baja.sys;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

final class ModuleIndex
{
  static synchronized void load()
  {
    if (loaded) return;
    loaded = true;
    try
    {
      Enumeration<URL> urls = ModuleIndex.class.getClassLoader().getResources("module-include.xml");
      while (urls.hasMoreElements())
      {
        URL url = urls.nextElement();
        Document doc;
        try (InputStream in = url.openStream())
        {
          doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
        }
        String module = doc.getDocumentElement().getAttribute("name");
        String base = url.toString().substring(0, url.toString().length() - "module-include.xml".length());
        lexicons.computeIfAbsent(module, k -> new ArrayList<>()).add(new URL(base + "module.lexicon"));
        NodeList types = doc.getElementsByTagName("type");
        for (int i = 0; i < types.getLength(); i++)
        {
          Element t = (Element) types.item(i);
          String spec = module + ":" + t.getAttribute("name");
          classToSpec.put(t.getAttribute("class"), spec);
          specToClass.put(spec, t.getAttribute("class"));
          NodeList ons = t.getElementsByTagName("on");
          for (int j = 0; j < ons.getLength(); j++)
            agents.computeIfAbsent(((Element) ons.item(j)).getAttribute("type"), k -> new ArrayList<>()).add(spec);
        }
      }
    }
    catch (Exception e) { throw new IllegalStateException("Cannot read module-include.xml", e); }
  }

  static String specOf(String className) { load(); return classToSpec.get(className); }
  static String classOf(String spec) { load(); return specToClass.get(spec); }
  static List<String> agentsOn(String spec) { load(); return agents.getOrDefault(spec, Collections.emptyList()); }
  static List<URL> lexicons(String module) { load(); return lexicons.getOrDefault(module, Collections.emptyList()); }

  private static boolean loaded;
  private static final Map<String, String> classToSpec = new HashMap<>();
  private static final Map<String, String> specToClass = new HashMap<>();
  private static final Map<String, List<String>> agents = new HashMap<>();
  private static final Map<String, List<URL>> lexicons = new HashMap<>();
}
