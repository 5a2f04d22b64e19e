// Stand-in for the framework's enum annotation; kept in source only.
package javax.baja.nre.annotations;

import java.lang.annotation.*;

@Retention(RetentionPolicy.SOURCE)
public @interface NiagaraEnum
{
  Range[] range() default {};
  String defaultValue() default "";
}
