// Stand-in for the framework's slot flags: bit values for the flags this code names.
package javax.baja.sys;

public final class Flags
{
  public static final int READONLY = 0x01;
  public static final int TRANSIENT = 0x02;
  public static final int HIDDEN = 0x04;
  public static final int SUMMARY = 0x08;
  public static final int ASYNC = 0x10;
  public static final int NO_RUN = 0x20;
  public static final int DEFAULT_ON_CLONE = 0x40;
  public static final int OPERATOR = 0x80;
  public static final int EXECUTE_ON_CLIENT = 0x100;
  public static final int CONFIRM_REQUIRED = 0x200;

  public static boolean isReadonly(BComplex c, Slot s) { return (c.getFlags(s) & READONLY) != 0; }

  private Flags() {}
}
