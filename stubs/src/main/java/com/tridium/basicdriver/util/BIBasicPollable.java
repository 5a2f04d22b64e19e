// Stand-in for the basic driver's pollable: the basic poll scheduler calls poll() at its frequency's rate.
package com.tridium.basicdriver.util;

import javax.baja.driver.util.BIPollable;

public interface BIBasicPollable extends BIPollable
{
  void poll();
}
