// Stand-in for the framework's pollable: something polled at a poll frequency.
package javax.baja.driver.util;

public interface BIPollable
{
  BPollFrequency getPollFrequency();
}
