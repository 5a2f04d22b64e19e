// Stand-in for the framework's future of a posted action.
package javax.baja.util;

public interface IFuture
{
}
