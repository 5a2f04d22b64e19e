// Stand-in for the framework's UI lexicon: the lexicon of a view's module.
package javax.baja.ui.util;

import javax.baja.sys.Sys;
import javax.baja.util.Lexicon;

public class UiLexicon extends Lexicon
{
  public static UiLexicon makeUiLexicon(Class<?> cls)
  {
    String module = Sys.moduleOf(cls);
    return new UiLexicon(module == null ? "baja" : module);
  }

  protected UiLexicon(String module) { super(module); }
}
