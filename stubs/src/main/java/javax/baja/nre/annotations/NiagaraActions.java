// Stand-in for the framework's action-list annotation; kept in source only.
package javax.baja.nre.annotations;

import java.lang.annotation.*;

@Retention(RetentionPolicy.SOURCE)
public @interface NiagaraActions
{
  NiagaraAction[] value();
}
