// Stand-in for the framework's action slot: invoking it calls the component's doX method.
package javax.baja.sys;

public class Action extends Slot
{
  Action(int flags, BValue paramDefault, BFacets facets, Class<?> declarer)
  {
    super(flags, facets, declarer);
    this.paramDefault = paramDefault;
  }

  public BValue getParameterDefault() { return paramDefault; }
  public boolean isAsync() { return (flags & Flags.ASYNC) != 0; }
  public boolean isAction() { return true; }

  final BValue paramDefault;
}
