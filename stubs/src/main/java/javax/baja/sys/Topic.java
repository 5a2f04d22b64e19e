// Stand-in for the framework's topic slot: an event a component fires to the links on it.
package javax.baja.sys;

public class Topic extends Slot
{
  Topic(int flags, BFacets facets, Class<?> declarer) { super(flags, facets, declarer); }
}
