// Stand-in for the framework's facet annotation; kept in source only.
package javax.baja.nre.annotations;

import java.lang.annotation.*;

@Retention(RetentionPolicy.SOURCE)
public @interface Facet
{
  String value() default "";
}
