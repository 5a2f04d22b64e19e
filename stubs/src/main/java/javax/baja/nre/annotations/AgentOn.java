// Stand-in for the framework's agent annotation; the registration itself is read from module-include.xml.
package javax.baja.nre.annotations;

import java.lang.annotation.*;

@Retention(RetentionPolicy.SOURCE)
public @interface AgentOn
{
  String[] types() default {};
}
