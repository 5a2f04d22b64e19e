// Stand-in for the framework's older log API: trace output over a java.util.logging logger.
package javax.baja.log;

import java.util.logging.Level;
import java.util.logging.Logger;

public class Log
{
  public Log(Logger logger) { this.logger = logger; }

  public boolean isTraceOn() { return logger.isLoggable(Level.FINEST); }
  public void trace(String msg) { logger.finest(msg); }

  private final Logger logger;
}
