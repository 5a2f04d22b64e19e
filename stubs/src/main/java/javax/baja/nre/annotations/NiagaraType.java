// Stand-in for the framework's slot-generation annotation; kept in source only.
package javax.baja.nre.annotations;

import java.lang.annotation.*;

@Retention(RetentionPolicy.SOURCE)
public @interface NiagaraType
{
  AgentOn[] agent() default {};
}
