// Stand-in for the framework's dynamic enum: any ordinal, with an optional range for its tag.
package javax.baja.sys;

public final class BDynamicEnum extends BEnum
{
  public static final BDynamicEnum DEFAULT = new BDynamicEnum(0, BEnumRange.DEFAULT);
  public static BDynamicEnum make(int ordinal) { return new BDynamicEnum(ordinal, BEnumRange.DEFAULT); }
  public static BDynamicEnum make(int ordinal, BEnumRange range) { return new BDynamicEnum(ordinal, range == null ? BEnumRange.DEFAULT : range); }
  private BDynamicEnum(int ordinal, BEnumRange range) { this.ordinal = ordinal; this.range = range; }

  public int getOrdinal() { return ordinal; }
  public BEnumRange getRange() { return range; }
  public boolean equals(Object o) { return o instanceof BDynamicEnum && ((BDynamicEnum) o).ordinal == ordinal; }
  public int hashCode() { return ordinal; }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BDynamicEnum.class);
  private final int ordinal;
  private final BEnumRange range;
}
