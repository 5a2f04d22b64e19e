// Stand-in for the framework's action annotation; kept in source only.
package javax.baja.nre.annotations;

import java.lang.annotation.*;

@Retention(RetentionPolicy.SOURCE)
@Repeatable(NiagaraActions.class)
public @interface NiagaraAction
{
  String name();
  String returnType() default "";
  String parameterType() default "";
  String defaultValue() default "";
  int flags() default 0;
  Facet[] facets() default {};
  boolean override() default false;
}
