// Stand-in for the basic driver's runtime exception for comm failures.
package com.tridium.basicdriver.util;

public class BasicException extends RuntimeException
{
  public BasicException(String msg) { super(msg); }
  public BasicException(String msg, Throwable cause) { super(msg, cause); }
}
