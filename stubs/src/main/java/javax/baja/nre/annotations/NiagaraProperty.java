// Stand-in for the framework's property annotation; kept in source only.
package javax.baja.nre.annotations;

import java.lang.annotation.*;

@Retention(RetentionPolicy.SOURCE)
@Repeatable(NiagaraProperties.class)
public @interface NiagaraProperty
{
  String name();
  String type();
  String defaultValue() default "";
  int flags() default 0;
  Facet[] facets() default {};
  boolean override() default false;
}
